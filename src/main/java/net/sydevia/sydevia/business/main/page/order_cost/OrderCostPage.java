/*
 * Shows what an order or a pre-payment costs, and lets the user pick a coupon, an activity, the
 * wallet (travel card), WeChat, Alipay or an instalment grid item before paying. The outer page
 * reads its launch arguments and coupon or top-up results, and passes every click and result to
 * OrderCostPresenter. The inner OrderCostView holds the views and renders the data it is given.
 * The pay choice lives in the selected flags of three check icons, the instalment adapter's
 * selection and the needsPayMore flag. The two classes share payStatus and orderDetail:
 * setPayStage writes the first, which the back click reads, and bindOrderDetail writes the second,
 * which the bill helpers and the lock-car click read.
 */
package net.sydevia.sydevia.business.main.page.order_cost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.ServiceProblemHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.HistoryPriceBean;
import net.sydevia.sydevia.business.data.bean.TokioBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.preday.PreOrderBean;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.GridSpacingItemDecoration;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.OrderPriceLayout;

public class OrderCostPage extends CommonBasePage<OrderCostPresenter, OrderCostPage.OrderCostView> {
    /**
     * Read from the "order_id" argument, defaulting to an empty string, and handed to the
     * presenter on create and on each refresh click.
     */
    String orderId;
    boolean fromInit = false;
    /**
     * Pre-pay mode: it sets the analytics label, re-quotes the price in onStart2, hides the car
     * and time rows, and turns off the order end countdown.
     */
    boolean isPrePay = false;
    /**
     * In change-pay mode the back icon leaves at once, and neither countdown (order end or pay
     * wait) is started.
     */
    boolean isChangePay = false;
    String payFor;
    String formPage;
    /**
     * Both coupon ids start empty and are replaced only by OK results 17 and 12. They are sent
     * together on every recalculation, so picking one keeps the other.
     */
    String couponId = "";
    String discountCouponId = "";
    /**
     * Written only by setPayStage. A value of 10 makes the back icon show the timeout dialog
     * instead of the cancel dialog.
     */
    public int payStatus;
    /**
     * Set to true only on a first, non-pre-pay creation when the current order's info reports a
     * car change. It is never reset to false.
     */
    public boolean isChangeCar = false;
    /**
     * Assigned in the OrderCostView constructor, so it stays null until the view holder exists.
     * Analytics and toasts use it.
     */
    private Context pageContext;
    /**
     * Taken from the "time" argument. In pay stage 9 it is compared as a string with the current
     * pre-order pay amount, to detect a fee that changed while the page sat open.
     */
    private String savedPayAmount = "";
    /**
     * Holds the detail last passed to bindOrderDetail, and stays null before that.
     * showTimeRentBill and the lock-car click read it.
     */
    private OrderDetail orderDetail;

