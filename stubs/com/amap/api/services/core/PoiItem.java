// Stand-in for the AMap search SDK's PoiItem: a named place near a reverse-geocoded point, with
// its distance from it (m).
package com.amap.api.services.core;

public class PoiItem {
    private String title;
    private int distance;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) { this.title = title; }

    public String getTitle() { return title; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
}
