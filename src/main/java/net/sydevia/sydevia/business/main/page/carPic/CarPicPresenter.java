/*
 * Loads the picture data for the current order and feeds it to CarPicPage. retry fetches through
 * User with the current order's id. A failure or a null result shows the no-data state. Otherwise
 * showLicense turns the response into one header URL and a flat list of pictures.
 */
package net.sydevia.sydevia.business.main.page.carPic;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.bean.CarDrivingLicensePic;
import net.sydevia.sydevia.business.data.user.User;

public class CarPicPresenter extends BaseListController<CarPicPage> {
    public CarPicPresenter(CarPicPage page) {
        super(page);
    }

    @Override
    public void retry() {
        getPage().onLeave();
        // The order id comes from the current order detail, so User must already hold one when
        // retry runs.
        User.get().getDrivingLicense(null,
                String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()),
                new User.ResultObjectListener() {
            @Override
            public void onFail(int errorCode, String msg) {
                getPage().onEnter();
                getPage().setContentState(null, 0);
            }

            @Override
            public void onResult(Object data) {
                getPage().onEnter();
                if(data!=null) {
                    showLicense(data);
                }else{
                    getPage().setContentState(null, 0);
                }
            }
        });
    }

    private void showLicense(Object data) {
        getPage().setContentState(null, 1);
        // The result is cast to CarDrivingLicensePic, and any other type throws
        // ClassCastException.
        CarDrivingLicensePic   licensePic= (CarDrivingLicensePic) data;
        List<String> driving_license = licensePic.getDriving_license();
        if(driving_license!=null&&driving_license.size()>0){
            // The page reads only the state argument, so these extra state-1 calls just keep the
            // content visible.
            getPage().setContentState(driving_license.get(0), 1);

        }
        List<String> business_safe_imgs = licensePic.getBusiness_safe_imgs();
        List<String> force_safe_imgs = licensePic.getForce_safe_imgs();
        // Business images go first, then force images. For example, 2 and 1 images give a list of
        // 3 in that order.
        List<String> pics=new ArrayList<>();
        if(business_safe_imgs!=null&&business_safe_imgs.size()>0){
            pics.addAll(business_safe_imgs);
        }
        if(force_safe_imgs!=null&&force_safe_imgs.size()>0){
            pics.addAll(force_safe_imgs);
        }
        if(pics.size()>0){
            getPage().setContentState(pics, 1);
        }
        // Only the first driving_license URL is shown as the header image.
        getPage().showPics(driving_license!=null&&driving_license.size()>0?driving_license.get(0):"",pics);
    }


}
