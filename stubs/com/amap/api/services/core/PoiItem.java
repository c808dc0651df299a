// Stand-in for the AMap search SDK's PoiItem: a named place near a reverse-geocoded point (the
// stand-in geocoder names none, so only its title is read).
package com.amap.api.services.core;

public class PoiItem {
    private String title;

    public String getTitle() { return title; }
}
