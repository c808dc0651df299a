/*
 * Shows the car types that can be leased for a chosen start time, day count and location, and lets
 * the user pick one to continue to ConfirmWholePage. On first creation the page copies startTime,
 * endTime, day and location from its arguments into public fields, then asks SelectTypePresenter
 * to load. The presenter reads those fields and calls showBrands with the result. The holder's
 * constructor creates carAdapter, which showBrands fills. Tapping an available row forwards the
 * same argument bundle, with the picked brand added, to the confirm page, while an unavailable row
 * shows a toast.
 */
package net.sydevia.sydevia.business.main.page.whole.selectType;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.widget.NoDataView;
import net.sydevia.sydevia.business.data.bean.WholeBrandBean;
import net.sydevia.sydevia.business.main.page.whole.confirm.ConfirmWholePage;
import net.sydevia.sydevia.fnframe.utils.UiUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class SelectWholeTypePage extends CommonBasePage<SelectTypePresenter, SelectWholeTypePage.SelectTypeHolder> {

    /**
     * startTime, endTime, day and location are public so that the presenter can read them when it
     * builds the request.
     */
    public long startTime;
    public long endTime;
    public int day;
    public LatLng location;
    /**
     * The bundle read at creation. It is extended and passed on when a brand is picked.
     */
    private Bundle arguments;
    private WholeCarAdapter carAdapter;

    @Override
    public SelectTypePresenter createPresenter() {
        return new SelectTypePresenter(this);
    }

    @Override
    protected void initTitleBar(FNTitleBar bar) {
        bar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                getPageStack().pop();
            }
        });
        bar.showTitleLabel("选择车型", R.color.color_1a1a1a);
        UiUtils.StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), 2131230984);
    }

    @Override
    public SelectTypeHolder createViewHolder(View view) {
        return new SelectTypeHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_whole_select_type;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean reused) {
        // Without arguments nothing is loaded and the fields keep their defaults.
        if (!reused && getArguments() != null) {
            arguments = getArguments();
            startTime = arguments.getLong("startTime");
            endTime = arguments.getLong("endTime");
            day = arguments.getInt("day");
            location = arguments.getParcelable("location");
            // The presenter does not use the layout argument, so null is passed.
            getPresenter2().loadBrandList(null);
        }
    }


    @Override
    public boolean doClick(View v) {
        return false;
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

    public void showBrands(List<WholeBrandBean.BrandYesBean> brands) {
        // A non-empty list hides the no-data view and shows the tip. An empty or null list only
        // shows the no-data view and leaves the adapter's current rows in place.
        if (brands != null && brands.size() > 0) {
            getBinding().noDataView.setVisibility(View.GONE);
            getBinding().tipView.setVisibility(View.VISIBLE);
            carAdapter.setNewData(brands);
        } else {
            getBinding().noDataView.setVisibility(View.VISIBLE);
        }
    }


    public class SelectTypeHolder extends ViewDelegate.ViewHolder {

        private RecyclerView list;
        private NoDataView noDataView;
        private TextView tipView;

        public SelectTypeHolder(View view) {
            super(view);
            LinearLayout layout = view.findViewById(R.id.ll_main);
            SmartRefreshLayout refreshLayout = view.findViewById(R.id.refresh_layout);
            list = view.findViewById(R.id.list_main);
            noDataView = view.findViewById(R.id.no_data_view);
            tipView = view.findViewById(R.id.tv_car_brands_tip);
            setupAdapter();
        }

        private void setupAdapter() {
            // The adapter starts with no data, and rows appear only after showBrands.
            carAdapter = new WholeCarAdapter(null);
            list.setLayoutManager(new LinearLayoutManager(attachedContext));
            carAdapter.bindToRecyclerView(list);
            carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AnalyticsHelper.trackEvent(attachedContext, "btn_wholeRent_selected_brand");
                    WholeBrandBean.BrandYesBean brandBean = (WholeBrandBean.BrandYesBean) adapter.getItem(position);
                    // Only brands flagged canUse continue. A null item from a stale position gets
                    // the same "full" toast as an unavailable brand.
                    if (brandBean != null && brandBean.isCanUse()) {
                        // Rows exist only after a load, and a load runs only after arguments was
                        // set, so the bundle is present here. Each tap overwrites "data" in the
                        // same bundle.
                        arguments.putSerializable("data", brandBean);
                        // endTime is written back with the value that was read from this same
                        // bundle in onCreate2.
                        arguments.putLong("endTime",endTime);
                        getPageStack().openChildPage(SelectWholeTypePage.this,ConfirmWholePage.class,arguments);
                    } else {
                        MToast.makeTextFromString(
                                attachedContext, "该车型已租满", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }
    }

}
