/*
 * String keys for passing images and delete-photo data, plus a mutable global address string that
 * starts empty.
 */
package net.sydevia.sydevia.business;

public class MyConstants {
    /**
     * 列车头Image图片传递
     */
    public static final String KEY_IMAGES_FENG_VALUE = "feng_value_image";
    public static final String BENEFIT_DELETE_PHOTO = "delete_photo";

    /**
     * 全局变量地址信息
     */
    public static String LOCATION_ADDRESS = "";
}
