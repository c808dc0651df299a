/*
 * Shows one order's inspection photos in two grids, one for the start photos and one for the end
 * photos. onCreate2 takes the order id from the arguments and asks the presenter to load the
 * order, and the result comes back into UserPhotosHolder.bindOrderDetail. That method fills both
 * adapters and toggles the empty hint and the end-photo section. The holder builds both two-column
 * lists and their adapters when it is constructed, and the page exposes those adapters so the
 * presenter can attach tap listeners.
 */
package net.sydevia.sydevia.business.main.page.user_photos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.SpacesItemDecoration;

public class UserPhotosPage extends
        CommonBasePage<UserPhotosPresenter, UserPhotosPage.UserPhotosHolder> {

    /**
     * Read from the "order_id" argument; it stays null when the page is recreated or has no
     * arguments.
     */
    private String orderId;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("验车照片");
        titleBar.addDefaultBackButton(this);
    }


    public UserPhotosAdapter getCarPhotosAdapter() {
        // Returns the adapter created in the UserPhotosHolder constructor, read through the
        // binding.
        return getBinding().carPhotosAdapter;
    }

    public UserPhotosAdapter getEndCarPhotosAdapter() {
        return getBinding().endPhotosAdapter;
    }

    @Override
    public UserPhotosPresenter createPresenter() {
        return new UserPhotosPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_user_photos;
    }

    @Override
    public UserPhotosHolder createViewHolder(View rootView) {
        return new UserPhotosHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        // No load runs on recreate or without arguments, so the lists stay empty in those cases.
        if (isRecreate || getArguments() == null) return;
        orderId = getArguments().getString("order_id");
        presenter().loadOrderInfo(orderId);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public boolean doClick(View v) {
        // Clicks are not handled here; photo taps reach the listeners the presenter sets on the
        // adapters.
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Holds both photo grids and the views whose visibility depends on the loaded order.
     */
    public class UserPhotosHolder extends ViewDelegate.ViewHolder {
        UserPhotosAdapter carPhotosAdapter;
        UserPhotosAdapter endPhotosAdapter;
        TextView emptyHint;
        RecyclerView carPhotosList;
        RecyclerView endPhotosList;
        private LinearLayout endPhotosContainer;

        public UserPhotosHolder(View itemView) {
            super(itemView);
            emptyHint = itemView.findViewById(R.id.tv_empty_hint);
            ImageView startPointText = itemView.findViewById(R.id.iv_text_start);
            ImageView endPointText = itemView.findViewById(R.id.iv_text_end);
            endPhotosContainer = itemView.findViewById(R.id.ll_end_car_photos);
            carPhotosList = itemView.findViewById(R.id.list_start_photos);
            endPhotosList = itemView.findViewById(R.id.list_end_photos);
            // Both lists use two columns and the same spacing, taken from photo_margin_size.
            GridLayoutManager carGridLayoutManager = new GridLayoutManager(UserPhotosPage.this.getContext(), 2);
            carPhotosList.setLayoutManager(carGridLayoutManager);
            GridLayoutManager endGridLayoutManager = new GridLayoutManager(UserPhotosPage.this.getContext(), 2);
            endPhotosList.setLayoutManager(endGridLayoutManager);

            int spaceSize = UserPhotosPage.this.getResources().getDimensionPixelSize(R.dimen.photo_margin_size);
            carPhotosList.addItemDecoration(new SpacesItemDecoration(spaceSize));
            endPhotosList.addItemDecoration(new SpacesItemDecoration(spaceSize));

            // Each list gets its own adapter instance, so start photos and end photos are kept
            // apart.
            carPhotosAdapter = new UserPhotosAdapter(UserPhotosPage.this.getContext());
            carPhotosList.setAdapter(carPhotosAdapter);
            endPhotosAdapter = new UserPhotosAdapter(UserPhotosPage.this.getContext());
            endPhotosList.setAdapter(endPhotosAdapter);
        }

        public void bindOrderDetail(OrderDetail orderDetail) {
            // A missing order or missing order info shows a failure toast and leaves the lists and
            // visibility as they were.
            if (orderDetail == null || orderDetail.getOrder_info() == null) {
                MToast.makeTextFromString(UserPhotosPage.this.getContext(), "获取车辆信息失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The empty hint depends only on the start photos, and the start adapter receives the
            // list even when it is null or empty.
            if (orderDetail.getOrder_info().getCar_img() != null && orderDetail.getOrder_info().getCar_img().size() != 0) {
                emptyHint.setVisibility(View.GONE);
            } else {
                emptyHint.setVisibility(View.VISIBLE);
            }
            carPhotosAdapter.setPhotos(orderDetail.getOrder_info().getCar_img());
            // The end section is hidden when there are no end photos, and its adapter then keeps
            // whatever it already held.
            if (orderDetail.getOrder_info().getEnd_car_img() != null && orderDetail.getOrder_info().getEnd_car_img().size() != 0) {
                endPhotosContainer.setVisibility(View.VISIBLE);
                endPhotosAdapter.setPhotos(orderDetail.getOrder_info().getEnd_car_img());
            } else {
                endPhotosContainer.setVisibility(View.GONE);
            }
        }
    }
}
