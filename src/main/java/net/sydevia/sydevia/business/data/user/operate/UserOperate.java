/*
 * Wraps the app's server calls for account, payment, deposit, order, upload and config work, one
 * public method per call. Most methods follow the same path: build an FNRequest from a path run
 * through RequestCommonHandler.completeUrl, give it a Gson TypeToken for the FNResponseData
 * envelope, add form parameters, and send it. The FNResponse callback gets the unwrapped body,
 * usually stores it in the shared User.get() singleton, and then reports to the caller's listener.
 * Network failures usually go to RequestCommonHandler.handleNetError first, and the listener hears
 * of them only when that returns false. Several requests read state that earlier calls left in
 * User, such as tokens, the pay id, the checked city and the config hash.
 */
package net.sydevia.sydevia.business.data.user.operate;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.app.cache.file.DefaultFileCache;
import net.sydevia.sydevia.app.cache.file.FileCache;
import net.sydevia.sydevia.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.network.cookie.CookieStore;
import net.sydevia.sydevia.fnframe.pay.PayManager;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.data.bean.CarDrivingLicensePic;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.config.BaseConfig;
import net.sydevia.sydevia.business.data.deposit.DObject;
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelBean;
import net.sydevia.sydevia.business.data.estimate.EstimateBean;
import net.sydevia.sydevia.business.data.invite.InviteProfit;
import net.sydevia.sydevia.business.data.justify.JustifyBean;
import net.sydevia.sydevia.business.data.long_order_price.LongOrderPriceBean;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.AliPayParameters;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order.bean.WXPayParameters;
import net.sydevia.sydevia.business.data.order.preday.PreOrderBean;
import net.sydevia.sydevia.business.data.peccancy.PeccancyInfo;
import net.sydevia.sydevia.business.data.refund.RefundBean;
import net.sydevia.sydevia.business.data.selfpay.bean.SelfPayInfo;
import net.sydevia.sydevia.business.data.station.StationDetailBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.AccountRecordInfo;
import net.sydevia.sydevia.business.data.user.bean.DepositInfo;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.data.user.bean.LoginInfo;
import net.sydevia.sydevia.business.data.user.bean.MoneyInfo;
import net.sydevia.sydevia.business.data.user.bean.TopUpMoney;
import net.sydevia.sydevia.business.data.user.bean.UserInfo;
import net.sydevia.sydevia.business.data.zmxy.zmxy;
import net.sydevia.sydevia.fnframe.file.tools.IOUtils;
import net.sydevia.sydevia.fnframe.network.request.BitmapParam;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.request.FileParam;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.AesUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, so instances hold no state and can be created freely. Every result lives in
 * User.get() or goes straight back through a listener. The NetContract interface supplies URL_FIX,
 * which login logs.
 */
public class UserOperate implements NetContract {

