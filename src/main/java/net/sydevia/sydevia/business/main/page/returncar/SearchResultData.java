package net.sydevia.sydevia.business.main.page.returncar;

import com.amap.api.maps.model.LatLng;
import java.io.Serializable;
import java.util.List;

/**
 * A place found for returning the car (/v2/user/return-car-store) or kept in the search history:
 * address, point (location as [lng, lat]), whether it lies in the return area, and the store
 * there, if any. Serializable, as it is handed to SearchResultPage in a bundle.
 */
public class SearchResultData implements Serializable {
    private int id;
    private String address;
    private String address_desc;
    private List<Double> location;
    private int is_in_area;
    private String return_car_store_str;
    private CarAreaInfo car_area_info;

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_desc() {
        return address_desc;
    }

    public List<Double> getLocation() {
        return location;
    }

    public int getIs_in_area() {
        return is_in_area;
    }

    public String getReturn_car_store_str() {
        return return_car_store_str;
    }

    public CarAreaInfo getCar_area_info() {
        return car_area_info;
    }

    /**
     * The point as sent by the server, or null without one.
     */
    public LatLng getLocationLatLng() {
        if (location == null || location.size() < 2) {
            return null;
        }
        return new LatLng(location.get(1), location.get(0));
    }

    /**
     * The store the place belongs to; an empty store_id means none.
     */
    public static class CarAreaInfo implements Serializable {
        private String store_id;

        public String getStore_id() {
            return store_id;
        }
    }
}
