/*
 * Shows the nearby cars that can replace the current order's car, and opens ChangeDetailPage with
 * the one the user picks. On a fresh create the presenter fetches the cars and calls
 * ChangeCarViewHolder.showCarList, which either fills the adapter or shows the empty view and
 * hides the action button. Tapping a row moves the adapter's selection, and the action button then
 * passes the selected CarInfo as a Parcelable under the key "data". The title bar also offers a
 * customer-service button that tracks the click and loads problem entries.
 */
package net.sydevia.sydevia.business.main.page.usecar.changeCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.ServiceProblemHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.main.page.usecar.change_car_detail.ChangeDetailPage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class ChangeCarPage extends CommonBasePage<ChangeCarPresenter, ChangeCarPage.ChangeCarViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("更换车辆");
        titleBar.addRightImageButton(R.drawable.service_cs_icon, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                AnalyticsHelper.trackButtonClick();
                ServiceProblemHelper.loadProblems(attachedContext, 1, "2890681");
            }
        });
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public ChangeCarPresenter createPresenter() {
        return new ChangeCarPresenter(this);
    }

    @Override
    public ChangeCarViewHolder createViewHolder(View rootView) {
        return new ChangeCarViewHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestore) {
        AnalyticsHelper.defaultButtonName = "更换车辆(更换车辆)";
        // Cars are fetched only on a fresh create; a restored page does not call loadNearbyCars
        // again.
        if (!isRestore) {
            getPagePresenter().loadNearbyCars();
        }
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.action_button:
                // Nothing opens while the binding or its adapter does not exist yet.
                if (getBinding() != null && getBinding().adapter != null) {
                    // Falls back to the first row if the user never tapped one; ChangeDetailPage
                    // reads this under the key "data" into its carInfo.
                    OrderDetail.CarInfo carInfo = getBinding().adapter.getSelectedCar();
                    Bundle bundle2Page = new Bundle();
                    bundle2Page.putParcelable("data", carInfo);
                    getPageStack().openPage(this, ChangeDetailPage.class, bundle2Page);
                }
                break;
            case R.id.iv_tip_close:
                // Hides the tip banner; nothing in this page shows it again.
                getBinding().tipView.setVisibility(View.GONE);
                break;
        }
        return false;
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
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_change_car;
    }

    public class ChangeCarViewHolder extends ViewDelegate.ViewHolder {

        private RecyclerView recyclerView;
        private ChangeCarAdapter adapter;
        private View emptyView;
        private View tipView;
        private TextView tipText;
        private TextView actionButton;

        public ChangeCarViewHolder(View rootView) {
            super(rootView);
            emptyView = rootView.findViewById(R.id.ll_empty_view);
            tipView = rootView.findViewById(R.id.ll_tip_view);
            recyclerView = rootView.findViewById(R.id.ry_car_list);
            tipText = rootView.findViewById(R.id.tv_tip_text);
            actionButton = rootView.findViewById(R.id.action_button);
            // Tells RecyclerView that adapter changes do not alter its own size; the layout
            // manager is in place before setupRecyclerView binds the adapter.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(attachedContext));
            setupRecyclerView();

        }

        private void setupRecyclerView() {
            // Starts with no data; rows appear only once showCarList calls setNewData.
            adapter = new ChangeCarAdapter(null);
            adapter.bindToRecyclerView(recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The listener's own parameter named adapter shadows the field, so the outer
                    // instance is named explicitly to reach ChangeCarAdapter.setSelectedPosition.
                    ChangeCarViewHolder.this.adapter.setSelectedPosition(position);
                }
            });
        }

        public void showCarList(List<OrderDetail.CarInfo> carInfoList) {
            // Null and empty lists take the same path: the empty view shows, the tip switches to
            // the no-match text, the action button hides, and the adapter keeps whatever data it
            // already had.
            if (carInfoList != null && carInfoList.size() > 0) {
                adapter.setNewData(carInfoList);
                emptyView.setVisibility(View.GONE);
                tipText.setText("已为您匹配了附近同款车辆，更换车辆无需支付额外费用");
                actionButton.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                tipText.setText("附近无匹配车辆，仍需更换请联系客服 4000-000-000");
                actionButton.setVisibility(View.GONE);
            }
        }
    }

}
