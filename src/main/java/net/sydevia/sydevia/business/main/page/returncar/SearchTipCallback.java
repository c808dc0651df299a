/*
 * Turns map tips for one keyword into a store lookup. Tips that have a point are converted to
 * search entries and sent to the server as JSON, and the reply goes to a StoreListCallback tied to
 * this instance. The presenter and target list are kept so that callback can check the search is
 * still the newest and fill the list.
 */
package net.sydevia.sydevia.business.main.page.returncar;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.search.TipsSearcher;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

class SearchTipCallback implements TipsSearcher.TipsCallback {
    final ReturnCarSearchPresenter presenter;
    final RecyclerView view;

    SearchTipCallback(ReturnCarSearchPresenter returnCarSearchPresenter, RecyclerView recyclerView) {
        presenter = returnCarSearchPresenter;
        view = recyclerView;
    }

    @Override
    public void onTips(int status, List<Tip> tips) {
        // Status 0 means success; any other status shows a fixed message followed by the status
        // number.
        if (status == 0) {
            SearchData data = new SearchData();
            List<SearchData.SearchDataContent> dataList = new ArrayList<>();
            for (Tip item : tips) {
                // Tips without a point carry no coordinates and are skipped, so a reply with no
                // points still posts an empty JSON array.
                if (item.getPoint() == null) {
                    continue;
                }
                // Location is built as longitude then latitude, joined by a comma.
                String location = item.getPoint().getLongitude() + "," + item.getPoint().getLatitude();
                SearchData.SearchDataContent content = new SearchData.SearchDataContent();
                content.setCity(User.get().getCheckedCity().getName());
                content.setLocation(location);
                content.setAddress(item.getName());
                // District and address are joined with no separator.
                content.setAddress_desc(item.getDistrict() + item.getAddress());
                dataList.add(content);
            }
            data.setSearch_data(dataList);
            Map<String, String> parames = new HashMap<>();
            String json = new Gson().toJson(data.getSearch_data());
            parames.put("search_data", json);
            Type type = new TypeToken<FNResponseData<List<SearchResultData>>>() {
            }.getType();
            NetUploadUtils.postCached(parames, "/v2/user/return-car-store", type, new StoreListCallback(this));
        } else {
            MToast.makeTextFromString(presenter.getPresenter3().getContext(), "\u641c\u7d22\u9519\u8bef" + status, 0).show();
        }
    }
}
