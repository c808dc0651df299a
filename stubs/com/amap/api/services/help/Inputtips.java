// Stand-in for the AMap search SDK's Inputtips, a remote service: answers on the main looper with
// the places the stand-ins' data names (the backend's stations and car parks) in the current city
// (the stand-in location setting's) whose name holds the keyword, each at its own point, taken from
// GPS to the map's coordinates. An empty keyword gives no tips.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.location.StandInSetting;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) { this.query = query; }

    public void setInputtipsListener(InputtipsListener listener) { this.listener = listener; }

    private List<Tip> requestInputtips() {
        String keyword = query == null ? null : query.getKeyword();
        return keyword == null || keyword.trim().isEmpty() ? new ArrayList<>() : places(keyword.trim());
    }

    /** The stand-ins' places in the current city whose name holds the word ("" names them all), each at its map point (also the geocoder's nearby places). */
    public static List<Tip> places(String word) {
        List<Tip> tips = new ArrayList<>();
        JsonObject data;
        try (InputStream in = Inputtips.class.getResourceAsStream("/standin/backend/backend-data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String kind : new String[]{"stations", "parks"}) {
            for (JsonElement e : data.getAsJsonArray(kind)) {
                JsonObject place = e.getAsJsonObject();
                String name = place.get(place.has("store_name") ? "store_name" : "name").getAsString();
                if (!name.contains(word) || !place.get("city").getAsString().equals(StandInSetting.city())) continue;
                LatLng at = new CoordinateConverter(null).from(CoordinateConverter.CoordType.GPS)
                        .coord(new LatLng(place.get("lat").getAsDouble(), place.get("lng").getAsDouble())).convert();
                Tip tip = new Tip();
                tip.setName(name);
                tip.setPoint(new LatLonPoint(at.latitude, at.longitude));
                String address = place.get(place.has("address") ? "address" : "city").getAsString();
                int street = address.indexOf('区') + 1; // as AMap's tips: the district (city and district), then the address in it
                tip.setDistrict(address.substring(0, street));
                tip.setAddress(address.substring(street));
                tips.add(tip);
            }
        }
        return tips;
    }

    public void requestInputtipsAsyn() {
        StandInSetting.post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = requestInputtips();
                if (listener != null) listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
