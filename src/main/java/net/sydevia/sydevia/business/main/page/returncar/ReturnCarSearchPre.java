/*
 * Searches for locations and the stores that match them, and manages the user's search history.
 * Typed input goes to a POI input-tip search scoped to the checked city. Tips that carry
 * coordinates are sent to the server as JSON, and its results fill a search adapter. A second
 * adapter lists server-side history records, paged by getHistoryContent. In that list a long press
 * deletes a record, and a click records history and then either posts an EventBus result and
 * finishes the activity, or opens a map result page. A static tip list that outlives each page is
 * shown on init while the checked city stays the same.
 */
package net.sydevia.sydevia.business.main.page.returncar;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.map_page.SearchResultPage;
import net.sydevia.sydevia.business.main.page.search.InputTipAdapter;
import net.sydevia.sydevia.fnframe.map.search.PoiSearcher;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ReturnCarSearchPre extends IPagePresenter<ReturnCarSearchPage> {
    /**
     * Static, so it outlives each presenter and page. It holds up to MAX_HIS tips, newest first,
     * and belongs to the city stored in mCity.
     */
    private static LinkedList<Tip> mHistoryList = new LinkedList<Tip>();
    /**
     * City name saved by the previous init. The next init compares against it to decide whether
     * the static history still applies.
     */
    private static String mCity = "";
    private static final int MAX_HIS = 5;
    private ReturnCarItemAdapter mSearchAdapter;
    private ReturnCarItemAdapterNew mHistoryAdapter;
    /**
     * Read from the page arguments and returned as search_return_code when a tip is chosen; it
     * stays 0 when there are no arguments.
     */
    private int searchCode;
    /**
     * Next history page to request. It is reset to 1 for a fresh load and moves forward after each
     * non-empty page.
     */
    private int page = 1;

    /**
     * Counts how many times search results have arrived, which decides whether initSearchViewData
     * builds a new adapter or reuses the old one.
     */
    private int count = 0;

    public ReturnCarSearchPre(ReturnCarSearchPage page) {
        super(page);
    }

    /**
     * Reads the search code, then stores the current checked city in the static mCity.
     */
    public void init(final RecyclerView search_tip_container) {
        Bundle arguments = getPage().getArguments();
        if (arguments != null) {
            searchCode = arguments.getInt("search_code");
        }
        // The old city is kept before mCity is overwritten, so the two can be compared.
        String city = mCity;
        mCity = User.get().getCheckedCity().getName();
        // History is shown only when it is non-empty and the city has not changed. A city change
        // clears the list and leaves the container's adapter as it is.
        if (mHistoryList.size() > 0) {
            if (city.equals(mCity)) {
                InputTipAdapter inputTipAdapter = new InputTipAdapter(getPage().getContext(), mHistoryList);
                inputTipAdapter.setOnTipClickListener(new InputTipAdapter.OnTipClickListener() {
                    @Override
                    public void onTipClick(int position, Tip tip) {
                        // false here, so choosing a shown history tip does not add it to the list
                        // again.
                        onChooseItem(position, tip, false);
                    }
                });
                search_tip_container.setAdapter(inputTipAdapter);
            } else {
                // 如果切换了城市，清空历史
                mHistoryList.clear();
            }
        }
    }

    public void initTip(String input, final RecyclerView search_tip_container) {
        // With no user or no checked city no search starts, because the city code scopes the tip
        // search.
        if (User.get() == null || User.get().getCheckedCity() == null) {
            return;
        }
        PoiSearcher searcher = new PoiSearcher(getPage().getContext(), User.get().getCheckedCity().getCode(), new PoiSearcher.PoiSearchListener() {
            @Override
            public void onTip(int code, List<Tip> tipList) {
                // Only code 0 goes on; any other code is shown in a toast with the code appended.
                if (code == 0) {
                    SearchData searchData = new SearchData();
                    List<SearchData.SearchDataContent> tipData = new ArrayList<>();
                    for (Tip tip : tipList) {
                        // Tips without a point are dropped, so only entries with coordinates are
                        // sent to the server.
                        if (tip.getPoint() != null) {
                            SearchData.SearchDataContent sdc = new SearchData.SearchDataContent();
                            // Longitude comes first: a tip at latitude 31.2 and longitude 121.5
                            // becomes "121.5,31.2".
                            String location = tip.getPoint().getLongitude() + "," + tip.getPoint().getLatitude();
                            sdc.setCity(User.get().getCheckedCity().getName());
                            sdc.setLocation(location);
                            sdc.setAddress(tip.getName());
                            // address_desc joins district and address with no separator.
                            sdc.setAddress_desc(tip.getDistrict() + tip.getAddress());
                            tipData.add(sdc);
                        }
                    }
                    searchData.setSearch_data(tipData);
                    // Only the content list is serialized, not the SearchData wrapper, and it is
                    // sent as the search_data form field.
                    String jsondata = new Gson().toJson(searchData.getSearch_data());
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("search_data", jsondata);
                    Type type = new TypeToken<FNResponseData<List<SearchResultData>>>() {
                    }.getType();
                    // The store results the server returns are shown in the search container.
                    VolleyRequestUtils.requestData(params, "/v2/user/return-car-store", type, new IDataSource.LoadDataCallback<List<SearchResultData>>() {
                        @Override
                        public void onDataLoaded(List<SearchResultData> data) {
                            initSearchViewData(search_tip_container, data);
                        }

                        @Override
                        public void onError(int statusCode, String msg) {
                            MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    MToast.makeText(getPage().getContext(), "搜索错误" + code, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The search runs asynchronously, and its results arrive in onTip.
        searcher.inputTip(input);
    }

    public void initSearchViewData(RecyclerView search_tip_container, List<SearchResultData> data) {
        // Hides the refresh layout holding the history list and shows the search container, so
        // search results take its place.
        if (getPage().getViewHolder().refreshLayout.getVisibility() != View.GONE) {
            getPage().getViewHolder().refreshLayout.setVisibility(View.GONE);
        }
        if (search_tip_container.getVisibility() != View.VISIBLE) {
            search_tip_container.setVisibility(View.VISIBLE);
        }
        // count starts at 0, so the first two arrivals (count 0 and 1) each build a new adapter
        // and layout manager. From the third arrival on, the existing adapter's list is cleared,
        // replaced with data and redrawn.
        if (count > 1) {
            mSearchAdapter.data.clear();
            mSearchAdapter.data = data;
            mSearchAdapter.notifyDataSetChanged();
        } else {
            mSearchAdapter = new ReturnCarItemAdapter(getPage().getContext(), data);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getPage().getContext());
            mSearchAdapter.setOnItemActionListener(mOnSearchItemClickListener);
            search_tip_container.setLayoutManager(mLinearLayoutManager);
            search_tip_container.setAdapter(mSearchAdapter);
        }
        count++;
    }

    /**
     * With isOnCLick the request names a city; otherwise it names a single record id. A success is
     * ignored and only errors show a toast.
     */
    public void clearHistoryData(boolean isOnCLick, int id, String city) {
        HashMap<String, String> params = new HashMap<>();
        if (isOnCLick) {
            params.put("city", city);
        } else {
            params.put("id", id + "");
        }
        VolleyRequestUtils.requestData(params, "/v2/user/clean-history-record", new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {

            }

            @Override
            public void onError(int statusCode, String msg) {
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the history adapter around an empty list and the page's searchType; the records are
     * added to it later.
     */
    public ReturnCarItemAdapterNew initRecyclerView() {
        List<SearchResultData> list = new ArrayList<>();
        mHistoryAdapter = new ReturnCarItemAdapterNew(list, getPage().searchType);
        // A long press deletes the record on the server and from the local list, and hides the
        // cancel button when the last record goes.
        mHistoryAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // the list becomes empty once this last item is removed
                if (adapter.getData().size() <= 1) {
                    getPage().getViewHolder().cancelButton.setVisibility(View.GONE);
                }
                // The id is read while the item is still at position, and the server delete is
                // sent before the local removal. The local list does not wait for the server's
                // reply.
                clearHistoryData(false, ((SearchResultData) mHistoryAdapter.getItem(position)).getId(), "");
                adapter.remove(position);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (User.get().getCheckedCity() == null) {
                    return;
                }
                // A null entry at the position is ignored.
                if (((ReturnCarItemAdapterNew) adapter).getData().get(position) == null) {
                    return;
                }
                SearchResultData searchData = (SearchResultData) adapter.getData().get(position);
                // The tapped entry is saved as history, with its location made by joining the
                // first two elements of getLocation with a comma. The choice is then sent back to
                // the caller.
                addSearchHistory(User.get().getCheckedCity().getName(), searchData.getAddress(), searchData.getAddress_desc(), String.valueOf(searchData.getLocation().get(0)) + "," + String.valueOf(searchData.getLocation().get(1)));
                clickItemGoHome(searchData);
            }
        });
        mHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SearchResultData searchData = (SearchResultData) adapter.getData().get(position);
                // The clicked child view decides the action: scan_map saves history and opens the
                // map result page, and scan_point_detail opens the store detail when the item has
                // car area info.
                switch (view.getId()) {
                    case R.id.scan_map:
                        if (User.get().getCheckedCity() == null) {
                            return;
                        }
                        if (searchData == null) {
                            return;
                        }
                        addSearchHistory(User.get().getCheckedCity().getName(), searchData.getAddress(), searchData.getAddress_desc(), String.valueOf(searchData.getLocation().get(0)) + "," + String.valueOf(searchData.getLocation().get(1)));
                        goSearchResult(searchData);
                        break;
                    case R.id.scan_point_detail:
                        if (searchData.getCar_area_info() != null) {
                            PageSwitchHelper.goStoreDetail(getPage(), searchData.getCar_area_info().getStore_id());
                        }
                        break;
                }
            }
        });
        return mHistoryAdapter;
    }

    private void clickItemGoHome(SearchResultData searchData) {
        // For type 2068 the event carries the whole SearchResultData. For other types it carries
        // the address, the LatLng and the page's searchType. Both branches set what2 to
        // is_in_area. The event code is the page type when it is positive, otherwise 2031.
        if (getPage().type == 2068) {
            BaseEventMsg msg = new BaseEventMsg(getPage().type > 0 ? getPage().type : 2031, searchData);
            msg.setWhat2(searchData.getIs_in_area());
            EventBus.getDefault().post(msg);
        } else {
            BaseEventMsg msg = new BaseEventMsg(getPage().type > 0 ? getPage().type : 2031, searchData.getAddress(), searchData.getLocationLatLng());
            msg.setWhat(getPage().searchType);
            msg.setWhat2(searchData.getIs_in_area());
            EventBus.getDefault().post(msg);
        }
        // The hosting activity is finished after posting, so the choice reaches the caller only
        // through the event.
        getPage().getActivity().finish();
    }

    /**
     * Replaces this page with SearchResultPage and passes it the item, the page's searchType and
     * its type.
     */
    private void goSearchResult(SearchResultData bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("searchData", bean);
        bundle.putInt("searchType", getPage().searchType);
        bundle.putInt("type", getPage().type);
        getPage().getPageSwitcher().replacePage(getPage(), SearchResultPage.class, bundle);
    }

    /**
     * Sent without waiting on the result: a success is ignored and only failures show a toast.
     */
    private void addSearchHistory(String city, String address, String address_desc, String location) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        params.put("address", address);
        params.put("address_desc", address_desc);
        params.put("location", location);
        VolleyRequestUtils.requestData(params, "/v2/user/add-history-record", new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {

            }

            @Override
            public void onError(int statusCode, String msg) {
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Adds a tip at the front if it has a name and is not already in the list (by Tip equality),
     * then drops the oldest tip when the size exceeds MAX_HIS. For example, a sixth distinct tip
     * pushes out the first one added.
     */
    private void addToHistoryList(Tip object) {
        if (object != null && object.getName() != null && !mHistoryList.contains(object)) {
            mHistoryList.addFirst(object);
        }
        if (mHistoryList.size() > MAX_HIS) {
            mHistoryList.removeLast();
        }
    }

    /**
     * Handles search result clicks by type: 1 saves history and returns the choice, 2 opens the
     * store detail, and 3 saves history and opens the map result page. Other types do nothing.
     */
    ReturnCarItemAdapter.OnItemActionListener mOnSearchItemClickListener = new ReturnCarItemAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(int position, SearchResultData bean, int type) {
            switch (type) {
                case 1: // item
                    if (User.get().getCheckedCity() == null) {
                        return;
                    }
                    if (bean == null) {
                        return;
                    }
                    addSearchHistory(User.get().getCheckedCity().getName(), bean.getAddress(), bean.getAddress_desc(), String.valueOf(bean.getLocation().get(0)) + "," + String.valueOf(bean.getLocation().get(1)));
                    clickItemGoHome(bean);
                    break;
                case 2: // store detail
                    if (bean.getCar_area_info() != null) {
                        PageSwitchHelper.goStoreDetail(getPage(), bean.getCar_area_info().getStore_id());
                    }
                    break;
                case 3: // map
                    if (User.get().getCheckedCity() == null) {
                        return;
                    }
                    if (bean == null) {
                        return;
                    }
                    addSearchHistory(User.get().getCheckedCity().getName(), bean.getAddress(), bean.getAddress_desc(), String.valueOf(bean.getLocation().get(0)) + "," + String.valueOf(bean.getLocation().get(1)));
                    goSearchResult(bean);
                    break;
            }
        }

        @Override
        public void onItemLongClick(int position, SearchResultData bean, int type) {

        }
    };

    private void onChooseItem(int position, Tip tip, boolean isAdd2His) {
        // A tip without a point or a name cannot be returned, so a data-error toast is shown
        // instead.
        if (tip == null || tip.getPoint() == null || tip.getName() == null) {
            MToast.makeText(getPage().getContext(), "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        MLog.d("========onChooseItem  tip:" + tip);
        if (isAdd2His) {
            addToHistoryList(tip);
        }
        // An analytics event counts the search before the page navigates.
        MobclickAgent.onEvent(getPage().getContext(), UmengConstant.search_count);
        Bundle bundle = new Bundle();
        bundle.putParcelable("destination_latlng", tip.getPoint());
        bundle.putString("destination_name", tip.getName());
        bundle.putInt("search_return_code", searchCode);
        // Goes back with the destination point, its name and searchCode, then logs the search
        // together with the user's latest position.
        getPage().getPageSwitcher().goBack(getPage(), bundle);
        uploadSearch(tip.getName(), User.get().getLatestLatlng());
    }

    /**
     * Loads one page of ten history records for the given city and hands them to the page.
     */
    public void getHistoryContent(boolean isMoreData, String city, RecyclerView mSearchRecyclerView) {
        // A fresh load starts again from page 1; a load-more keeps the current page counter.
        if (!isMoreData) {
            page = 1;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        params.put("page", page + "");
        params.put("page_size", "10");
        VolleyRequestUtils.requestData(params, "/v2/user/history-record-list", new TypeToken<FNResponseData<List<SearchResultData>>>() {
        }.getType(), new IDataSource.LoadDataCallback<List<SearchResultData>>() {
            @Override
            public void onDataLoaded(List<SearchResultData> data) {
                int isMore = 0;
                // An empty page sends "0" for no more data and leaves page unchanged. A non-empty
                // page sends "1" and moves page forward: after page 1 returns 10 items, the next
                // load-more asks for page 2.
                if (data.size() < 1) {
                    isMore = 0;
                } else {
                    isMore = 1;
                    page++;
                }
                // The first argument tells the page whether this is a fresh load (1) or an added
                // page (0).
                if (isMoreData) {
                    getPage().onDataLoaded(0, isMore + "", data);
                } else {
                    getPage().onDataLoaded(1, isMore + "", data);
                }

            }

            @Override
            public void onError(int statusCode, String msg) {
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the searched name with the user's position as "longitude,latitude", or an empty
     * location when the position is null. A success reports the analytics point I001, and failures
     * are ignored.
     */
    private void uploadSearch(String name, LatLng latLng) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        params.put("serach", name);
        String location = "";
        if (latLng != null) {
            location = latLng.longitude + "," + latLng.latitude;
        }
        params.put("location", location);

        VolleyRequestUtils.requestData(params, "/site/search-log", new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                UmengConstant.umPoint(getPage().getContext(), "I001");
            }

            @Override
            public void onError(int statusCode, String msg) {

            }
        });
    }

}
