/*
 * Holds the login screen's validation flags and runs its network requests, calling back into
 * LoginPage's holder to update views. checkPhone and checkCode set phoneValid and codeValid from
 * each edit, and requestVerifyCode2 and the page's submitLogin read them before any request. A
 * successful code request starts a 59-second CodeCountDown that disables the code buttons and
 * relabels the text button each second. Code, dialog-confirmed and token logins all end in
 * onLoginSuccess, which stops the countdown and passes the page arguments to OneKeyLoginHelper.
 */
package net.sydevia.sydevia.business.usercenter.login;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.OneKeyLoginHelper;
import net.sydevia.sydevia.business.common.helper.OneKeyLoginManager;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.LoginInfo;
import net.sydevia.sydevia.debug.DebugSettingPage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.wxapi.WechatAccountApi;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginPage> {
    /**
     * True from CodeCountDown's construction until onFinish. refreshLoginButton uses it so that
     * phone validity cannot re-enable the code buttons mid-countdown.
     */
    private boolean counting = false;
    private CountDownTimer countDownTimer;

    public LoginPresenter(LoginPage page) {
        super(page);
    }

    /**
     * Clearing the field lets a later startCountDown create a fresh timer.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void refreshLoginButton() {
        // Despite the name, this sets only the two verify-code buttons, enabling them exactly when
        // the phone is valid.
        if (!counting)
            getPage().getBinding().setCodeEnabled(phoneValid);
    }


    private void startCountDown() {
        // Runs 59000 ms with a tick every 1000 ms. It is started only after a successful code
        // request.
        countDownTimer = new CodeCountDown(59000, 1000);
        countDownTimer.start();
    }

    public void loginWithToken(Context context, String token) {
        // onLeave before the request is paired with onEnter in both callbacks.
        getPage().onLeave();
        WechatAccountApi.instance.loginByWechat(token, new ResultCallback<LoginInfo>() {
            @Override
            public void callback(LoginInfo loginInfo) {
                onLoginSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                getPage().onEnter();
                // For error code 10021, msg is parsed as JSON and its open_id is handed to the
                // bind page. The cast requires the caller to pass an Activity context. A parse
                // failure only prints the stack trace, and any other code is shown as a toast.
                if (code == 10021) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        String string = jsonObject.getString("open_id");
                        //跳转到绑定账号的界面
                        PageNavHelper.openBindWx((Activity) context, string);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    StringFormatUtils.showToast(context, msg);
                }
            }
        });
    }

    private class CodeCountDown extends CountDownTimer {

        public CodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The counting flag is set and the buttons are disabled at construction, before start
            // is called.
            counting = true;
            getPage().getBinding().setCodeEnabled(false);
        }

        @Override
        public void onFinish() {
            counting = false;
            // Restores the button label, then ends with both code buttons enabled, whatever
            // phoneValid holds.
            getPage().getBinding().setCodeButtonText("获取验证码");
            refreshLoginButton();
            getPage().getBinding().setCodeEnabled(true);
            countDownTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 58400 ms left shows as 58秒.
            getPage().getBinding().setCodeButtonText((millisUntilFinished / 1000) + "秒");
        }
    }

    public void checkCode(String code) {
        // Passes the code and the number 4 to CommonUtils.isNumeric. The result becomes codeValid,
        // which submitLogin checks.
        if (CommonUtils.isNumeric(code, 4)) {
            codeValid = true;
        } else {
            codeValid = false;
        }
    }

    public boolean phoneValid = false;

    public boolean codeValid = false;

    public void checkPhone(String phone) {
        if (CommonUtils.isPhoneNumber(phone)) {
            phoneValid = true;
            getPage().getBinding().setPhoneInvalid(false);
        } else {
            phoneValid = false;
            // Only a full 11-character input is marked red when invalid. Shorter text, such as 7
            // digits typed so far, keeps the normal colour.
            if (phone.length() == 11) {
                getPage().getBinding().setPhoneInvalid(true);
            } else {
                getPage().getBinding().setPhoneInvalid(false);
            }
        }
    }

    /**
     * Shared by all pending delayed runnables. The first one to run reads it and resets it to 0.
     */
    int tapCount = 0;

    public void onDebugTap() {
        tapCount += 1;
        AppLogger.debug("========count:" + tapCount);
        // Each tap posts its own 1500 ms check. Six taps starting at 0 s and spaced 0.2 s apart
        // leave tapCount at 6 when the first check runs at 1.5 s, so the debug page opens. The
        // later checks then see 0 and do nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.debug("======run==count:" + tapCount);
                if (tapCount >= 6) {
                    getPage().getPageStack().openPage(getPage(), DebugSettingPage.class);
                }
                tapCount = 0;
            }
        }, 1500);

    }


    /**
     * LoginPage passes the verification code field as the second argument.
     */
    public void loginByPassword(final String mobile, final String password) {

        getPage().onLeave();
        User.get().login(mobile, password, new User.RequestListener() {
            @Override
            public void onFail(int statusCode, String message) {
                getPage().onEnter();
                // Status 1 shows an alert whose action dials the phone_number string resource.
                // Every other failure shows the server message as a toast.
                if (statusCode == 1) {
                    DialogHelper.showAlertDialog(getPage().getContext(),
                            "提示",
                            message,
                            "拨打客服",
                            R.drawable.ic_dialog_close,
                            true,
                            new VoidCallback() {
                                @Override
                                public void onTrigger() {
                                    CommonUtils.dialPhone(getPage().getContext(), getPage().getContext().getResources().getString(R.string.phone_number));
                                }
                            });
                } else {
                    MToast.makeTextFromString(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess() {
                onLoginSuccess();
            }
        });
    }

    private void onLoginSuccess() {
        getPage().onEnter();
        // Order: restore the page, release the one-key login manager, and stop any running
        // countdown so no tick updates the views after login. Only then are the page arguments
        // handed on.
        OneKeyLoginManager.instance.release();
        cancelCountDown();

        OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(getPage().getActivity());
        oneKeyLoginHelper.handleLoginResult(getPage().getArguments());
    }

    private void confirmLogin(CommonCustomDialog dialog, String phone, String pwd, View v) {
        // Dismisses first, then runs the same login path as a direct submit.
        dialog.dismiss();
        loginByPassword(phone, pwd);
    }

    public void requestVerifyCode2(String phoneNum, boolean isVoice) {
        Log.e("phoneNum", phoneNum);
        // Repeats the phone check because this method is reached straight from the code buttons,
        // with no check before it.
        if (!phoneValid) {
            MToast.makeTextFromString(getPage().getContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        getPage().onLeave();

        User.get().requestVerifyCode(isVoice, phoneNum, new User.RequestListener() {
            @Override
            public void onFail(int statusCode, String message) {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                getPage().onEnter();
                startCountDown();

                // isVoice chooses the toast: a voice request asks the user to answer the phone,
                // and a text request reports that the code was sent.
                MToast.makeTextFromString(getPage().getContext(), isVoice ? "请注意接听电话" : "验证码发送成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onAgreeChecked(boolean isChecked) {

    }

    public void showAgreementDialog(CharSequence agreementText, final String phone, final String pwd) {
        final Context context = getPage().getContext();
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable2(true);
        builder.setCancelableOnTouchOutside(true);
        builder.setDimAmount(0.6f);
        builder.setWidthDp(280);
        builder.setContentView2(R.layout.layout_dialog_msg);
        final CommonCustomDialog dialog = builder.build();

        TextView messgageTextView = dialog.getContentView().findViewById(R.id.dialog_message_msg);
        TextView confirmButton = dialog.getContentView().findViewById(R.id.btn_dialog_sure);
        TextView cancelButton = dialog.getContentView().findViewById(R.id.btn_dialog_cancle);
        LinearLayout.LayoutParams messageLayoutParams = (LinearLayout.LayoutParams) messgageTextView.getLayoutParams();
        // Left-aligns both the view in its parent and the text within it, for the multi-line
        // agreement text.
        messageLayoutParams.gravity = Gravity.START;
        messgageTextView.setLayoutParams(messageLayoutParams);
        messgageTextView.setGravity(Gravity.START);
        messgageTextView.setText(agreementText);
        // Needed for the agreement spans to respond to taps inside the dialog.
        messgageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        cancelButton.setText("不同意");
        cancelButton.setTextColor(context.getResources().getColor(R.color.text_color_third));
        confirmButton.setText("同意登录");

        // Confirm logs in with the captured phone and code. Cancel only dismisses, leaving the
        // inputs and the page's consent state unchanged.
        confirmButton.setOnClickListener((v) -> confirmLogin(dialog, phone, pwd, v));
        cancelButton.setOnClickListener((v) -> dialog.dismiss());
        dialog.show();
    }
}
