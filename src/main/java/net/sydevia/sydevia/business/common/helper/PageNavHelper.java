/*
 * Static helpers that move the user to app pages in one of two ways. Some push a page onto the
 * calling page's own page stack, so it opens inside the current activity. Others start a
 * NormalActivity that hosts the page class, through ActivityLauncher or PageNavigator. Arguments
 * reach each target page as Bundle entries under fixed string keys. handleBannerAction and
 * dispatchMessageType turn string type codes into destinations, and some of those destinations are
 * reached by posting EventBus events instead. Certification always goes through a check for an
 * ongoing order before the page opens.
 */
package net.sydevia.sydevia.business.common.helper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.callback.StringResultCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.order_helper.CreateOrderHelper;
import net.sydevia.sydevia.business.usercenter.user_service.UserServicePage;
import net.sydevia.sydevia.business.common.web.CommonWebPage;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.common.web.barWebPage.BarWebPage;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.backCarGuidePage.BackCarGuidePage;
import net.sydevia.sydevia.business.main.page.big_pic.ShowBigPicPage;
import net.sydevia.sydevia.business.main.page.car_location.CarLocationPage;
import net.sydevia.sydevia.business.main.page.confirmorder.confirm_order_new.ConfirmOrderNewPage;
import net.sydevia.sydevia.business.main.page.costdetail.CostDetailPage;
import net.sydevia.sydevia.business.main.page.face.FacePage;
import net.sydevia.sydevia.business.main.page.fengvalue.FengValuePage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.order_history.OrderHistoryPage;
import net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListFragment.ReceiptListFragment;
import net.sydevia.sydevia.business.main.page.recommend_point.RecommendPointPage;
import net.sydevia.sydevia.business.main.page.returncar.ReturnCarSearchPage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.business.main.page.user_photos.UserPhotosPage;
import net.sydevia.sydevia.business.usercenter.certification.CertificationPageNew;
import net.sydevia.sydevia.business.usercenter.message.message_cate.MessageCatePage;
import net.sydevia.sydevia.business.usercenter.order.normalorder.detail_new.OrderDetailPageNew;
import net.sydevia.sydevia.business.usercenter.order.preorder.PreOrderListPage;
import net.sydevia.sydevia.business.usercenter.paymoney.PayMoneyPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.business.usercenter.third.wx.BindWxPage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_paid.DepositPaidPage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup.TopUpPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * 页面跳转
 */
public class PageNavHelper {

    /**
     * Pushes PreOrderListPage onto the page stack that owns the given page and passes the bundle
     * through unchanged; openPreOrderListFromMain uses this with "from_main" set to true.
     */
    public static void openPreOrderList(BasePage page, Bundle bundle) {
        page.getPageStack().openPageWithOptions(page, PreOrderListPage.class, bundle, null);
    }

