package net.sydevia.sydevia.business.data.bean;

import java.util.List;
import net.sydevia.sydevia.business.data.station.Station;

/**
 * Parking lots and stores near a point (/order/get-parking): parking and store for the list,
 * store_list for the map.
 */
public class ReviseAddressBean {
    private List<ParkingBean> parking;
    private List<ParkingBean> store;
    private List<Station> store_list;

    public List<ParkingBean> getParking() {
        return parking;
    }

    public List<ParkingBean> getStore() {
        return store;
    }

    public List<Station> getStoreList() {
        return store_list;
    }

    /**
     * A parking lot (no store_id, named by name) or a store (named by store_name); distance is
     * whole metres as text.
     */
    public static class ParkingBean {
        private String store_id;
        private String name;
        private String store_name;
        private String distance;
        private String address;

        public String getStore_id() {
            return store_id;
        }

        public String getName() {
            return name;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getDistance() {
            return distance;
        }

        public String getAddress() {
            return address;
        }

        /**
         * The store's name for a store, the parking lot's name otherwise.
         */
        public String getRealName() {
            return store_id == null || store_id.isEmpty() ? name : store_name;
        }
    }
}
