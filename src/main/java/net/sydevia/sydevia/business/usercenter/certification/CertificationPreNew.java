/*
 * Presenter for the new certification page that turns BaseEventMsg tags into navigation or
 * dialogs, shows a commit-success dialog, and can make a tab answer touches with a toast instead
 * of being selected. switchEvent dispatches on the message's tag1, and any tag without a case has
 * no effect. The success dialog is built once and reused; confirming it dismisses it and then
 * leaves the page through submitSuccess.
 */
package net.sydevia.sydevia.business.usercenter.certification;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.choose.ChoosePage;
import net.sydevia.sydevia.business.main.page.face.FacePage;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CertificationPreNew extends IPagePresenter<CertificationPageNew> {

    /**
     * Built on first use in showCerCommitSuccessDialog and kept for later calls.
     */
    private MDialog mSuccessCommitDialog;

    public CertificationPreNew(CertificationPageNew certificationPage) {
        super(certificationPage);
    }

    public void switchEvent(BaseEventMsg msg) {
        switch (msg.getTag1()) {
            case FNPageConstant.TAG_FACE_PAGE:
                Bundle bundle = new Bundle();
                // The face page is opened in a normal activity with TAG_CERT_TO_FACE as its type
                // in the bundle.
                bundle.putInt("type", FNPageConstant.TAG_CERT_TO_FACE);
                ToggleHelper.gotoNormalActivityPage(bundle, getPage().getActivity(), FacePage.class);
                break;
            case FNPageConstant.TAG_CERT_TO_FACE:
                // This tag only returns to the previous page.
                getPage().getPageSwitcher().goBack();
                break;
            case FNPageConstant.TAG_DEPOSITPAY_PAGE:
                PageSwitchHelper.goDepositPage(getPage().getActivity(), null);
                break;
            case FNPageConstant.TAG_CHOOSE_PAGE:
                getPage().getPageSwitcher().replacePage(ChoosePage.class);
                break;
            case FNPageConstant.TAG_CONFIRMALERT:
                // For this tag, tag2 carries the error text shown in the confirm dialog.
                String cerror = msg.getTag2();
                ConfirmDialog errorDialog = UserHelper.buildConfirmDialog((BasePage) getPage(), cerror);
                // The dialog is shown only if the helper built one.
                if (errorDialog != null) {
                    errorDialog.show();
                }
                break;
            case FNPageConstant.TAG_CONMMIT_ALERT:
                showCerCommitSuccessDialog();
                break;
        }
    }


    private void showCerCommitSuccessDialog() {
        // The confirm listener dismisses the dialog before navigating, so it is not left showing
        // over the next page.
        if (null == mSuccessCommitDialog) {
            mSuccessCommitDialog = new MDialog(getPage().getContext(), R.layout.dialog_alert_cer_commit_success);
            mSuccessCommitDialog.initConfirmButton(new MOnclickListener() {
                @Override
                public void doClick(View view) {
                    mSuccessCommitDialog.dismiss();
                    submitSuccess();
                }
            });
        }
        // Avoids a second show while the dialog is already visible.
        if (!mSuccessCommitDialog.isShowing()) {
            mSuccessCommitDialog.show();
        }
    }


    /**
     * 提交成功之后跳转
     * 在NormalActivity中则进入主页,否则返回上一页
     */
    private void submitSuccess() {
        // Inside a NormalActivity the user goes to the main page; in any other activity the page
        // switcher goes back from this page.
        if (getPage().getActivity() instanceof NormalActivity) {
            ToggleHelper.gotoMainPage(getPage().getActivity());
        } else {
            getPage().getPageSwitcher().goBack((BasePage) getPage(), null);
        }

    }

    /**
     * 拦截tab的触摸事件，只弹出提示
     *
     * @param field tab中视图的字段
     * @param tab   tab
     * @param message 提示文字
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showTabToast(Field field, TabLayout.Tab tab, final String message) {
        // A null field leaves the tab untouched.
        if (null != field) {

            try {

                // Reflection reads the tab's view from the given field; any failure is printed and
                // the tab keeps its normal touch handling.
                field.setAccessible(true);
                View tabView = (View) field.get(tab);
                // Returning true consumes every touch, so the tab cannot be selected by touch and
                // only shows message.
                tabView.setOnTouchListener((v, motionEvent) -> {
                    MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
                    return true;
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


}