    /**
     * The shared title bar is hidden because the layout carries its own collapsing header, whose
     * title setTitleText sets.
     */
    @Override
    protected void initTitleBar(FNTitleBar bar) {
        bar.setVisibility(View.GONE);
        // 状态栏背景资源
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), 2131230972);
    }

    /**
     * Sends each click to the presenter by view id. Only the raw-id pay case and the top-up case
     * return true; every other path, including the early exits, returns false.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tip_repay:
                WebPageUtils.openWebPageWithCity(this, NetContract.WEB_URL_PAY_TIMEOUT, "滞纳金费用");
                break;
            case R.id.iv_back:
                // The change-pay flow returns straight to the previous page, with no confirm
                // dialog and no analytics event.
                if (isChangePay) {
                    getPageStack().goBack(this, null);
                    return false;
                }
                // Status 10 is the extended lock-service-fee stage set by setPayStage. There,
                // backing out offers the timeout dialog; in every other stage it asks whether to
                // cancel the order.
                if (payStatus == 10) {
                    getPresenter().showTimeoutDialog(false);
                } else {
                    AnalyticsHelper.trackEvent(pageContext, "btn_back_pre_pay");
                    getPresenter().showCancelDialog(false, "确定取消订单？", true);
                }
                break;
            // This id goes straight to payNow, with neither the instalment check nor the
            // pay-method check that btnSubmit makes.
            case 2131296428:
                getPresenter().payNow();
                return true;
            case R.id.input_coupon:
                AnalyticsHelper.trackEvent(pageContext, "btn_select_coupon");
                getPresenter().goCouponPage();

                break;
            case R.id.layout_active:
                // 选择优惠活动
                AnalyticsHelper.trackEvent(pageContext, "btn_select_activity");
                getPresenter().goActivePage();

                break;
            case R.id.btnSubmit:
                // 确认支付
                AnalyticsHelper.trackEvent(pageContext, "btn_confirm_pay_cost");
                // The grid reports the picked item's qishu, so any picked instalment item goes
                // straight to pay here; no grid or no pick falls through to the pay-method check.
                if (getBinding().getTokioSelectedIndex() > 0) {
                    getPresenter().payNow();
                    return false;
                }
                // A check is needed only when money is owed. With payAmount 0 and nothing selected
                // the click falls through to payNow, while with payAmount 12.5 and no icon
                // selected it stops at the toast.
                if (!getBinding().travelCardCheck.isSelected() && !getBinding().wxPayCheck.isSelected() && !getBinding().aliPayCheck.isSelected() && getBinding().payAmount > 0) {
                    MToast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                    return false;
                }
                getPresenter().payNow();

                break;
            case R.id.pay_align:
                // 阿里支付
                AnalyticsHelper.trackEvent(pageContext, "btn_pay_ali_cost");

                // Picking a direct method first clears any instalment pick, so the grid and the
                // icons are never selected together. setPayMethod takes 1 for Alipay and 0 for
                // WeChat.
                getBinding().clearTokioSelection();
                getBinding().setPayMethod(1);
                break;
            case R.id.pay_weChat:
                // 微信支付
                AnalyticsHelper.trackEvent(pageContext, "btn_pay_wx_cost");
                getBinding().clearTokioSelection();
                getBinding().setPayMethod(0);

                break;
            case R.id.btn_rechange_discount:
                AnalyticsHelper.trackEvent(pageContext, "btn_rechange_discount");

                getPresenter().goTopUp();

                return true;

            case R.id.btn_order_fee_more:
                // 点击更多费用
                AnalyticsHelper.trackEvent(pageContext, "btn_order_fee_more");

                // feeExpanded remembers the expansion, so a later setPayStage in the default stage
                // does not bring the "more" button back.
                getBinding().normalFeeLayout.setVisibility(View.VISIBLE);
                getBinding().feeMoreView.setVisibility(View.GONE);
                getBinding().feeExpanded = true;

                break;
            case R.id.text_order_desc:
                // Tapping the summary line swaps it for the full fee detail. Nothing in this class
                // swaps it back.
                getBinding().feeDetailLayout.setVisibility(View.VISIBLE);
                getBinding().feeSummaryText.setVisibility(View.GONE);
                break;
            case R.id.ll_first_charge_tip:
                WebPageUtils.openWebPageWithCity(this, NetContract.WEB_STAGE_RULE, "花呗分期说明");
                break;
            case R.id.tv_refresh_costPage:
                // Unlike tv_refresh, this refresh drops the instalment pick before reloading and
                // sends no analytics event. Both reload by sending orderId to setOrderId again.
                getBinding().clearTokioSelection();
                // 重新计算费用
                getPresenter().setOrderId(orderId);
                break;
            case R.id.tv_refresh:
                // 点击刷新
                AnalyticsHelper.trackEvent(pageContext, "btn_refresh_cost");

                getPresenter().setOrderId(orderId);
                break;
            case R.id.btnClose:
                AnalyticsHelper.trackEvent(pageContext, "btn_close_door_again");

                // Passes whatever detail was bound last, which is null if bindOrderDetail has not
                // run yet.
                getPresenter().lockCarWithBle(orderDetail);

                break;
            case R.id.ckBoxTravelCard:
                AnalyticsHelper.trackEvent(pageContext, "btn_pay_card_cost");
                // An instalment pick cannot sit alongside the wallet, so it is cleared first. The
                // icon's own state is not flipped here; its opposite is passed as the wanted
                // wallet state, and the icon is set later when updatePayState runs.
                getBinding().clearTokioSelection();
                getPresenter().refreshPay(!getBinding().travelCardCheck.isSelected());
                break;
            case R.id.icon_service:
                AnalyticsHelper.trackEvent(pageContext, "btn_service_costPage");
                AnalyticsHelper.trackButtonClick();
                ServiceProblemHelper.loadProblems(pageContext, 6, "2890683");
                break;
        }
        return false;
    }

    @Override
    public OrderCostPresenter createPresenter() {
        return new OrderCostPresenter(this);
    }

    /**
     * All setup runs only on a first creation. On a recreate this method does nothing and leaves
     * the fields at their declared defaults.
     */
    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isRecreate) {
        if (!isRecreate) {
            // Resets the user's stage and start time before any cost is loaded for this order.
            User.get().setStage(0);
            User.get().setStartTime(0L);

            // Without arguments, orderId stays null rather than empty, and all flags stay false.
            if (getArguments() != null) {
                fromInit = getArguments().getBoolean("from_init");
                payFor = getArguments().getString("bundle_payfor");
                formPage = getArguments().getString("form_page");
                isPrePay = getArguments().getBoolean("isPrePay", false);
                isChangePay = getArguments().getBoolean("isChangePay", false);
                orderId = getArguments().getString("order_id", "");
                savedPayAmount=getArguments().getString("time","");
            }

            // A retire type of 1 shows a notice that the fuel-fee reduction is under manual
            // review.
            if (User.get().getRetirType() == 1) {
                UserHelper.createTipDialog(this, "您申请的油费减免金额未通过系统审核，我们将通过人工方式为您审核，请耐心等待").show();
            }

            // The analytics default button name marks events from this page as pre-pay or
            // settlement. Settlement also hides the header back icon, so that path out of the page
            // is gone.
            if (isPrePay) {
                AnalyticsHelper.defaultButtonName="预支付";
            }else {
                AnalyticsHelper.defaultButtonName="费用结算";
                getBinding().backButton.setVisibility(View.GONE);
                // Both the current order and its info may be null, so each is checked before
                // isChange_car is read.
                if(User.get().getCurOrderDetail()!=null){
                    if(User.get().getCurOrderDetail().getOrder_info()!=null&&User.get().getCurOrderDetail().getOrder_info().isChange_car()){
                        isChangeCar=true;
                    }
                }
            }
            // Loading starts last, after every flag and id above is set, so the presenter sees the
            // final mode.
            getPresenter().setOrderId(orderId);

        }
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onStart2() {
        // Each time the page starts again in pre-pay mode, the quote is refreshed with both coupon
        // ids and the wallet state, unless the presenter has marked the order as timed out.
        if (isPrePay && !getPresenter().timedOut) {
            getPresenter().refreshPreOrder(couponId, discountCouponId, getBinding().travelCardCheck.isSelected());
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Request 12 returns a discount coupon, 17 a normal coupon and 13 a top-up. A result that
        // is cancelled or lacks its extra leaves the state unchanged and triggers no
        // recalculation.
        switch (requestCode) {
            case 12: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("coupon_id")) {
                        discountCouponId = data.getStringExtra("coupon_id");
                        // Result 12 sets the discount coupon and 17 the normal coupon. Both
                        // recalculate with both ids. updateMoneyKey takes (discount, coupon), the
                        // reverse of refreshPreOrder.
                        getPresenter().updateMoneyKey(discountCouponId, couponId, getBinding().travelCardCheck.isSelected());
                    }
                }
            }
            break;
            case 17:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("coupon_id")) {
                        couponId = data.getStringExtra("coupon_id");
                        getPresenter().updateMoneyKey(discountCouponId, couponId, getBinding().travelCardCheck.isSelected());
                    }
                }
                break;
            case 13:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("from_top_up")) {
                        // After a top-up returns with "from_top_up", the price is refreshed, with
                        // true as the presenter's flag.
                        getPresenter().refreshPrice(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy2() {
    }

    /**
     * Stops the presenter countdown, which is started by showCountdown or startCountdown, after
     * the base page is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().stopCountdown();
    }


    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public OrderCostView createViewHolder(View view) {
        return new OrderCostView(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_order_fee;
    }


    /**
     * Binds the layout's views once and renders cost data. It keeps the pay-method state the outer
     * page's click handling depends on.
     */
    public class OrderCostView extends ViewDelegate.ViewHolder {

        /**
         * The pay amount from the latest showOrderCost or showPreOrderCost call, 0 before either
         * runs. Click checks read it to decide whether a pay method is required.
         */
        public float payAmount;
        private View backButton;
        private CollapsingToolbarLayout titleLayout;
        private TextView totalPriceText;
        private TextView couponText;
        private TextView couponCountText;
        private TextView remainPayText;
        private TextView confirmPayButton;
        private ImageView travelCardCheck;
        private ImageView wxPayCheck;
        private ImageView aliPayCheck;
        private TextView balanceText;
        private TextView payAmountText;
        private TextView payAmountTextB;
        private View breakContractLayout;
        private TextView payWaitText;
        private View normalFeeLayout;
        private TextView discountText;
        private TextView activeText;
        private View couponRow;
        private TextView aliActiveText;
        private View payMethodLayout;
        private View powerSummaryLayout;
        private View travelCardRow;
        private TextView travelCardDiscount;
        private View travelCardLayout;
        private RecyclerView tokioList;
        private View tokioLayout;
        private View leastMoneyLayout;
        private TextView leastMoneyText;
        private View timeRowLayout;
        private TextView shizuDaysText;
        private TextView shizuPriceText;
        private View shizuLayout;
        private OrderPriceLayout priceLayout;
        private TextView rizuPriceText;
        private TextView rizuDaysText;
        private View rizuLayout;
        private TextView endTimeText;
        private TextView endTimeLabel;
        private TextView startTimeText;
        private View rentRowLayout;
        private View powerOffLayout;
        private View powerOnLayout;
        private TextView powerOffTimeText;
        private TextView powerOffMoneyText;
        private TextView powerOnTimeText;
        private TextView powerOnMoneyText;
        private View endTimeLayout;
        private View feeMoreView;
        private TextView carBrand;
        private TextView carPlate;
        private View carLayout;
        private View feeDetailLayout;
        private TextView feeSummaryText;
        private ImageView carImage;
        private View orderItemsLayout;

        /**
         * True when updatePayState reports a remaining amount above zero. The wallet then cannot
         * cover the whole cost, so the wallet and an external method may both stay selected.
         */
        private boolean needsPayMore = false;
        private boolean walletChecked = true;
        /**
         * Makes sure the "fee updated" toast for stage 9 appears at most once for this view
         * holder.
         */
        private boolean timeOutTipped;
        /**
         * Created only once, by the first setTokioList call that has order data. While it is null
         * there is no instalment grid, and getTokioSelectedIndex returns -1.
         */
        private TokioItemAdapter tokioAdapter;

        private boolean feeExpanded;

        /**
         * Finds every view and presets wallet selection and visibility from the user's travel card
         * setting. It also assigns pageContext, which the outer page's click code relies on.
         */
        public OrderCostView(View view) {
            super(view);
            carImage = (ImageView) view.findViewById(R.id.car_image);
            travelCardCheck = (ImageView) view.findViewById(R.id.ckBoxTravelCard);
            wxPayCheck = (ImageView) view.findViewById(R.id.pay_weChat);
            aliPayCheck = (ImageView) view.findViewById(R.id.pay_align);
            carBrand = (TextView) view.findViewById(R.id.car_brand);
            carPlate = (TextView) view.findViewById(R.id.car_plate);
            normalFeeLayout = (View) view.findViewById(R.id.layout_normalFee);
            couponCountText = (TextView) view.findViewById(R.id.txt_coupon_num);
            feeMoreView = view.findViewById(R.id.btn_order_fee_more);
            orderItemsLayout = view.findViewById(R.id.layout_order_item);
            breakContractLayout = view.findViewById(R.id.layout_break_contract);
            totalPriceText = ((TextView) view.findViewById(R.id.text_total_price));
            payMethodLayout = view.findViewById(R.id.layout_pay_method);
            couponText = (TextView) view.findViewById(R.id.input_coupon);
            activeText = (TextView) view.findViewById(R.id.layout_active);
            payAmountText = (TextView) view.findViewById(R.id.text_pay_fee);
            balanceText = ((TextView) view.findViewById(R.id.text_wallet_balance));
            travelCardLayout = view.findViewById(R.id.layout_card_summary);
            remainPayText = (TextView) view.findViewById(R.id.text_remain_pay);
            confirmPayButton = ((TextView) view.findViewById(R.id.btnSubmit));
            priceLayout = view.findViewById(R.id.layout_new_lease_layout);
            titleLayout = view.findViewById(R.id.header);
            payWaitText = ((TextView) view.findViewById(R.id.tvContent));
            backButton = ((View) view.findViewById(R.id.iv_back));
            travelCardRow = view.findViewById(R.id.layout_card_view);
            discountText = view.findViewById(R.id.text_discount_tip);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(2131297642);
            couponRow = view.findViewById(R.id.input_coupon_layout);
            endTimeLayout = view.findViewById(R.id.layout_end_time_desc);
            powerSummaryLayout = view.findViewById(R.id.layout_power_summary_view);
            payAmountTextB = (TextView) view.findViewById(R.id.txt_pay_amount_text);
            feeDetailLayout = view.findViewById(R.id.layout_order_view);
            feeSummaryText = (TextView) view.findViewById(R.id.text_order_desc);
            rentRowLayout = view.findViewById(R.id.layout_lease_info);
            tokioList = view.findViewById(R.id.tokioList);
            tokioLayout = view.findViewById(R.id.layout_tokio);
            travelCardDiscount = (TextView) view.findViewById(R.id.text_travel_card_discount);
            shizuPriceText = view.findViewById(R.id.text_shizu_price);
            shizuLayout = view.findViewById(R.id.layout_shizu_layout);
            carLayout = view.findViewById(R.id.car_Layout);
            startTimeText = (TextView) view.findViewById(R.id.start_time);
            endTimeText = (TextView) view.findViewById(R.id.end_time);
            rizuLayout = view.findViewById(R.id.layout_rizu_layout);
            rizuDaysText = (TextView) view.findViewById(R.id.text_rizu_days);
            rizuPriceText = view.findViewById(R.id.text_rizu_price);
            shizuDaysText = view.findViewById(R.id.text_shizu_days);
            powerOffLayout = view.findViewById(R.id.layout_power_off_time);
            powerOnLayout = view.findViewById(R.id.layout_power_on_time);
            powerOffTimeText = view.findViewById(R.id.txt_power_off_time);
            powerOffMoneyText = view.findViewById(R.id.txt_power_off_money);
            powerOnTimeText = view.findViewById(R.id.txt_power_on_time);
            powerOnMoneyText = view.findViewById(R.id.txt_power_on_money);
            timeRowLayout = view.findViewById(R.id.layout_time_view);
            leastMoneyLayout = view.findViewById(R.id.layout_least_money);
            leastMoneyText = view.findViewById(R.id.text_least_money);
            endTimeLabel = view.findViewById(R.id.text_end_time_tip);

            aliActiveText=view.findViewById(R.id.text_ali_active_tip);
            travelCardCheck.setSelected(User.get().getTravel_card_pay() == 1);
            pageContext = OrderCostPage.this.getContext();
            travelCardRow.setVisibility(User.get().getTravel_card_pay() == 1 ? View.VISIBLE : View.GONE);
            // The Alipay promotion line appears when aliActive is 1. An empty notice keeps the
            // layout's default text.
            if (User.get().getUserInfoLocal().getAliActive() == 1) {
                aliActiveText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(User.get().getUserInfoLocal().getAliActiveNotice()))
                aliActiveText.setText(User.get().getUserInfoLocal().getAliActiveNotice());
            }
        }

        /**
         * When the wallet alone covers the cost and is checked, Alipay and WeChat are cleared so
         * only one source stays selected. When more must be paid, they are left alone.
         */
        private void setTravelCardChecked(boolean checked) {
            travelCardCheck.setSelected(checked);
            if (!this.needsPayMore && checked) {
                aliPayCheck.setSelected(false);
                wxPayCheck.setSelected(false);
            }
        }

        /**
         * Both branches set the same icons. Only when the wallet covers everything is the
         * presenter asked to recalculate with the wallet off (false), because choosing an external
         * method then replaces the wallet.
         */
        private void setPayMethod(int method) {
            if (!this.needsPayMore) {
                aliPayCheck.setSelected(method == 1);
                wxPayCheck.setSelected(method == 0);
                getPresenter().refreshPay(false);
            } else {
                aliPayCheck.setSelected(method == 1);
                wxPayCheck.setSelected(method == 0);
            }
        }

        /**
         * Deselects all three pay icons, the wallet included, for use when an instalment item
         * becomes the pay source.
         */
        private void clearPayChecks() {
            aliPayCheck.setSelected(false);
            wxPayCheck.setSelected(false);
            travelCardCheck.setSelected(false);
        }

        /**
         * An instalment item cannot pay a zero amount, so the click is refused. Otherwise the
         * wallet is turned off, the item is marked, and every pay icon is cleared.
         */
        private void onPayItemClick(BaseQuickAdapter adapter, View view, int position) {
            if(getBinding().payAmount==0){
                Toast.makeText(pageContext,"请选择其他方式支付",Toast.LENGTH_LONG).show();
              return;
            }
            getPresenter().refreshPay(false);
            tokioAdapter.setSelectedPosition(position);
            clearPayChecks();
        }
        /**
         * Shows the presenter's total discount as "已优惠…元", and hides the line when that total is
         * empty or null.
         */
        private void showCouponDiscount(){
            if (!TextUtils.isEmpty(getPresenter().totalDiscountAmount)) {
                discountText.setText("已优惠" + getPresenter().totalDiscountAmount + "元");
                discountText.setVisibility(View.VISIBLE);
            } else {
                discountText.setVisibility(View.GONE);
            }
        }
        public void setTitleText(String text){
            titleLayout.setTitle(text);
        }

        /**
         * The first call with isOrder true and a non-empty list builds a 2-column grid with 10dp
         * spacing. Because the adapter is made once, the decoration is never added twice. After
         * that, any call with non-null data only swaps the list. Calls before the grid exists that
         * lack isOrder or data do nothing.
         */
        public void setTokioList(boolean isOrder, List<TokioBean>data){
            if (isOrder&&tokioAdapter==null) {
                if (data != null && data.size() > 0) {
                    tokioLayout.setVisibility(View.VISIBLE);
                    tokioList.setHasFixedSize(true);
                    tokioList.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dpToPx(OrderCostPage.this.getContext(), 10.0F), false));
                    tokioList.setLayoutManager(new GridLayoutManager(pageContext, 2));
                    tokioAdapter = new TokioItemAdapter(data);
                    tokioAdapter.bindToRecyclerView(tokioList);
                    tokioAdapter.setOnItemClickListener((adapter, view, position) -> onPayItemClick(adapter, view, position));
                }
            } else {
                if (tokioAdapter!=null&&data!=null) {
                    tokioAdapter.setNewData(data);
                }
            }
        }

        /**
         * Both labels are reset to gray first and turn white only when a coupon or activity is in
         * use, so an old highlight does not linger. keepCoupon forces the "no coupon" text
         * whenever coupons are available.
         */
        public void showOrderCost(OrderDetail.OrderInfo orderInfo, boolean keepCoupon) {
            if (orderInfo == null) {
                MToast.makeText(pageContext, "订单信息异常", Toast.LENGTH_SHORT).show();
                return;
            }
            couponText.setTextColor(OrderCostPage.this.getContext().getResources().getColor(R.color.color_txt_color_gray));
            activeText.setTextColor(OrderCostPage.this.getContext().getResources().getColor(R.color.color_txt_color_gray));
            // The count string resource is filled with the valid coupon count, for example 3
            // becoming "3" in its slot.
            couponCountText.setText(String.format(pageContext.getResources().getString(R.string.count_can_use), orderInfo.getValid_coupon_count()));
            if (orderInfo.getValid_coupon_count() == 0) {
                couponText.setText("无可用优惠券");
            } else {
                if (keepCoupon) {
                    couponText.setText("不使用优惠券");
                } else {
                    if (orderInfo.getCoupon() != null && !TextUtils.isEmpty(orderInfo.getCoupon().getText())) {
                        couponText.setText(orderInfo.getCoupon().getText());
                        couponText.setTextColor(OrderCostPage.this.getContext().getResources().getColor(R.color.white));
                    } else {
                        couponText.setText("不使用优惠券");
                    }
                }
            }
            if (orderInfo.getActive() != null && !TextUtils.isEmpty(orderInfo.getActive().getName())) {
                activeText.setText(orderInfo.getActive().getText());
                activeText.setTextColor(OrderCostPage.this.getContext().getResources().getColor(R.color.white));
            } else {
                // With no activity chosen, a count of 0 or less shows "无优惠活动", and 2 shows
                // "2项优惠活动可选".
                if (orderInfo.getValid_active_count() <= 0) activeText.setText("无优惠活动");
                else
                    activeText.setText(orderInfo.getValid_active_count() + "项优惠活动可选");
            }
            // Storing the amount here is what lets the btnSubmit check and onPayItemClick know
            // whether anything is owed.
            payAmount = orderInfo.getPay_amount();
            payAmountText.setText(StringFormatUtils.formatFloatResource(pageContext, orderInfo.getPay_amount()));
            confirmPayButton.setText("确认支付" + StringFormatUtils.formatFloatResource(pageContext, orderInfo.getPay_amount()));
        }

        /**
         * Works like showOrderCost for a pre-pay record, and also fills the total and second
         * amount labels. When no coupon text is present and keepCoupon is false, the coupon label
         * keeps whatever text it had before.
         */
        public void showPreOrderCost(PreOrderBean.PayRecord record, boolean keepCoupon) {
            if (record == null) {
                MToast.makeText(OrderCostPage.this.getContext(), "订单信息异常", Toast.LENGTH_SHORT).show();
                return;
            }
            couponText.setTextColor(OrderCostPage.this.getContext().getResources().getColor(R.color.color_txt_color_gray));
            activeText.setTextColor(OrderCostPage.this.getContext().getResources().getColor(R.color.color_txt_color_gray));
            couponCountText.setText(String.format(OrderCostPage.this.getResources().getString(R.string.count_can_use), record.getValid_coupon_count()));
            if (record.getValid_coupon_count() == 0) {
                couponText.setText("无可用优惠券");
            } else {
                if (keepCoupon) {
                    couponText.setText("不使用优惠券");
                } else {
                    if (record.getCoupon() != null && !TextUtils.isEmpty(record.getCoupon().getText())) {
                        couponText.setText(record.getCoupon().getText());
                        couponText.setTextColor(OrderCostPage.this.getContext().getResources().getColor(R.color.white));
                    }
                }
            }
            if (record.getActive() != null && !TextUtils.isEmpty(record.getActive().getName())) {
                activeText.setText(record.getActive().getText());
                activeText.setTextColor(OrderCostPage.this.getContext().getResources().getColor(R.color.white));
            } else {
                if (record.getValid_active_count() <= 0) activeText.setText("无优惠活动");
                else
                    activeText.setText(record.getValid_active_count() + "项优惠活动可选");
            }
            payAmount = record.getPay_amount();
            payAmountText.setText(StringFormatUtils.formatFloatResource(pageContext, record.getPay_amount()));
            confirmPayButton.setText("确认支付" + StringFormatUtils.formatFloatResource(pageContext, record.getPay_amount()));
            totalPriceText.setText(StringFormatUtils.formatFloatResource(pageContext, record.getPay_amount()));
            payAmountTextB.setText(StringFormatUtils.formatFloatResource(pageContext, record.getPay_amount()));
        }

        /**
         * Applies a wallet calculation. Example: cost 50, balance 30, wallet on, remain 20 gives
         * needsPayMore true; the wallet stays checked, Alipay is picked if WeChat isn't, and the
         * card summary shows. With cost 20, balance 30 and remain 0, the wallet alone is kept and
         * the summary is hidden.
         */
        public void updatePayState(float costAmount, float walletBalance, boolean walletSelected, float remainPayAmount) {
            this.needsPayMore = remainPayAmount > 0;
            this.walletChecked = walletSelected;
            travelCardCheck.setSelected(walletSelected);
            // A negative balance leaves the previous balance text, as does a remaining amount of
            // zero or less for remainPayText.
            if (walletBalance >= 0) {
                balanceText.setText("余额(" + walletBalance + "元)");
            }
            if (remainPayAmount > 0) remainPayText.setText("还需支付" + remainPayAmount + "元");
            setTravelCardChecked(walletChecked);
            if (this.needsPayMore) {
                if (!wxPayCheck.isSelected()) {
                    aliPayCheck.setSelected(true);
                }
            }
            // The card summary appears only for travel-card users: when the wallet is combined
            // with an external method, or when the wallet alone falls short of the cost.
            if (User.get().getTravel_card_pay() == 1) {
                if (travelCardCheck.isSelected() && (wxPayCheck.isSelected() || aliPayCheck.isSelected())) {
                    travelCardLayout.setVisibility(View.VISIBLE);
                    travelCardDiscount.setVisibility(View.VISIBLE);
                } else if (travelCardCheck.isSelected()) {
                    if (costAmount > walletBalance) {
                        travelCardLayout.setVisibility(View.VISIBLE);
                        travelCardDiscount.setVisibility(View.VISIBLE);
                    } else {
                        travelCardLayout.setVisibility(View.GONE);
                    }
                } else {
                    travelCardLayout.setVisibility(View.GONE);
                }
            } else {
                travelCardLayout.setVisibility(View.GONE);
            }

            // A picked instalment item wins over everything set above and clears all three icons.
            if (getTokioSelectedIndex() > 0) {
                clearPayChecks();
            }
        }

        /**
         * Stores the detail on the page first, because showTimeRentBill reads that field. With a
         * null detail or order info, only updateEndCountdown runs, and it returns at once.
         */
        public void bindOrderDetail(OrderDetail orderDetail, boolean isOrder, boolean isPreOrder) {
            OrderCostPage.this.orderDetail=orderDetail;
            if(orderDetail!=null&&orderDetail.getOrder_info()!=null){
                showCouponDiscount();
            OrderDetail.OrderInfo order_info = orderDetail.getOrder_info();
            if (isOrder) {
                priceLayout.setVisibility(View.VISIBLE);
                priceLayout.setOrderDetail(orderDetail);
                // For type 0, time charges below the minimum show the minimum. Example:
                // times_amount 8 and least_money 10 give "+ 10元". The power-time rows stay
                // visible, but their money texts are hidden.
                if (order_info.getUse_time_type() == 0 && order_info.getTimes_amount() < order_info.getLeast_money()) {
                    leastMoneyText.setText("+ " + order_info.getLeast_money() + "元");
                    leastMoneyLayout.setVisibility(View.VISIBLE);
                    if (orderDetail.getTime_account_log() != null) {
                        showPowerTimeBill(orderDetail.getTime_account_log());
                    }
                    powerOffLayout.setVisibility(View.VISIBLE);
                    powerOnLayout.setVisibility(View.VISIBLE);
                    powerOffMoneyText.setVisibility(View.GONE);
                    powerOnMoneyText.setVisibility(View.GONE);
                } else if (orderDetail.getTime_account_log() != null) {
                    showTimeRentBill(orderDetail.getTime_account_log());
                }
                // The order's end and start times must be numeric strings, because Long.parseLong
                // throws on anything else.
                endTimeText.setText(DateUtils.formatDate(Long.parseLong(order_info.getOrder_end_time()), DateUtils.DATE_FORMAT_YMDHM));
            } else {
                // A pre-pay order takes its end time from the presenter's pre-order record and
                // relabels it as the daily-rent end.
                if (getPresenter().preOrder != null && getPresenter().preOrder.getPay_record() != null) {
                    endTimeLabel.setText("日租结束时间");
                    endTimeText.setText(DateUtils.formatDate(getPresenter().preOrder.getPay_record().getUse_end_time(), DateUtils.DATE_FORMAT_YMDHM));
                }
            }
            startTimeText.setText(DateUtils.formatDate(Long.parseLong(order_info.getOrder_start_time()), DateUtils.DATE_FORMAT_YMDHM));

            // The car image comes from the first available source: the stored pre-order bean in
            // pre-order mode, otherwise car_info, and otherwise order_info.
            if (isPreOrder) {
                carLayout.setVisibility(View.GONE);
                if (User.get().getPreOrderBean() != null && User.get().getPreOrderBean().getOrder_info() != null && !TextUtils.isEmpty(User.get().getPreOrderBean().getOrder_info().getCar_image()))
                    loadCarImage(User.get().getPreOrderBean().getOrder_info().getCar_image());
            } else if (orderDetail.getCar_info() != null && !TextUtils.isEmpty(orderDetail.getCar_info().getCar_image())) {
                loadCarImage(orderDetail.getCar_info().getCar_image());
            } else if (orderDetail.getOrder_info() != null && !TextUtils.isEmpty(orderDetail.getOrder_info().getCar_image())) {
                loadCarImage(orderDetail.getOrder_info().getCar_image());
            }
            if (isPrePay) {
                carLayout.setVisibility(View.GONE);
                timeRowLayout.setVisibility(View.GONE);
            }
            carBrand.setText(order_info.getCar_brand());
            // An empty plate hides the plate view. Nothing in this method shows it again for a
            // later detail that has a plate.
            if (TextUtils.isEmpty(order_info.getCar_plate()))
                carPlate.setVisibility(View.GONE);
            else carPlate.setText(order_info.getCar_plate());
            }
            updateEndCountdown(orderDetail);
        }

        /**
         * Runs only when car info is present. A pay status of 1 on the current order's send info
         * hides the end-time row; this assumes send info is non-null when a current order exists.
         * Otherwise the countdown runs to ten minutes past the end time, which is in seconds. For
         * example, an end of 1000 s gives 1,000,000 ms plus 600,000 ms, so the target is 1,600,000
         * ms.
         */
        private void updateEndCountdown(OrderDetail orderDetail) {
            if(orderDetail==null||orderDetail.getOrder_info()==null) return;
            OrderDetail.OrderInfo order_info = orderDetail.getOrder_info();
            if (orderDetail.getCar_info() != null) {
                if (User.get().getCurOrderDetail()!=null&&User.get().getCurOrderDetail().getSend_info().getPay_status()==1) {
                    endTimeLayout.setVisibility(View.GONE);
                } else {
                    long endTimeMills = Long.parseLong(order_info.getOrder_end_time()) * 1000;
                    long now = System.currentTimeMillis();
                    if (!isPrePay && !isChangePay) {
                        getPresenter().showCountdown(endTimeLayout, now, endTimeMills + 10 * 60 * 1000);
                    }
                }
            }
        }

        /**
         * The lock-service stages 9 and 10 show only the fee and power summary blocks, with no
         * lease or item rows.
         */
        private void showFeeLayoutOnly() {
            rentRowLayout.setVisibility(View.GONE);
            orderItemsLayout.setVisibility(View.GONE);
            normalFeeLayout.setVisibility(View.VISIBLE);
            powerSummaryLayout.setVisibility(View.VISIBLE);
        }

        /**
         * For daily rent (type 1), the power-time bill shows only once the daily rent has run
         * over. For other types, an hourly-rent row shows when there was hourly time; with no
         * hourly time that row is hidden and the power-time bill shows instead. Any hourly
         * segments go to the price layout.
         */
        private void showTimeRentBill(HistoryPriceBean timeAccountLog) {
            if (OrderCostPage.this.orderDetail.getOrder_info() != null && OrderCostPage.this.orderDetail.getOrder_info().getUse_time_type() == 1) {
                if (OrderCostPage.this.orderDetail.getOrder_info().getRizu_is_time_out() == 1) {
                    showPowerTimeBill(timeAccountLog);
                }
            } else {
                if (timeAccountLog.getShizu_time_long() > 0) {
                    shizuLayout.setVisibility(View.VISIBLE);
                    shizuDaysText.setText("时租(" + DateUtils.formatDuration(timeAccountLog.getShizu_time_long(), false) + ")");
                    shizuPriceText.setText("+" + timeAccountLog.getShizu_account() + "元");
                } else {
                    shizuLayout.setVisibility(View.GONE);
                    showPowerTimeBill(timeAccountLog);
                }
                if (timeAccountLog.getShizu_list() != null && timeAccountLog.getShizu_list().size() > 0) {
                    priceLayout.setShizuList(timeAccountLog.getShizu_list());
                }
            }
        }

        private void showPowerTimeBill(HistoryPriceBean timeAccountLog) {
            // Either total above zero shows both rows. Off 0 with on 3600 still shows the off row,
            // with a zero duration.
            if (timeAccountLog.getPower_off_time_total() > 0 || timeAccountLog.getPower_on_time_total() > 0) {
                powerOffLayout.setVisibility(View.VISIBLE);
                powerOffTimeText.setText("临停时长(" + DateUtils.formatDuration(timeAccountLog.getPower_off_time_total(), false) + ")");
                powerOffMoneyText.setText("+" + timeAccountLog.getPower_off_money_total() + "元");
                powerOnLayout.setVisibility(View.VISIBLE);
                powerOnTimeText.setText("行驶时长(" + DateUtils.formatDuration(timeAccountLog.getPower_on_time_total(), false) + ")");
                powerOnMoneyText.setText("+" + timeAccountLog.getPower_on_money_total() + "元");
            } else {
                powerOffLayout.setVisibility(View.GONE);
                powerOnLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Starts the pay-wait countdown only outside change-pay mode and when a wait time is
         * positive. The daily-rent price is filled only when the presenter holds a pre-order;
         * otherwise the row keeps its old price text.
         */
        public void showPreOrderRizu(PreOrderBean.PayRecord record, boolean isChangeOrder, boolean isChangeCar) {
            priceLayout.setVisibility(View.VISIBLE);
            priceLayout.setPayRecord(record);
            if (!isChangePay && record.getPay_wait_time() > 0)
                getPresenter().startCountdown(payWaitText, record.getPay_wait_time());
            if (record.getUse_num() > 0) {
                rizuLayout.setVisibility(View.VISIBLE);
                rizuDaysText.setText("日租(" + record.getUse_num() + "天)");
                if (getPresenter().preOrder != null)
                    rizuPriceText.setText("+" + getPresenter().preOrder.getRizu_acount() + "元");
            } else {
                rizuLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Returns 1 whenever getTokioSelectedIndex is 0 or more. Otherwise it returns 1 for Alipay
         * and 0 for anything else, WeChat included.
         */
        public int getSelectedPayType(){
           if(getTokioSelectedIndex()>=0) return 1;
           return aliPayCheck.isSelected()?1:0;
        }

        public int getTokioSelectedIndex(){
            // Returns -1 before the grid exists; after that it returns the adapter's
            // getSelectedQishu value.
            return tokioAdapter==null?-1:tokioAdapter.getSelectedQishu();
        }

        public void clearTokioSelection(){
            // Position -1 clears the grid selection. Before the grid is built there is nothing to
            // clear.
            if(tokioAdapter!=null){
                tokioAdapter.setSelectedPosition(-1);
            }
        }

        public void loadCarImage(String url) {
            ImageLoaderHelper.loadImageWithDefaultPlaceholder(pageContext, carImage, url);
        }

        /**
         * The hourly-rent row appears only for an amount above zero, and its label takes the count
         * from time_account_longs.
         */
        public void showPreOrderShizu(PreOrderBean record) {
            if (record.getShizu_list() != null && record.getShizu_list().size() > 0) {
                priceLayout.setShizuList(record.getShizu_list());
            }
            float shizuPrice = record.getShizu_acount();

            if (shizuPrice > 0) {
                shizuLayout.setVisibility(View.VISIBLE);
                shizuDaysText.setText("时租(" + record.getTime_account_longs() + "天)");
                shizuPriceText.setText("+" + record.getShizu_acount() + "元");
            } else shizuLayout.setVisibility(View.GONE);
        }

        /**
         * Stores the status on the page for the back click. It hides the more button, pay methods
         * and breach block first, then shows only what the stage needs and sets the presenter's
         * pre-pay label.
         */
        public void setPayStage(int status) {
            payStatus = status;
            feeMoreView.setVisibility(View.GONE);
            payMethodLayout.setVisibility(View.GONE);
            breakContractLayout.setVisibility(View.GONE);
            switch (status) {
                case 9: {
                    getPresenter().prePayLabel="锁车服务费";
                    // The fee check in stage 9 runs only when a saved amount exists, and compares
                    // it as text. Example: a saved "12.5" with a current pay amount of 13.0 gives
                    // "13.0", which differs, so the toast shows and timeOutTipped blocks any
                    // repeat.
                    if (!timeOutTipped && User.get().getPreOrderBean() != null && User.get().getPreOrderBean().getPay_record() != null && !TextUtils.isEmpty(savedPayAmount)) {
                       if (!savedPayAmount.equals(String.valueOf(User.get().getPreOrderBean().getPay_record().getPay_amount()))){
                           MToast.makeText(pageContext, "页面停留时间过长，费用已更新", Toast.LENGTH_LONG).show();
                           timeOutTipped=true;
                       }
                    }
                    showFeeLayoutOnly();
                }
                break;
                case 10: {
                    getPresenter().prePayLabel="延长锁车服务费";
                    showFeeLayoutOnly();
                }
                break;
                case 5: {
                    breakContractLayout.setVisibility(View.VISIBLE);
                    getPresenter().prePayLabel="违约金";

                }
                break;
                default:// 预支付
                {
                    // Once the user has expanded the fees, the "more" button stays hidden in the
                    // default pre-pay stage.
                    if (!feeExpanded){
                        feeMoreView.setVisibility(View.VISIBLE);
                    }
                    payMethodLayout.setVisibility(View.VISIBLE);
                    getPresenter().prePayLabel="预支付";

                }
                break;
            }
        }


    }
}
