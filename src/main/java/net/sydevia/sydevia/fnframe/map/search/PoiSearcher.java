/*
 * Asks AMap for input tips, the suggestions for partly typed text, limited to one city. Each
 * result arrives asynchronously and goes to the single listener given to the constructor.
 */
package net.sydevia.sydevia.fnframe.map.search;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.List;

public class PoiSearcher implements Inputtips.InputtipsListener {
    Context mContext;
    PoiSearcher.PoiSearchListener mPoiSearchListener;
    String mCityCode;

    public PoiSearcher(Context context, String cityCode, PoiSearcher.PoiSearchListener listener) {
        mContext = context;
        mPoiSearchListener = listener;
        mCityCode = cityCode;
    }


    public void inputTip(String newText) {
        // Each call builds a fresh query and Inputtips object with this class as the callback, and
        // setCityLimit(true) drops tips outside mCityCode.
        InputtipsQuery inputQuery = new InputtipsQuery(newText, mCityCode);
        inputQuery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(mContext, inputQuery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> listInfos, int rCode) {
        // On success the listener gets code 0 with the list. On any other rCode it gets that AMap
        // code and a null list, so callers must check the code before reading the list.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            if (mPoiSearchListener != null)
                mPoiSearchListener.onTip(0, listInfos);
        } else if (mPoiSearchListener != null) {
            mPoiSearchListener.onTip(rCode, null);
        }
    }

    public interface PoiSearchListener {
        void onTip(int code, List<Tip> listInfos);
    }
}
