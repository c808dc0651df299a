/*
 * Binds the user's checked car info into the page holder at once. It passes User's specify flag,
 * which decides whether the holder shows the title and where it takes the prices from.
 */
package net.sydevia.sydevia.business.main.page.car_type_detail;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.user.User;

public class CarTypeDetailPresenter extends BasePresenter<CarTypeDetailPage> {
    public CarTypeDetailPresenter(CarTypeDetailPage presenter) {
        super(presenter);
    }

    /**
     * 按是否指定车型绑定车辆信息
     */
    public void loadCarInfo(){
        // Both branches bind the same checked car info and differ only in the isSpecify flag. The
        // holder must already exist, since getBinding() is used without a check.
        if(User.get().getSpecify()){
            CheckedCarInfoBean checkedCarInfoBean=User.get().getCheckedCarInfoBean();
            getPresenter3().getBinding().bindCarInfo(checkedCarInfoBean,true);
        }else {
            getPresenter3().getBinding().bindCarInfo(User.get().getCheckedCarInfoBean(),false);
        }
    }

}
