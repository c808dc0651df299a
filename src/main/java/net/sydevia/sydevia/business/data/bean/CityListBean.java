/*
 * Holds one city list entry: three name and code Strings, a latitude and longitude pair, and the
 * city hash, each with a plain getter and setter.
 */
package net.sydevia.sydevia.business.data.bean;

public class CityListBean {

        private String cf_city_simple;
        private String cf_city;
        private String cf_city_code;
        /**
         * Doubles default to 0.0, so an entry never given coordinates reads as latitude 0,
         * longitude 0, a real point; unset and set-to-zero look the same.
         */
        private double latitude;
        private double longitude;
        /**
         * Same field name as city_hash in CityDetailBean, but here the accessors are getCity_hash
         * and setCity_hash rather than getHash and setHash.
         */
        private String city_hash;

        public String getCf_city_simple() {
            return cf_city_simple;
        }

        public void setCf_city_simple(String cf_city_simple) {
            this.cf_city_simple = cf_city_simple;
        }

        public String getCf_city() {
            return cf_city;
        }

        public void setCf_city(String cf_city) {
            this.cf_city = cf_city;
        }

        public String getCf_city_code() {
            return cf_city_code;
        }

        public void setCf_city_code(String cf_city_code) {
            this.cf_city_code = cf_city_code;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getCity_hash() {
            return city_hash;
        }

        public void setCity_hash(String city_hash) {
            this.city_hash = city_hash;
        }
    }
