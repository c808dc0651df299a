/*
 * Personal-information screen that fills its rows from the User singleton and lets the user edit
 * the nickname, change the phone number, start identity or face verification, and set an avatar.
 * On first creation onCreate2 fills every row and subscribes to event-bus messages; on re-creation
 * it refreshes only the identity row. Each onStart2 asks the presenter to refetch user info, and
 * the presenter's success callback updates the identity and face rows again. The avatar flow
 * passes from onActivityResult2 to the presenter and back: picked or camera images go to a crop
 * step with request code 6, and the crop result is saved as the portrait.
 */
package net.sydevia.sydevia.business.usercenter.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Keep;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.fengvalue.FengValuePage;
import net.sydevia.sydevia.business.usercenter.third.ThirdBindPage;
import net.sydevia.sydevia.business.usercenter.userinfo.editinfo.UpdatePhonePage;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class UserInfoPage extends CommonBasePage<UserInfoPresenter, UserInfoViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.addDefaultBackButton(this);
        titleBar.setTitle("个人信息");
    }


    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    public UserInfoViewHolder createViewHolder(View rootView) {
        return new UserInfoViewHolder(rootView);
    }


    public void setPhone(String phone) {
        getBinding().nameText.setText(phone);
    }

    public void setAvatar(Bitmap avatar) {
        getBinding().avatarImage.setImageBitmap(avatar);
    }

    /**
     * Local user state 1 turns the text dark (#333333) and hides the arrow. The expiry check runs
     * afterwards and can override that text with a gray prompt. Example: with state 1 and an end
     * time 30 days away, the row shows "驾照即将过期，请重新认证" in #999999 with the arrow still hidden.
     */
    public void setIdentityState(String identity) {
        if (getBinding().phoneText != null) {
            getBinding().phoneText.setText(identity);
            getBinding().secondArrow.setVisibility(View.VISIBLE);
            if (User.get().getLocalUserState() == 1) {
                getBinding().phoneText.setTextColor(Color.parseColor("#333333"));
                getBinding().secondArrow.setVisibility(View.GONE);
            }
            if (getPresenter2().isIdentityExpiringSoon()) {
                getBinding().phoneText.setText("驾照即将过期，请重新认证");
                getBinding().phoneText.setTextColor(Color.parseColor("#999999"));
            }
        }

        // ID row: status 1 gives dark text and no arrow; any other status gives gray text with the
        // arrow shown.
        if (getBinding().jobText != null) {
            getBinding().jobText.setText(User.get().getUserIDState());
            getBinding().firstArrow.setVisibility(View.VISIBLE);
            if (User.get().getIDStatus() == 1) {
                getBinding().jobText.setTextColor(Color.parseColor("#333333"));
                getBinding().firstArrow.setVisibility(View.GONE);
            } else
                getBinding().jobText.setTextColor(Color.parseColor("#999999"));
        }
    }

    public void setFaceState(String value) {
        if (getBinding().addressText != null) {
            getBinding().addressText.setText(value);
            getBinding().thirdArrow.setVisibility(View.VISIBLE);
            // Only face status 1 changes the color and hides the arrow; for any other status the
            // text keeps whatever color the view already had.
            if (User.get().getFaceStatus() == 1) {
                getBinding().addressText.setTextColor(Color.parseColor("#333333"));
                getBinding().thirdArrow.setVisibility(View.GONE);
            }
        }
    }

    public void setGender(String value) {
        getBinding().emailText.setText(value);
    }

    public void setBirthDate(String date) {
        getBinding().signatureText.setText(date);
    }

    public void setCreateTime(long time) {
        // The timestamp is formatted as year-month-day by DateUtils.
        getBinding().birthdayText.setText(DateUtils.formatDate(time, DateUtils.DATE_FORMAT_YMD));
    }

    public void setNickname(String nickname) {
        getBinding().genderText.setText(nickname);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isReCreate) {
        // A full fill happens only on first creation; a re-created page refreshes just the
        // identity row in the else branch.
        if (!isReCreate) {
            if (User.get().getPartPhoneNum() != null)
                setPhone(User.get().getPartPhoneNum());
            setIdentityState(User.get().getUserStateDescription());
            setFaceState(User.get().getUserFaceState());
            if (User.get().getNickname() != null)
                setNickname(User.get().getNickname());
            if (User.get().getGender() != null)
                setGender(User.get().getGender());
            // The birth date is set only when user info exists and the string is non-empty. The
            // creation time is set only when it is above 0, so a zero timestamp leaves the row as
            // laid out.
            if (User.get().getmUserInfo() != null && !TextUtils.isEmpty(User.get().getmUserInfo().getBirth_date()))
                setBirthDate(User.get().getmUserInfo().getBirth_date());
            if (User.get().getmUserInfo() != null && User.get().getmUserInfo().getCreate_time() > 0)
                setCreateTime(User.get().getmUserInfo().getCreate_time());
            // Overwrites the text that setFaceState just wrote with the presenter's status label,
            // for example status 2 gives "待审核". The arrow and color chosen by setFaceState stay as
            // they are.
            getBinding().addressText.setText(getPresenter2().getFaceStatusText());
            // Subscribes only on first creation; the if-not-registered form keeps a repeated call
            // from registering twice. The matching unregister is in onDestroy.
            EventBusHelper.registerIfNotRegistered(this);
        } else {
            setIdentityState(User.get().getUserStateDescription());
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.phoneView:
                UmengConstant.umPoint(getContext(), "A181");
                Bundle bundle = new Bundle();
                bundle.putBoolean("updatePhone", false);
                getPageStack().openPageWithBundle(this, UpdatePhonePage.class, bundle);
                break;
            case R.id.nicknameView:
                showNicknameDialog();
                break;
            case R.id.jobView:
                // Identity verification needs an ID status of 1 or 2. Any other status shows the
                // "请先认证身份证" toast and leaves the switch without recording the event.
                if (User.get().getIDStatus() != 2 && User.get().getIDStatus() != 1) {
                    MToast.makeTextFromString(attachedContext, "请先认证身份证", Toast.LENGTH_SHORT).show();
                    break;
                }
                UmengConstant.umPoint(getContext(), "A182");
                getPresenter2().onIdentityVerifyClick();
                break;
            case R.id.thirdBindView:
                UmengConstant.umPoint(getContext(), "A185");
                getPageStack().openPage(this, ThirdBindPage.class);
                break;
            case R.id.heilinjiang_layout:
                getPresenter2().onFaceVerifyClick();
                break;
            case R.id.heilinjiang_id_layout:
                // The certification page opens only when the ID status is not 1, with flag true;
                // the presenter's identity paths pass false.
                if (User.get().getIDStatus() != 1) {
                    PageNavHelper.openCertificationPage(getActivity(), true);
                }
                break;
            case R.id.scoreValueView:
                UmengConstant.umPoint(getContext(), "A184");
                getPageStack().openPage(this, FengValuePage.class);
                break;
        }
        // Reports every click as handled, unlike the settings and service pages, which return
        // false.
        return true;
    }

    @Override
    public void onStart2() {
        // Refetching on every start lets verification states changed on other pages show up when
        // the user returns here.
        getPresenter2().refreshUserInfo();
    }

    @Override
    public void onPause2() {
    }

    /**
     * Holds the latest nickname dialog so that onDestroy2 can dismiss it.
     */
    private ConfirmDialog nicknameDialog;

    public void showNicknameDialog() {
        // Each tap builds a new dialog and replaces the previous reference.
        final ConfirmDialog dialog = new ConfirmDialog(getContext(), 2131493002);
        final EditText nameEdit = (EditText) dialog.findViewById(R.id.etAlertInput);
        dialog.findViewById(R.id.tvAlertConfirm).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                // An empty field still passes an empty string to updateNickname; only a null
                // Editable is skipped. The dialog is dismissed in both cases.
                if (nameEdit.getText() != null) {
                    String nickname = nameEdit.getText().toString();
                    getPresenter2().updateNickname(nickname);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tvAlertCancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
            }
        });
        nicknameDialog = dialog;
        dialog.show();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {
        boolean isFromGallery;
        // 105 returns a picked image, 5 a camera shot, 6 the cropped result
        switch (requestCode) {
            case 105:
                isFromGallery = true;
                break;
            case 5:
                isFromGallery = false;
                break;
            case 6:
                // The crop result is saved only when it is RESULT_OK and carries an intent. The
                // return keeps this result from being sent to the crop handler below.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    getPresenter2().saveAvatar(intent);
                }
                return;
            default:
                return;
        }
        // For codes 105 and 5 a cancelled result does nothing; RESULT_OK sends the image to the
        // presenter to be cropped.
        if (resultCode == Activity.RESULT_OK) {
            getPresenter2().handleCropResult(isFromGallery, intent);
        }
    }

    @Override
    public void onDestroy2() {
        // Reads the field into a local, dismisses the dialog if it is showing, then clears the
        // field so the destroyed page keeps no dialog reference.
        ConfirmDialog nicknameDialog = this.nicknameDialog;
        if (nicknameDialog != null) {
            nicknameDialog.dismissIfShowing();
            this.nicknameDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, matching the registration made on first creation in
        // onCreate2.
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg != null) {
            // Only the UPDATE_PHONE_OK tag refreshes the row, re-reading the partial phone number
            // from User.
            if (msg.getTag1() == FNPageConstant.UPDATE_PHONE_OK) {
                if (User.get().getPartPhoneNum() != null)
                    setPhone(User.get().getPartPhoneNum());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493351;
    }
}