    /**
     * Only two type values are acted on, both compared case-insensitively. "app" goes through a
     * login check and is then routed by addrType. "h5" needs a non-empty webUrl and branches on
     * whether an access token exists. Any other type, or "h5" with an empty URL, does nothing.
     */
    public static void handleBannerAction(final BasePage page, String type, final String addrType, final String webUrl) {
        if ("app".equalsIgnoreCase(type)) {
            UserHelper.checkLoginState(false, page, new VoidCallback() {
                @Override
                public void onTrigger() {
                    // Whole-rent is handled here by posting TAG_TO_WHOLE and finishing the host
                    // activity. dispatchMessageType instead posts TAG_SCHEMA_TO_WHOLE and leaves
                    // the activity open.
                    if ("Message_WholeRent".equals(addrType)) {
                        EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_TO_WHOLE));
                        page.getActivity().finish();
                    } else {
                        // Message content is passed as empty, so an "H5" or "Message_H5" addrType
                        // from a banner opens nothing, because the H5 case needs non-empty
                        // content.
                        dispatchMessageType(page.getActivity(), addrType, "");
                    }
                }
            });
        } else if ("h5".equalsIgnoreCase(type) && !TextUtils.isEmpty(webUrl)) {
            if (UserHelper.hasAccessToken()) {
                // Opens the banner URL as a city-aware web page with a fixed title that reads
                // "Exciting events".
                WebPageUtils.openWebPageWithCity(page, webUrl, "精彩活动");
            } else {
                // Without a token, the steps run in order: clear the tracker's debug flag, send
                // the currently tracked page to the login prompt with the checked city's name, log
                // out, then finish the host activity.
                ActivityTracker.isDebugMode = false;
                PageNavigator.jumpWithData(ActivityTracker.getInstance().getCurrentPage(), FNPageConstant.TAG_LOGIN_SHOW_POP, User.get().getCheckedCity().getName());
                DialogHelper.logout();
                page.getActivity().finish();
            }
        }
    }

    /**
     * Maps a message type code to a destination, and unknown codes do nothing. Because this is a
     * switch on a String, a null messageType throws NullPointerException.
     */
    public static void dispatchMessageType(Activity activity, String messageType, String messageContent) {
        switch (messageType) {
            case "Message_System":
                PageNavigator.openNormal(activity, MessageCatePage.class);
                break;
            case "Message_Coupon":
                // Inside MainActivity the coupon page is pushed over that activity's current page,
                // so it stays in the same activity. Any other activity gets a new NormalActivity
                // that hosts CouponPage.
                if (activity instanceof MainActivity) {
                    MainActivity _activity = (MainActivity) activity;
                    _activity.getPageStack().openPage(_activity.getCurrentPage(), CouponPage.class);
                } else {
                    ActivityLauncher.startActivity(activity, NormalActivity.class, CouponPage.class);
                }
                break;
            case "Message_Call": {
                String phoneNumber = "";
                // Opens customer service with an empty phone number and labels that name the home
                // page as the entry point.
                MiscUtils.openCustomerService(activity, phoneNumber, "首页", "首页发起", "");
                break;
            }
            case "Message_PeakValue":
                PageNavigator.openNormal(activity, FengValuePage.class);
                break;
            case "Guide_Home":
                openBackCarGuide(activity, null);
                break;
            // These three spellings share one branch, and messageContent is treated as the URL.
            // Empty content opens nothing.
            case "H5":
            case "h5":
            case "Message_H5":
                if (!TextUtils.isEmpty(messageContent)) {
                    Bundle args = new Bundle();
                    args.putString("web_url", messageContent);
                    args.putString("web_title", "示例出行");
                    ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, CommonWebPage.class, args);
                }
                break;
            case "Message_WholeRent":
                // Only posts the event; whatever subscribes to it does the switch, and no activity
                // is finished here.
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_SCHEMA_TO_WHOLE));
                break;
            case "Message_Approve":
                // Always asks for ID-card certification, and it still passes through the
                // ongoing-order check in openCertificationPage.
                openCertificationPage(activity, true);
                break;
            case "Message_ViolationEnquiry":
                PageNavigator.openNormal(activity, PeccancyPage.class);
                break;
            case "Message_Deposit":
                PageNavigator.openNormal(activity, DepositPaidPage.class);
                break;
            case "Message_SelfPay":
                PageNavigator.openNormal(activity, PayMoneyPage.class);
                break;
        }
    }

    /**
     * A null bundle is replaced with an empty one, so BackCarGuidePage always receives a Bundle.
     */
    public static void openBackCarGuide(Activity activity, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, BackCarGuidePage.class, bundle);
    }

    public static void openBigPicture(Activity activity, Bundle data) {
        ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, ShowBigPicPage.class, data);
    }

    public static void openBindWx(Activity activity, String open_id) {
        Bundle args = new Bundle();
        // The WeChat open id is passed under the key "open_id".
        args.putString("open_id", open_id);
        ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, BindWxPage.class, args);
    }

    public static void openCarLocation(Activity activity, Bundle data) {
        ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, CarLocationPage.class, data);
    }

    public static void openConfirmOrder(BasePage page, Bundle data) {
        // A null page is ignored and nothing opens.
        if (page != null) {
            page.getPageStack().openPageWithBundle(page, ConfirmOrderNewPage.class, data);
        }

    }

    public static void createOrder(BasePage page, boolean isTakeCar, String endAddr, LatLng endPoi) {
        // The helper instance is not kept, so any work it does happens in its constructor. Planned
        // ordering and adding another person are both fixed to false here.
        new CreateOrderHelper(page, isTakeCar, false, endAddr, endPoi, false);
    }

    public static void createOrderWithOptions(BasePage page, boolean isTakeCar, boolean isPlan, String endAddr, LatLng endPoi, boolean isAddOtherPerson) {
        new CreateOrderHelper(page, isTakeCar, isPlan, endAddr, endPoi, isAddOtherPerson);
    }

    /**
     * Builds the route web page entirely from the User singleton. The car plate of the current
     * order goes into the brand_cate slot and the send-car address is the start name. The end name
     * and end location are empty, the time is the current milliseconds and miles is 0. The current
     * order detail and the send-car location must both be non-null, or this throws
     * NullPointerException.
     */
    public static void openRentalRules(Activity activity) {
        SendCarLocation sendCarLocation = User.get().getSendCarLocation();
        String car_plate = User.get().getCurOrderDetail().getOrder_info().getCar_plate();
        openRouteWebPage(activity, NetContract.WEB_VALUATION_RLUES, car_plate, sendCarLocation.getAddress(), "", System.currentTimeMillis() + "", 0,
                User.get().getStandardLocationString(sendCarLocation.getStandLatLng()), "");
    }

    public static void openFacePage(Activity activity) {
        ActivityLauncher.startActivity(activity, NormalActivity.class, FacePage.class);
    }

    /**
     * Passes orderId as "order_id" and the discount as "disCountFee".
     */
    public static void openCostDetail(BasePage page, String orderId, String disCountFee) {
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putString("disCountFee", disCountFee);
        ActivityLauncher.startActivityWithBundle(page.getActivity(), NormalActivity.class, CostDetailPage.class, args);
    }

    public static void openOrderCost(BasePage page, Bundle data) {
        if (page != null) {
            // Opens within the page stack, unlike openCostDetail, which starts a new activity; a
            // null page is ignored.
            page.getPageStack().openPageWithBundle(page, OrderCostPage.class, data);
        }
    }

    public static void openOrderDetail(Activity activity, Bundle data) {
        ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, OrderDetailPageNew.class, data);
    }

    public static void openOrderHistory(BasePage page, String orderId, boolean canShowRedPacket) {
        Bundle args = new Bundle();
        // The order id travels under the plain key "id" together with the red-packet flag.
        args.putString("id", orderId);
        args.putBoolean("canShowRedPacket", canShowRedPacket);
        ActivityLauncher.startActivityWithBundle(page.getActivity(), NormalActivity.class, OrderHistoryPage.class, args);
    }

    public static void openPayMoney(Activity activity) {
        ActivityLauncher.startActivity(activity, NormalActivity.class, PayMoneyPage.class);
    }

    public static void openPeccancy(Activity activity) {
        ActivityLauncher.startActivity(activity, NormalActivity.class, PeccancyPage.class);
    }

    public static void openReceiptList(Activity activity) {
        ActivityLauncher.startActivity(activity, NormalActivity.class, ReceiptListFragment.class);
    }

    /** Customer-service hub (invoices, violations, payments, call service). */
    public static void openServicePage(Activity activity, Bundle data) {
        ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, UserServicePage.class, data);
    }

    public static void toServicePage(Activity activity) {
        // Passes a null bundle straight through; unlike openBackCarGuide, nothing replaces it with
        // an empty one.
        openServicePage(activity, null);
    }

    public static void openRecommendPoint(Activity activity, Bundle data) {
        ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, RecommendPointPage.class, data);
    }

    /**
     * 打开还车页面
     */
    public static void openReturnCarSearch(BasePage page, Bundle bundle) {
        ActivityLauncher.startActivityWithBundle(page.getActivity(), NormalActivity.class, ReturnCarSearchPage.class, bundle);
    }

    public static void openStationDetail(Activity activity, String id) {
        Bundle data = new Bundle();
        // The "id" key is only added for a non-empty id, so for a null or empty id the page
        // receives an empty bundle without that key.
        if (!TextUtils.isEmpty(id)) {
            data.putString("id", id);
        }
        ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, StationDetailPage.class, data);
    }

    /**
     * Same as openStationDetail, except that it launches from the page's activity.
     */
    public static void openStationDetailFromPage(BasePage page, String id) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(id)) {
            data.putString("id", id);
        }
        ActivityLauncher.startActivityWithBundle(page.getActivity(), NormalActivity.class, StationDetailPage.class, data);
    }

    /**
     * @param isIdCard 是否证件认证
     * @param hasNext  未使用
     */
    public static void openCertificationChecked(Activity activity, boolean isIdCard, boolean hasNext) {
        openCertificationPage(activity, isIdCard);
    }

    /**
     * Every value is stored as a string, with miles converted by concatenation (0 becomes "0").
     * The second argument is stored under "brand_cate" whatever it holds; openRentalRules puts a
     * car plate there.
     */
    public static void openRouteWebPage(Activity activity, String url, String brand_cate, String startName, String endName, String time, int miles, String startLocation, String endLocation) {
        Bundle args = new Bundle();
        args.putString("web_url", url);
        args.putString("brand_cate", brand_cate);
        args.putString("endName", endName);
        args.putString("startName", startName);
        args.putString("endLocation", endLocation);
        args.putString("startLocation", startLocation);
        args.putString("useTime", time);
        args.putString("miles", miles + "");
        ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, BarWebPage.class, args);
    }

    public static void openUserPhotos(Activity activity, String orderId) {
        Bundle data = new Bundle();
        // The order id is passed as "order_id".
        data.putString("order_id", orderId);
        ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, UserPhotosPage.class, data);
    }

    /**
     * Certification opens only after OrderCancelDialogs.checkHasOrder reports success. On success
     * the page gets the flag under "isIDCard", spelled with different case from the parameter. Any
     * error callback shows a long toast saying that ID details cannot be changed while an order is
     * in progress, whatever the error code.
     */
    public static void openCertificationPage(final Activity activity, final boolean isIdCard) {
        OrderCancelDialogs.checkHasOrder(activity, new StringResultCallback() {
            @Override
            public void onStringSuccess(Object result) {
                Bundle args = new Bundle();
                args.putBoolean("isIDCard", isIdCard);
                PageNavigator.openNormalWithBundle(args, activity, CertificationPageNew.class);
            }

            @Override
            public void onStringError(int errorCode, String errorMsg) {
                MToast.makeTextFromString(activity, "有进行中订单不可更改证件信息", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Login is judged by an empty access token. Without one, the bundle carries "toDeposit" set to
     * true into PageNavigator.dispatchJump. With one, TopUpPage is pushed onto the current page
     * stack.
     */
    public static void openTopUp(BasePage page) {
        if (TextUtils.isEmpty(User.get().getAccessToken())) {   // 检测登陆
            Bundle bundle = new Bundle();
            bundle.putBoolean("toDeposit", true);
            PageNavigator.dispatchJump(page.getActivity(), bundle, false);
        } else {
            page.getPageStack().openPage(page, TopUpPage.class);
        }
    }

    public static void openPreOrderListFromMain(BasePage page) {
        Bundle bundle = new Bundle();
        // Marks the list as opened from the main screen before delegating to openPreOrderList.
        bundle.putBoolean("from_main", true);
        openPreOrderList(page, bundle);
    }
}
