/*
 * Picks and runs a car-use strategy from a mode index. Mode 0 selects TaskselfStragety and clears
 * the checked car info on the shared User, and mode 1 selects SendNowStragety and clears the
 * selected car. The chosen strategy is stored in a field and then asked to move the page or the
 * map mode. It also holds the two button labels, whose order matches the mode indices.
 */
package net.sydevia.sydevia.business.main.service.usecarStragety;

import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.service.usecarStragety.useCarModel.SendNowStragety;
import net.sydevia.sydevia.business.main.service.usecarStragety.useCarModel.TaskselfStragety;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * 功能：用车模式
 */

public class UserCarModel {
    /**
     * Lazily created by getInstance.
     */
    private static UserCarModel userCarModel;
    private String[] model;
    private CarStragety carStragety;

    /**
     * Double-checked locking creates the instance on the first call only.
     */
    public static UserCarModel getInstance() {
        if (userCarModel == null) {
            synchronized (UserCarModel.class) {
                if (userCarModel == null) {
                    userCarModel = new UserCarModel();
                }
            }
        }
        return userCarModel;

    }

    /**
     * Public, so callers can still create separate instances; each one fills the same two labels.
     */
    public UserCarModel() {
        model = new String[]{
                "自助取车",
                "送车上门"
        };
    }

    private void setCarStragety(CarStragety carStragety) {
        this.carStragety = carStragety;
    }

    /**
     * Any mode other than 0 or 1 leaves the strategy from the previous call in place; before any 0
     * or 1 call the field is still null.
     */
    public void userCar(BasePage basePage, MapControlCenter mMapControlCenter, int mode) {
        switch (mode) {

            case 0:
                setCarStragety(new TaskselfStragety());
                User.get().setCheckedCarInfoBean(null);//自选车置空
                break;
            case 1:
                setCarStragety(new SendNowStragety());
                User.get().setSeclectCar(null);
                break;
        }
        carStragety.useCarStragety(basePage, mMapControlCenter, mode);


    }

    /**
     * Returns the array itself, so a caller changing an element changes the labels held here.
     */
    public String[] initModelButton() {
        return model;
    }

}
