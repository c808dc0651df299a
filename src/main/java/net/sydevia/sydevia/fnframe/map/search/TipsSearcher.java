/*
 * Fetches keyword suggestions from the map service's asynchronous input-tips API and forwards them
 * to the callback. Each requestTips builds a new query limited to the city given at construction.
 * On code 1000 the callback receives 0 and the list; on any other code it receives the service's
 * code and null.
 */
package net.sydevia.sydevia.fnframe.map.search;

import android.content.Context;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.List;

public class TipsSearcher implements Inputtips.InputtipsListener {
    Context context;
    TipsCallback listener;
    String city;

    public TipsSearcher(Context context, String city, TipsCallback listener) {
        this.context = context;
        this.listener = listener;
        this.city = city;
    }

    public void requestTips(String keyWord) {
        InputtipsQuery inputquery = new InputtipsQuery(keyWord, city);
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(this.context, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (rCode == 1000 && listener != null) {// 正确返回
            listener.onTips(0, tipList);
        } else if (listener != null) {
            // Failures pass on the service's own code, so a caller can tell them apart from the
            // success code 0.
            listener.onTips(rCode, null);
        }
    }

    public interface TipsCallback {
        void onTips(int rCode, List<Tip> tipList);
    }
}
