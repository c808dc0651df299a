/*
 * Static lookups that turn numeric status, type and mode codes into Chinese display text, or into
 * a drawable id, for the UI. Each method is a standalone switch with a fallback for unmatched
 * codes: an empty string, a generic label or 0. None of the String methods returns null.
 * resolveStatus is the only one that combines several fields into a single code.
 */
package net.sydevia.sydevia.business.common.display;

import net.sydevia.sydevia.R;

/**
 * 描述：过多的状态标识。统一在这里解析
 */

public class StatusTexts {

    //非0时返回原值，为0时返回1
    public static float toFactor(int rate_type) {
        float value = 1.0f;
        if (rate_type != 0) {
            // The int widens to float unchanged, so 3 gives 3.0f and a negative code such as -2
            // gives -2.0f; only 0 is replaced.
            value = rate_type;
        }
        return value;
    }

    /**
     * Any status outside 0 to 3 falls through the switch and returns the empty string.
     */
    public static String getRefundStatusText(int status) {
        String text = "";
        switch (status) {
            case 0:
                text = "未缴纳";
                break;
            case 1:
                text = "已缴纳";
                break;
            case 2:
                text = "已退款";
                break;
            case 3:
                text = "不可退款";
                break;
        }
        return text;
    }

    /**
     * An unmatched type returns 0, which is not a valid Android resource id, so callers must check
     * before using it as a drawable.
     */
    public static int getIconResId(int type) {
        int icon = 0;
        switch (type) {
            case 1:
                icon = R.drawable.delay;
                break;
            case 0:
                icon = R.drawable.rent_finished;
                break;
            case 2:
                icon = R.drawable.return_order;
                break;
            case 3:
                icon = R.drawable.customer_service;
                break;
        }
        return icon;
    }

    /**
     * Unmatched modes keep the default "寻车"; case order has no effect because every case breaks.
     */
    public static String getTipText(int mode) {
        String text = "寻车";
        switch (mode) {
            case 1:
                text = "请注意听喇叭声";
                break;
            case 0:
                text = "请根据图中标志寻车";
                break;
            case 2:
                text = "请注意车辆双闪";
                break;
            case 3:
                text = "请听喇叭声，注意车辆双闪";
                break;
        }
        return text;
    }

    /**
     * Channel 2, or any other unlisted value, keeps the default "未知".
     */
    public static String getPayChannelName(int payChannel) {
        String result = "未知";

        switch (payChannel) {
            case 1:
                result = "支付宝";
                break;
            case 0:
                result = "微信";
                break;
            case 3:
                result = "出行卡余额";
                break;
        }

        return result;
    }

    /**
     * Codes other than 0 to 4, for example 5, fall back to "状态未知".
     */
    public static String getRefundProgressText(int status) {
        String text = "状态未知";
        switch (status) {
            case 0:
                text = "申请退款";
                break;
            case 1:
                text = "审核通过（待退款）";
                break;
            case 3:
                text = "退款完成";
                break;
            case 4:
                text = "退款失败";
                break;
            case 2:
                text = "审核不通过";
                break;
        }
        return text;
    }

    /**
     * Item ids 7 to 10 and anything above 11 have no case and yield "未知费用".
     */
    public static String getCostItemName(int itemId) {
        String text = "未知费用";
        switch (itemId) {
            case 1:
                text = "油费退款";
                break;
            case 2:
                text = "还车服务费";
                break;
            case 3:
                text = "网点外还车费";
                break;
            case 4:
                text = "车损免赔";
                break;
            case 5:
                text = "用车金额";
                break;
            case 6:
                text = "停车场费";
                break;
            case 11:
                text = "其他";
                break;
        }
        return text;
    }


    /**
     * The default branch means every status other than 0, 1 and 4, negatives included, is shown as
     * "处理中"; 0 and 4 share one label.
     */
    public static String getRecordStatusText(int status) {
        String text = "";
        switch (status) {
            case 1:
                text = "完成";
                break;
            case 0:
            case 4:
                text = "新记录";
                break;
            default:
                text = "处理中";
        }
        return text;
    }

    /**
     * Codes 0 to 11 each have a label; any other value returns the empty string.
     */
    public static String getProcessStatusText(int process_info) {
        String text = "";
        switch (process_info) {
            case 0:
                text = "新增";
                break;
            case 1:
                text = "已处理";
                break;
            case 2:
                text = "自行处理";
                break;
            case 3:
                text = "委托处理";
                break;
            case 4:
                text = "无法处理";
                break;
            case 10:
                text = "待审核";
                break;
            case 11:
                text = "审核不通过";
                break;
            case 5:
                text = "完成付款";
                break;
            case 6:
                text = "非示例出行违章";
                break;
            case 7:
                text = "非用户违章";
                break;
            case 8:
                text = "待验证";
                break;
            case 9:
                text = "员工违章";
                break;
        }
        return text;
    }

    /**
     * A status of 0 is returned as is, whatever the other arguments. Any other status is discarded
     * and replaced by a code derived from refundStatus: (5, 2, 1) gives 3, (5, 2, 0) gives 2, and
     * (5, 1, 0) gives 1, because refundStatus is passed straight through when it is not 2.
     */
    public static int resolveStatus(int status, int refundStatus, int modifyCarOrder) {
        int orderStatus = status;
        if (status != 0) {
            if (refundStatus == 2) {
                orderStatus = (modifyCarOrder == 1 ? 3 : 2);
            } else {
                orderStatus = refundStatus;
            }
        }
        return orderStatus;
    }

    /**
     * Unlike getTipText, there is no case for 0, so mode 0 keeps the default "寻车".
     */
    public static String getSearchModeText(int mode) {
        String text = "寻车";
        switch (mode) {
            case 1:
                text = "鸣笛";
                break;
            case 2:
                text = "双闪";
                break;
            case 3:
                text = "鸣笛/双闪";
                break;
        }
        return text;
    }

    /**
     * Types outside 0 to 4 return the empty string.
     */
    public static String getRentalTypeName(int type) {
        String typeName = "";
        switch (type) {
            case 0:
                typeName = "自助取车";
                break;
            case 1:
                typeName = "现在用车";
                break;
            case 2:
                typeName = "预约时租";
                break;
            case 3:
                typeName = "预约日租";
                break;
            case 4:
                typeName = "预约整租";
                break;
        }
        return typeName;
    }

}
