/*
 * Shows the free car-return reason screen: a two-column grid of six fixed reasons the user
 * toggles, a text box for another reason, a submit button and a leave-car button. Clicks reach
 * doClick, which takes the selection as JSON from FreeReasonAdapter and the trimmed text from
 * ReasonHolder and passes them with orderId to FreeBackReasonPresenter.submitReason. The leave-car
 * button calls lockCar, which reads orderId and carId back from this page. Both the title-bar back
 * button and a successful submit lead to the init-car page.
 */
package net.sydevia.sydevia.business.main.page.free_back_reason;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.widget.GridSpacingItemDecoration;
import net.sydevia.sydevia.fnframe.widget.InputText;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class FreeBackReasonPage extends CommonBasePage<FreeBackReasonPresenter, FreeBackReasonPage.ReasonHolder> {
    /**
     * Order the reasons are sent for; set from the "order_id" argument in onCreate2 and null until
     * then.
     */
    public String orderId;


    /**
     * Car used by the presenter's lock request; set from the "car_id" argument and null until
     * then.
     */
    public String carId;

    @Override
    protected void initTitleBar(FNTitleBar bar) {
        bar.setTitle("还车原因");
        // Back does not return to a previous page here; it goes straight to the init-car page.
        bar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                PageNavigator.toInitCar(getActivity());
            }
        });
    }

    @Override
    public FreeBackReasonPresenter createPresenter() {
        return new FreeBackReasonPresenter(this);
    }

    @Override
    public ReasonHolder createViewHolder(View rootView) {
        return new ReasonHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstStart) {
        // The arguments are read only when isFirstStart is false and a Bundle exists; otherwise
        // both ids stay null and submitReason and lockCar send null ids.
        if (!isFirstStart && getArguments() != null) {
            orderId = getArguments().getString("order_id");
            carId = getArguments().getString("car_id");
            getPresenter2().prepare();
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // An empty string from getSelectedReasonsJson means no grid reason is ticked, so
                // typed text alone never submits and a toast asks for a reason instead.
                if (!TextUtils.isEmpty(getBinding().adapter.getSelectedReasonsJson()))
                    getPresenter2().submitReason(orderId, getBinding().adapter.getSelectedReasonsJson(), getBinding().getReasonText());
                else
                    MToast.makeTextFromString(getContext(), "请选择免费还车原因", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_leave_car:
                // No check here: lockCar itself does nothing unless the user has a current order
                // detail.
                getPresenter2().lockCar();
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
    public void onActivityResult2(int requestCode, int responseCode, Intent data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_free_reason;
    }

    /**
     * Finds the layout views and builds the reason grid; its private adapter is read directly by
     * the enclosing page, which Java allows within one top-level class.
     */
    public class ReasonHolder extends ViewDelegate.ViewHolder {

        private RecyclerView recyclerView;
        private FreeReasonAdapter adapter;
        private InputText inputText;

        public ReasonHolder(View view) {
            super(view);
            Button btn = view.findViewById(R.id.btn_submit);
            inputText = view.findViewById(R.id.edit_other_reason);
            recyclerView = view.findViewById(R.id.reason_list);
            setupRecycler();
        }

        private void setupRecycler() {
            recyclerView.setHasFixedSize(true);
            // Two columns with 15 dp gaps, so the six reasons fill three rows.
            recyclerView.setLayoutManager(new GridLayoutManager(attachedContext, 2));
            int spacingInPixels = DensityUtil.dpToPx(getContext(), 15.0F);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, false));
            String[] reasons = new String[]{"取东西", "车辆故障", "计划有变，不想用车了", "耗电设备/车窗未关", "车辆使用不习惯", "车况不佳"};
            // Arrays.asList gives a fixed-size list, so rows cannot later be added to or removed
            // from this adapter's data.
            adapter = new FreeReasonAdapter(Arrays.asList(reasons));
            adapter.bindToRecyclerView(recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The listener's own adapter parameter shadows the field, hence the qualified
                    // ReasonHolder.this.adapter.
                    ReasonHolder.this.adapter.toggleSelection(position);
                }
            });

        }

        public String getReasonText() {
            // Trimmed, so input of only spaces is sent as an empty string.
            return inputText.getText().trim();
        }
    }
}