    /**
     * 登录
     */
    public void login(String mobile, String verifyCode, User.RequestListener listener) {
        // Most requests here pass a server-relative path through completeUrl. payOrderWithAli and
        // payOrderWithWX take their path from the caller, and uploadUsePhotos hands its path to
        // NetUploadUtils without completeUrl.
        String url = RequestCommonHandler.completeUrl("/user/login");
        // These two debug lines only write to the log under a fixed tag. They add nothing to the
        // request.
        AppLogger.debugWithTag("IUYTR", NetContract.URL_FIX);
        AppLogger.debugWithTag("IUYTR", "debug:false");
        // The empty anonymous TypeToken subclass keeps the full generic type
        // FNResponseData<LoginInfo> at runtime, which erasure would otherwise lose. That lets the
        // request layer parse the envelope and hand FNResponse the inner LoginInfo. Every request
        // in this class uses the same pattern with its own body type.
        FNRequest request = FNRequest.RequestFactory.create(url,
                new TypeToken<FNResponseData<LoginInfo>>() {
                }.getType(), new FNResponse<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        // The session is stored before the listener is told, so any code the
                        // listener runs already sees the new user, CSRF values and access token in
                        // User.
                        saveUserInfo(info);
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Login does not route errors through RequestCommonHandler.handleNetError.
                        // Both server and network failures reach the listener unchanged.
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        listener.onFail(code, message);
                    }
                });
        // CSRF is switched off because the CSRF parameter name and token only arrive inside this
        // login response. loginAuto and requestVerifyCode do the same for the same reason.
        request.setNeedCsrf(false);
        request.addParam("mobile", mobile);
        request.addParam("verifyCode", verifyCode);
        // The same fixed publicKey value is also sent by loginAuto. Keep the two in step if it
        // changes.
        request.addParam("publicKey", "12345");
        request.send();
    }

    /**
     * 通过accessToken自动登录
     */
    public void loginAuto(final User.RequestListener listener) {
        // Logs in again using the phone number and access token already held in User, with no user
        // input. Unlike login, it does not call saveUserInfo. The stored auth info is therefore
        // not cleared and the user is not reset, only updated in place from the response.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/login-by-token"),
                new TypeToken<FNResponseData<LoginInfo>>() {
                }.getType(), new FNResponse<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        // The user record is merged first, then the CSRF pair and access token are
                        // replaced. A later request therefore uses the token returned here, not
                        // the one that was just sent.
                        User.get().update(info.getUser());
                        User.get().setCsrfParam(info.getCsrf_param());
                        User.get().setCsrfToken(info.getCsrf_token());
                        User.get().setAccessToken(info.getAccess_token());
                        AppLogger.debugWithTag("auto", "phone: suceesss");
                        // The analytics alias is tied to the server user id on every successful
                        // auto login, just as saveUserInfo does after a manual login.
                        AnalyticsHelper.setUserAlias(ActivityTracker.getInstance().getAppContext(), info.getUser().getUser_id());
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        AppLogger.debugWithTag("auto", "phone: failed:" + message);
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        AppLogger.debugWithTag("auto", "phone: failed:" + message);
                        listener.onFail(code, message);
                    }
                });
        request.setNeedCsrf(false);
        request.addParam("mobile", User.get().getPhoneNum());
        // When no token is stored, an empty string is sent rather than leaving the parameter out,
        // so the server always receives an accessToken field.
        request.addParam("accessToken", TextUtils.isEmpty(User.get().getAccessToken()) ? "" : User.get().getAccessToken());
        AppLogger.debugWithTag("auto", "phone:" + User.get().getPhoneNum());
        request.addParam("publicKey", "12345");
        request.send();
    }

    /**
     * 获取验证码
     */
    public void requestVerifyCode(boolean useVoice, String mobile, final User.RequestListener listener) {
        // Asks the server to send a login code to the given mobile, by SMS or by voice when
        // useVoice is true. The listener's onSuccess only means the request was accepted. Login is
        // the method that later consumes the code.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/send-verify-code-app"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        // handleNetError gets the first chance at a network failure. Only when it
                        // returns false, meaning it did not deal with the error itself, does the
                        // listener's onFail run. This same guard appears in most methods below. A
                        // listener must therefore not rely on being called for every network
                        // error.
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.setNeedCsrf(false);
        // The fields are not sent as plain form parameters. They are packed into one JSON object
        // that is encrypted into the single "sign" parameter. The timestamp is whole seconds: a
        // clock reading of 5250 ms becomes 5.
        JSONObject param = new JSONObject();
        long now = System.currentTimeMillis() / 1000;
        try {
            param.put("mobile", mobile);
            //参数中增加时间戳
            param.put("send_time", now);
            // The voice key is present only for voice codes. For SMS it is left out entirely
            // rather than sent as "0".
            if (useVoice)
                param.put("voice", "1");
        } catch (JSONException e) {
            // A JSON failure is only printed. The request still goes out, signed over whatever
            // fields were put before the exception.
            e.printStackTrace();
        }
        // AesUtils.encryptAes takes the key literal and the JSON text. Its output is the only data
        // the server receives besides transport headers.
        String sign = AesUtils.encryptAes("YOUR_SIGN_KEY", param.toString());
        request.addParam("sign", sign);
        request.send();
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(LoginInfo info) {
        // Stale auth data from a previous account is cleared before anything new is written, so
        // switching accounts cannot leave the old user's details behind.
        User.get().getUserInfoLocal().clearAuthInfo();
        if (info.getUser() != null) {
            // reset replaces the local user with the server record and that record's phone number.
            // When the response has no user object, the old user stays and only the tokens below
            // change.
            User.get().reset(info.getUser(), info.getUser().getUser_phone_number());
        }
        // The CSRF pair and access token are stored whether or not a user object came back.
        // loginAuto later reads the access token and phone from here.
        User.get().setCsrfParam(info.getCsrf_param());
        User.get().setCsrfToken(info.getCsrf_token());
        User.get().setAccessToken(info.getAccess_token());
        if (info.getUser() != null) {
            AnalyticsHelper.setUserAlias(ActivityTracker.getInstance().getAppContext(), info.getUser().getUser_id());
        }
    }


    /**
     * 去绑定支付宝
     */
    public void saveAliAccount(String account, final User.RequestListener listener) {
        // Binds the given account string through a single "account" parameter. Unlike the login
        // calls it leaves CSRF at FNRequest's default, so a logged-in session is expected. Nothing
        // is stored locally on success.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/bind-alipay"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addParam("account", account);
        request.send();
    }


    /**
     * 获取用户详情
     */
    public void requestUserInfo(final User.RequestListener listener) {
        // Refreshes the cached user from the server and merges it into User before telling the
        // listener. Its only difference from requestUserInfoWithoutLogin is that network errors go
        // through handleNetError first.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/get-user-info"),
                new TypeToken<FNResponseData<UserInfo>>() {
                }.getType(), new FNResponse<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        User.get().update(info);
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.send();
    }

    /**
     * 获取用户信息，网络错误不走通用处理，不复位登陆状态
     */
    public void requestUserInfoWithoutLogin(final User.RequestListener listener) {
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/get-user-info"),
                new TypeToken<FNResponseData<UserInfo>>() {
                }.getType(), new FNResponse<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        User.get().update(info);
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        // Every network error goes straight to the listener here, and
                        // handleNetError is never consulted.
                        listener.onFail(code, message);
                    }
                });
        request.send();
    }


    /**
     * 实名认证
     */
    public void uploadDriveLiscense(String name, String number, Bitmap[] carBmps, final User.RequestListener listener) {
        // The request is built only for a non-null array of exactly two bitmaps. With null, one or
        // three bitmaps nothing is sent and the listener is never called.
        if (carBmps != null && carBmps.length == 2) {
            // createBitmapUpload builds a multipart request, so the images travel with the name
            // and id number in one body. The returned UserInfo is merged into User before the
            // listener runs.
            FNRequest request = FNRequest.RequestFactory.createBitmapUpload(RequestCommonHandler.completeUrl("/user/commit-auth"),
                    new TypeToken<FNResponseData<UserInfo>>() {
                    }.getType(), new FNResponse<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            User.get().update(userInfo);
                            listener.onSuccess();
                        }

                        @Override
                        public void onError(int code, String message) {
                            listener.onFail(code, message);
                        }

                        @Override
                        public void onNetError(int code, String message) {
                            if (!RequestCommonHandler.handleNetError(code, message, false)) {
                                listener.onFail(code, message);
                            }
                        }
                    });

            // Array order matters: index 0 is sent as driver_license_1 and index 1 as
            // driver_license_2, both encoded as PNG.
            request.addBitmap(new BitmapParam(carBmps[0], "driver_license_1", BitmapParam.ImageFormat.PNG));
            request.addBitmap(new BitmapParam(carBmps[1], "driver_license_2", BitmapParam.ImageFormat.PNG));
            request.addParam("realname", name);
            request.addParam("id_number", number);
            request.send();
        }
    }

    /**
     * 上传用车照片
     */
    public void uploadPhotos(String orderId, HashMap<String, Bitmap> map,
                             final User.RequestListener listener) {
        // With a null map the method returns without sending or calling the listener. The map keys
        // are ignored; only the bitmap values are uploaded.
        if (map == null)
            return;
        FNRequest request = FNRequest.RequestFactory.createFilesUpload(RequestCommonHandler.completeUrl("/order/upload-car-img"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });

        // Each bitmap is first written to a temporary PNG in the cache directory. All files share
        // the field name car_img[], so the server receives them as one array. A bitmap that fails
        // to save is dropped. If every save fails, the request still goes out with an empty file
        // list and the order id.
        List<FileParam> arrayList = new ArrayList<FileParam>();
        for (Map.Entry<String, Bitmap> entry : map.entrySet()) {
            File file = saveBitmapToCache(entry.getValue());
            if (file != null) {
                arrayList.add(new FileParam(file, "car_img[]", FileParam.FileImageFormat.PNG));
            }
        }
        request.addFiles(arrayList);
        request.addParam("order_id", orderId);
        request.send();
    }

    /**
     * Writes the bitmap to a new file in the app cache directory and returns it, or returns null
     * on an IOException. File.createTempFile adds a unique part to the name, so repeated calls
     * never overwrite each other. Nothing here deletes these files after upload.
     */
    private File saveBitmapToCache(Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            File file = File.createTempFile("car_img", ".png", ActivityTracker.getInstance().getAppContext().getCacheDir());
            out = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 100. The stream is closed
            // in the finally block on both the success and failure paths.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }


    /**
     * 获取订单费用详情
     */
    public void getDailyPlanOrder(String couponId, String acId, boolean accountPay, final Order.OperateCallback callback) {
        // Asks for the payment breakdown of the order whose id User.getPay_id() holds, so that id
        // must be set before this is called. The PreOrderBean is stored in User and, when a
        // current order detail exists, attached to it as its pay record.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/order-record-plan/get-pay-record-v2"),
                new TypeToken<FNResponseData<PreOrderBean>>() {
                }.getType(), new FNResponse<PreOrderBean>() {
                    @Override
                    public void onSuccess(PreOrderBean entity) {
                        User.get().setPreOrderBean(entity);
                        User.get().getCurOrderDetail();
                        if (User.get().getCurOrderDetail() != null) {
                            User.get().getCurOrderDetail().setPay_record_info(entity);
                        }
                        if (callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null)
                            callback.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        User.get().getPay_id();
        request.addParam("order_id", User.get().getPay_id());
        // Coupon and ac ids are optional and are sent only when non-null and non-empty.
        // account_pay is always sent, as "1" for true and "0" for false.
        if (couponId != null && !couponId.isEmpty()) {
            request.addParam("coupon_id", couponId);
        }
        if (acId != null && !acId.isEmpty()) {
            request.addParam("ac_id", acId);
        }
        if (accountPay)
            request.addParam("account_pay", String.valueOf(1));
        else
            request.addParam("account_pay", String.valueOf(0));
        request.send();


    }

    /**
     * Same flow as getDailyPlanOrder against a different path. The stored pay id is sent under the
     * name pay_id instead of order_id. Callers must pick the variant that matches the endpoint
     * they target.
     */
    public void getDailyPlanOrderV2(String couponId, String acId, boolean accountPay, final Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/v2/order/get-pay-record"),
                new TypeToken<FNResponseData<PreOrderBean>>() {
                }.getType(), new FNResponse<PreOrderBean>() {
                    @Override
                    public void onSuccess(PreOrderBean entity) {
                        User.get().setPreOrderBean(entity);
                        if (User.get().getCurOrderDetail() != null) {
                            User.get().getCurOrderDetail().setPay_record_info(entity);
                        }
                        if (callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null)
                            callback.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        request.addParam("pay_id", User.get().getPay_id());
        if (couponId != null && !couponId.isEmpty()) {
            request.addParam("coupon_id", couponId);
        }
        if (acId != null && !acId.isEmpty()) {
            request.addParam("ac_id", acId);
        }
        if (accountPay)
            request.addParam("account_pay", String.valueOf(1));
        else
            request.addParam("account_pay", String.valueOf(0));
        request.send();
    }

    /**
     * 获取结算详情
     */
    public void getPreDayInfo(String couponId, boolean accountPay, final Order.OperateCallback callback) {
        // Fetches settlement details with the same stored pay id sent as order_id. This variant
        // has no ac_id parameter. Its success path writes the result onto the current order detail
        // directly, so it expects one to be set.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/order-record-plan/get-pay-record"),
                new TypeToken<FNResponseData<PreOrderBean>>() {
                }.getType(), new FNResponse<PreOrderBean>() {
                    @Override
                    public void onSuccess(PreOrderBean entity) {
                        User.get().setPreOrderBean(entity);
                        User.get().getCurOrderDetail().setPay_record_info(entity);
                        if (callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null)
                            callback.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        User.get().getPre_order_id();
        request.addParam("order_id", User.get().getPay_id());
        if (couponId != null && !couponId.isEmpty()) {
            request.addParam("coupon_id", couponId);
        }
        if (accountPay)
            request.addParam("account_pay", String.valueOf(1));
        else
            request.addParam("account_pay", String.valueOf(0));
        request.send();
    }


    /**
     * 用支付宝支付
     */
    public void payOrderWithAli(String finishOrderUrl, final int orderId, final User.RequestListener callback, BaseActivity activity) {
        // The caller passes the server path. The response either says no payment is needed or
        // carries parameters for PayManager.payWithAli. In both cases callback.onSuccess only
        // means the request worked. The real payment outcome arrives separately through a
        // PayResultEvent on the default EventBus.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl(finishOrderUrl),
                new TypeToken<FNResponseData<AliPayParameters>>() {
                }.getType(), new FNResponse<AliPayParameters>() {
                    @Override
                    public void onSuccess(AliPayParameters parameters) {
                        if (parameters.getPay_status() == 1) {//免支付
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            // The callback runs first and a SUCCESS event is then posted, so
                            // EventBus subscribers handle a free order the same way as a finished
                            // payment.
                            PayResultEvent resultEvent = new PayResultEvent(PayResultEvent.PayStatus.SUCCESS, "无需支付");
                            EventBus.getDefault().post(resultEvent);
                        } else {
                            // The activity is needed by PayManager to start the payment screen.
                            // Here success is reported as soon as the flow is launched, not when
                            // the user finishes paying.
                            PayManager.payWithAli(parameters, activity);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        request.addParam("order_id", String.valueOf(orderId));
        // The stage count is read from User and sent as hbfq only when positive. A stage of 3
        // sends "3", while 0 or a negative value leaves the parameter out.
        int stage = User.get().getStage();
        if (stage > 0) {
            request.addParam("hbfq", String.valueOf(stage));
        }
        request.send();
    }

    /**
     * 用微信支付
     */
    public void payOrderWithWX(String finishOrderUrl, final int orderId, final User.RequestListener callback) {
        // Has three outcomes. If pay_status is 1 the order is settled without payment and a
        // SUCCESS event is posted. If return_code is "SUCCESS" the parameters go to
        // PayManager.payWithWX. Anything else fails with the server's return_msg. As in the Ali
        // variant, onSuccess only marks that the flow started.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl(finishOrderUrl),
                new TypeToken<FNResponseData<WXPayParameters>>() {
                }.getType(), new FNResponse<WXPayParameters>() {
                    @Override
                    public void onSuccess(WXPayParameters parameters) {
                        if (parameters.getPay_status() == 1) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            PayResultEvent resultEvent = new PayResultEvent(PayResultEvent.PayStatus.SUCCESS, "无需支付");
                            EventBus.getDefault().post(resultEvent);
                        } else if (parameters.getReturn_code().equals("SUCCESS")) {
                            PayManager.payWithWX(parameters);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                // The code -2 is set locally to mark a rejected prepay. It does
                                // not come from the server.
                                callback.onFail(-2, parameters.getReturn_msg());
                            }
                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        request.addParam("order_id", String.valueOf(orderId));
        request.send();
    }

    /**
     * 获取异地还车费用
     */
    public void getBackAreaFee(String start_group, String end_group, final User.RequestListener listener) {
        // Looks up the fee for returning the car in a different area from where it started. On
        // success the fee is stored in User through setRemoteMoney before the listener is told.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/order/get-remote-car-money"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        // Only a non-null body is parsed. A null body leaves both User and the
                        // listener untouched.
                        if (s != null) {
                            try {
                                // The body is parsed as JSON and needs a numeric
                                // "remote_car_money". A missing or non-numeric value throws, is
                                // caught and printed, and reported to the listener through onFail.
                                String content = new String(s.toString().getBytes());
                                JSONObject jsonObject = new JSONObject(content);
                                double money = jsonObject.getDouble("remote_car_money");
                                User.get().setRemoteMoney(money);
                                listener.onSuccess();
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onFail(-2, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        // String.valueOf on a String argument resolves to valueOf(Object), so a null group is sent
        // as the text "null" instead of being omitted.
        request.addParam("start_location", String.valueOf(start_group));
        request.addParam("end_location", String.valueOf(end_group));
        request.send();
    }

    /**
     * 获取订单评价
     */
    public void getEvaluate(String orderId, final User.RequestListener listener) {
        // Loads the rating already saved for an order. A non-null JustifyBean is stored in User
        // with setJustify and then reported. A null body reports nothing.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/order/get-evaluate"),
                new TypeToken<FNResponseData<JustifyBean>>() {
                }.getType(), new FNResponse<JustifyBean>() {
                    @Override
                    public void onSuccess(JustifyBean s) {
                        if (s != null) {
                            User.get().setJustify(s);
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addParam("order_id", String.valueOf(orderId));
        request.send();
    }

    /**
     * 提交用户评价
     */
    public void uploadjustify(boolean isClean, boolean useCar, HashMap<String, String> param, final User.RequestListener listener) {
        // All values come from the param map by key. order_id is always sent. isClean adds the two
        // send_car fields, and useCar adds the five use and clean fields. Both flags may be true
        // together. A key missing from the map makes get return null, which is passed to addParam
        // as is.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/order/order-evaluate"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addParam("order_id", param.get("order_id"));
        if (isClean) {
            request.addParam("send_car_score", param.get("send_car_score"));
            request.addParam("send_car_message", param.get("send_car_message"));
        }
        if (useCar) {
            request.addParam("use_car_score", param.get("use_car_score"));
            request.addParam("use_software_score", param.get("use_software_score"));
            request.addParam("use_message", param.get("use_message"));
            request.addParam("car_clean_score", param.get("car_clean_score"));
            request.addParam("car_clean_tag", param.get("car_clean_tag"));
        }
        request.send();
    }

    /**
     * 提交免单原因
     */
    public void freeBackReason(String orderId, String tag, String memo, final User.RequestListener listener) {
        // Sends the reason an order was free, with tag and memo as plain strings. The response
        // body is ignored.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/v2/order/free-order-reason"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addParam("order_id", orderId);
        request.addParam("memo", memo);
        request.addParam("tag", tag);
        request.send();
    }

    /**
     * 取消订单
     */
    public void cancelOrderByOrderId(final User.RequestListener listener, String orderId) {
        // The order id is used twice: once by a further RequestCommonHandler helper that builds
        // the URL from the completed path, and once as an order_id form field.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order-record-plan/cancel-order"), orderId),
                new TypeToken<FNResponseData<OrderInfo>>() {
                }.getType(), new FNResponse<OrderInfo>() {
                    @Override
                    public void onSuccess(OrderInfo info) {
                        // The current order detail is cleared unless the cancelled order reports
                        // pay_status 1. A status of 0 clears it, while 1 keeps it, for example for
                        // a screen that still needs it.
                        if (info.getPay_status() != 1) {
                            User.get().setCurOrderDetail(null);
                        }
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (listener != null) {
                            listener.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        AppLogger.debugWithTag("order_cancel", "order_id:" + orderId);
        request.addParam("order_id", orderId);
        request.send();
    }


    /**
     * 获取价格估算
     */
    public void getEstimatedPrice(HashMap<String, String> param, final User.ResultObjectListener listener) {
        // Every entry of the caller's map becomes a form field through addMapParams, so the map
        // must already use the server's parameter names. A non-null EstimateBean goes to onResult
        // without being stored in User.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/order/estimated-price"),
                new TypeToken<FNResponseData<EstimateBean>>() {
                }.getType(), new FNResponse<EstimateBean>() {
                    @Override
                    public void onSuccess(EstimateBean s) {
                        if (s != null) {
                            listener.onResult(s);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addMapParams(param);
        request.send();
    }

    public void getAdversiting(final User.RequestListener listener) {

    }


    /**
     * 获取行驶证照片
     */
    public void getDrivingLicense(String beieId, String orderId, final User.ResultObjectListener listener) {
        // Both ids are optional, and each is added only when non-empty. beieId is sent under the
        // name illegal_id. With both empty the request is sent with no parameters.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/order/car-driving-license"),
                new TypeToken<FNResponseData<CarDrivingLicensePic>>() {
                }.getType(), new FNResponse<CarDrivingLicensePic>() {
                    @Override
                    public void onSuccess(CarDrivingLicensePic pic) {
                        if (listener != null) {
                            listener.onResult(pic);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (listener != null) {
                            listener.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        if (!TextUtils.isEmpty(orderId))
            request.addParam("order_id", orderId);
        if (!TextUtils.isEmpty(beieId))
            request.addParam("illegal_id", beieId);
        request.send();
    }

    /**
     * 获取基础配置信息
     */
    public void getBaseConfig() {
        // Refreshes server-driven settings and artwork. There is no listener, so callers cannot
        // tell when it finishes. Each scalar setting is copied into User. Each image either stores
        // a URL and downloads it under a fixed cache key, or, when empty, deletes the cached copy
        // and clears the URL.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/get-base-config"),
                new TypeToken<FNResponseData<BaseConfig>>() {
                }.getType(), new FNResponse<BaseConfig>() {
                    @Override
                    public void onSuccess(BaseConfig s) {
                        if (s != null) {
                            // The returned hash is stored first. It is sent back as the hash
                            // parameter on the next call of this method.
                            User.get().setConfigHash(s.getHash());
                            User.get().setConfig(s.isFace_id_status());
                            User.get().setStationNameDistance(s.getShow_point_distance());
                            User.get().setZmxyDesc(s.getZmxy_score_desc());
                            User.get().setCityConfig(s.getCity());
                            User.get().setIllegal(s.getIllegal());
                            User.get().setZhimaDesc(s.getAlipay_authpay_title());
                            User.get().setFreeFinishCarTime(s.getFree_finish_car_time());
                            User.get().setTotalMile(s.getTotal_miles());
                            User.get().setScoreDesc(s.getFn_score_desc());
                            User.get().setSupportHalfDay(s.getSupport_half_day());
                            User.get().setCallService(s.getCustomer_service());
                            User.get().setFlushDistance(s.getFlush_distance());
                            User.get().setMaxWalkDistance(s.getWalk_max_miles());
                            User.get().setMessageCount(s.getMessage_count());
                            //启动图
                            if (s.getApp_start_img() == null || s.getApp_start_img().size() <= 0
                                    || TextUtils.isEmpty(s.getApp_start_img().get(0).getImage())) {
                                // The cached bitmap is removed only when present and not yet
                                // recycled. A null or recycled entry is left as it is.
                                if (BitmapCache.getInstance().get("start_bg_image") != null
                                        && !BitmapCache.getInstance().get("start_bg_image").isRecycled()) {
                                    BitmapCache.getInstance().remove("start_bg_image");
                                }
                                User.get().setStartBgImage("");
                            } else {
                                // The same start_bg_image key must match the key the removal
                                // branch above uses, or a later empty config would not find the
                                // cached bitmap.
                                CarType.downloadImages(s.getApp_start_img().get(0).getImage(), "start_bg_image");
                            }
                            //开车按钮图片
                            if (s.getIcon() == null || TextUtils.isEmpty(s.getIcon().getGo())) {
                                ((DefaultFileCache) FileCache.getInstance()).removeFile("go_button_image", User.get().getGoButtonImage());
                                // The cached file was deleted just above using the URL User still
                                // held. That is why the URL is cleared only after removeFile;
                                // swapping the two would hand removeFile an empty string. The cast
                                // assumes FileCache.getInstance() returns a DefaultFileCache, and
                                // any other type throws ClassCastException.
                                User.get().setGoButtonImage("");
                            } else {
                                // The URL is stored before the download starts, under the key
                                // go_button_image, which is also the key the removal branch passes
                                // to removeFile.
                                User.get().setGoButtonImage(s.getIcon().getGo());
                                ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), s.getIcon().getGo(),
                                        "go_button_image");
                            }
                            //取车点图片
                            if (s.getIcon() == null || TextUtils.isEmpty(s.getIcon().getStore())) {
                                ((DefaultFileCache) FileCache.getInstance()).removeFile("image_store", User.get().getStoreImage());
                                // Same store-then-clear order as the go button, using the
                                // image_store cache key.
                                User.get().setStoreImage("");
                            } else {
                                User.get().setStoreImage(s.getIcon().getStore());
                                ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), s.getIcon().getStore(),
                                        "image_store");
                            }
                            //取车点图标
                            if (s.getIcon() != null && s.getIcon().getStore_icon() != null) {
                                // The seven store marker icons are handled one by one, each only
                                // when its URL is non-empty. Unlike the other images, an empty
                                // entry does not clear the stored URL or delete the cached file,
                                // so the earlier artwork stays in place.
                                BaseConfig.Icon.StoreIcon icon = s.getIcon().getStore_icon();
                                if (!TextUtils.isEmpty(icon.getNocar())) {
                                    User.get().setStoreNoCar(icon.getNocar());
                                    ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), icon.getNocar(),
                                            "store_nocar");
                                }
                                if (!TextUtils.isEmpty(icon.getMorecar())) {
                                    User.get().setStoreMoreCar(icon.getMorecar());
                                    ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), icon.getMorecar(),
                                            "store_morecar");
                                }
                                if (!TextUtils.isEmpty(icon.getCar_1())) {
                                    User.get().setStoreCar1(icon.getCar_1());
                                    ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), icon.getCar_1(),
                                            "store_car1");
                                }
                                if (!TextUtils.isEmpty(icon.getCar_2())) {
                                    User.get().setStoreCar2(icon.getCar_2());
                                    ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), icon.getCar_2(),
                                            "store_car2");
                                }
                                if (!TextUtils.isEmpty(icon.getCar_3())) {
                                    User.get().setStoreCar3(icon.getCar_3());
                                    ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), icon.getCar_3(),
                                            "store_car3");
                                }
                                if (!TextUtils.isEmpty(icon.getCar_4())) {
                                    User.get().setStoreCar4(icon.getCar_4());
                                    ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), icon.getCar_4(),
                                            "store_car4");
                                }
                                if (!TextUtils.isEmpty(icon.getCar_5())) {
                                    User.get().setStoreCar5(icon.getCar_5());
                                    ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), icon.getCar_5(),
                                            "store_car5");
                                }
                            }
                            //选择点，地图红点
                            if (s.getIcon() == null || TextUtils.isEmpty(s.getIcon().getPoint())) {
                                ((DefaultFileCache) FileCache.getInstance()).removeFile("image_point", User.get().getPointImage());
                                // Same clear-after-remove order as the other icons, for the map
                                // point image under the image_point key.
                                User.get().setPointImage("");
                            } else {
                                User.get().setPointImage(s.getIcon().getPoint());
                                ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), s.getIcon().getPoint(),
                                        "image_point");
                            }
                            //点详情- 无车
                            if (s.getIcon() != null) {
                                // setStoreNocar is a different setter from setStoreNoCar above. It
                                // takes getStore_nocar() from the icon object itself, not from
                                // store_icon, and stores the value even when it is null.
                                User.get().setStoreNocar(s.getIcon().getStore_nocar());
                            }

                        }
                    }

                    // Server and network failures are both dropped. No listener exists and
                    // handleNetError is not called, so the settings already in User simply stay as
                    // they were.
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onNetError(int code, String message) {
                    }
                });
        // The stored hash is sent only when non-empty, so the very first call goes without it.
        if (!TextUtils.isEmpty(User.get().getConfigHash())) {
            request.addParam("hash", User.get().getConfigHash());
        }
        request.send();
    }

    /**
     * 退出登录
     */
    public void signOut(final User.RequestListener loginListener) {
        // On success both the cookie store and User's login state are cleared before the listener
        // runs. A server error reports onFail and leaves the session intact.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/logout"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {

                    @Override
                    public void onSuccess(Object s) {
                        CookieStore.getInstance().clearCookies();
                        User.get().clearLoginStatus();
                        loginListener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        loginListener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        // A network error with code -2 still counts as a successful logout. In
                        // that case only the cookies are cleared; User.clearLoginStatus is not
                        // called on this path.
                        if (code == -2) {
                            CookieStore.getInstance().clearCookies();
                            loginListener.onSuccess();
                        } else {
                            loginListener.onFail(code, message);
                        }
                    }
                });
        request.send();
    }

    /**
     * 支付宝充值
     */
    public void topUpWithAli(float num, final User.RequestListener callback, BaseActivity activity) {
        // Tops up the account balance. The returned parameters go straight to
        // PayManager.payWithAli with no pay_status check, and onSuccess means only that the
        // payment screen was launched.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/pay/account-alipay-prepay"),
                new TypeToken<FNResponseData<AliPayParameters>>() {
                }.getType(), new FNResponse<AliPayParameters>() {
                    @Override
                    public void onSuccess(AliPayParameters parameters) {
                        PayManager.payWithAli(parameters, activity);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        // The float is sent in Java's float text form, so 50f becomes "50.0" and 0.1f becomes
        // "0.1".
        request.addParam("money", String.valueOf(num));
        request.send();
    }

    /**
     * 支付宝押金预授权
     */
    public void alipayPreauth(String level, final Order.OperateCallback callback, BaseActivity activity) {
        // Starts a deposit pre-authorisation through PayManager.payWithAliPreAuth. Unlike
        // depositByAliPay, the level is sent exactly as the caller's string, without float
        // formatting.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/pay/deposit-alipay-preauth"),
                new TypeToken<FNResponseData<AliPayParameters>>() {
                }.getType(), new FNResponse<AliPayParameters>() {
                    @Override
                    public void onSuccess(AliPayParameters parameters) {
                        PayManager.payWithAliPreAuth(parameters, activity);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        AppLogger.debugWithTag("zhifubao", "level:" + level);
        request.addParam("level", level);
        request.send();
    }

    /**
     * 存入押金
     */
    public void depositByAliPay(float levelName, final User.RequestListener accessCallBack, BaseActivity activity) {
        // Pays a deposit for the chosen level. The float is sent as text, so a level of 2f becomes
        // "2.0". reBackDeposit sends its level as an int string instead, for example "2".
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/pay/deposit-alipay-prepay"),
                new TypeToken<FNResponseData<AliPayParameters>>() {
                }.getType(), new FNResponse<AliPayParameters>() {
                    @Override
                    public void onSuccess(AliPayParameters parameters) {
                        PayManager.payWithAli(parameters, activity);
                        if (accessCallBack != null) {
                            accessCallBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (accessCallBack != null) {
                            accessCallBack.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            accessCallBack.onFail(code, message);
                        }
                    }

                });
        request.addParam("level", String.valueOf(levelName));
        request.send();
    }

    /**
     * 微信充值
     */
    public void topUpWithWX(float num, final User.RequestListener callback) {
        // Unlike payOrderWithWX there is no pay_status check. Only return_code decides between
        // launching PayManager.payWithWX and failing with -2 and the server's return_msg.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/pay/account-weixin-prepay"),
                new TypeToken<FNResponseData<WXPayParameters>>() {
                }.getType(), new FNResponse<WXPayParameters>() {
                    @Override
                    public void onSuccess(WXPayParameters r) {
                        if (r.getReturn_code().equals("SUCCESS")) {
                            PayManager.payWithWX(r);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(-2, r.getReturn_msg());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        request.addParam("money", String.valueOf(num));
        request.send();
    }

    /**
     * 存入押金微信
     */
    public void depositByWeixin(float levelName, final User.RequestListener APAccessCallBack) {
        // Deposit counterpart of topUpWithWX. It uses the same return_code check and the same
        // float-to-text level as depositByAliPay.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/pay/deposit-weixin-prepay"),
                new TypeToken<FNResponseData<WXPayParameters>>() {
                }.getType(), new FNResponse<WXPayParameters>() {
                    @Override
                    public void onSuccess(WXPayParameters s) {
                        if (s.getReturn_code().equals("SUCCESS")) {
                            PayManager.payWithWX(s);
                            if (APAccessCallBack != null) {
                                APAccessCallBack.onSuccess();
                            }
                        } else {
                            if (APAccessCallBack != null) {
                                APAccessCallBack.onFail(-2, s.getReturn_msg());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (APAccessCallBack != null) {
                            APAccessCallBack.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            APAccessCallBack.onFail(code, message);
                        }
                    }
                });
        request.addParam("level", String.valueOf(levelName));
        request.send();
    }

    /**
     * 获取余额详细信息.
     */
    public void getUserAmount(final User.RequestListener listener) {
        // Replaces the whole MoneyInfo in User with the server's copy before the listener runs.
        // getTopUpMoney, by contrast, only updates the money field.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/get-user-amount"),
                new TypeToken<FNResponseData<MoneyInfo>>() {
                }.getType(), new FNResponse<MoneyInfo>() {
                    @Override
                    public void onSuccess(MoneyInfo info) {
                        User.get().setMoneyInfo(info);
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.send();
    }

    /**
     * 获取押金信息
     */
    public void getUserDeposit(final User.RequestListener listener) {
        // Stores the returned DepositInfo in User, then tells the listener. It sends no
        // parameters, so the server picks the user from the session.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/deposit"), new TypeToken<FNResponseData<DepositInfo>>() {
        }.getType(), new FNResponse<DepositInfo>() {
            @Override
            public void onSuccess(DepositInfo info) {
                User.get().setDepositInfo(info);
                listener.onSuccess();
            }

            // A server error is logged and passed to the listener.
            @Override
            public void onError(int code, String message) {
                AppLogger.error("#######");
                listener.onFail(code, message);
            }

            @Override
            public void onNetError(int code, String message) {
                if (!RequestCommonHandler.handleNetError(code, message, false)) {
                    listener.onFail(code, message);
                }
            }
        });
        request.send();
    }


    /**
     * 获取押金列表
     */
    public void getDepositList(final User.RequestListener listener) {
        // Fetches deposit levels for the city the user has picked, or with no city when none is
        // set. Unusually, server errors here also go through handleNetError first, so some may
        // never reach the listener.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user-center/deposit"),
                new TypeToken<FNResponseData<DepositLevelBean>>() {
                }.getType(), new FNResponse<DepositLevelBean>() {
                    @Override
                    public void onSuccess(DepositLevelBean s) {
                        User.get().setDepositLevelList(s);
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }

                });
        if (User.get().getCheckedCity() != null) {
            request.addParam("city", User.get().getCheckedCity().getName());
        }
        request.send();
    }


    /**
     * 获取收支明细
     *
     * @param page 页码
     * @param rows 每页条数
     */
    public void getTopUpRecord(int page, int rows, final User.JourneyCardRecordListener listener) {
        // Results go straight to the listener and are not cached in User. rows is sent under the
        // name count, so page 2 with 20 rows sends page=2 and count=20.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/account-record/record"),
                new TypeToken<FNResponseData<List<AccountRecordInfo>>>() {
                }.getType(), new FNResponse<List<AccountRecordInfo>>() {
                    @Override
                    public void onSuccess(List<AccountRecordInfo> data) {
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addParam("page", String.valueOf(page));
        request.addParam("count", String.valueOf(rows));
        request.send();
    }

    /**
     * 获取账户余额
     */
    public void getTopUpMoney(final User.TopUpListener listener) {
        // Updates only the balance on an existing MoneyInfo, so other fields loaded by
        // getUserAmount survive.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/account-record/index"),
                new TypeToken<FNResponseData<TopUpMoney>>() {
                }.getType(), new FNResponse<TopUpMoney>() {
                    @Override
                    public void onSuccess(TopUpMoney topUpMoney) {
                        if (User.get().getMoneyInfo() != null) {
                            User.get().getMoneyInfo().setMoney(topUpMoney.getMoney());
                        } else {
                            // When no MoneyInfo exists yet, a new one is made holding only the
                            // user id and balance. The id is turned into text by concatenation, so
                            // 42 becomes "42".
                            MoneyInfo moneyInfo = new MoneyInfo();
                            moneyInfo.setUser_id("" + topUpMoney.getUser_id());
                            User.get().setMoneyInfo(moneyInfo);
                            User.get().getMoneyInfo().setMoney(topUpMoney.getMoney());
                        }
                        listener.onSuccess(topUpMoney);
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });

        request.send();
    }

    /**
     * 兑换充值码
     */
    public void topUpExchange(String number, final User.RequestListener listener) {
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/exchange-travel-code"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addParam("code", number);
        request.send();
    }

    /**
     * 获取自付记录
     */
    public void setPayMoney(final User.RequestListener listener) {
        // Sends no parameters. It fetches the self-pay record list and replaces the list stored in
        // User through setSelfPayInfos before telling the listener.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/self-pay-record"),
                new TypeToken<FNResponseData<List<SelfPayInfo>>>() {
                }.getType(), new FNResponse<List<SelfPayInfo>>() {
                    @Override
                    public void onSuccess(List<SelfPayInfo> s) {
                        User.get().setSelfPayInfos(s);
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.send();
    }

    /**
     * 获取保险列表
     */
    public void getInsurance(final User.RequestListener callback) {
        // The fetched insurance list replaces the one in User. A callback that reads
        // User.getInsurances after onSuccess sees the new list.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/get-new-safe-list"),
                new TypeToken<FNResponseData<List<Insurance>>>() {
                }.getType(), new FNResponse<List<Insurance>>() {
                    @Override
                    public void onSuccess(List<Insurance> s) {
                        User.get().setInsurances(s);
                        callback.onSuccess();
                    }

                    // Server errors are passed to the callback.
                    @Override
                    public void onError(int code, String message) {
                        callback.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        request.send();
    }

    /**
     * 获取长订单时间段的价格.
     *
     * @param startDate 开始时间
     */
    public void getLongOrderPrice(long startDate, String carId, String carLevel, final User.RequestListener callback) {
        // Reads the checked city's name for both the log line and the city parameter, so a checked
        // city must be set in User before calling.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/order/get-use-long-price"), new TypeToken<FNResponseData<List<LongOrderPriceBean>>>() {
        }.getType(), new FNResponse<List<LongOrderPriceBean>>() {
            @Override
            public void onSuccess(List<LongOrderPriceBean> longOrderPriceBeans) {
                // A null list keeps the previously stored prices, but the callback still reports
                // success.
                if (longOrderPriceBeans != null) {
                    User.get().setLongOrderPriceList(longOrderPriceBeans);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onNetError(int code, String message) {
                if (!RequestCommonHandler.handleNetError(code, message, false)) {
                    callback.onFail(code, message);
                }
            }
        });
        AppLogger.debugWithTag("UOPUYJHK", startDate + "  " + carId + "  " + carLevel + "  " + User.get().getCheckedCity().getName() + "  " + System.currentTimeMillis() / 1000);
        // startDate is in milliseconds and is sent in seconds. 90000 ms becomes "90". A value of 0
        // means now, and the current clock is used instead.
        request.addParam("use_time", String.valueOf(startDate == 0 ? System.currentTimeMillis() / 1000 : startDate / 1000));
        request.addParam("car_brand", String.valueOf(carId));
        request.addParam("brand_cate", String.valueOf(carLevel));
        request.addParam("city", User.get().getCheckedCity().getName());
        request.send();
    }

    /**
     * 获取芝麻信用授权地址
     */
    public void getZmxy(final User.RequestListener userCallback) {
        // Stores only the returned URL in User with setZmxyUrl. The caller is expected to open it
        // after onSuccess.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/zmxy-auth"),
                new TypeToken<FNResponseData<zmxy>>() {
                }.getType(), new FNResponse<zmxy>() {
                    @Override
                    public void onSuccess(zmxy s) {
                        User.get().setZmxyUrl(s.getUrl());
                        userCallback.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        userCallback.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            userCallback.onFail(code, message);
                        }
                    }
                });
        request.send();
    }

    /**
     * 上传地图位置
     */
    public void uploadLocation(int type, final User.RequestListener listener) {
        // The location is read from User.getStandardLatLng at send time, so the position must be
        // stored there first. type is sent as its decimal text.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/set-position"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addParam("type", String.valueOf(type));
        request.addParam("location", User.get().getStandardLatLng());
        request.send();
    }

    /**
     * 上传用车照片
     */
    public void uploadUsePhotos(String orderId, HashMap<String, File> map, int type, int plan_status, final User.RequestListener callback) {
        // Uses NetUploadUtils instead of FNRequest and passes the raw path without completeUrl.
        // The order id, type and plan_status go in as text. Every file in the map is sent under
        // car_img[]. Errors reach the callback directly without handleNetError, and a null map
        // returns without calling back.
        if (map == null)
            return;
        Type carImgType = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("type", type + "");
        params.put("plan_status", plan_status + "");

        NetUploadUtils.uploadFileMapWithParams(params, map, "car_img[]", "/order/upload-car-img", carImgType, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object object) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * 上传退款申请
     */
    public void uploadRefund(int channel, String memo, int refundFrom, final String orderId, String location, String money, int type, HashMap<String, File> map, final User.RequestListener callback) {
        // A null map returns without sending or calling back. Every file is labelled PNG and sent
        // under refund_img[] whatever its real type. Map keys are ignored.
        if (map == null)
            return;

        FNRequest request = FNRequest.RequestFactory.createFilesUpload(RequestCommonHandler.completeUrl("/order/refund"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        List<FileParam> arrayList = new ArrayList<FileParam>();
        for (Map.Entry<String, File> entry : map.entrySet()) {
            arrayList.add(new FileParam(entry.getValue(), "refund_img[]", FileParam.FileImageFormat.PNG));
        }
        request.addFiles(arrayList);
        // money is already a String, so String.valueOf only turns null into the text "null". type,
        // channel and refund_from are ints rendered as decimal text.
        request.addParam("order_id", orderId);
        request.addParam("money", String.valueOf(money));
        request.addParam("type", String.valueOf(type));
        request.addParam("channel", String.valueOf(channel));
        request.addParam("refund_from", String.valueOf(refundFrom));
        request.addParam("memo", memo);
        request.addParam("park_address", location);
        request.send();
    }

    //*********************退押金**************************

    /**
     * 申请退押金
     */
    public void reBackDeposit(int level, String refundInfo, final User.RequestListener listener) {
        // Requests a deposit refund for the given level with the refund details as one text field.
        // A null refundInfo is sent as "null" because of String.valueOf. onSuccess is called for
        // any successful response.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/refund-deposit"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object backMoney) {
                        try {
                            new JSONObject(backMoney.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addParam("level", String.valueOf(level));
        request.addParam("refund_info", String.valueOf(refundInfo));
        request.send();
    }

    /**
     * 取消押金
     */
    public void depositCancel(String depositId, final User.RequestListener listener) {
        // A transport-level success can still carry a failure inside the DObject body. Code 0
        // reports success, and any other code goes to onFail with the body's own code and message.
        // For example, a body with code 5 gives onFail(5, msg). A null body reports nothing.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user-center/cancel-deposit"),
                new TypeToken<FNResponseData<DObject>>() {
                }.getType(), new FNResponse<DObject>() {
                    @Override
                    public void onSuccess(DObject s) {
                        if (s != null) {
                            if (s.getCode() == 0) {
                                listener.onSuccess();
                            } else {
                                listener.onFail(s.getCode(), s.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addParam("deposit_id", depositId);
        request.send();
    }

    /**
     * 获取退款信息
     */
    public void getRefundInfo(String orderId, String startCost, int type, final User.ResultObjectListener listener) {
        // startCost is sent as money and type as its decimal text. The RefundBean goes straight to
        // onResult without being stored in User.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/refund-info"), new TypeToken<FNResponseData<RefundBean>>() {
        }.getType(), new FNResponse<RefundBean>() {
            @Override
            public void onSuccess(RefundBean refundBean) {
                listener.onResult(refundBean);
            }

            @Override
            public void onError(int code, String message) {
                listener.onFail(code, message);
            }

            @Override
            public void onNetError(int code, String message) {
                if (!RequestCommonHandler.handleNetError(code, message, false)) {
                    listener.onFail(code, message);
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderId));
        request.addParam("money", String.valueOf(startCost));
        request.addParam("type", String.valueOf(type));
        request.send();
    }

    /**
     * 邀请收益
     */
    public void invitProfit(final User.RequestListener callback) {
        // A non-null profit summary is stored in User. A null body still reports success and keeps
        // the earlier summary.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user-center/invit-profit"),
                new TypeToken<FNResponseData<InviteProfit>>() {
                }.getType(), new FNResponse<InviteProfit>() {
                    @Override
                    public void onSuccess(InviteProfit s) {
                        if (s != null) {
                            User.get().setInviteProfit(s);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        request.send();
    }


    /**
     * 邀请提现
     */
    public void invitPickUp(float money, int type, final User.RequestListener callback) {
        // The int type is sent under the name channel, and money is sent in float text form, so
        // 10f becomes "10.0".
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user-center/invit-pickup"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        request.addParam("channel", String.valueOf(type));
        request.addParam("money", String.valueOf(money));
        request.send();
    }

    /**
     * 点详情
     */
    public void getStationDetail(final String id, final User.ResultObjectListener callback) {
        // Needs a checked city in User, whose name is sent with the store id. The result goes
        // straight to the callback and is not cached.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/car/storeinfo"),
                new TypeToken<FNResponseData<StationDetailBean>>() {
                }.getType(), new FNResponse<StationDetailBean>() {
                    @Override
                    public void onSuccess(StationDetailBean listArrayList) {
                        if (callback != null) {
                            callback.onResult(listArrayList);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            callback.onFail(code, message);
                        }
                    }
                });
        request.addParam("store_id", id);
        request.addParam("city", User.get().getCheckedCity().getName());
        request.send();
    }

    //**************************************************
    //**********************上传错误日志****************
    //**************************************************
    public void uploadErrorLog(File file, final User.RequestListener listener) {
        // A null file returns without calling the listener. The address given here is already
        // absolute rather than a relative path. The log is attached under the field log with the
        // same PNG format tag the image uploads use.
        if (file == null)
            return;

        FNRequest request = FNRequest.RequestFactory.createFileUpload(RequestCommonHandler.completeUrl("http://operate.example/site/upload-crash-log"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {

                    @Override
                    public void onSuccess(Object s) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addFile(new FileParam(file, "log", FileParam.FileImageFormat.PNG));
        request.send();
    }


    //**************************************************
    //**********************活体检测********************
    //**************************************************
    public void upLoadLiveResult(String filePath, String token, final User.RequestListener listener) {
        // An empty or null path fails at once with the local code -100 and a fixed message, and no
        // request is made.
        if (!TextUtils.isEmpty(filePath)) {
            FNRequest request = FNRequest.RequestFactory.createFileUpload(RequestCommonHandler.completeUrl("/user/faceid-check"),
                    new TypeToken<FNResponseData<Object>>() {
                    }.getType(), new FNResponse<Object>() {

                        @Override
                        public void onSuccess(Object s) {
                            listener.onSuccess();
                        }

                        @Override
                        public void onError(int code, String message) {
                            listener.onFail(code, message);
                        }

                        @Override
                        public void onNetError(int code, String message) {
                            if (!RequestCommonHandler.handleNetError(code, message, false)) {
                                listener.onFail(code, message);
                            }
                        }
                    });
            request.addParam("token", token);
            // The file is built from the path without checking that it exists. Only the token
            // travels as a form field beside it.
            request.addFile(new FileParam(new File(filePath), "image", FileParam.FileImageFormat.PNG));
            request.send();
        } else {
            listener.onFail(-100, "请重新认证");
        }
    }

    /**
     * 获取违章详情
     */
    public void getPeccancyDetail(int id, final User.RequestListener listener) {
        // A non-null PeccancyInfo is stored in User before the listener is told. A null body
        // reports nothing at all.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/illegal"),
                new TypeToken<FNResponseData<PeccancyInfo>>() {
                }.getType(), new FNResponse<PeccancyInfo>() {
                    @Override
                    public void onSuccess(PeccancyInfo peccancyInfo) {
                        if (peccancyInfo != null) {
                            User.get().setPeccancyInfo(peccancyInfo);
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addParam("id", String.valueOf(id));
        request.send();
    }

    /**
     * 违章自行处理
     */
    public void handlerSelf(int id, final User.RequestListener listener) {
        // Marks the given record as handled by the user and ignores the response body. id is sent
        // as its decimal text.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user/illegal-self"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        request.addParam("id", String.valueOf(id));
        request.send();
    }

    /**
     * 开具发票
     */
    public void writeTicket(int ticketSource, int ticketType, String ticketTitle, String ticketNumber, String email,
                            String receiveAddress, String remark, String remark2, String remark3, String orderId,
                            final User.RequestListener listener) {
        // Success is reported only when the body is non-null, so an empty data field leaves the
        // listener uncalled.
        FNRequest request = FNRequest.RequestFactory.create(RequestCommonHandler.completeUrl("/user-center/write-ticket"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onFail(code, message);
                    }

                    @Override
                    public void onNetError(int code, String message) {
                        if (!RequestCommonHandler.handleNetError(code, message, false)) {
                            listener.onFail(code, message);
                        }
                    }
                });
        // The first six fields are always sent through String.valueOf, so a null title or address
        // goes out as "null". The three remarks are added only when non-empty, and order_id is
        // passed as is.
        request.addParam("ticket_source", String.valueOf(ticketSource));
        request.addParam("ticket_type", String.valueOf(ticketType));
        request.addParam("ticket_title", String.valueOf(ticketTitle));
        request.addParam("ticket_number", String.valueOf(ticketNumber));
        request.addParam("email", String.valueOf(email));
        request.addParam("receive_address", String.valueOf(receiveAddress));
        if (!TextUtils.isEmpty(remark)) {
            request.addParam("remark", String.valueOf(remark));
        }
        if (!TextUtils.isEmpty(remark2)) {
            request.addParam("remark2", String.valueOf(remark2));
        }
        if (!TextUtils.isEmpty(remark3)) {
            request.addParam("remark3", String.valueOf(remark3));
        }
        request.addParam("order_id", orderId);
        // Writes the main ticket fields, including the email, to the debug log under a fixed tag
        // before sending.
        AppLogger.debugWithTag("fesfeasf", "ticket_source:" + String.valueOf(ticketSource) + " ticket_type\uff1a" + String.valueOf(ticketType)
                + " ticket_title\uff1a" + ticketTitle + " ticket_number:" + ticketNumber + " email:" + email + " order_id:" + orderId);
        request.send();
    }

}
