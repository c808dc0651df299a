/*
 * Shared map values: zoom levels for country, city, area, station, name, guide and car views, an
 * animation time, two distance thresholds and two fixed LatLng points. MapControlCenter inherits
 * all of them.
 */
package net.sydevia.sydevia.business.common;

import com.amap.api.maps.model.LatLng;

/**
 * 项目中使用到的地图常量（如缩放级别等）
 */

public interface MapConstant {
    /**
     * 移到目标点的动画时间
     */
    int ANIM_TIME = 300;
    /**
     * 默认状态的地图级别
     */
    int DEFAULT = 12;
    /**
     * 缩放到过道级别
     */
    int ELEVE_LEVEL = 11;
    /**
     * 缩放到三级路名以上级别
     */
    int THIRE_LEVEL = 13;

    int GUIDE_LINE_DISTANCE = 500;
    /**
     * 缩放到市级别
     */
    int LEVEL_CITY = 10;
    /**
     * Float twin of LEVEL_CITY; both hold the value 10.
     */
    float LEVEL_CITY_MAX = 10f;

    int LEVEL_AREA = 10;
    /**
     * 缩放到地图名称显示级别
     */
    int LEVEL_NAME = 15;
    /**
     * 缩放到车子级别
     */
    int LEVEL_CAR = 17;
    /**
     * 缩放到车子级别
     */
    int LEVEL_GUIDE = 16;
    /**
     * 缩放到车走路线的级别
     */
    float LEVEL_MODE_SEND = 12.0f;
    /**
     * 缩放到国家级别
     */
    int LEVEL_COUNTRY = 4;
    float LEVEL_DEFAULT = 13.1f;
    float LEVEL_NEAREST = 18.5f;

    int LEVEL_STATION = 12;
    /**
     * Float zoom for the station view, 0.5 above LEVEL_STATION.
     */
    float LEVEL_STATION_MAX = 12.5f;

    /**
     * Created once when the interface initializes; LatLng takes latitude first, then longitude.
     */
    LatLng COUNTRY_CHINA = new LatLng(34.48593094, 104.45878906);
    LatLng LATLNG_DEFALT = new LatLng(39.98837, 116.37287);
    /**
     * 距离过近
     */
    int PICKER_DISTANCE = 300;
}
