// Stand-in for the AMap search SDK's RegeocodeAddress: the address found for a point and the
// named places near it (the stand-in names no province or building).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    String formatAddress, province = "", city = "", building = "";
    final List<PoiItem> pois = new ArrayList<>();

    public String getFormatAddress() { return formatAddress; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getBuilding() { return building; }
    public List<PoiItem> getPois() { return pois; }
}
