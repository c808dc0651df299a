/*
 * Holds app-wide static flags, each starting false and writable by any code, plus two fixed
 * deposit-related string constants.
 */
package net.sydevia.sydevia.fnframe.config;

public class CommonConstant {

    //车辆模块:是否点击完成，返回到首页
    public static boolean HOME_BACK = false;
    //车辆模块:是否刷新车辆当时的位置
    public static boolean IS_REFRESH_LOCATION = false;
    //换城刷新用户信息
    public static boolean CHANGE_CITY_OK = false;

    public static final String DEPOSIT_MODE="depositMode";
    public static final String DEPOSIT_REASON="depositReason";
}
