/*
 * Describes a user's deposit state (amount, status, refund times, tip and description) together
 * with the deposit levels on offer. The levels arrive as a map in level_desc;
 * getDepositLevelDetail flattens its values into a list, and checkUpLevel scans that list against
 * local_level to decide whether a higher level exists.
 */
package net.sydevia.sydevia.business.data.deposit.deposit_level.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Keep
public class DepositLevelBean {
    private int refund_deposit_id;
    private int refund_deposit_type;
    private String deposit_tip;
    private float deposit_money;
    private int deposit_status;
    private String can_refund_time;
    private String pre_can_refund_time;
    private String deposit_desc;
    private List<String> car_brand_list_arr;
    private int deposit_type;
    private int fn_score;
    private int local_level;
    private int score_level;
    /**
     * Map values are the offered levels; the keys are not read by the code here, only returned by
     * getLevel_desc.
     */
    private Map<String, DepositLevelDetail> level_desc;
    private List<DepositLevelDetail> levelDetails;  //通过 level_desc 解析而来

    public int getLocal_level() {
        return local_level;
    }

    public int getFn_score() {
        return fn_score;
    }


    public float getDeposit_money() {
        return deposit_money;
    }

    public int getScore_level() {
        return score_level;
    }

    public int getDeposit_status() {
        return deposit_status;
    }

    public String getCan_refund_time() {
        return can_refund_time;
    }

    public String getPre_can_refund_time() {
        return pre_can_refund_time;
    }

    public List<String> getCar_brand_list_arr() {
        return car_brand_list_arr;
    }

    public String getDeposit_desc() {
        return deposit_desc;
    }

    public Map<String, DepositLevelDetail> getLevel_desc() {
        return level_desc;
    }

    /**
     * Rebuilds levelDetails from level_desc on every call, in the map's iteration order; for
     * example {"1": A, "2": B} iterated in that order yields [A, B]. When level_desc is null, the
     * previous list is returned, which is null if no earlier call built one.
     */
    public List<DepositLevelDetail> getDepositLevelDetail() {
        if (level_desc != null) {
            levelDetails = new ArrayList<>();
            // Uses a raw iterator, so each value is cast back to DepositLevelDetail.
            Iterator iterator = level_desc.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                levelDetails.add((DepositLevelDetail) entry.getValue());
            }
        }
        return levelDetails;
    }

    public int getDeposit_type() {
        return deposit_type;
    }

    public void setDeposit_desc(String deposit_desc) {
        this.deposit_desc = deposit_desc;
    }

    public void setDeposit_status(int deposit_status) {
        this.deposit_status = deposit_status;
    }

    public void setCan_refund_time(String can_refund_time) {
        this.can_refund_time = can_refund_time;
    }

    public void setPre_can_refund_time(String pre_can_refund_time) {
        this.pre_can_refund_time = pre_can_refund_time;
    }

    public void setCar_brand_list_arr(List<String> car_brand_list_arr) {
        this.car_brand_list_arr = car_brand_list_arr;
    }

    public int getRefund_deposit_type() {
        return refund_deposit_type;
    }

    public String getDeposit_tip() {
        return deposit_tip;
    }

    /**
     * Whether a level above local_level is offered, so the user can upgrade.
     */
    public boolean checkUpLevel() {
        // Calling the builder here means the list always reflects the current level_desc.
        List<DepositLevelDetail> details = getDepositLevelDetail();
        if (details != null) {
            for (DepositLevelDetail detail : details) {
                // Strictly greater: with local_level 2, levels {1, 2} give false and levels {1, 3}
                // give true.
                if (detail.getLevel() > local_level) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getRefund_deposit_id() {
        return refund_deposit_id;
    }
}
