/*
 * Loads data for PeccancyDealPage through the User singleton and pushes the results back into the
 * page. Each request calls onLeave on the page before it starts and onEnter in both the success
 * and failure callbacks. The detail result is handed to the page's holder, and the licence result
 * opens an enlarged image view.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.peccancy_deal;

import android.os.Bundle;

import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.data.bean.CarDrivingLicensePic;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PeccancyDealPresenter extends BasePresenter<PeccancyDealPage> {
    public PeccancyDealPresenter(PeccancyDealPage page) {
        super(page);
    }

    /**
     * Fetches the record whose id User holds. On success, the record cached on User is bound; if
     * that cache is null, the views stay unchanged.
     */
    public void loadPeccancyDetail() {
        getPresenter3().onLeave();
        User.get().getPeccancyDetail(User.get().getPeccancyId(), new User.RequestListener() {
            @Override
            public void onFail(int errCode, String msg) {
                getPresenter3().onEnter();
                // Failures show the server message and bind nothing, so peccancyInfo on the page
                // stays as it was.
                MToast.makeTextFromString(getPresenter3().getContext(),msg,0).show();
            }

            @Override
            public void onSuccess() {
                getPresenter3().onEnter();
                if (User.get().getPeccancyInfo()!= null) {
                    getPresenter3().getBinding().bind(User.get().getPeccancyInfo());
                }
            }
        });
    }

    public void loadDrivingLicense() {
        getPresenter3().onLeave();
        // Uses the id of the record cached by loadPeccancyDetail, so that load has to have
        // succeeded first.
        User.get().getDrivingLicense(String.valueOf(User.get().getPeccancyInfo().getId()), null, new User.ResultObjectListener() {
            @Override
            public void onFail(int errCode, String msg) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
            }

            @Override
            public void onResult(Object object) {
                getPresenter3().onEnter();
                // Only the first licence image is passed to the enlarged view; an empty or null
                // list gives a toast instead.
                CarDrivingLicensePic carDrivingLicensePic = (CarDrivingLicensePic) object;
                List<String> license = carDrivingLicensePic.getDriving_license();
                if (license != null && license.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("drive_licensse", license.get(0));
                    PageNavigator.showEnlarge(getPresenter3().getActivity(), bundle);
                } else {
                    MToast.makeTextFromString(getPresenter3().getContext(), "未获取到行驶证", 0).show();
                }
            }
        });
    }

}
