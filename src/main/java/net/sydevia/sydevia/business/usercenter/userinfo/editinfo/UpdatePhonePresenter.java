/*
 * Handles the network side of the phone change flow for UpdatePhonePage: sending codes to the old
 * or new number, checking the old code, and submitting the new number. Every request shows the
 * page's loading indicator and hides it in both callbacks, with a toast of the server message on
 * error. A successful code send starts the shared countdown that locks the page's send button. A
 * successful change cancels that countdown, refreshes the cached user and returns to UserInfoPage.
 */
package net.sydevia.sydevia.business.usercenter.userinfo.editinfo;

import android.os.Bundle;
import android.os.CountDownTimer;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.userinfo.UserInfoPage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.AesUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class UpdatePhonePresenter extends BasePresenter<UpdatePhonePage> {

    /**
     * Timer currently driving the send button, or null when none is held; startCountDown sets it,
     * and cancelCountDown or onFinish clears it.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from timer construction until onFinish; cancelCountDown does not reset it.
     */
    private boolean counting = false;

    public UpdatePhonePresenter(UpdatePhonePage page) {
        super(page);
    }

    /**
     * Code-send requests carry only a sign entry. The mobile and the current time in whole seconds
     * are put in a JSON object, encrypted with AesUtils and stored under sign, so the number is
     * not sent as its own parameter. If a put throws, the exception is printed and whatever the
     * JSON holds is still encrypted.
     */
    private HashMap<String, String> buildSignedParams(String mobile) {
        HashMap<String, String> paras = new HashMap<>();
        JSONObject param = new JSONObject();
        try {
            param.put("mobile", mobile);
            // Dividing milliseconds by 1000 truncates, so 1,999 ms becomes 1.
            long sendTime = System.currentTimeMillis() / 1000;
            param.put("send_time", sendTime);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String sign = AesUtils.encryptAes("REPLACE_WITH_KEY", param.toString());
        paras.put("sign", sign);
        return paras;
    }

    /**
     * Reloads the cached user so the new number is picked up. An UPDATE_PHONE_OK event is posted
     * on the default EventBus only on success, and a failure is ignored.
     */
    private void requestUserInfoRefresh() {
        User.get().requestUserInfo(new User.RequestListener() {
            @Override
            public void onSuccess() {
                de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.UPDATE_PHONE_OK));
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
    }


    /**
     * Counts down 59 seconds in one-second steps; integer division in onTick turns 58,400 ms left
     * into a 58秒 label.
     */
    private void startCountDown() {
        countDownTimer = new CodeCountDownTimer(59000, 1000);
        countDownTimer.start();
    }

    /**
     * Stops and drops the timer; calling it with no timer held does nothing.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Sends the new mobile and its code as plain parameters, plus a fixed publicKey entry. On
     * success it refreshes user info, hides loading, stops the countdown and then pops back to
     * UserInfoPage, in that order.
     */
    public void changeMobile(String mobile, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verifyCode", code);
        params.put("publicKey", "12345");
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPresenter3().showLoading();
        NetUploadUtils.postCached(
                params,
                "/user/mobile-change",
                type,
                new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object o) {
                        UpdatePhonePresenter.this.requestUserInfoRefresh();
                        UpdatePhonePresenter.this.getPresenter3().hideLoading();
                        UpdatePhonePresenter.this.cancelCountDown();
                        UpdatePhonePresenter.this.getPresenter3().getPageStack().backToPage(UserInfoPage.class);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        UpdatePhonePresenter.this.getPresenter3().hideLoading();
                        MToast.makeTextFromString(UpdatePhonePresenter.this.getPresenter3().getContext(), msg, 0).show();
                    }
                });
    }

    /**
     * Checks the code sent to the old number. On success it clears the code box and pushes a fresh
     * UpdatePhonePage with updatePhone true from this page, which starts the bind step.
     */
    public void verifyOldCode(String mobile, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verifyCode", code);
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {}.getType();
        getPresenter3().showLoading();
        NetUploadUtils.postCached(
                params,
                "/user/verify-code-check",
                type,
                new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object o) {
                        getPresenter3().hideLoading();
                        getPresenter3().getCodeInput().setText("");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("updatePhone", true);
                        getPresenter3().getPageStack().openPageWithArgs(getPresenter3(), UpdatePhonePage.class, bundle);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        getPresenter3().hideLoading();
                        MToast.makeTextFromString(UpdatePhonePresenter.this.getPresenter3().getContext(), msg, 0).show();
                    }
                });
    }

    /**
     * Uses postCachedNoCsrf with signed parameters, unlike the change and check calls; the
     * countdown starts only after the server accepts the send.
     */
    public void sendCodeToNewMobile(String mobile) {
        HashMap<String, String> paras = buildSignedParams(mobile);
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPresenter3().showLoading();
        NetUploadUtils.postCachedNoCsrf(
                paras,
                "/user/send-verify-code-change",
                type,
                new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object content) {
                        getPresenter3().hideLoading();
                        MToast.makeTextFromResource(
                                getPresenter3().getContext(), R.string.verify_be_send, 0)
                                .show();
                        startCountDown();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        getPresenter3().hideLoading();
                        MToast.makeTextFromString(
                                getPresenter3().getContext(), errMsg, 0)
                                .show();
                    }
                });
    }

    public void sendCodeToOldMobile() {
        // Signs the partial number from User, which is the same value shown in the locked field.
        HashMap<String, String> paras = buildSignedParams(User.get().getPartPhoneNum());
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPresenter3().showLoading();
        NetUploadUtils.postCachedNoCsrf(
                paras,
                "/user/send-verify-code-check",
                type,
                new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object content) {
                        getPresenter3().hideLoading();
                        MToast.makeTextFromResource(
                                getPresenter3().getContext(), R.string.verify_be_send, 0)
                                .show();
                        startCountDown();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        getPresenter3().hideLoading();
                        MToast
                                .makeTextFromString(getPresenter3().getContext(), errMsg, 0)
                                .show();
                    }
                });
    }

    /**
     * Constructing the timer already sets counting and disables the send button, before start is
     * called. Ticks and finish touch the button only while the page is added, so a detached page
     * is left alone.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            counting = true;
            getPresenter3().getSendCodeButton().setEnabled(false);
        }

        public void onFinish() {
            counting = false;
            if (UpdatePhonePresenter.this.getPresenter3() != null && getPresenter3().isAdded()) {
                getPresenter3().getSendCodeButton().setTextColor(getPresenter3().getResources().getColor(R.color.common_yellow));
                getPresenter3().getSendCodeButton().setText("获取验证码");
                getPresenter3().getSendCodeButton().setEnabled(true);
            }
            // Cleared outside the added check, so a later cancelCountDown finds no finished timer
            // to cancel.
            countDownTimer = null;
        }

        public void onTick(long millisUntilFinished) {
            if (UpdatePhonePresenter.this.getPresenter3() != null && getPresenter3().isAdded()) {
                getPresenter3().getSendCodeButton().setText((millisUntilFinished / 1000) + "秒");
                UpdatePhonePresenter.this.getPresenter3().getSendCodeButton()
                        .setTextColor(getPresenter3().getResources().getColor(R.color.colorPrimary));

            }
        }
    }

}
