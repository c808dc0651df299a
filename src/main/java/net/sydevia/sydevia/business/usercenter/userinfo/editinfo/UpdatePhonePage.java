/*
 * Drives a two-step phone change screen whose mode comes from the updatePhone argument. In the
 * first step the field shows the current masked number and is locked; the send button asks the
 * presenter to text the old number, and submit verifies that code against the stored full number.
 * On success the presenter opens a second instance of this page with updatePhone true. In that
 * step the field is empty and editable, the send button texts the entered number, and submit asks
 * the presenter to change the mobile. The presenter reaches the code box and send button through
 * the public getters.
 */
package net.sydevia.sydevia.business.usercenter.userinfo.editinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class UpdatePhonePage extends CommonBasePage<UpdatePhonePresenter, ViewDelegate.ViewHolder> {

    private TextView submitButton;
    private TextView sendCodeButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView tipText;

    /**
     * False selects the verify-old-number step and true the bind-new-number step; only onCreate2
     * changes it, from the arguments.
     */
    private boolean updatePhone = false;

    /**
     * Checks the phone before the code, so only the first failing check shows its toast; the code
     * must pass CommonUtils.isNumeric with 4.
     */
    private boolean validateInput(String phone, String code) {
        if (!CommonUtils.isPhoneNumber(phone)) {
            MToast.makeTextFromString(this.getContext(), "请输入正确手机号", 0).show();
            return false;
        }
        if (!CommonUtils.isNumeric(code, 4)) {
            MToast.makeTextFromString(this.getContext(), "请输入验证码", 0).show();
            return false;
        }
        return true;
    }

    /**
     * Needs the fields already filled by bindViews, otherwise these view references are still
     * null.
     */
    private void updateViews() {
        tipText.setVisibility(updatePhone ? View.GONE : View.VISIBLE);
        submitButton.setText(updatePhone ? "提交绑定" : "下一步");
        phoneEdit.setText(updatePhone ? "" : User.get().getPartPhoneNum());
        phoneEdit.setEnabled(updatePhone);
    }

    private void bindViews(View content) {
        submitButton = content.findViewById(R.id.tv_subbmit);
        sendCodeButton = content.findViewById(R.id.tv_vertify_get);
        phoneEdit = content.findViewById(R.id.et_usermobile);
        codeEdit = content.findViewById(R.id.et_vartify_code);
        tipText = content.findViewById(R.id.textview_tips);
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.addDefaultBackButton(this);
        titleBar.setTitle("修改手机号");
    }

    /**
     * Lets the presenter clear the code once the old number has been verified.
     */
    public EditText getCodeInput() {
        return codeEdit;
    }

    /**
     * Lets the presenter's countdown disable, relabel and recolour this button.
     */
    public TextView getSendCodeButton() {
        return sendCodeButton;
    }

    @Override
    public UpdatePhonePresenter createPresenter() {
        return new UpdatePhonePresenter(this);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean restore) {
        // On a restore the argument is not read again and the views are not reset.
        if (!restore) {
            if (getArguments() != null) {
                updatePhone = getArguments().getBoolean("updatePhone", false);
            }
            updateViews();
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_vertify_get:
                if (updatePhone) {
                    String newMobile = phoneEdit.getText().toString().trim();
                    if (CommonUtils.isPhoneNumber(newMobile)) {
                        presenter().sendCodeToNewMobile(newMobile);
                    } else {
                        MToast.makeTextFromString(this.getContext(), "请输入正确手机号", 0).show();
                    }
                } else {
                    presenter().sendCodeToOldMobile();
                }
                break;
            case R.id.tv_subbmit:
                String code = codeEdit.getText().toString().trim();
                if (updatePhone) {   //绑定新手机号
                    String newMobile = phoneEdit.getText().toString().trim();
                    if (validateInput(newMobile, code)) {
                        presenter().changeMobile(newMobile, code);
                    }
                } else {
                    // The first step validates the full stored number, not the masked text in the
                    // locked field, so only the code can fail this check in practice.
                    if (validateInput(User.get().getPhoneNum(),code)) {
                        presenter().verifyOldCode(User.get().getPhoneNum(), code);       //验证原手机号
                    }
                }
                break;
            default:
        }
        return false;
    }

    @Override
    public ViewDelegate.ViewHolder createViewHolder(View content) {
        bindViews(content);
        return null;
    }


    @Override
    public void onStart2() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_mobile;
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

}
