/*
 * Keeps a toggle button, a map of chosen insurance ids and a selected flag in step for the current
 * user's first insurance, and reports confirmed changes to the listener. init must run before the
 * toggle does anything: it picks the insurance, restores the saved choice and attaches the change
 * handler. Checking the button adds the id and notifies at once. Unchecking removes the id and
 * opens a dialog where the user either reselects through selectSafe or confirms, which notifies
 * with false. With no insurance the toggle has no effect.
 */
package net.sydevia.sydevia.business.common.helper;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;

public class InsuranceToggleHelper {

    public interface OnInsuranceChangeListener {
        void onInsuranceChanged(boolean selected, Map<Integer, Integer> insuranceIds, Insurance insurance);
    }

    private ToggleImageButton toggleButton;
    private OnInsuranceChangeListener listener;
    Insurance insurance = null;
    /**
     * Key and value are the same insurance id, so the map works as a set; getInsuranceIds hands
     * out this same map, not a copy.
     */
    Map<Integer, Integer> insuranceIds = new HashMap<>();
    /**
     * Starts true and keeps that value unless applyState reads a saved flag.
     */
    private boolean safeSelected = true;
    private BasePage page;

    /**
     * No listener is attached here; the button reacts only after init.
     */
    public InsuranceToggleHelper(BasePage page, ToggleImageButton button, OnInsuranceChangeListener listener) {
        this.toggleButton = button;
        this.listener = listener;
        this.page = page;
    }

    public Insurance getInsurance() {
        return insurance;
    }

    public Map<Integer, Integer> getInsuranceIds() {
        return insuranceIds;
    }

    public boolean isSafeSelected() {
        return safeSelected;
    }

    public void init() {
        // Only the first insurance in the user's list is used.
        if (User.get().getInsurances() != null && !User.get().getInsurances().isEmpty()) {
            insurance = User.get().getInsurances().get(0);
        }
        // Without an insurance the saved state is not applied and the button keeps its current
        // look.
        if (null != insurance) {
            applyState();
        }
        // 保险状态切换
        toggleButton.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton toggleImageButton, boolean isChecked) {
                // Guards every toggle, because selectSafe and both dialog handlers call
                // insurance.getId().
                if (null == insurance) {
                    return;
                }
                if (isChecked) {
                    insuranceIds.put(insurance.getId(), insurance.getId());
                    toggleButton.setImageResource(2131231332);
                    safeSelected = true;
                    listener.onInsuranceChanged(safeSelected, insuranceIds, insurance);
                } else {
                    // The id leaves the map before the user answers, while safeSelected keeps its
                    // old value and the listener is not yet told.
                    insuranceIds.remove(insurance.getId());
                    // The dialog cannot be dismissed without a choice; the first handler reselects
                    // the insurance and the second confirms not buying it.
                    UserHelper.showNonCancelableDialog(page,true,"不购买","购买",null,"如未购买车损免赔服务，租赁期间发生交通事故，您需承担所租车辆的全部损失",
                            new ThrottledClickListener(){
                                @Override
                                public void doClick(View view) {
                                    AnalyticsHelper.trackEvent(page.getContext(),"btn_safe_selected");
                                    selectSafe();
                                }
                            }, new ThrottledClickListener(){
                                @Override
                                public void doClick(View view) {
                                    AnalyticsHelper.trackEvent(page.getContext(),"btn_safe_unselected");
                                    // Confirming sets the button unchecked and reports false with
                                    // the id removed; removing it again is harmless.
                                    safeSelected = false;
                                    toggleButton.setChecked(false);
                                    toggleButton.setImageResource(2131231379);
                                    insuranceIds.remove(insurance.getId());
                                    listener.onInsuranceChanged(safeSelected, insuranceIds, insurance);
                                }
                            });
                }
            }
        });
    }

    /**
     * Requires init to have found an insurance, otherwise insurance.getId() fails. Unlike the
     * toggle handler, it checks that the listener is non-null.
     */
    public void selectSafe() {
        toggleButton.setChecked(true);
        safeSelected = true;
        toggleButton.setImageResource(2131231332);
        insuranceIds.put(insurance.getId(), insurance.getId());
        if (null != listener) {
            listener.onInsuranceChanged(safeSelected, insuranceIds, insurance);
        }

    }

    /**
     * Restores the saved choice so the map holds the id exactly when the flag is true. A true flag
     * checks the button and keeps the id; a false flag unchecks it and removes the id. No image is
     * set here.
     */
    private void applyState() {
        safeSelected = User.get().getUserInfoLocal().getSafeIsShow();  //是否点击保险
        if(safeSelected){
            toggleButton.setChecked(true);

        }
        insuranceIds.put(insurance.getId(), insurance.getId());
        if (safeSelected == false) {
            toggleButton.setChecked(false);
            insuranceIds.remove(insurance.getId());
        }


    }


}
