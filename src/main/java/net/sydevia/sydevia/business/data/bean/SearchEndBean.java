package net.sydevia.sydevia.business.data.bean;

/**
 * The destination the user last searched for: its address, a short form, and its point as the
 * "lng,lat" text MapUtils.parseLatLng reads.
 */
public class SearchEndBean {
    private String address;
    private String simpleAddress;
    private String str_location;

    public String getAddress() {
        return address;
    }

    public String getSimpleAddress() {
        return simpleAddress;
    }

    public String getStr_location() {
        return str_location;
    }
}
