/*
 * Drives the return-car search page: typed keywords become map tips, the tips go to the server to
 * find return stores, and the stores fill a list, while a second, paged list shows the user's
 * saved history records. Items in both lists lead to one of three actions: post the result as an
 * event and close the activity, open a result page, or open a store's detail page. Choosing a
 * result saves it as a history record first, and server errors are shown as toasts. Without a
 * checked city in User, searches and most item choices do nothing.
 */
package net.sydevia.sydevia.business.main.page.returncar;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.map_page.SearchResultPage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.map.search.TipsSearcher;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ReturnCarSearchPresenter extends BasePresenter<ReturnCarSearchPage> {
    /**
     * Counts showSearchData calls; the search list adapter is only reused once this is above 1.
     */
    private int pageLoadCount = 0;
    private ReturnCarItemAdapter adapter;
    /**
     * History list adapter built by createHistoryAdapter; its long-click listener reads items
     * through this field.
     */
    private ReturnCarItemAdapterNew newAdapter;

    static {
        new LinkedList<>();
    }

    public ReturnCarSearchPresenter(ReturnCarSearchPage basePage) {
        super(basePage);
    }

    /**
     * Saves a chosen result to the user's history through a cached POST. Success is ignored and a
     * failure shows the server message as a toast.
     */
    private void addHistoryRecord(String city, String address, String addressDesc, String location) {
        Map<String, String> parames = new HashMap<>();
        parames.put("city", city);
        parames.put("address", address);
        parames.put("address_desc", addressDesc);
        parames.put("location", location);
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        NetUploadUtils.postCached(parames, "/v2/user/add-history-record", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object searchResultData) {

            }

            @Override
            public void onError(int code, String msg) {
                MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
            }
        });
    }

    /**
     * Handles taps in the store search list. type picks the action: 1 saves history, then posts
     * the result and closes the activity; 2 opens the detail page of the result's store when it
     * has area info; 3 saves history, then opens a result page. Other values do nothing.
     */
    ReturnCarItemAdapter.OnItemActionListener itemListener = new ReturnCarItemAdapter.OnItemActionListener() {

        @Override
        public void onItemClick(int position, SearchResultData searchResultData, int type) {
            switch (type) {
                case 1:
                    if (User.get().getCheckedCity() != null && searchResultData != null) {
                        // The location string joins the first two entries of getLocation with a
                        // comma, so the list needs at least two entries.
                        addHistoryRecord(User.get().getCheckedCity().getName(), searchResultData.getAddress(), searchResultData.getAddress_desc(), searchResultData.getLocation().get(0) + "," + searchResultData.getLocation().get(1));
                        sendResultAndFinish(searchResultData);
                    }
                    break;
                case 2:
                    // This case needs no checked city and saves no history.
                    if (searchResultData.getCar_area_info() != null)
                        PageNavHelper.openStationDetailFromPage(getPresenter3(), searchResultData.getCar_area_info().getStore_id());
                    break;
                case 3:
                    if (User.get().getCheckedCity() != null && searchResultData != null) {
                        addHistoryRecord(User.get().getCheckedCity().getName(), searchResultData.getAddress(), searchResultData.getAddress_desc(), searchResultData.getLocation().get(0) + "," + searchResultData.getLocation().get(1));
                        openSearchResult(searchResultData);
                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(int positions, SearchResultData searchResultData, int type) {
        }
    };

    /**
     * Nothing happens without a checked city. Results go through SearchTipCallback, then the
     * return-car-store request, then StoreListCallback, and finally showSearchData. Only the
     * newest search's stores are shown.
     */
    SearchTipCallback latestSearch;

    /**
     * Each call stores a new SearchTipCallback in latestSearch before the tip request starts. A
     * reply for an earlier keyword that arrives later is then dropped by StoreListCallback. Tips
     * are limited to the checked city's code.
     */
    public void searchNearbyStores(String keyword, RecyclerView nearbyStoresList) {
        if (User.get() != null && User.get().getCheckedCity() != null) {
            latestSearch = new SearchTipCallback(this, nearbyStoresList);
            TipsSearcher.TipsCallback tipsCallback = latestSearch;
            TipsSearcher tipsSearcher = new TipsSearcher(getPresenter3().getContext(), User.get().getCheckedCity().getCode(), tipsCallback);
            tipsSearcher.requestTips(keyword);
        }
    }

    private void sendResultAndFinish(SearchResultData searchResultData) {
        // Type 2068 posts the whole result object, while any other type posts only the address and
        // LatLng, with searchType as what. With type 2068 the event code is 2068, because the 2031
        // fallback applies only when type is zero or less. Both branches put getIs_in_area in
        // what2, and the activity finishes after posting.
        if (getPresenter3().type == 2068) {
            BaseEventMsg baseEventMsg = new BaseEventMsg(getPresenter3().type > 0 ? getPresenter3().type : 2031, searchResultData);
            baseEventMsg.setWhat2(searchResultData.getIs_in_area());
            EventBus.getDefault().post(baseEventMsg);
        } else {
            BaseEventMsg baseEventMsg = new BaseEventMsg(getPresenter3().type > 0 ? getPresenter3().type : 2031, searchResultData.getAddress(), searchResultData.getLocationLatLng());
            baseEventMsg.setWhat(getPresenter3().searchType);
            baseEventMsg.setWhat2(searchResultData.getIs_in_area());
            EventBus.getDefault().post(baseEventMsg);
        }
        getPresenter3().getActivity().finish();
    }


    /**
     * Opens SearchResultPage on the page stack, passing the result as a Serializable along with
     * this page's searchType and type.
     */
    private void openSearchResult(SearchResultData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("searchData", data);
        bundle.putInt("searchType", getPresenter3().searchType);
        bundle.putInt("type", getPresenter3().type);
        getPresenter3().getPageStack().startPage(getPresenter3(), SearchResultPage.class, bundle);
    }

    /**
     * Hides the refresh layout, shows the store list, then fills it. On the first two calls (count
     * 0 and 1) it builds a fresh adapter with a layout manager and listener. From the third call
     * on, the existing adapter's list is cleared, replaced by the new one and fully redrawn.
     */
    public void showSearchData(RecyclerView nearbyStoresList, List<SearchResultData> data) {
        if (((ReturnCarSearchPage.SearchPageHolder) getPresenter3().getBinding()).refreshLayout.getVisibility() != View.GONE) {
            ((ReturnCarSearchPage.SearchPageHolder) getPresenter3().getBinding()).refreshLayout.setVisibility(View.GONE);
        }

        if (nearbyStoresList.getVisibility() != View.VISIBLE) {
            nearbyStoresList.setVisibility(View.VISIBLE);
        }
        if (pageLoadCount > 1) {
            adapter.data.clear();
            adapter.data = data;
            adapter.notifyDataSetChanged();
        } else {
            ReturnCarItemAdapter adapter = new ReturnCarItemAdapter(getPresenter3().getContext(), data);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getPresenter3().getContext());
            // The local adapter shadows the field, so the field is set explicitly here for later
            // reuse.
            ReturnCarSearchPresenter.this.adapter = adapter;
            adapter.setOnItemActionListener(itemListener);
            nearbyStoresList.setLayoutManager(layoutManager);
            nearbyStoresList.setAdapter(adapter);
        }
        pageLoadCount++;
    }


    /**
     * Builds a history adapter over an empty list and stores it in newAdapter. A later call
     * replaces the field, and the long-click listener then reads from the newest adapter.
     */
    public ReturnCarItemAdapterNew createHistoryAdapter() {
        newAdapter = new ReturnCarItemAdapterNew(new ArrayList<SearchResultData>(), getPresenter3().searchType);
        newAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The server delete by record id is fired without waiting. The row is removed
                // locally at once, whatever the request's outcome, and the cancel button hides
                // when no rows remain.
                cleanHistoryRecord(false, newAdapter.getItem(position).getId(), "");
                adapter.remove(position);
                adapter.notifyDataSetChanged();
                if (adapter.getData().size() <= 0) {
                    ((ReturnCarSearchPage.SearchPageHolder) getPresenter3().getBinding()).cancelButton.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // A history tap acts like type 1 in itemListener: it saves the record again, then posts it
        // and closes.
        newAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, final int position) {
                if (User.get().getCheckedCity() != null) {
                    if (((ReturnCarItemAdapterNew) adapter).getData().get(position) != null) {
                        SearchResultData searchResultData = (SearchResultData) adapter.getData().get(position);
                        addHistoryRecord(User.get().getCheckedCity().getName(), searchResultData.getAddress(), searchResultData.getAddress_desc(), searchResultData.getLocation().get(0) + "," + searchResultData.getLocation().get(1));
                        sendResultAndFinish(searchResultData);
                    }
                }
            }
        });
        // Child views mirror itemListener: icon_click acts like type 3 and icon_store like type 2.
        newAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                SearchResultData searchResultData = (SearchResultData) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.icon_click:
                        if (User.get().getCheckedCity() != null && searchResultData != null) {
                            addHistoryRecord(User.get().getCheckedCity().getName(), searchResultData.getAddress(), searchResultData.getAddress_desc(), searchResultData.getLocation().get(0) + "," + searchResultData.getLocation().get(1));
                            openSearchResult(searchResultData);
                        }
                        break;
                    case R.id.icon_store:
                        if (searchResultData.getCar_area_info() != null) {
                            PageNavHelper.openStationDetailFromPage(getPresenter3(), searchResultData.getCar_area_info().getStore_id());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return newAdapter;
    }

    /**
     * Next history page to request. It starts at 1 and grows by one after each non-empty reply.
     */
    private int historyPage = 1;

    /**
     * When isRefresh is false, paging restarts at page 1 and mode 1 goes to the page; when it is
     * true, the next page is requested and mode 0 goes to the page. Pages hold 10 records. hasNext
     * is "1" for a non-empty reply and "0" for an empty one. Example: a call with false asks for
     * page 1; 10 records return, so historyPage becomes 2 and "1" is reported. A later call with
     * true asks for page 2; an empty reply reports "0" and leaves historyPage at 2.
     */
    public void loadHistoryRecords(final boolean isRefresh, String cityName, final RecyclerView history) {
        if (!isRefresh)
            historyPage = 1;
        Map<String, String> parames = new HashMap<>();
        parames.put("city", cityName);
        parames.put("page", historyPage + "");
        parames.put("page_size", 10 + "");
        Type type = new TypeToken<FNResponseData<List<SearchResultData>>>() {
        }.getType();
        NetUploadUtils.postCached(parames, "/v2/user/history-record-list", type, new IDataSource.LoadDataCallback<List<SearchResultData>>() {
            @Override
            public void onDataLoaded(List<SearchResultData> searchResultData) {
                int hasNext = 0;
                if (searchResultData.size() < 1) {
                    hasNext = 0;
                } else {
                    hasNext = 1;
                    historyPage++;
                }

                if (isRefresh) {
                    getPresenter3().onDataLoaded(0, "" + hasNext, searchResultData);
                } else {
                    getPresenter3().onDataLoaded(1, "" + hasNext, searchResultData);
                }
            }

            @Override
            public void onError(int code, String msg) {
                MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
            }
        });
    }

    /**
     * Deletes history on the server. With isCity set only the city is sent, otherwise only the
     * record id, so the other argument is ignored. Success is ignored and errors show as a toast.
     */
    public void cleanHistoryRecord(boolean isCity, int recordId, String city) {
        Map<String, String> parames = new HashMap<>();
        if (isCity)
            parames.put("city", city);
        else
            parames.put("id", recordId + "");
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        NetUploadUtils.postCached(parames, "/v2/user/clean-history-record", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object searchResultData) {
            }

            @Override
            public void onError(int code, String msg) {
                MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
            }
        });
    }
}
