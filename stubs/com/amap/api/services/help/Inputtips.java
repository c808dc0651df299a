// Stand-in for the AMap search SDK's Inputtips, a remote service: answers on the main looper with
// the keyword itself as the one tip, placed at the current point (the stand-in location setting's)
// in its city. An empty keyword gives no tips.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.location.StandInSetting;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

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
        List<Tip> tips = new ArrayList<>();
        String keyword = query == null ? null : query.getKeyword();
        if (keyword == null || keyword.trim().isEmpty()) return tips;
        LatLonPoint at = new LatLonPoint(StandInSetting.latitude(), StandInSetting.longitude());
        Tip tip = new Tip();
        tip.setName(keyword.trim());
        tip.setPoint(at);
        tip.setDistrict(StandInSetting.city());
        tip.setAddress(StandInSetting.city() + at);
        tips.add(tip);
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
