/*
 * Drives the violation-detail page: init fetches the detail for the violation id kept on the User
 * singleton and binds it into the page's view holder, showDialog offers a switch to delegated
 * handling, and getDrivingLicense fetches and shows the vehicle licence photo. Each network call
 * shows the page's progress dialog first and hides it in both the success and the failure
 * callback, and failures appear as a short toast of the server message. getDrivingLicense reads
 * its id from the peccancy info that init loads, so it depends on init having succeeded first.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.peccancy_deal;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.data.bean.CarDrivingLicensePic;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.usercenter.peccancy.handlerauthorize.PayPeccancyPage;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PeccancyDealPre extends IPagePresenter<PeccancyDealPage> {

    public PeccancyDealPre(PeccancyDealPage page) {
        super(page);
    }

    public void init() {
        getPage().showProgressDialog();
        // The detail is stored on User rather than passed to the callback, so onSuccess reads it
        // back and skips binding while it is still null.
        User.get().getPeccancyDetail(User.get().getPeccancyId(), new User.RequestListener() {
            @Override
            public void onSuccess() {
                getPage().hideProgressDialog();
                if (User.get().getPeccancyInfo() != null) {
                    getPage().getViewHolder().bind(User.get().getPeccancyInfo());
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showDialog() {
        // Only the confirming click gets a listener, which uses the page switcher to swap this
        // page for PayPeccancyPage.
        UserHelper.showDialog((BasePage) getPage(), true, "取消", "确定", null, "更改为委托代办", new MOnclickListener() {
            @Override
            public void doClick(View v) {
                getPage().getPageSwitcher().replacePage((BasePage) getPage(), PayPeccancyPage.class);
            }
        });
    }

    public void getDrivingLicense() {
        getPage().showProgressDialog();
        User.get().getDrivingLicense(String.valueOf(User.get().getPeccancyInfo().getId()), null, new User.ResultObjectListener() {
            @Override
            public void onResult(Object obj) {
                getPage().hideProgressDialog();
                CarDrivingLicensePic licensePic = (CarDrivingLicensePic) obj;
                List<String> carDrivingLicensePics = licensePic.getDriving_license();
                // Only the first returned picture is shown; a null or empty list falls through to
                // the toast below.
                if (carDrivingLicensePics != null && carDrivingLicensePics.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("drive_licensse", carDrivingLicensePics.get(0));
                    ToggleHelper.gotoEnlargeImagePage(getPage().getActivity(), bundle);
                } else {
                    MToast.makeText(getPage().getContext(), "未获取到行驶证", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
