/*
 * Gathers the app's static navigation entry points: each method builds a Bundle of arguments and
 * then takes one of two routes. The first swaps the target page into the caller's own page stack
 * through basePage.getPageSwitcher().replacePage. The second starts a NormalActivity that hosts
 * the target page class through ActivitySwitcher. Several routes check login state first and send
 * the user to the login flow instead. Others navigate only inside the callback of an asynchronous
 * check, such as ongoing orders, the deposit list or a user-info refresh. The class holds no state
 * of its own; it reads the shared User singleton and ContextHolder.
 */
package net.sydevia.sydevia.business.common.helper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.CreateOrderHelper;
import net.sydevia.sydevia.business.common.impl.DataCallbackListener;
import net.sydevia.sydevia.business.common.web.CommonWebPage;
import net.sydevia.sydevia.business.common.web.WebHelper;
import net.sydevia.sydevia.business.common.web.barWebPage.BarWebPage;
import net.sydevia.sydevia.business.data.bean.AdsBean;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderHelper;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.backCarGuidePage.BackCarGuidePage;
import net.sydevia.sydevia.business.main.page.big_pic.ShowBigPicPage;
import net.sydevia.sydevia.business.main.page.car_location.CarLocationPage;
import net.sydevia.sydevia.business.main.page.costdetail.CostDetailPage;
import net.sydevia.sydevia.business.main.page.deposit.DepositPage;
import net.sydevia.sydevia.business.main.page.deposit.paid.DepositHasPayPage;
import net.sydevia.sydevia.business.main.page.deposit.paylist.DepositListPage;
import net.sydevia.sydevia.business.main.page.face.FacePage;
import net.sydevia.sydevia.business.main.page.fengvalue.FengValuePage;
import net.sydevia.sydevia.business.main.page.home.confirm.ConfirmOrderPage;
import net.sydevia.sydevia.business.main.page.home.confirm.memo.OrderRemarkPage;
import net.sydevia.sydevia.business.main.page.order.lookPreOrder.LookPreOrderPage;
import net.sydevia.sydevia.business.main.page.order.order_history.OrderHistoryPage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListFragment.ReceiptListFragment;
import net.sydevia.sydevia.business.main.page.recommend_point.RecommendPointPage;
import net.sydevia.sydevia.business.main.page.returncar.ReturnCarSearchPage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.business.main.page.usecar.eval.UseCarEvaluatePage;
import net.sydevia.sydevia.business.main.page.user_photos.UserPhotosPage;
import net.sydevia.sydevia.business.main.page.valuationrule.ValuationRulePage;
import net.sydevia.sydevia.business.usercenter.UCenterPage;
import net.sydevia.sydevia.business.usercenter.certification.CertificationPageNew;
import net.sydevia.sydevia.business.usercenter.message.message_cate.MessageCatePage;
import net.sydevia.sydevia.business.usercenter.order.normalorder.detail_new.OrderDetailPageNew;
import net.sydevia.sydevia.business.usercenter.order.preorder.PreOrderListPage;
import net.sydevia.sydevia.business.usercenter.paymoney.PayMoneyPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.business.usercenter.setting.cancel.CancelAccountPage;
import net.sydevia.sydevia.business.usercenter.setting.confirm.CancelConfirmPage;
import net.sydevia.sydevia.business.usercenter.third.wx.BindWxPage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup.TopUpPage;
import net.sydevia.sydevia.fnframe.config.GlobalConfig;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;
import net.sydevia.sydevia.fnframe.utils.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.StringUtils;
import net.sydevia.sydevia.fnframe.widget.MProgressDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * 页面跳转的工具类
 * 所有涉及到带页面跳转逻辑的都在这里写方法然后使用
 */
public class PageSwitchHelper {

    /**
     * 跳到预约订单列表页
     *
     * @param basePage
     * @param bundle
     */
    public static void gotoPreListPage(BasePage basePage, Bundle bundle) {
        // The bundle is passed through unchanged, so the caller chooses its keys; the no-bundle
        // overload further down adds from_main=true before delegating here.
        basePage.getPageSwitcher().replacePage(basePage, PreOrderListPage.class, bundle, null);
    }

