/*
 * Shows one order's trip details on a page that holds a map, a thumbs rating block, a
 * service-problem list and an expense list. onCreate2 builds the map controller once and passes
 * the page arguments and the map manager to the presenter. The presenter then pushes data back
 * through DetailViewHolder's bind and show methods. Clicks reach doClick, which either updates the
 * holder directly or delegates to the presenter. The page is registered on the event bus from
 * onCreate2 and onStart2 until onPause2, reloads the order detail when a reset event arrives, and
 * forwards its lifecycle to the map frame.
 */
package net.sydevia.sydevia.business.usercenter.order.normalorder.detail_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ServiceProblemHelper;
import net.sydevia.sydevia.business.common.map.MapRouteController;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.EvaluateBean;
import net.sydevia.sydevia.business.data.bean.OrderExpendBean;
import net.sydevia.sydevia.business.data.bean.ProblemBean;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.MoveImage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;
import net.sydevia.sydevia.business.data.common.NetContract;

public class OrderDetailPageNew extends CommonBasePage<OrderDetailNewPresenter, OrderDetailPageNew.DetailViewHolder> {
    /**
     * The map fields are assigned only in onCreate2 when bundleChanged is false. They stay null
     * otherwise, which is why the lifecycle methods check mapFrame before using it.
     */
    MapController mapController;
    MapManager mapManager;
    FNMapFrameLayout mapFrame;
    /**
     * Set by bindOrder from the order info and passed to the benefit page. It stays null until an
     * order with non-null order info is bound.
     */
    private String orderNo;
    /**
     * Kept so onCreate2 can recolor the bar, so initTitleBar must have run before onCreate2.
     */
    private FNTitleBar titleBar;
    /**
     * Written by DetailViewHolder.updateVoteState. The holder has its own positive field, which is
     * the one bindEvaluate and bindHistory write and the one the thumb icons read.
     */
    public boolean positive = false;

