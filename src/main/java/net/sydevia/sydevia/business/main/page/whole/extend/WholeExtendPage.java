/*
 * Shows the lease-extension page for the user's current order. On first creation the presenter
 * loads the extension data, and ExtendHolder.bindData fills in the car image, brand, return time,
 * tags and the list of day options. Choosing an option in the list calls showCateDetail, which
 * sets the page's extendDays and refreshes the new return time, the price and the insurance row.
 * The submit click sends extendDays to the presenter. The adapter and extendDays live on the page
 * and are shared with the inner holder, and bindData must store its bean before showCateDetail
 * runs, because that method reads the bean's return time and insurance fields.
 */
package net.sydevia.sydevia.business.main.page.whole.extend;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderApiHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.ExtendWholeBean;
import net.sydevia.sydevia.business.data.bean.WholeDataBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.main.page.whole.WholeAdapter;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class WholeExtendPage extends CommonBasePage<WholeExtendPresenter, WholeExtendPage.ExtendHolder> {
    /**
     * Owned by the page rather than the holder, so setupAdapter only creates it while it is still
     * null.
     */
    private WholeAdapter adapter;
    /**
     * Day count of the selected option. It stays 0 until showCateDetail runs, and doClick only
     * submits when it is positive.
     */
    private int extendDays;

    @Override
    protected void initTitleBar(FNTitleBar fnBar) {
        fnBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                getPageStack().pop();
            }
        });
        fnBar.showTitleLabel("延长订单", R.color.color_1a1a1a);
    }

    @Override
    public WholeExtendPresenter createPresenter() {
        return new WholeExtendPresenter(this);
    }

    @Override
    public ExtendHolder createViewHolder(View view) {
        return new ExtendHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_whole_extend;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean reused) {
        // Data is requested only when the page is first built; a reused page keeps what it already
        // shows.
        if (!reused) {
            getPresenter2().loadExtendInfo();
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_extend_submit:
                // With no option shown yet, for example when the loaded list was empty, extendDays
                // is still 0 and the tap does nothing.
                if (extendDays > 0) {
                    getPresenter2().delayRent("" + extendDays);
                }
                break;
            case R.id.tv_insurance_info:
                // Opens the detail for the first insurance entry. Skipped when the list is null or empty.
                if (User.get().getInsurances() != null && !User.get().getInsurances().isEmpty()) {
                    MiscUtils.showInsuranceDetail(this, (Insurance) User.get().getInsurances().get(0));
                }
                break;
        }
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

    /**
     * Looks up the page's views, prepares the option list, and turns an ExtendWholeBean into the
     * on-screen car, tag and price state.
     */
    public class ExtendHolder extends ViewDelegate.ViewHolder {
        private RecyclerView cateList;
        private ImageView carImage;
        private TextView carBrand;
        private LinearLayout tagLayout;
        private TextView returnTimeView;
        private TextView newReturnTimeView;
        private TextView insuranceView;
        private ColorStateList insuranceDefaultColors;
        private TextView priceView;
        /**
         * The last bound response. showCateDetail reads its return time, safe_indemnify and
         * max_safe values.
         */
        private ExtendWholeBean bean;
        private LinearLayout insuranceLayout;
        private TextView submitButton;

        public ExtendHolder(View view) {
            super(view);
            carImage = view.findViewById(R.id.image_car);
            carBrand = view.findViewById(R.id.tv_car_name);
            tagLayout = view.findViewById(R.id.ll_tags);
            returnTimeView = view.findViewById(R.id.tv_return_time);
            cateList = view.findViewById(R.id.list_main);
            newReturnTimeView = view.findViewById(R.id.tv_extend_time);
            TextView insuranceInfoView = view.findViewById(R.id.tv_insurance_info);
            TextView priceTip = view.findViewById(R.id.tv_price_tip);
            insuranceView = view.findViewById(R.id.tv_insurance_price);
            insuranceDefaultColors = insuranceView.getTextColors();
            priceView = view.findViewById(R.id.tv_extend_price);
            insuranceLayout = view.findViewById(R.id.ll_insurance_holder);
            submitButton = view.findViewById(R.id.tv_extend_tip);
            setupAdapter();
            // The views held as submitButton (tv_extend_tip) and insuranceLayout are handed to the
            // helper together with the page.
            OrderApiHelper.showCoronavirusTips(WholeExtendPage.this, submitButton, insuranceLayout);
        }

        private void setupAdapter() {
            // The list setup and binding happen only once for each page, but the item click
            // listener below is set again on every call.
            if (adapter == null) {
                cateList.setHasFixedSize(true);
                cateList.setLayoutManager(new LinearLayoutManager(attachedContext));
                adapter = new WholeAdapter(null);
                adapter.bindToRecyclerView(cateList);
            }

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped row becomes the selected one before its option is read and shown,
                    // so the highlight and the details stay in step.
                    WholeExtendPage.this.adapter.setSelectedPosition(position);
                    WholeDataBean.CateBean item = (WholeDataBean.CateBean) WholeExtendPage.this.adapter.getItem(position);
                    showCateDetail(item);
                }
            });
        }

        private void showCateDetail(WholeDataBean.CateBean bean) {
            // A null item, such as one from an out-of-range position, leaves every field
            // unchanged.
            if (bean != null) {
                extendDays = bean.getDay();
                // The option's days are added to the stored return time as seconds before
                // formatting. For example, 3 days adds 3 × 24 × 3600 = 259200.
                newReturnTimeView.setText(DateUtils.formatDate(this.bean.getReturn_time() + bean.getDay() * 24 * 3600, DateUtils.DATE_FORMAT_YMDHM));
                AppLogger.error(bean.getAmount() + bean.getSafe_text() + "元#############" + priceView.getText().toString());
                // Java evaluates this left to right, so if amount and safe_text are both numeric
                // they are summed before "元" is appended.
                priceView.setText(bean.getAmount() + bean.getSafe_text() + "元");
                AppLogger.error("#######" + priceView.getText().toString());
                // The insurance row is shown only when the response's safe_indemnify equals 1; any
                // other value hides it.
                if (this.bean.getSafe_indemnify() == 1) {
                    insuranceView.setVisibility(View.VISIBLE);
                    // A positive safe_text shows that amount in the default colors. Zero or less
                    // shows the response's max_safe with the paid label in the orange color.
                    if (bean.getSafe_text() > 0) {
                        insuranceView.setText(bean.getSafe_text() + "元");
                        insuranceView.setTextColor(insuranceDefaultColors);
                    } else {
                        insuranceView.setText(this.bean.getMax_safe() + "元(已支付)");
                        insuranceView.setTextColor(attachedContext.getResources().getColor(R.color.color_ff9025));
                    }
                } else {
                    insuranceView.setVisibility(View.GONE);
                }
            }
        }

        public void bindData(ExtendWholeBean bean) {
            // The bean is stored first because the showCateDetail call at the end of this method
            // depends on it.
            this.bean = bean;
            ImageLoaderHelper.loadImageWithDefaultPlaceholder(attachedContext, carImage, bean.getCar_image());
            carBrand.setText(bean.getCar_brand());
            returnTimeView.setText(DateUtils.formatDate(bean.getReturn_time(), DateUtils.DATE_FORMAT_YMDHM));
            // The tags are comma-separated, and empty pieces are skipped. For example, "a,,b"
            // produces two tag views.
            String[] tags = bean.getTag().split(",");
            // Clearing first stops a second bind from stacking duplicate tag views.
            tagLayout.removeAllViews();
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag)) {
                    tagLayout.addView(ViewHelper.createTagView(attachedContext, tag, false));
                }
            }

            // The first option is always marked selected and, when the list is non-empty, shown at
            // once. This means submit works without a tap.
            adapter.setNewData(bean.getList());
            adapter.setSelectedPosition(0);
            if (bean.getList() != null && bean.getList().size() > 0) {
                showCateDetail((WholeDataBean.CateBean) bean.getList().get(0));
            }
        }
    }
}
