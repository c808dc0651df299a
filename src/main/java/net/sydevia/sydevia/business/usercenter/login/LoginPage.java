/*
 * Drives the phone-number login screen. The holder wires both inputs, the agreement text and the
 * logo to LoginPresenter, and doClick routes button taps to presenter calls. Text watchers pass
 * each edit to the presenter's checkPhone and checkCode, which set the phoneValid and codeValid
 * flags that submitLogin reads later. The agreement TextView's selected state is the consent flag:
 * with it set, submitLogin logs in directly, and without it, submitLogin asks for a consent
 * dialog. The WXApiManager login path registers the page on the event bus and waits for
 * onEventMainThread to deliver a token.
 */
package net.sydevia.sydevia.business.usercenter.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;
import net.sydevia.sydevia.wxapi.WXApiManager;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class LoginPage extends CommonBasePage<LoginPresenter, LoginPage.LoginHolder> {

    /**
     * Built once per page instance and shared by the holder's agreement view and the presenter's
     * consent dialog. The plain leading span toggles the page's agreementView selection, even when
     * tapped inside the dialog. The two bracketed spans open the agreement and privacy web pages.
     */
    CharSequence agreementText =
            SpannableUtils.plain(
                    SpannableUtils.plain(SpannableUtils.clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The binding can be null when a tap arrives, so the toggle is skipped rather
                    // than dereferenced. Flipping selected here is the only place in this file
                    // that sets consent to true.
                    if (getBinding() != null)
                        getBinding().agreementView.setSelected(!getBinding().agreementView.isSelected());
                }
            }, SpannableUtils.foregroundColor(Color.parseColor("#999999"), "我已阅读并同意"))), SpannableUtils.clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebPageUtils.openWebPageWithCity(LoginPage.this, NetContract.WEB_USER_LICENSE, "云雀服务协议");
                }
            }, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "《云雀服务协议》")), "和", SpannableUtils.clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebPageUtils.openWebPageWithCity(LoginPage.this, NetContract.WEB_PRIVACY_PROTOCOL, "云雀隐私政策");
                }
            }, SpannableUtils.foregroundColor(Color.parseColor("#333333"), "《云雀隐私政策》")));


    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public LoginHolder createViewHolder(View root) {
        return new LoginHolder(root);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_pwd_login;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirst) {
        // Everything below runs only when isFirst is false. A first call returns with no prefill
        // and no close-button change.
        if (isFirst) {
            return;
        }
        // The prefill goes through setText, so PhoneWatcher fires and checkPhone sets phoneValid
        // for the stored number.
        getBinding().fillPhoneNumber();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A value of 0 resets every system UI visibility flag on the decor view to its
            // default.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
        }
        if (getArguments() != null) {
            getArguments().getBoolean("toDeposit", false);
            getArguments().getBoolean("toUserCenter", false);
            // Of the argument values read here, only canOnekey is kept. It decides whether the
            // close button is shown.
            canOneKey = getArguments().getBoolean("canOnekey", false);
            getArguments().getInt("jummpEvent");
            getArguments().getString("jumpData", "");
            getArguments().getString("urlPath", "");
        }

        if (canOneKey) {
            getBinding().closeButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Defaults to false, so the close button keeps its layout visibility unless the arguments set
     * canOnekey.
     */
    private boolean canOneKey;

    @Override
    public boolean doClick(View v) {
        // Returns true for every view, handled or not.
        switch (v.getId()) {
            case R.id.view_left_title: {
                getActivity().finish();
                break;
            }
            case R.id.login_btn: {
                submitLogin();
                break;
            }
            case R.id.phone_code_button:
                // The raw input text is passed through. The presenter re-checks phoneValid before
                // sending anything, and false asks for a text code rather than a voice call.
                getPresenter().requestVerifyCode2(getBinding().phoneInput.getText().toString(), false);
                break;
            case R.id.phone_code_button_voice:
                getPresenter().requestVerifyCode2(getBinding().phoneInput.getText().toString(), true);
                break;
            case R.id.close_button: {
                MobclickAgent.onEvent(getContext(), UmengConstant.login_close_count);
                getActivity().finish();
            }
            break;
            case R.id.wechat_button: {
                // Registration happens only here, just before the third-party login starts. The
                // token comes back later through onEventMainThread, which unregisters again.
                EventBusHelper.registerIfNotRegistered(this);
                WXApiManager.getInstance().login();
            }
            break;
            default:
                break;
        }
        return true;
    }

    /**
     * Validation order matters: phone first, then code, each stopping with its own toast. Only
     * when both presenter flags pass is consent examined.
     */
    private void submitLogin() {
        if (!getPresenter().phoneValid) {
            MToast.makeTextFromString(getContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!getPresenter().codeValid) {
            MToast.makeTextFromString(getContext(), "请输入正确验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Consent is read from agreementView's selected state, not from agreeToggle. agreeToggle
        // is checked in the holder, but its listener only reaches onAgreeChecked.
        if (getBinding().agreementView.isSelected()) {
            MobclickAgent.onEvent(getContext(), UmengConstant.login_botton_count);
            getPresenter().loginByPassword(getBinding().phoneInput.getText().toString(), getBinding().codeInput.getText().toString());
        } else {
            // Without consent, the entered phone and code go to the dialog so its confirm button
            // can log in. Confirming does not select agreementView, so a later submit shows the
            // dialog again.
            getPresenter().showAgreementDialog(agreementText, getBinding().phoneInput.getText().toString(), getBinding().codeInput.getText().toString());
        }


    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onPause2() {
        // Hides the soft keyboard from whichever view currently holds focus when the page pauses.
        CommonUtils.hideKeyboard(getActivity().getCurrentFocus());
    }


    @Override
    public void onStart2() {

    }


    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.error("########onDestroy##############");
        // Balances the registration made on the wechat button tap. Without it, a page that
        // registered but never got its event would stay registered after destruction.
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {

        AppLogger.error("######################" + msg.toString());
        // Only events tagged TAG_WX_BIND_OK are handled. tag2 is treated as the login token, and
        // the page unregisters first so a repeat event does not start a second login.
        if (msg != null && msg.getTag1() == FNPageConstant.TAG_WX_BIND_OK) {
            EventBusHelper.unregisterIfRegistered(this);
            getPresenter().loginWithToken(getContext(),msg.getTag2());
        }
    }

    /**
     * Inner, non-static class, so it reads the page's agreementText and calls getPresenter
     * directly. Its fields are private, yet the page reaches them because both sit in one outer
     * class.
     */
    public class LoginHolder extends ViewDelegate.ViewHolder {
        private EditText phoneInput;
        private EditText codeInput;
        private Button codeButton;
        private TextView voiceCodeButton;
        private View loginButton;
        private View closeButton;
        private ToggleImageButton agreeToggle;
        private TextView agreementView;

        public LoginHolder(View view) {
            super(view);
            this.phoneInput = (EditText) view.findViewById(R.id.et_phone);
            phoneInput.addTextChangedListener(new PhoneWatcher());
            this.codeInput = (EditText) view.findViewById(R.id.et_code);
            codeInput.addTextChangedListener(new CodeWatcher());
            this.codeButton = (Button) view.findViewById(R.id.phone_code_button);
            this.agreeToggle = (ToggleImageButton) view.findViewById(R.id.agree_toggle);
            this.agreementView = (TextView) view.findViewById(R.id.agreement);
            this.voiceCodeButton = (TextView) view.findViewById(R.id.phone_code_button_voice);
            this.closeButton = view.findViewById(R.id.close_button);


            // The toggle starts checked, but the agreement view below starts unselected, and
            // submitLogin only consults the latter.
            agreeToggle.setChecked(true);

            agreementView.setText(agreementText);
            agreementView.setSelected(false);
            // LinkMovementMethod is what lets taps reach the clickable spans in agreementText.
            // Without it, the spans render but do nothing.
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());

            agreeToggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ToggleImageButton button, boolean isChecked) {
                    getPresenter().onAgreeChecked(isChecked);
                }
            });

            this.loginButton = view.findViewById(R.id.login_btn);
            // Runs once here so the button starts disabled for empty fields. From then on the two
            // watchers keep it current.
            updateLoginButton();

            view.findViewById(R.id.img_logo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().onDebugTap();
                }
            });
        }

        /**
         * Enables the login button as soon as both fields are non-empty, whatever their validity.
         * For example, "123" and "1" enable it, and submitLogin's toasts then reject the input.
         */
        private void updateLoginButton() {
            if (TextUtils.isEmpty(phoneInput.getText().toString())
                    || TextUtils.isEmpty(codeInput.getText().toString())) {
                loginButton.setBackground(getResources().getDrawable(R.drawable.btn_gray_4px_bg));
                loginButton.setEnabled(false);
            } else {
                loginButton.setBackground(getResources().getDrawable(R.drawable.btn_4px_bg));
                loginButton.setEnabled(true);
            }
        }

        public void setCodeEnabled(boolean enable) {
            codeButton.setEnabled(enable);
            voiceCodeButton.setEnabled(enable);
        }

        /**
         * The red colour flags a wrong number. The presenter passes true only for an 11-character
         * input that fails its phone check.
         */
        public void setPhoneInvalid(boolean invalid) {
            if (invalid) {
                phoneInput.setTextColor(Color.RED);
            } else {
                phoneInput.setTextColor(Color.parseColor("#333333"));
            }
        }

        public void fillPhoneNumber() {
            // Leaves the field untouched when no stored number exists.
            if (User.get().getPhoneNum() != null) {
                phoneInput.setText(User.get().getPhoneNum());
            }
        }

        public void setCodeButtonText(String text) {
            codeButton.setText(text);
        }

        private class PhoneWatcher implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit first refreshes the presenter's phoneValid flag and then the button
                // state, so both stay in step with the current text.
                if (s != null) {
                    getPresenter().checkPhone(s.toString());
                }
                updateLoginButton();
            }
        }

        private class CodeWatcher implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern as PhoneWatcher, but it feeds codeValid.
                if (s != null) {
                    getPresenter().checkCode(s.toString());
                }
                updateLoginButton();
            }
        }
    }
}