    /**
     * Adds the back button and the page title, and sets the page name used by analytics. The right
     * image button tracks the click and loads the service problem list.
     */
    @Override
    protected void initTitleBar(FNTitleBar bar) {
        titleBar = bar;
        bar.addDefaultBackButton(this);
        bar.setTitle("行程详情");
        AnalyticsHelper.defaultButtonName = "行程详情";
        bar.addRightImageButton(R.drawable.title_bar_btn_contact_service
                , new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                        AnalyticsHelper.trackButtonClick();
                        // doClick's btn_send_feedback case makes the same call with the same
                        // arguments. Change both together so the two entry points stay alike.
                        ServiceProblemHelper.loadProblems(attachedContext, 5, "2890682");
                    }
                });
    }

    @Override
    public OrderDetailNewPresenter createPresenter() {
        return new OrderDetailNewPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_order_detail_new_layout;
    }

    @Override
    public DetailViewHolder createViewHolder(View rootView) {
        return new DetailViewHolder(rootView);
    }

    /**
     * The status bar, the title bar color and the event-bus registration run on every call. Map
     * and presenter setup run only when bundleChanged is false, so a call that only brings new
     * arguments keeps the existing map and does not call setup again.
     */
    @Override
    public void onCreate2(Bundle savedInstanceState, boolean bundleChanged) {
        StatusBarUtils.setStatusBarBackground(getActivity(), 2131230979);
        titleBar.setBackgroundColor(attachedContext.getResources().getColor(R.color.color_white));
        EventBusHelper.registerIfNotRegistered(this);
        if (!bundleChanged) {
            mapFrame = getView().findViewById(R.id.map);
            // The frame receives the saved state before its map and location managers are read
            // from it.
            mapFrame.onCreate(savedInstanceState);
            mapManager = mapFrame.getMapManager();
            LocationProvider location = mapFrame.getLocationManager();
            mapController = new MapRouteController(mapManager, location);
            mapController.showTraffic();
            // This is the only place the presenter receives the page arguments and the map
            // manager.
            getPresenter2().setup(getArguments(), mapManager);
        }
    }

    /**
     * Dispatches on the clicked view's id and returns false in every case. The thumb cases update
     * the holder first, so both thumbs are locked on screen before the vote is submitted.
     */
    @Override
    public boolean doClick(View clicked) {
        switch (clicked.getId()) {
            case R.id.thumb_up:
                getBinding().updateVoteState(true);
                getPresenter2().submitEvaluate(true);
                break;
            case R.id.thumb_down:
                getBinding().updateVoteState(false);
                getPresenter2().submitEvaluate(false);
                break;
            case R.id.expand_button:
                getBinding().toggleExpand();
                break;
            case R.id.call_tag:
                getPresenter2().callOrderPhone();
                break;
            case R.id.view_order:
                AnalyticsHelper.trackEvent(attachedContext, "btn_trip_code_detail");
                // History opens only when an order detail has been bound, its order info is
                // present, its status equals ORDER_STATUS_END and the presenter's orderId is
                // non-empty. Otherwise the click only records the analytics event.
                if (getBinding().orderDetail!=null&&getBinding().orderDetail.getOrder_info()!=null&&getBinding().orderDetail.getOrder_info().getOrder_status() == NetContract.OrderState.ORDER_STATUS_END
                        && !TextUtils.isEmpty(getPresenter2().orderId)) {
                    PageNavHelper.openOrderHistory(this, getPresenter2().orderId,getPresenter2().showCouponWindow);
                }
                break;
            case R.id.btn_send_feedback:
                ServiceProblemHelper.loadProblems(attachedContext, 5, "2890682");
                break;
            case R.id.share_button:
                // Both share entry points call the same presenter method. They differ only in
                // which analytics call they record.
                AnalyticsHelper.trackEvent(attachedContext, "btn_trip_share_red");
                getPresenter2().shareRedPacket();
                break;
            case R.id.root_btn_share_red:
                UmengConstant.umPoint(getContext(), "A412a");
                getPresenter2().shareRedPacket();
                break;
            case R.id.tv_show_details:
                UmengConstant.umPoint(getContext(), "A121b");
                // The bundle carries the presenter's orderId, the orderNo set by bindOrder (null
                // if no order info has been bound yet) and a true flag under fixed keys.
                Bundle bundle = new Bundle();
                bundle.putString("bundle_order_id", getPresenter2().orderId);
                bundle.putString("bundle_order_NO", orderNo);
                bundle.putBoolean("booleanData", true);
                ActivityLauncher.startActivityWithBundle(getActivity(), NormalActivity.class, BenefitPage.class, bundle);
                break;
            case 2131298158:
                MobclickAgent.onEvent(getContext(), "A121d");
                PageNavHelper.openUserPhotos(getActivity(), getPresenter2().orderId);
                break;
            default:
                break;
        }
        return false;
    }


    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }


    /**
     * Runs on each start. It re-registers on the event bus after onPause2 unregistered, resumes
     * the map only if it was created, and reloads the illegal-order data every time.
     */
    @Override
    public void onStart2() {
        CommonUtils.setAdjustResize(getActivity());
        EventBusHelper.registerIfNotRegistered(this);
        if (mapFrame != null) {
            mapFrame.onResume();
        }
        getPresenter2().loadIllegalOrders();
    }

    @Override
    public void onPause2() {
        // Registration happens in onCreate2 and onStart2.
        EventBusHelper.unregisterIfRegistered(this);

        // Pairs with mapFrame.onResume in onStart2.
        if (mapFrame != null) {
            mapFrame.onPause();
        }
    }

    /**
     * Each of onDestroy2, onDestroy, onDestroyView and onDetach calls mapFrame.onDestroy when
     * mapFrame is non-null.
     */
    @Override
    public void onDestroy2() {
        if (mapFrame != null) {
            mapFrame.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapFrame != null) {
            mapFrame.onDestroy();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapFrame != null) {
            mapFrame.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mapFrame != null) {
            mapFrame.onDestroy();
        }
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg.getTag1() == FNPageConstant.TAG_RESET_JUSTIFY) {
            getPresenter2().loadOrderDetail();
        }
    }

    /**
     * An inner class, so its methods can reach the page's presenter, orderNo and positive field.
     * The constructor finds every view and then sets up the problem list.
     */
    public class DetailViewHolder extends ViewDelegate.ViewHolder {
        private ProblemAdapter problemAdapter;
        private OrderDetail orderDetail;
        private View root;
        private ImageView carImage;
        private TextView carPlate;
        private TextView carBrand;
        private MoveImage shareButton;
        private TextView usageTag;
        private TextView cancelStatus;
        private TextView cancelHint;
        private View infoPanel;

        private TextView payAmount;
        private TextView usageText;

        private ImageView expandButton;
        /**
         * Starts false and flips on each toggleExpand call.
         */
        boolean expanded;
        private View feedbackPanel;
        private ImageView thumbUp;

        private ImageView thumbDown;
        private TextView evaluateText;
        private View expandPanel;
        private View expendPanel;
        private RecyclerView problemList;
        private RecyclerView expendList;
        /**
         * Becomes true when showExpendList receives a non-empty list. toggleExpand shows
         * expandPanel only while it is true.
         */
        boolean hasExpend;
        private boolean positive = true;

        /**
         * initProblemList runs last because it needs problemList to have been found and the page's
         * presenter to exist.
         */
        public DetailViewHolder(View rootView) {
            super(rootView);
            root = rootView.findViewById(R.id.root);
            carBrand = (TextView) rootView.findViewById(R.id.car_brand);
            carPlate = (TextView) rootView.findViewById(R.id.car_number);
            payAmount = (TextView) rootView.findViewById(R.id.pay_amount);
            carImage = (ImageView) rootView.findViewById(R.id.car_image);
            thumbDown = (ImageView) rootView.findViewById(R.id.thumb_down);
            thumbUp = (ImageView) rootView.findViewById(R.id.thumb_up);
            problemList = (RecyclerView) rootView.findViewById(R.id.problem_list);
            infoPanel = rootView.findViewById(R.id.info_panel);
            feedbackPanel = rootView.findViewById(R.id.feedback_panel);
            shareButton = rootView.findViewById(R.id.share_button);
            usageTag = rootView.findViewById(R.id.call_tag);
            cancelStatus = rootView.findViewById(R.id.tv_status);

            cancelHint = rootView.findViewById(R.id.tv_cancel_hint);
            usageText = rootView.findViewById(R.id.tv_use_type);
            expandPanel = rootView.findViewById(R.id.expand_layout);
            expendPanel = rootView.findViewById(R.id.expend_layout);
            expendList = rootView.findViewById(R.id.expend_list);
            expandButton = rootView.findViewById(R.id.expand_button);
            evaluateText = rootView.findViewById(R.id.submit_msg);
            initProblemList();
        }

        /**
         * Shows only the chosen thumb, hides the feedback panel and disables both thumbs so the
         * vote cannot be changed. The argument goes to the page's field, while the icon choice
         * reads the holder's own positive. For example, a thumb_up click with the holder's
         * positive still at its initial true hides thumbDown and sets submited_thumb_up.
         */
        private void updateVoteState(boolean positive) {
            OrderDetailPageNew.this.positive = positive;
            if (positive) {
                thumbDown.setVisibility(View.GONE);
                thumbUp.setImageResource(this.positive ? R.drawable.submited_thumb_up : R.drawable.disabled_thumb_up);
            } else {
                thumbUp.setVisibility(View.GONE);
                thumbDown.setImageResource(this.positive ? R.drawable.submited_thumb_down : R.drawable.disabled_thumb_down);
            }
            feedbackPanel.setVisibility(View.GONE);
            thumbDown.setEnabled(false);
            thumbUp.setEnabled(false);
        }


        /**
         * The adapter shows problem names and allows a single selection. The presenter configures
         * the RecyclerView before the adapter is bound to it.
         */
        private void initProblemList() {
            problemAdapter = new ProblemAdapter(null, true, false);
            OrderDetailPageNew.this.getPresenter2().setupRecyclerView(problemList);
            problemAdapter.bindToRecyclerView(problemList);
            problemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    problemAdapter.toggleSelection(position);
                    // With single selection, the tapped problem replaces any earlier one before
                    // its name is sent to contactService. position must be a valid index in the
                    // adapter's data.
                    getPresenter2().contactService(problemAdapter.getData().get(position).getProblem_name());
                }
            });
        }

        /**
         * setNewData replaces the whole problem list.
         */
        public void showProblems(List<ProblemBean> problems) {
            problemAdapter.setNewData(problems);
        }

        /**
         * A null or empty list hides the expense panel. Otherwise each call builds a fresh
         * ExpendAdapter and layout manager and binds them to expendList.
         */
        public void showExpendList(List<OrderExpendBean> expendBean) {
            if (expendBean != null && expendBean.size() > 0) {
                expendPanel.setVisibility(View.VISIBLE);
                hasExpend = true;
                expendList.setHasFixedSize(true);
                expendList.setLayoutManager(new LinearLayoutManager(attachedContext));
                ExpendAdapter expendAdapter = new ExpendAdapter(expendBean);
                expendAdapter.bindToRecyclerView(expendList);
            } else {
                expendPanel.setVisibility(View.GONE);
            }
        }

        /**
         * is_positive equal to 1 means positive, and any other value means negative. An empty
         * title leaves the current text unchanged. Both thumb icons follow the holder's positive
         * value, and the thumbs stay enabled.
         */
        public void bindEvaluate(EvaluateBean.MsgBean msgBean) {
            positive = msgBean.getIs_positive() == 1;
            if (!TextUtils.isEmpty(msgBean.getTitle())) {
                evaluateText.setText(msgBean.getTitle());
            }
            thumbUp.setImageResource(positive ? 2131231280 : 2131231376);
            thumbDown.setImageResource(positive ? 2131231374 : 2131231377);
        }

        /**
         * The button icon changes on every call, but the panel changes only when hasExpend is
         * true. For example, the first call sets expanded to true, shows expandPanel if hasExpend
         * is set, and sets the show_details icon.
         */
        public void toggleExpand() {
            expanded = !expanded;
            if (hasExpend) {
                expandPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
            }
            expandButton.setImageResource(expanded ? R.drawable.show_details : R.drawable.hide_details);
        }

        /**
         * Sets the holder's positive before calling updateVoteState, so the icon reflects
         * is_positive. For example, is_positive 1 and result 0 hide thumbUp and show thumbDown
         * with submited_thumb_down, with both thumbs disabled.
         */
        public void bindHistory(EvaluateBean.HistoryBean historyBean) {
            positive = historyBean.getIs_positive() == 1;
            if (!TextUtils.isEmpty(historyBean.getContent())) {
                evaluateText.setText(historyBean.getContent());
            }
            updateVoteState(historyBean.getResult() == 1);
        }

        /**
         * The share button is visible exactly when the presenter's showCouponWindow is true.
         */
        public void refreshShareButton() {
            shareButton.setVisibility(getPresenter2().showCouponWindow?View.VISIBLE:View.GONE);
        }

        /**
         * Stores the detail so doClick's view_order check can read it. Without order info only the
         * stored detail changes. The car image loads only for a non-empty URL.
         */
        public void bindOrder(OrderDetail orderDetail) {
            this.orderDetail = orderDetail;
            if (orderDetail.getOrder_info() != null && !TextUtils.isEmpty(orderDetail.getOrder_info().getCar_image())) {
                ImageLoaderHelper.loadImageWithDefaultPlaceholder(OrderDetailPageNew.this.getContext(), carImage, orderDetail.getOrder_info().getCar_image());
            }
            if (orderDetail.getOrder_info() != null) {
                carBrand.setText(orderDetail.getOrder_info().getCar_brand());
                carPlate.setText(orderDetail.getOrder_info().getCar_plate());
                orderNo = orderDetail.getOrder_info().getOrder_no();
                // A use_car_type of 0 hides the call tag, and any other value shows it.
                if (orderDetail.getOrder_info().getUse_car_type() == 0) {
                    usageTag.setVisibility(View.GONE);
                } else {
                    usageTag.setVisibility(View.VISIBLE);
                }
                // A cancelled order shows the cancel status and hint and displays getWeiyuejin().
                // Any other status displays getPay_amount(). Concatenating with "" makes a String,
                // so setText takes its text overload whatever type the getter returns.
                if (orderDetail.getOrder_info().getOrder_status() == NetContract.OrderState.ORDER_STATUS_CANCLE) {
                    cancelStatus.setText("已取消订单");
                    cancelHint.setVisibility(View.VISIBLE);
                    payAmount.setText("" + orderDetail.getOrder_info().getWeiyuejin());
                } else {
                    payAmount.setText("" + orderDetail.getOrder_info().getPay_amount());
                }
                usageText.setVisibility(View.VISIBLE);
                usageText.setText(StringFormatUtils.getUseCarTypeName(orderDetail.getOrder_info().getUse_car_type()));
            }
        }
    }
}
