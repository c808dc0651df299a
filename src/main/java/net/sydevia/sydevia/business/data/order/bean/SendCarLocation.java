package net.sydevia.sydevia.business.data.order.bean;

import com.amap.api.maps.model.LatLng;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;

/**
 * The point a car is sent to: an address, its AMap point, the point id and type, and the car count
 * shown on its marker.
 */
public class SendCarLocation {
    private String address;
    private LatLng latLng;
    private String id;
    private int pointType;
    private int carNum;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    /**
     * The point to give to User.getStandardLocationString, which does the conversion itself.
     */
    public LatLng getStandLatLng() {
        return latLng;
    }

    /**
     * The point in standard (GPS) coordinates as "lng,lat", "0.0,0.0" without a point.
     */
    public String getStandardLocation() {
        float[] latLon = {0, 0};
        if (latLng != null) {
            latLon = CoordTransform.computeOffset(latLng.longitude, latLng.latitude);
        }
        return latLon[1] + "," + latLon[0];
    }
}
