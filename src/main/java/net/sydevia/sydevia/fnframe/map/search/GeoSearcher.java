/*
 * Finds a readable address for a map point through the map service's asynchronous reverse
 * geocoding. reverseGeocode stores the callback and starts a query with this object as listener;
 * onRegeocodeSearched later turns the result into an address with extractAddress and reports code
 * 0, 1 or 2. Only the latest callback is kept, so when requests overlap, every result reaches the
 * callback of the most recent call.
 */
package net.sydevia.sydevia.fnframe.map.search;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import net.sydevia.sydevia.fnframe.tools.AppLogger;

/**
 * 地理编码反编码工具
 */
public class GeoSearcher implements GeocodeSearch.OnGeocodeSearchListener {
    private ReverseGeoCallback callback;
    private Context context;

    public GeoSearcher(Context context) {
        this.context = context;
    }

    /**
     * 根据逆地理编码的结果，确定一个用于显示的地址
     */
    private String extractAddress(RegeocodeAddress regecodeAddr) {
        String address;
        // The fallback order is building name, then the first nearby POI's title with a "nearby"
        // suffix, then the formatted address with the province and city removed.
        if (!TextUtils.isEmpty(regecodeAddr.getBuilding())) {//如果有 建筑物的话
            address = regecodeAddr.getBuilding();
            AppLogger.debug("===========Building:" + address);
        } else if ((regecodeAddr.getPois() != null) && (regecodeAddr.getPois().size() > 0)) {//取附近名称
            PoiItem item = regecodeAddr.getPois().get(0);
            address = item.getTitle() + "附近";
            AppLogger.debug("===========PoiItem:" + item.getTitle());
        } else if (regecodeAddr.getFormatAddress() != null) {
            //取结构化地址
            address = regecodeAddr.getFormatAddress();
            String province = regecodeAddr.getProvince();
            String city = regecodeAddr.getCity();
            if (province != null && !province.equals("")) {
                // split takes the province as a regular expression and keeps the last piece,
                // dropping the prefix. If the address is exactly the province, split returns no
                // pieces and the address becomes empty.
                String[] p = address.split(province);
                address = p.length > 0 ? p[p.length - 1] : "";
            }
            if (city != null && !city.equals("")) {
                // The city is removed the same way from what remains: province P, city C and
                // address PCX leave X. An empty result is reported later as code 2.
                String[] p = address.split(city);
                address = p.length > 0 ? p[p.length - 1] : "";
            }
        } else {
            address = null;
        }
        return address;
    }

    /**
     * 对一个坐标点进行地址反编码
     */
    public void reverseGeocode(LatLng marker, ReverseGeoCallback callback) {
        this.callback = callback;
        // A new GeocodeSearch per call, each reporting back to this same object.
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
        LatLonPoint lp = new LatLonPoint(marker.latitude, marker.longitude);
        // 逆地址编码查询条件：逆地址编码的查询点和查询范围
        RegeocodeQuery regecodeQuery = new RegeocodeQuery(lp, 200.0f, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regecodeQuery);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rcode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
        // Any code other than 1000 is dropped without calling the callback.
        if (rcode == 1000) {
            if (callback == null) {
                return;
            } else {
                if (result != null && result.getRegeocodeAddress() != null) {
                    String address = extractAddress(result.getRegeocodeAddress());
                    if (!TextUtils.isEmpty(address)) {
                        // Code 0 means a usable address was found, 2 means the result had an
                        // address object but nothing usable could be taken from it, and 1 means
                        // the result had no address at all.
                        callback.onResult(0, address, result);
                    } else {
                        callback.onResult(2, null, result);
                    }
                } else {
                    callback.onResult(1, null, result);
                }
            }
        }
    }

    public interface ReverseGeoCallback {
        void onResult(int code, String address, RegeocodeResult result);
    }
}