    /**
     * 跳转至计价规则页
     *
     * @param basePage
     */
    public static void goDamageInsure(BasePage basePage, String city, String brand_cate, int power_off_time,
                                      String poi, String start_poi_name, LatLng start_poi_location, String end_poi_name, LatLng end_poi_location,
                                      int page_from, long useTime
    ) {
        // These keys are what ValuationRulePage reads, so renaming one here without changing that
        // page loses the value silently.
        Bundle bundle = new Bundle();
        bundle.putString("city", city);
        bundle.putString("brand_cate", brand_cate);
        bundle.putInt("power_off_time", power_off_time);
        bundle.putString("poi", poi);
        bundle.putString("start_poi_name", start_poi_name);
        // LatLng is stored as a Parcelable, so a null location is stored as null rather than
        // rejected.
        bundle.putParcelable("start_poi_location", start_poi_location);
        bundle.putString("end_poi_name", end_poi_name);
        bundle.putParcelable("end_poi_location", end_poi_location);
        bundle.putInt("page_from",page_from);
        // A negative useTime means "now". For example, -1 becomes System.currentTimeMillis(),
        // while 0 or any positive value is kept exactly as passed.
        bundle.putLong("use_time", useTime < 0 ? System.currentTimeMillis() : useTime);
        basePage.getPageSwitcher().replacePage(basePage, ValuationRulePage.class, bundle);

    }

    public static void goOrderDetail(BasePage basePage) {
        // Only shows a short toast with the text "订单详情"; no page is opened.
        MToast.makeText(basePage.getContext(), "订单详情", android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转至订单历史页
     *
     * @param basePage
     */
    public static void goOrderHistory(BasePage basePage, String id, boolean canShowRedPacket) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("canShowRedPacket", canShowRedPacket);
        // Opens a new NormalActivity rather than replacing within the stack, so the calling page
        // stays underneath and comes back on Back.
        ActivitySwitcher.switchAcitivity(basePage.getActivity(), NormalActivity.class, OrderHistoryPage.class, bundle);
    }

    public static void goFeeDetail(BasePage basePage, String id, String disCountFee) {
        Bundle bundle = new Bundle();
        // The parameter id is stored under the key order_id, which is the name CostDetailPage must
        // read.
        bundle.putString("order_id", id);
        bundle.putString("disCountFee", disCountFee);
        ActivitySwitcher.switchAcitivity(basePage.getActivity(), NormalActivity.class, CostDetailPage.class, bundle);
    }

    public static void goSearchMap(BasePage activity, Bundle bundle) {
        // The parameter is a BasePage despite its name; its host activity is what starts the new
        // NormalActivity.
        ActivitySwitcher.switchAcitivity(activity.getActivity(), NormalActivity.class, ReturnCarSearchPage.class, bundle);
    }

    public static void goStoreDetail(BasePage basePage, String id) {
        Bundle bundle = new Bundle();
        // A null or empty id leaves the key absent, so StationDetailPage gets an empty bundle
        // rather than an empty string.
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("id", id);
        }
        ActivitySwitcher.switchAcitivity(basePage.getActivity(), NormalActivity.class, StationDetailPage.class, bundle);
    }

