/*
 * Static helpers that turn integer codes from order, refund, deposit and find-car data into fixed
 * Chinese display labels, a drawable resource id or a derived use-car type code. Each switch-based
 * method returns a fixed fallback for codes it does not list: an empty string, an "unknown" label,
 * a default label or 0, depending on the method.
 */
package net.sydevia.sydevia.business.common.tools;

import net.sydevia.sydevia.R;

public class UserHandler {

    /**
     * Returns the code as a float but turns 0 into 1. For example, 5 gives 5.0f and 0 gives 1.0f.
     * Negative values pass through unchanged.
     */
    public static float getDays(int data) {
        return data != 0 ? data : 1;
    }

    /**
     * Maps codes 0 to 11 to labels. Case 11 sits out of numeric order but matches normally. Any
     * other code gives an empty string.
     */
    public static String getTypes(int data) {
        String type = "";
        switch (data) {
            case 0:
                type = "新增";
                break;
            case 1:
                type = "已处理";
                break;
            case 11:
                type = "审核不通过";
                break;
            case 2:
                type = "自行处理";
                break;
            case 3:
                type = "委托处理";
                break;
            case 4:
                type = "无法处理";
                break;
            case 5:
                type = "完成付款";
                break;
            case 6:
                type = "非平台违章";
                break;
            case 7:
                type = "非用户违章";
                break;
            case 8:
                type = "待验证";
                break;
            case 9:
                type = "员工违章";
                break;
            case 10:
                type = "待审核";
                break;
        }
        return type;

    }

    /**
     * A payType of 0 wins over the other arguments and yields 0. Otherwise fnt 2 is split by
     * isOrderRent: (1, 2, 1) gives 3 and (1, 2, 0) gives 2. Any other fnt is returned as is, so
     * (1, 1, 0) gives 1. The results 0 to 3 line up with the codes useCarModel labels.
     */
    public static int getUseCarType(int payType, int fnt, int isOrderRent) {// 最底层类型（ 0 自助、1 即时、2 预约时租）
        int return_type;
        if (payType == 0) {
            return_type = payType;
        } else if (fnt == 2) {
            return_type = isOrderRent == 1 ? 3 : 2;
        } else {
            return_type = fnt;
        }
        return return_type;
    }

    /**
     * Codes 0 to 4 have labels, and any other status falls to the "unknown status" label.
     */
    public static String getReturnStatus(int status) {
        String return_status;
        switch (status) {
            case 0:
                return_status = "申请退款";
                break;
            case 1:
                return_status = "审核通过（待退款）";
                break;
            case 2:
                return_status = "审核不通过";
                break;
            case 3:
                return_status = "退款完成";
                break;
            case 4:
                return_status = "退款失败";
                break;
            default:
                return_status = "状态未知";
        }
        return return_status;
    }

    /**
     * Codes 7 to 10 and anything outside the listed cases keep the initial "unknown fee" label.
     */
    public static String getReturnType(int type) {
        String typeStr = "未知费用";
        switch (type) {
            case 1:
                typeStr = "油费退款";
                break;
            case 2:
                typeStr = "还车服务费";
                break;
            case 3:
                typeStr = "网点外还车费";
                break;
            case 4:
                typeStr = "车损免赔";
                break;
            case 5:
                typeStr = "用车金额";
                break;
            case 6:
                typeStr = "停车场费";
                break;
            case 11:
                typeStr = "其他";
                break;
        }
        return typeStr;
    }

    /**
     * Only codes 0, 1 and 3 are listed. Code 2 and every other value return the initial "unknown"
     * label.
     */
    public static String getRefundChannel(int channel) {
        String channelStr = "未知";
        switch (channel) {
            case 0:
                channelStr = "微信";
                break;
            case 1:
                channelStr = "支付宝";
                break;
            case 3:
                channelStr = "出行卡余额";
                break;
        }

        return channelStr;
    }


    /**
     * Codes other than 0 to 3 return an empty string.
     */
    public static String getDepositType(int depositType) {
        String type = "";
        switch (depositType) {

            case 0:
                type = "未缴纳";
                break;
            case 1:
                type = "已缴纳";
                break;
            case 2:
                type = "已退款";
                break;
            case 3:
                type = "不可退款";
                break;
        }
        return type;
    }

    /**
     * Status 1 gives the completed label. Statuses 0 and 4 keep the initial "new record" label.
     * Every other value, negatives included, gives the in-progress label.
     */
    public static String getStatus(int status) {
        String statusStr = "新记录";
        if (status == 1) {
            statusStr = "完成";
        } else if (status != 0 && status != 4) {
            statusStr = "处理中";
        }
        return statusStr;

    }

    /**
     * Codes 0 to 4 have labels, and others return an empty string.
     */
    public static String useCarModel(int type) {
        String typeContent = "";
        switch (type) {
            case 0:
                typeContent = "自助取车";
                break;
            case 1:
                typeContent = "现在用车";
                break;
            case 2:
                typeContent = "预约时租";
                break;
            case 3:
                typeContent = "预约日租";
                break;
            case 4:
                typeContent = "预约整租";
                break;
        }
        return typeContent;
    }

    /**
     * Code 0 and every unlisted code both return the same plain find-car label.
     */
    public static String updateFindCar(int findCarType) {
        String carType;
        switch (findCarType) {
            case 0:
                carType = "寻车";
                break;
            case 1:
                carType = "鸣笛";
                break;
            case 2:
                carType = "双闪";
                break;
            case 3:
                carType = "鸣笛/双闪";
                break;
            default:
                carType = "寻车";
                break;
        }
        return carType;
    }

    /**
     * Unlisted codes get a short label rather than a tip sentence, unlike codes 0 to 3.
     */
    public static String getFindCarTips(int findCarType) {
        String type;
        switch (findCarType) {
            case 0:
                type = "请根据图中标志寻车";
                break;
            case 1:
                type = "请注意听喇叭声";
                break;
            case 2:
                type = "请注意车辆双闪";
                break;
            case 3:
                type = "请听喇叭声，注意车辆双闪";
                break;
            default:
                type = "寻车";
                break;
        }
        return type;
    }

    /**
     * Returns a drawable resource id for codes 0 to 3 and 0 otherwise. 0 is never a valid resource
     * id, so callers must check for it before loading a drawable.
     */
    public static int getFindCarAnim(int findCarType) {
        int type;
        switch (findCarType) {
            case 0:
                type = R.drawable.ilovefunshare;
                break;
            case 1:
                type = R.drawable.bg_blow;
                break;
            case 2:
                type = R.drawable.bg_double_flash;
                break;
            case 3:
                type = R.drawable.bg_double_blow;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

}
