/*
 * Runs the network calls for `HandleringPeccancyPage` through the `User` singleton and pushes the
 * results back into the page. Both loading methods call the page's `onLeave` before the request
 * and `onEnter` first thing in both the success and the failure callbacks, so the two stay paired.
 * Failures show the server message as a short toast. The delegate dialog opens `PayPeccancyPage`
 * from this page.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.handleringpeccancy;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.data.bean.CarDrivingLicensePic;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.usercenter.peccancy.handlerauthorize.PayPeccancyPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class HandleringPeccancyPresenter extends BasePresenter<HandleringPeccancyPage> {

    public HandleringPeccancyPresenter(HandleringPeccancyPage mView) {
        super(mView);
    }

    public void loadDrivingLicense() {
        // Paired with the `onEnter` calls in both callbacks below, so it is released on success
        // and on failure.
        this.getPresenter3().onLeave();
        // The record id comes from the loaded peccancy info, so this needs `loadPeccancyDetail` to
        // have succeeded first. The second argument is passed as null.
        User.get().getDrivingLicense(String.valueOf(User.get().getPeccancyInfo().getId()), null, new User.ResultObjectListener() {
            @Override
            public void onResult(Object object) {
                HandleringPeccancyPresenter.this.getPresenter3().onEnter();
                // The generic result is cast to `CarDrivingLicensePic`; any other result type
                // would fail here.
                CarDrivingLicensePic drivingLicensePic = (CarDrivingLicensePic) object;
                List<String> images = drivingLicensePic.getDriving_license();
                // Only the first image is shown. A null or empty list opens nothing and shows no
                // message.
                if( images != null && images.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("drive_licensse",images.get(0));
                    PageNavigator.showEnlarge(HandleringPeccancyPresenter.this.getPresenter3().getActivity(), bundle);
                }
            }

            @Override
            public void onFail(int errorType, String msg) {
                HandleringPeccancyPresenter.this.getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
            }
        });
    }

    public void loadPeccancyDetail() {
        this.getPresenter3().onLeave();
        // The success callback carries no data; the loaded record is read back from
        // `User.get().getPeccancyInfo()`.
        User.get().getPeccancyDetail(User.get().getPeccancyId(), new User.RequestListener() {
            @Override
            public void onSuccess() {
                HandleringPeccancyPresenter.this.getPresenter3().onEnter();
                // If the fetch succeeds but no info is stored, nothing is bound and no message is
                // shown.
                if (User.get().getPeccancyInfo() != null) {
                    getPresenter3().getBinding().bindData(User.get().getPeccancyInfo());
                }
            }

            @Override
            public void onFail(int errorType, String msg) {
                HandleringPeccancyPresenter.this.getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
            }
        });
    }

    public void showChangeToDelegateDialog() {
        // This is a two-button dialog with cancel and confirm texts and the title "更改为委托代办". The
        // page is cast to `BasePage` both here and in the listener so it can serve as the dialog
        // owner and the page to open from.
        UserHelper.showTwoButtonDialog((BasePage) getPresenter3(), true, "取消", "确定", null, "更改为委托代办", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter3().getPageStack().openPageFrom((BasePage) getPresenter3(), PayPeccancyPage.class);
            }
        });
    }
}
