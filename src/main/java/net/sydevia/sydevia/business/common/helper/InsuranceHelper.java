/*
 * Keeps the selection state of one insurance option, the first in the current user's insurance
 * list, in step with a toggle button, and reports each change to a callback. initInsurance must be
 * called first: it picks the insurance, sets the starting state from a locally stored flag and
 * installs the toggle listener. Checking the toggle records the insurance id and reports at once.
 * Unchecking removes the id and opens a confirmation dialog whose two actions either restore the
 * selection through selectSafe or confirm the opt-out.
 */
package net.sydevia.sydevia.business.common.helper;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;

public class InsuranceHelper {
    /**
     * Stays null when the user has no insurance list, and the toggle listener then ignores every
     * change.
     */
    Insurance mInsurance = null;
    /**
     * Holds the selected insurance id as both key and value. It is empty while the option is
     * deselected, and the callback receives this same map instance each time.
     */
    Map<Integer, Integer> insuranceMap = new HashMap<>();
    private ToggleImageButton toggleImageButton;
    /**
     * Starts true, so getSelectStatus reports selected even when no insurance was found.
     */
    private boolean isSelectSafe = true;
    private InsuranceCallback callback;
    private BasePage page;

    public InsuranceHelper(BasePage page, ToggleImageButton toggleImageButton, InsuranceCallback callback) {
        this.toggleImageButton = toggleImageButton;
        this.callback = callback;
        this.page = page;
    }

    public Insurance getInsurance() {
        return mInsurance;
    }

    public void initInsurance() {
        if (User.get().getInsurances() != null) {
            // Only the first entry of the user's insurance list is used.
            mInsurance = User.get().getInsurances().get(0);
        }
        if (mInsurance != null) {
            updateInsurance();
        }
        toggleImageButton.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton view, boolean isChecked) {
                // Without an insurance there is no id to add or remove.
                if (mInsurance == null) return;
                if (isChecked) {
                    insuranceMap.put(mInsurance.getId(), mInsurance.getId());
                    toggleImageButton.setImageResource(R.drawable.icon_select_circle);
                    isSelectSafe = true;
                    callback.onResult(isSelectSafe, insuranceMap, mInsurance);
                } else {
                    // The id is dropped before the dialog appears, so the map reports no insurance
                    // while the user decides.
                    insuranceMap.remove(mInsurance.getId());
                    UserHelper.showDialogCache(page, true, "不购买", "购买", null,
                            "如未购买车损免赔服务，租赁期间发生交通事故，您需承担所租车辆的全部损失", new MOnclickListener() {
                                @Override
                                public void doClick(View v) {
                                    // First dialog action: selectSafe re-checks the toggle,
                                    // restores the id and reports the selection again.
                                    YGAnalysysHelper.trackEvent(page.getContext(), "btn_safe_selected");

                                    selectSafe();
                                }
                            }, new MOnclickListener() {
                                @Override
                                public void doClick(View v) {
                                    // Second dialog action: the opt-out stands, and the callback
                                    // is told with the id removed.
                                    YGAnalysysHelper.trackEvent(page.getContext(), "btn_safe_unselected");
                                    isSelectSafe = false;
                                    toggleImageButton.setChecked(false);
                                    toggleImageButton.setImageResource(R.drawable.icon_unselect_circle_2);
                                    insuranceMap.remove(mInsurance.getId());
                                    callback.onResult(isSelectSafe, insuranceMap, mInsurance);
                                }
                            });
                }
            }
        });
    }

    /**
     * Expects mInsurance to be set, because its id goes into the map. Unlike the toggle listener,
     * this method checks callback for null.
     */
    public void selectSafe() {
        toggleImageButton.setChecked(true);
        isSelectSafe = true;
        toggleImageButton.setImageResource(R.drawable.icon_select_circle);
        insuranceMap.put(mInsurance.getId(), mInsurance.getId());
        if (callback != null) {
            callback.onResult(isSelectSafe, insuranceMap, mInsurance);
        }
    }

    public Map<Integer, Integer> getInsuranceMap() {
        return insuranceMap;
    }

    public Insurance getmInsurance() {
        return mInsurance;
    }

    public boolean getSelectStatus() {
        return isSelectSafe;
    }

    private void updateInsurance() {
        // The starting state comes from the locally stored flag, not from the toggle's current
        // state.
        isSelectSafe = User.get().getUserInfoLocal().getSafeIsShow();
        if (isSelectSafe) {
            toggleImageButton.setChecked(true);
        }
        // Adding and then removing when the flag is false leaves the map empty. With id 7, flag
        // true gives {7=7} and flag false gives {}.
        insuranceMap.put(mInsurance.getId(), mInsurance.getId());
        if (!isSelectSafe) {
            toggleImageButton.setChecked(false);
            insuranceMap.remove(mInsurance.getId());
        }
    }

    public interface InsuranceCallback {
        void onResult(boolean isSelectSafe, Map<Integer, Integer> map, Insurance insurance);
    }
}
