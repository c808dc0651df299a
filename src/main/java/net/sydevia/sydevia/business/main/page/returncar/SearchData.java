package net.sydevia.sydevia.business.main.page.returncar;

import java.util.List;

/**
 * The input tips sent to the server to find return points (search_data, as JSON).
 */
public class SearchData {
    private List<SearchDataContent> search_data;

    public List<SearchDataContent> getSearch_data() {
        return search_data;
    }

    public void setSearch_data(List<SearchDataContent> search_data) {
        this.search_data = search_data;
    }

    /**
     * One tip: its city, point as "lng,lat", name and district plus address.
     */
    public static class SearchDataContent {
        private String city;
        private String location;
        private String address;
        private String address_desc;

        public void setCity(String city) {
            this.city = city;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddress_desc(String address_desc) {
            this.address_desc = address_desc;
        }
    }
}
