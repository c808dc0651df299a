/*
 * Wraps one CityInfo record and reads its fields through delegating getters. Instances are built
 * in two ways: from a code, name and short-name triple, as rows of the local city table are, or
 * around a full CityInfo, as each entry of the remote city list is. Only the code, name and
 * short-name getters check for an absent record and return null; the other getters read the record
 * directly.
 */
package net.sydevia.sydevia.business.data.city;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import net.sydevia.sydevia.business.data.city.bean.CityInfo;

/**
 * 功能： 城市代理类
 */
public class City {
    /**
     * The record behind every getter; the two- and three-argument constructors create it and fill
     * in only the identifying fields, so fees, times and coordinates keep their defaults there.
     */
    private CityInfo cityInfo;

    public City(String code, String name) {
        cityInfo = new CityInfo();
        cityInfo.setCf_city_code(code);
        cityInfo.setCf_city(name);
    }

    public City(String code, String name, String simpleName) {
        cityInfo = new CityInfo();
        cityInfo.setCf_city_code(code);
        cityInfo.setCf_city(name);
        cityInfo.setCf_city_simple(simpleName);
    }

    /**
     * Stores the given reference rather than a copy, so later setter calls on that CityInfo show
     * through this City.
     */
    public City(CityInfo toSave) {
        this.cityInfo = toSave;
    }

    @Override
    public boolean equals(Object obj) {
        // Defers to Object.equals, so two City objects are equal only when they are the same
        // instance, even if their codes match.
        return super.equals(obj);
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }

    public String getCode() {
        if (cityInfo == null) {
            return null;
        }
        return cityInfo.getCf_city_code();
    }

    public String getDay_service_fee() {
        return cityInfo.getDay_service_fee();
    }

    /**
     * The coordinate is converted and cached inside CityInfo on first call, so repeated calls
     * return the same LatLng object.
     */
    public LatLng getLatLng() {
        return cityInfo.getLatLng();
    }

    public String getName() {
        if (cityInfo == null) {
            return null;
        }
        return cityInfo.getCf_city();
    }

    public String getNight_poweroff_endtime() {
        return cityInfo.getNight_poweroff_endtime();
    }

    public String getNight_poweroff_starttime() {
        return cityInfo.getNight_poweroff_starttime();
    }

    public String getNight_service_endtime() {
        return cityInfo.getNight_service_endtime();
    }

    public String getNight_service_fee() {
        return cityInfo.getNight_service_fee();
    }

    public String getNight_service_starttime() {
        return cityInfo.getNight_service_starttime();
    }

    public List<CityInfo.CarMoney> getReturn_car_money() {
        return cityInfo.getReturn_car_money();
    }

    public int getReturn_car_money_status() {
        return cityInfo.getReturn_car_money_status();
    }

    public int getSelf_car_min_minute() {
        return cityInfo.getSelf_car_min_minute();
    }

    public int getSend_car_min_minute() {
        return cityInfo.getSend_car_min_minute();
    }

    public String getSimpleName() {
        if (cityInfo == null) {
            return null;
        }
        return cityInfo.getCf_city_simple();
    }
}