    /**
     * Same as the BasePage overload, for callers that hold only an Activity.
     */
    public static void goStoreDetail(Activity activity, String id) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("id", id);
        }
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, StationDetailPage.class, bundle);
    }

    public static void goOrderCostPage(BasePage basePage, Bundle bundle) {
        // A null page makes this a silent no-op instead of throwing.
        if (basePage != null) {
            basePage.getPageSwitcher().replacePage(basePage, OrderCostPage.class, bundle);
        }
    }

    /**
     * 跳转至订单确认页
     */
    public static void goConfirmOrderPage(BasePage basePage, boolean isPreOrder, String name, LatLng latLng) {
        // The method only constructs a CreateOrderHelper, passing false for both the return-point
        // and send-pop flags. Any navigation therefore comes from that constructor.
        CreateOrderHelper createOrderHelper = new CreateOrderHelper(basePage, isPreOrder, false, name, latLng, false);
    }

    /**
     * 跳转至订单确认页
     */
    public static void goConfirmOrderPageNew(BasePage basePage, boolean isPreOrder, boolean isShowReturnPoint, String name, LatLng latLng, boolean isSendPop) {
        // Same as above, but the caller supplies isShowReturnPoint and isSendPop.
        CreateOrderHelper createOrderHelper = new CreateOrderHelper(basePage, isPreOrder, isShowReturnPoint, name, latLng, isSendPop);
    }

    /**
     * 跳转至订单确认页
     */
    public static void goConfirmOrderPage(BasePage basePage, Bundle bundle) {
        // A null page makes this a silent no-op.
        if (basePage != null) {
            basePage.getPageSwitcher().replacePage(basePage, ConfirmOrderPage.class, bundle);
        }
    }

    public static void goOrderDetailNew(Activity activity, Bundle bundle) {
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, OrderDetailPageNew.class, bundle);
    }

    /**
     * 首页广告页跳转
     */
    public static void jumpAdPage(BasePage basePage, AdsBean adsBean) {

        // A logged-in user is routed by the ad's type; anyone else is sent to login with the
        // pop-up tag instead.
        if (UserHelper.hasLogin()) {
            //跳转app内
            if ("app".equalsIgnoreCase(adsBean.getType())) {
                // The whole-rent type is handled here rather than in switchSchemaPage. It posts
                // TAG_TO_WHOLE on the EventBus for a subscriber to act on, then finishes the host
                // activity. Every other app type goes through switchSchemaPage with an empty url,
                // so the H5 cases there would open nothing.
                if ("Message_WholeRent".equals(adsBean.getOpen_app_type())) {
                    EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_TO_WHOLE));
                    basePage.getActivity().finish();
                } else {
                    switchSchemaPage(basePage.getActivity(), adsBean.getOpen_app_type(), "");
                }
            } else if ("h5".equalsIgnoreCase(adsBean.getType())) {//url跳转
                //统计首页H5活动点击：当前时间、区块来源首页中部、广告id、链接
                GlobalConfig.getInstance().adLogBean.initData(System.currentTimeMillis() / 1000, 2, "首页中部", adsBean.getId(), adsBean.getUrl());
                // Click statistics are recorded before the web page opens; the block number 2 and
                // the label are passed exactly as given.
                WebHelper.loadWebPage(basePage, adsBean.getUrl(), "精彩活动");
            }
        } else {
            // The hasShowAD flag is reset, and login opens from ContextHolder's current activity
            // rather than basePage's, with the checked city name. Stored login info is then
            // cleared through DialogHelper.
            ContextHolder.hasShowAD = false;
            ToggleHelper.gotoLoginWithType(ContextHolder.getInstance().getCurrentActivity(), FNPageConstant.TAG_LOGIN_SHOW_POP, User.get().getCheckedCity().getName());
            DialogHelper.clearLoginInfo();
        }
    }

    /**
     * 消息直接跳转内部跳转的类型
     */
    public static void switchSchemaPage(Activity activity, String typeStr, String url) {
        // Every destination below needs a logged-in user, so login opens first and nothing else
        // runs.
        if (!UserHelper.hasLogin()) {
            ToggleHelper.gotoLogin(activity, null, false);
            return;
        }
        // This is a switch on a String, so by Java semantics a null typeStr throws
        // NullPointerException. An unmatched type falls through with no action.
        switch (typeStr) {
            case "Message_ViolationEnquiry"://跳转到违章中心
                ToggleHelper.gotoNormalActivityPage(activity, PeccancyPage.class);
                break;
            case "Message_Coupon"://跳转到优惠券
                // Inside MainActivity the coupon page replaces its current page in place; from any
                // other activity it opens in a new NormalActivity.
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.getPageSwitcher().replacePage(mainActivity.getCurrentPage(), CouponPage.class);
                } else {
                    ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, CouponPage.class);
                }
                break;
            case "Message_PeakValue"://跳转到风值
                ToggleHelper.gotoNormalActivityPage(activity, FengValuePage.class);
                break;
            case "Message_Call"://跳转到客服
                CommonUtils.showKFWindow(activity, "", "首页", "首页发起");
                break;
            case "Message_System"://跳转到系统消息
                ToggleHelper.gotoNormalActivityPage(activity, MessageCatePage.class);
                break;
            case "Message_H5"://跳转到h5
            // Three spellings share this branch, and an empty or null url opens nothing.
            case "H5":
            case "h5":
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", url);
                    bundle.putString("web_title", "烽鸟共享汽车");
                    ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, CommonWebPage.class, bundle);
                }
                break;
            case "Message_WholeRent"://跳转到包月
                // Unlike jumpAdPage, this posts TAG_SCHEMA_TO_WHOLE and leaves the activity
                // running.
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_SCHEMA_TO_WHOLE));
                break;
            case "Message_SelfPay"://跳转到交费
                ToggleHelper.gotoNormalActivityPage(activity, PayMoneyPage.class);
                break;
            case "Message_Approve"://跳转到认证
                // Certification opens only after the ongoing-order check in gotoCertification
                // succeeds.
                gotoCertification(activity, true);
                break;
            case "Message_Deposit"://跳转到押金
                // The deposit route shows a progress dialog and fetches the deposit list before
                // deciding which page to open.
                goDepositPage(activity, null);
                break;
            case "Guide_Home"://跳转到还车引导页
                goBackGuide(activity, null);
                break;
        }
    }

    /**
     * 取还车照片界面跳转
     */
    public static void goUserPhotosPage(Activity activity, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        // The order id travels under order_id as a String.
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, UserPhotosPage.class, bundle);
    }

    /**
     * 还车引导页
     *
     * @param activity
     * @param bundle
     */
    public static void goBackGuide(Activity activity, Bundle bundle) {
        // A null bundle is replaced with an empty one, so BackCarGuidePage always receives a
        // non-null bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, BackCarGuidePage.class, bundle);
    }

    public static void goTopBarWeb(Activity activity, String webUrl, String brandCate,
                                   String startName, String endName, String useTime, int miles,
                                   String startLocation, String endLocation) {
        // Every value is stored as a String under its own key; note the key order differs from the
        // parameter order, but only the names matter.
        Bundle bundle = new Bundle();
        bundle.putString("web_url", webUrl);
        bundle.putString("brand_cate", brandCate);
        bundle.putString("endName", endName);
        bundle.putString("startName", startName);
        bundle.putString("endLocation", endLocation);
        bundle.putString("startLocation", startLocation);
        bundle.putString("useTime", useTime);
        // The int is converted by string concatenation, so 12 becomes "12".
        bundle.putString("miles", miles + "");
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, BarWebPage.class, bundle);
    }

    public static void goGuideUseCar(Activity activity, boolean isRent) {
        // The flag becomes the type query value: true gives "?type=1" and false gives "?type=0".
        String url = NetContract.WEB_URL_CAR_GUIDE + "?type=" + (isRent ? "1" : "0");
        WebHelper.loadWebPage(activity, url, "用车指南");
    }

    public static void goSendRules(Activity activity) {
        // The city name is appended to the query exactly as stored, and the page title comes from
        // the send_rules string resource.
        WebHelper.loadWebPage(activity, NetContract.WEB_URL_SEND_RULE + "?city=" + User.get().getCheckedCity().getName(), activity.getResources().getString(R.string.send_rules));
    }

    public static void goBigPic(Activity activity, Bundle bundle) {
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, ShowBigPicPage.class, bundle);
    }

    public static void goRecommendPoint(Activity activity, Bundle bundle) {
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, RecommendPointPage.class, bundle);
    }


    public static void goCarLocationDetail(Activity activity, Bundle bundle) {
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, CarLocationPage.class, bundle);
    }

    public static void gotoPreListPage(BasePage basePage) {
        Bundle bundle = new Bundle();
        // Marks the list page as opened from the main page, then delegates to the bundle overload.
        bundle.putBoolean("from_main", true);
        gotoPreListPage(basePage, bundle);
    }

    /**
     * 判断有无进行中订单，没有时跳转至证件认证页
     */
    public static void gotoCertification(final Activity activity, final boolean isIDCard) {
        // Navigation happens only in the success callback, so the page opens after the check
        // returns rather than immediately.
        OrderHelper.checkHasOrder(activity, new DataCallbackListener() {

            @Override
            public void success(Object data) {
                // isIDCard is handed to CertificationPageNew through the bundle.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isIDCard", isIDCard);
                ToggleHelper.gotoNormalActivityPage(bundle, activity, CertificationPageNew.class);
            }

            @Override
            public void error(int errorType, String msg) {
                // Any error callback shows this same long toast whatever errorType is, and no page
                // opens.
                MToast.makeText(activity, "有进行中订单不可更改证件信息", android.widget.Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void goToStartAuth(Activity activity, boolean toEditPerson, boolean withBackgroundTask) {
        // toEditPerson is forwarded as isIDCard to the ongoing-order check and certification
        // route.
        gotoCertification(activity, toEditPerson);
    }

    public static void gotoDepositPage(BasePage basePage) {
        // An empty access token is treated as logged out. In that case login receives
        // toDeposit=true in its bundle; otherwise TopUpPage replaces the current page in the
        // stack.
        if (TextUtils.isEmpty(User.get().getAccessToken())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("toDeposit", true);
            ToggleHelper.gotoLogin(basePage.getActivity(), bundle, false);
        } else {
            basePage.getPageSwitcher().replacePage(basePage, TopUpPage.class);
        }
    }

    public static void goPeccancyPage(Activity activity) {
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, PeccancyPage.class);
    }

    public static void goPayMoneyPage(Activity activity) {
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, PayMoneyPage.class);
    }

    public static void goFacePage(Activity activity) {
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, FacePage.class);
    }

    public static void goReceiptListPage(Activity activity) {
        // A fragment class is passed to the same switcher the other methods use for page classes.
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, ReceiptListFragment.class);
    }

    public static void goCostRulePage(Activity activity) {
        // Values are read from shared User state, namely the send-car location and the current
        // order's brand_cate, so both must already be loaded. If either is null, a chained getter
        // throws.
        SendCarLocation sendCarLocation = User.get().getSendCarLocation();
        String jsonStr = User.get().getCurOrderDetail().getOrder_info().getBrand_cate();
        // The start address is the send-car address, the use time is now as a millisecond string,
        // miles are 0, and both end fields are empty.
        PageSwitchHelper.goTopBarWeb(
                activity, NetContract.WEB_VALUATION_RLUES
                , jsonStr
                , sendCarLocation.getAddress(), "", "" + System.currentTimeMillis(), 0
                , User.get().getStandardLocationString(sendCarLocation.getStandLatLng()), "");
    }

    public static void goBindPhone(Activity activity, String open_id) {
        Bundle bundle = new Bundle();
        bundle.putString("open_id", open_id);
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, BindWxPage.class, bundle);
    }

    public static void goLookPreOrder(BasePage basePage, int id) {
        Bundle bundle = new Bundle();
        // order_id is stored here as an int, while other routes store it as a String, so
        // LookPreOrderPage must read it with getInt.
        bundle.putInt("order_id", id);
        basePage.getPageSwitcher().replacePage(basePage, LookPreOrderPage.class, bundle);
    }

    public static void goAddRemarksPage(BasePage basePage, Bundle bundle) {
        // The remark page is started for a result with request code 5101, and the result is
        // delivered back to basePage.
        ActivitySwitcher.switchAcitivityResult(basePage, NormalActivity.class, OrderRemarkPage.class, bundle, 5101);
    }

    public static void goVipWeb(Activity activity) {
        // Null user info is handled by sending the user to login.
        if (User.get().getmUserInfo() != null) {
            // When point_url is empty, user info is refreshed and the URL is checked again in the
            // callback. The return below keeps the page from loading with an empty URL while the
            // request runs.
            if (TextUtils.isEmpty(User.get().getmUserInfo().getPoint_url())) {
                User.get().requestUserInfo(new User.RequestListener() {

                    @Override
                    public void onSuccess() {
                        // If the refreshed info still lacks a URL, a toast is shown instead of
                        // opening a page.
                        if (TextUtils.isEmpty(User.get().getmUserInfo().getPoint_url())) {
                            StringUtils.showToast("未获取到相关页面");
                            return;
                        }
                        String url = User.get().getmUserInfo().getPoint_url() + "?city=" + User.get().getCheckedCity().getName();
                        WebHelper.loadWebPage(activity, url, "");
                    }

                    @Override
                    public void onFail(int errorType, String msg) {
                        // The failure message from the request is shown as is.
                        StringUtils.showToast(msg);
                    }
                });
                return;
            }
            // The city name is appended as a query parameter, the same as in the callback path.
            WebHelper.loadWebPage(activity, User.get().getmUserInfo().getPoint_url() + "?city=" + User.get().getCheckedCity().getName(), "");
        } else {
            ToggleHelper.gotoLogin(activity, null, false);
        }
    }

    public static void goNewGuide(Activity activity) {
        WebHelper.loadWebPage(activity, NetContract.WEB_NEW_GUIDE, "");
    }

    /**
     * The method has an empty body, so calling it does nothing.
     */
    public static void goValuationRules(Activity activity) {
    }

    public static void goUseCarEvaluate(Activity activity, Bundle bundle) {
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, UseCarEvaluatePage.class, bundle);
    }

    public static void goDepositPage(Activity activity, Bundle bundle) {
        // The dialog is shown before the request and dismissed in both callbacks, so it never
        // outlives the request.
        final MProgressDialog mProgressDialog = new MProgressDialog(activity);
        mProgressDialog.show();
        User.get().getDepositList(new User.RequestListener() {
            @Override
            public void onSuccess() {
                mProgressDialog.dismiss();
                // Routing waits until the deposit list is fresh, because jumpDeposit decides from
                // User's cached list.
                jumpDeposit(activity, bundle);
            }

            @Override
            public void onFail(int errorType, String msg) {
                mProgressDialog.dismiss();
                StringUtils.showToast(msg);
            }
        });
    }

    private static void jumpDeposit(Activity activity, Bundle bundle) {
        // A null deposit list always leads to the deposit home page. Otherwise the checks run in
        // order: status 3 first, then deposit_money > 0, then refund_deposit_type > 0. For
        // example, status 1, money 0 and refund type 2 lead to the paid page without the type
        // flag, while status 1, money 0 and refund 0 fall through to DepositPage.
        if (User.get().getDepositLevelList() != null) {
            if (User.get().getDepositLevelList().getDeposit_status() == 3) {
                // A bundle is created only when needed, because this branch must add the type
                // flag.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Here type is a boolean, whereas goDepositListPage stores type as an int; the two
                // target pages read different kinds under the same key.
                bundle.putBoolean("type", true);
                goDepositHasPayPage(activity, false, bundle);
                return;
            }
            //是否已经交了押金
            if (User.get().getDepositLevelList().getDeposit_money() > 0) {
                goDepositHasPayPage(activity, false, bundle);
                return;
            }
            if (User.get().getDepositLevelList().getRefund_deposit_type() > 0) {
                goDepositHasPayPage(activity, false, bundle);
                return;
            }
        }
        // The deposit home page is reached whenever none of the checks above returned.
        goDepositHome(activity, bundle);
    }

    public static void goDepositHome(Activity activity, Bundle bundle) {
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, DepositPage.class, bundle);
    }

    public static void goDepositListPage(BasePage page, int type, boolean isDeposit) {
        Bundle bundle = new Bundle();
        // booleanData carries the isDeposit flag to DepositListPage.
        bundle.putInt("type", type);
        bundle.putBoolean("booleanData", isDeposit);
        page.getPageSwitcher().replacePage(page, DepositListPage.class, bundle);
    }

    public static void goDepositHasPayPage(Activity activity, boolean isFinish, Bundle bundle) {
        // The new activity is started first; the caller's activity is finished afterwards only if
        // isFinish is true. jumpDeposit always passes false.
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, DepositHasPayPage.class, bundle);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void goUCenter() {
        // ContextHolder's front activity is used, so callers need no context; the page gets a null
        // bundle.
        ActivitySwitcher.switchAcitivity(ContextHolder.getInstance().getFrontActivity(), NormalActivity.class,
                UCenterPage.class, null);
    }

    public static void goCancelAccount(Activity activity) {
        // CancelAccountPage opens in a new NormalActivity with a null bundle.
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, CancelAccountPage.class, null);
    }

    public static void goConfirmCancel(BasePage basePage, Long msg) {
        Bundle bundle = new Bundle();
        // putLong takes a primitive, so the Long is unboxed, and by Java semantics a null msg
        // throws NullPointerException.
        bundle.putLong("data", msg);
        basePage.getPageSwitcher().replacePage(basePage, CancelConfirmPage.class, bundle);
    }

}
