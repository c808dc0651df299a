/*
 * Turns event tags from BaseEventMsg into navigation on the new certification page: opening the
 * face page, popping back, going to deposit payment or ChoosePage, or showing a dialog. The
 * deposit case forwards the message data as a Bundle, and the confirm-alert case shows the tag2
 * text in a message dialog. The completion dialog is built once and reused; its cancel button
 * dismisses it and then leaves the page.
 */
package net.sydevia.sydevia.business.usercenter.certification;

import android.os.Bundle;
import android.view.View;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.choose.ChoosePage;
import net.sydevia.sydevia.business.main.page.face.FacePage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit.DepositPayPage;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CertificationPageNewPresenter extends BasePresenter<CertificationPageNew> {
    /**
     * Created on the first showDialog call and kept afterwards, so the cancel listener is attached
     * only once.
     */
    private ConfirmDialog loadingDialog;

    public CertificationPageNewPresenter(CertificationPageNew page) {
        super(page);
    }

    /**
     * Tags not listed in the switch are ignored.
     */
    public void handleEvent(BaseEventMsg msg) {
        switch (msg.getTag1()) {
            case FNPageConstant.TAG_FACE_PAGE:
                //开始人脸识别
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", FNPageConstant.TAG_CERT_TO_FACE);
                PageNavigator.openNormalWithBundle(mBundle, getPage().getActivity(),
                        FacePage.class);
                break;
            case FNPageConstant.TAG_CERT_TO_FACE:
                getPage().getPageSwitcher().popPage();
                break;
            case FNPageConstant.TAG_DEPOSITPAY_PAGE:
                // The event data must be a Bundle, or this cast throws; it is passed on unchanged
                // as the deposit page's arguments.
                Bundle depositBundle = (Bundle) msg.getData();
                getPage().getPageSwitcher().navigateToWithBundle(DepositPayPage.class, depositBundle);
                break;
            case FNPageConstant.TAG_CHOOSE_PAGE:
                getPage().getPageSwitcher().navigateTo(ChoosePage.class);
                break;
            case FNPageConstant.TAG_CONMMIT_ALERT:
                //驾驶证提交完成后显示提示框
                showDialog();
                break;
            case FNPageConstant.TAG_CONFIRMALERT:
                String errorStr = msg.getTag2();
                //显示错误提示框，并显示错误信息
                ConfirmDialog errorDialog = UserHelper.showMessageDialog(getPage(), errorStr);
                // UserHelper may return no dialog, in which case nothing is shown.
                if (errorDialog != null) {
                    errorDialog.show();
                }
                break;
        }
    }

    private void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ConfirmDialog(getPage().getContext(),
                    R.layout.dialog_certification_loading);
            loadingDialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    loadingDialog.dismiss();
                    goBack();
                }
            });


        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * Inside NormalActivity the app goes back to the main screen; in any other host only this page
     * is closed.
     */
    private void goBack(){
        if (getPage().getActivity() instanceof NormalActivity) {
            PageNavigator.toMain(getPage().getActivity());
        } else {
            getPage().getPageSwitcher().closePage(getPage(), null);
        }
    }
}
