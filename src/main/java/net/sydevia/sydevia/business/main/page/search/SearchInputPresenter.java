/*
 * Runs the destination search page: it fills the page's RecyclerView either with recent picks or
 * with live tips from TipsSearcher, and returns the chosen place to the previous page. History
 * lives in static fields, so every instance shares it and it survives leaving the page. It is
 * cleared once the checked city differs from the one seen by the last showHistory call. Both
 * showHistory and searchTips bump tipsRequestId so that only the reply to the newest request is
 * drawn. Choosing a row goes back with the point, name and search code in a result bundle, then
 * posts a search log.
 */
package net.sydevia.sydevia.business.main.page.search;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Tip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.search.TipsSearcher;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class SearchInputPresenter extends BasePresenter<SearchInputPage> {

    /**
     * Ordered most recent first and capped at five entries; because the field is static, all
     * presenter instances share it.
     */
    private static LinkedList<Tip> historyTips = new LinkedList<>();
    /**
     * City name seen by the previous showHistory call; history is kept only while it matches the
     * current checked city.
     */
    private static String lastCity = "";
    /**
     * Copied from the search_code argument and returned as search_return_code; it stays 0 when
     * there are no arguments or no such key.
     */
    private int searchCode;
    /**
     * Incremented on every history display and every search, and a tips reply is drawn only if the
     * id it captured still equals this value.
     */
    private int tipsRequestId;

    public SearchInputPresenter(SearchInputPage pbPageThird) {
        super(pbPageThird);
    }


    /**
     * A tip that contains() already finds is not moved to the front. A new tip goes to the head,
     * and when the list then exceeds five the last entry is dropped; for example, five entries
     * plus a new one makes six, and the oldest goes.
     */
    private void addToHistory(Tip tip) {
        if (tip != null && tip.getName() != null) {
            if (!historyTips.contains(tip))
                historyTips.addFirst(tip);
        }

        if (historyTips.size() > 5)
            historyTips.removeLast();
    }

    private void onChooseItem(int position, Tip tip, boolean isSearchItem) {
        if (tip == null) return;
        AppLogger.debug("========onChooseItem  tip:" + tip);
        // Only picks from live results enter history, and picking a history row leaves its order
        // unchanged.
        if (isSearchItem)
            addToHistory(tip);
        MobclickAgent.onEvent(getPage().getContext(), UmengConstant.search_count);
        Bundle bundle = new Bundle();
        bundle.putParcelable("destination_latlng", tip.getPoint());
        bundle.putString("destination_name", tip.getName());
        bundle.putInt("search_return_code", searchCode);
        // The page goes back with its result first, and the search log is posted afterwards.
        getPage().getPageStack().backWithResult((BasePage) getPage(), bundle);
        logSearch(tip.getName(), User.get().getLatestLatlng());
    }

    /**
     * Posts the city, the searched name and the user's latest location as "longitude,latitude"
     * (for example "116.4,39.9"), or an empty location when none is known. A successful post
     * records an analytics point, and errors are ignored.
     */
    private void logSearch(String serachName, LatLng latLng) {
        HashMap params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        params.put("serach", serachName);
        params.put("location", latLng != null ? latLng.longitude + "," + latLng.latitude : "");
        NetUploadUtils.postCached(params, "/site/search-log", new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object result) {
                UmengConstant.umPoint(getPage().getContext(), "I001");
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }


    public void showHistory(RecyclerView tipList) {
        // Bumping the id first makes any search still in flight drop its reply, so late tips
        // cannot replace the history list.
        tipsRequestId++;
        Bundle arguments = getPage().getArguments();
        if (arguments != null) {
            searchCode = arguments.getInt("search_code");
        }

        String currentCity = User.get().getCheckedCity().getName();
        String temp = lastCity;
        lastCity = currentCity;
        // The city is recorded even when history is empty. With history present, a matching city
        // shows it, while a different city wipes it and leaves the list untouched.
        if (historyTips.size() > 0) {
            if (temp.equals(currentCity)) {
                // The adapter wraps the static list itself rather than a copy.
                InputTipAdapter adapter = new InputTipAdapter(getPage().getContext(), historyTips);
                adapter.setOnTipClickListener(new InputTipAdapter.OnTipClickListener() {
                    @Override
                    public void onTipClick(int index, Tip tip) {
                        onChooseItem(index, tip, false);
                    }
                });
                tipList.setAdapter(adapter);
            } else {
                historyTips.clear();
            }
        }
    }

    public void searchTips(String text, RecyclerView tipList) {
        // The id is captured before the request so that the callback can tell whether a newer
        // search or a showHistory call has replaced it since.
        final int requestId = ++tipsRequestId;
        new TipsSearcher(getPage().getContext(), User.get().getCheckedCity().getCode(), new TipsSearcher.TipsCallback() {
            @Override
            public void onTips(int code, List<Tip> tips) {
                // Replies are also dropped if the input was emptied in the meantime, so an old
                // result cannot reappear over the cleared list.
                if (requestId != tipsRequestId || getPage().getBinding().inputEdit.length() == 0) return;
                // Code 0 counts as success, and any other code is shown in a toast with the code
                // appended.
                if (code == 0) {
                    List<Tip> showTipList = new ArrayList<>();
                    for (int i = 0; i < tips.size(); i++) {
                        // Tips without a point are left out, because both binding a row and
                        // choosing it read the point.
                        if (tips.get(i).getPoint() != null) {
                            showTipList.add(tips.get(i));
                        }
                    }
                    InputTipAdapter adapter = new InputTipAdapter(getPage().getContext(), showTipList);
                    adapter.setOnTipClickListener(new InputTipAdapter.OnTipClickListener() {
                        @Override
                        public void onTipClick(int index, Tip tip) {
                            onChooseItem(index, tip, true);
                        }
                    });
                    tipList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    MToast.makeTextFromString(getPage().getContext(), "搜索错误" + code, 0).show();
                }
            }
        }).requestTips(text);
    }
}
