/*
 * Lists 26 inspection points on a car, each with a camelCase key, a mipmap drawable and an integer
 * pid. The pids cover 1 to 26, each used once, but in an order that differs from the declaration
 * order, so ordinal() cannot stand in for pid. Every field has a setter that changes the single
 * shared enum constant.
 */
package net.sydevia.sydevia.business.data.bean.enums;

import net.sydevia.sydevia.R;

public enum CarInspect {
    ENGINE_CAP("engineCap", R.mipmap.car_engine_cap, 18),                      //前机盖

    FRONT_BUMPER("frontBumper", R.mipmap.car_front_bumper, 2),             //前保险杠

    LEFT_MIRROR("leftMirror", R.mipmap.car_left_mirror, 1),                  //左后视镜

    RIGHT_MIRROR("rightMirror", R.mipmap.car_right_mirror, 3),                //右后视镜

    RIGHT_FRONT_SIDE("rightFrontSide", R.mipmap.car_right_front_side, 4),     //右前侧

    LEFT_FRONT_SIDE("leftFrontSide", R.mipmap.car_left_front_side, 17),       //左前侧

    LEFT_FRONT_WHEEL("leftFrontWheel", R.mipmap.car_left_front_wheel, 16),     //左前轮

    RIGHT_FRONT_WHEEL("rightFrontWheel", R.mipmap.car_right_front_wheel, 5),   //右前轮

    RIGHT_FRONT_DOOR("rightFrontDoor", R.mipmap.car_right_front_door, 6),      //右前门

    LEFT_FRONT_DOOR("leftFrontDoor", R.mipmap.car_left_front_door, 15),        //左前门

    LEFT_AFTER_DOOR("leftAfterDoor", R.mipmap.car_left_after_door, 14),        //左后门

    RIGHT_AFTER_DOOR("rightAfterDoor", R.mipmap.car_right_after_door, 7),      //右后门

    RIGHT_AFTER_WHEEL("rightAfterWheel", R.mipmap.car_right_after_wheel, 8),    //右后轮

    LEFT_AFTER_WHEEL("leftAfterWheel", R.mipmap.car_left_after_wheel, 13),      //左后轮

    LEFT_AFTER_SIDE("leftAfterSide", R.mipmap.car_left_after_side, 12),         //左后侧

    RIGHT_AFTER_SIDE("rightAfterSide", R.mipmap.car_right_after_side, 9),       //右后侧

    TRUNK_CAP("trunkCap", R.mipmap.car_trunk_cap, 11),                          //后尾盖

    AFTER_BUMPER("afterBumper", R.mipmap.car_after_bumper, 10),                 //后保险杠

    RIGHT_AFTER_LAMP("rightAfterLamp", R.mipmap.car_right_after_lamp_new, 24),     //右后尾灯

    RIGHT_FRONT_LAMP("rightFrontLamp", R.mipmap.car_right_front_lamp_new, 22),     //右前大灯

    LEFT_AFTER_LAMP("leftAfterLamp", R.mipmap.car_left_after_lamp_new, 23),        //左后尾灯

    LEFT_FRONT_LAMP("leftFrontLamp", R.mipmap.car_left_front_lamp_new, 21),        //左前大灯

    LEFT_BRIDGE("leftBridge", R.mipmap.car_left_bridge, 19),                //左阴影

    RIGHT_BRIDGE("rightBridge", R.mipmap.car_right_bridge, 20),             //右阴影

    AFTER_GLASS("afterGlass",R.mipmap.car_after_glass_new,26),          //尾灯玻璃
    /**
     * FRONT_GLASS has pid 25 and AFTER_GLASS has pid 26, although FRONT_GLASS is declared after
     * AFTER_GLASS.
     */
    FRONT_GLASS("frontGlass",R.mipmap.car_front_glass_new,25);
    /**
     * This field is separate from Enum.name(): ENGINE_CAP.getName() returns "engineCap", while
     * ENGINE_CAP.name() returns "ENGINE_CAP".
     */
    private String name;

    private int resID;

    /**
     * Not tied to position: LEFT_MIRROR is declared third but has pid 1, and ENGINE_CAP is
     * declared first but has pid 18.
     */
    private int pid;

    CarInspect(String name, int resID, int pid) {
        this.name = name;
        this.resID = resID;
        this.pid = pid;
    }


    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so a setter call changes the value for every
     * user of that constant for the rest of the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getResID() {
        return resID;
    }

    public void setResID(int resID) {
        this.resID = resID;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
