/*
 * Drives a two-step phone number change: a code is sent to the current number and checked, then
 * the page is reopened for the new number, where a second code is sent and the change is
 * submitted. Each request shows a progress dialog and passes a callback to VolleyRequestUtils; the
 * callback hides the dialog, then either toasts the server message or moves the flow forward. Both
 * send-code calls build a signed parameter with getParamMap and, on success, start a 59-second
 * countdown that locks the send button. The countdownTimer and isCountDownTimer fields are shared
 * between the presenter and its inner timer class.
 */
package net.sydevia.sydevia.business.usercenter.userinfo.editinfo;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.userinfo.UserInfoPage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.CryptAESJava;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class UpdatePhonePre extends IPagePresenter<UpdatePhonePage> {

    /**
     * Holds the running timer so cancelCountDownTimer can stop it. It is null when no timer runs,
     * because both onFinish and cancel clear it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set to true when a timer is constructed and back to false in onFinish. Cancelling the timer
     * does not reset it.
     */
    private boolean isCountDownTimer = false;

    public UpdatePhonePre(UpdatePhonePage page) {
        super(page);
    }

    /**
     * 获取原手机验证码
     */
    public void getOldPhoneCode() {
        // The code goes to the number from User.get().getPartPhoneNum(), sent only as the
        // encrypted sign parameter, through the no-CSRF request variant.
        HashMap<String, String> paramMap = getParamMap(User.get().getPartPhoneNum());
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestDataNoCsrf(paramMap, "/user/send-verify-code-check", type, new IDataSource.LoadDataCallback<Object>() {

            @Override
            public void onDataLoaded(Object data) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), R.string.toast_send_success, Toast.LENGTH_SHORT).show();
                // The countdown starts only after the server accepts the send, so a failed send
                // leaves the button enabled for a retry.
                startCountDownTimer();
            }

            @Override
            public void onError(int errorCode, String message) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 校验原手机
     *
     * @param mobile   ：手机号码
     * @param verifyCode ：验证码
     */
    public void checkOldPhone(final String mobile, final String verifyCode) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("mobile", mobile);
        paramMap.put("verifyCode", verifyCode);
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(paramMap, "/user/verify-code-check", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                getPage().hideProgressDialog();
                // Clears the entered code before switching pages.
                getPage().getCodeInput().setText("");
                Bundle bundle = new Bundle();
                // Replaces this page with a fresh UpdatePhonePage whose arguments carry
                // updatePhone=true, marking that the old number has been verified.
                bundle.putBoolean("updatePhone", true);
                getPage().getPageSwitcher().replacePage((BasePage) getPage(), UpdatePhonePage.class, bundle);
            }

            @Override
            public void onError(int errorCode, String message) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取新手机验证码
     */
    public void getNewPhoneCode(final String mobile) {
        HashMap<String, String> paramMap = getParamMap(mobile);
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestDataNoCsrf(paramMap, "/user/send-verify-code-change", type, new IDataSource.LoadDataCallback<Object>() {

            @Override
            public void onDataLoaded(Object data) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), R.string.toast_send_success, Toast.LENGTH_SHORT).show();
                startCountDownTimer();
            }

            @Override
            public void onError(int errorCode, String message) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 校验新手机
     *
     * @param mobile   ：手机号码
     * @param verifyCode ：验证码
     */
    public void checkNewPhone(final String mobile, final String verifyCode) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("mobile", mobile);
        paramMap.put("verifyCode", verifyCode);
        // Sent alongside mobile and verifyCode on every mobile-change request.
        paramMap.put("publicKey", "12345");
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(paramMap, "/user/mobile-change", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                // The user info refresh runs asynchronously. The page goes back to UserInfoPage
                // without waiting, and the refreshed state is announced later through EventBus.
                refreshUserInfo();
                getPage().hideProgressDialog();
                // Stops the countdown so its ticks and button updates end once the flow leaves
                // this page.
                cancelCountDownTimer();
                getPage().getPageSwitcher().backToPage(UserInfoPage.class);
            }

            @Override
            public void onError(int errorCode, String message) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
     /**
      * Fetches the user record again after a successful change. Only a successful fetch posts
      * UPDATE_PHONE_OK; on failure nothing is posted and nothing is shown.
      */
     private void refreshUserInfo() {
        User.get().requestUserInfo(new User.RequestListener() {
            @Override
            public void onSuccess() {
                // 1001: user info updated
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.UPDATE_PHONE_OK));
            }

            @Override
            public void onFail(int errorCode, String msg) {

            }
        });
    }
    /**
     * Builds a single "sign" parameter: a JSON object holding mobile and send_time in Unix
     * seconds, encrypted with CryptAESJava. For example, at 1,700,000,000,123 ms send_time becomes
     * 1,700,000,000. If a put throws, the trace is printed and whatever was already added is still
     * encrypted.
     */
    private HashMap<String, String> getParamMap(String mobile) {
        HashMap<String, String> paramMap = new HashMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("send_time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = CryptAESJava.AES_Encrypt("SIGN_KEY_16BYTES", object.toString());
        paramMap.put("sign", s);
        return paramMap;
    }

    /**
     * Countdown that keeps the send button disabled and shows the seconds left until another code
     * may be requested.
     */
    private class MCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            isCountDownTimer = true;
            // Disabling the button in the constructor locks it at once, before start() is called
            // and before the first tick.
            getPage().getSendCodeButton().setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks keep arriving after the page is detached, so views are only touched while the
            // page is still added.
            if (getPage() == null || !getPage().isAdded()) {
                return;
            }
            // Integer division rounds down, so 58,999 ms left shows "58秒".
            getPage().getSendCodeButton().setText(millisUntilFinished / 1000 + "秒");
            getPage().getSendCodeButton().setTextColor(getPage().getResources().getColor(R.color.c_9));
        }

        @Override
        public void onFinish() {
            // The flag is cleared even if the page is gone. The button is restored only while the
            // page is attached.
            isCountDownTimer = false;
            if (getPage() != null && getPage().isAdded()) {
                getPage().getSendCodeButton().setTextColor(getPage().getResources().getColor(R.color.c_357CFE));
                getPage().getSendCodeButton().setText("获取验证码");
                getPage().getSendCodeButton().setEnabled(true);
            }
            // Clearing the field lets a later cancelCountDownTimer call skip the finished timer.
            countDownTimer = null;
        }
    }

    private void startCountDownTimer() {
        // 59 seconds in total, with one onTick call per second.
        countDownTimer = new MCountDownTimer(59 * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Public so the page can stop the countdown from outside. It does nothing when no timer is
     * running.
     */
    public void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
