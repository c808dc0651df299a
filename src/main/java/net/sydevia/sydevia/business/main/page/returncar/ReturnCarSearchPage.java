/*
 * Search page for return-car places. On a fresh creation it reads the searchType and type
 * arguments, gets the adapter from the presenter and sets up pull-to-refresh and load-more. Both
 * of those ask the presenter to load history records for the user's checked city. The presenter
 * reports back through onDataLoaded, which either adds to or replaces the adapter's list and
 * updates the refresh layout's state. Typing into the search box starts a nearby-store search into
 * the suggestion list. Emptying the box hides the suggestions and shows the history list again.
 */
package net.sydevia.sydevia.business.main.page.returncar;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.map_page.SearchResultPage;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;

public class ReturnCarSearchPage extends CommonBasePage<ReturnCarSearchPresenter, ReturnCarSearchPage.SearchPageHolder> {

    /**
     * Holds the list from the most recent onDataLoaded call.
     */
    private List<SearchResultData> searchResults;
    /**
     * Defaults to 2. The value 1 switches the input hint and hides the empty view in onCreate2.
     */
    public int searchType = 2;
    private ReturnCarItemAdapterNew adapter;
    public int type;

    @Override
    protected void initTitleBar(@NonNull FNTitleBar bar) {
        bar.setVisibility(View.GONE);
    }

    /**
     * Must run after adapter is assigned, which onCreate2 does first; otherwise the RecyclerView
     * would get a null adapter.
     */
    public void initRecyclerAndRefresh() {
        getBinding().recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        getBinding().recyclerView.setLayoutManager(layoutManager);
        getBinding().recyclerView.setAdapter(adapter);

        //设置下拉刷新
        getBinding().refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (User.get().getCheckedCity() != null) {
                    // The false flag asks for the first page again. The city name limits which
                    // history records are loaded.
                    getPresenter().loadHistoryRecords(false, User.get().getCheckedCity().getName(), getBinding().recyclerView);
                }
                // The refresh finishes at once, before the presenter's results come back through
                // onDataLoaded.
                getBinding().refreshLayout.finishRefresh(true);
            }
        });
        getBinding().refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getBinding().refreshLayout.setEnableLoadMore(true);
                if (User.get().getCheckedCity() != null) {
                    // The true flag asks for more records. Without a checked city there is nothing
                    // to load, so the else branch ends the load-more state at once.
                    getPresenter().loadHistoryRecords(true, User.get().getCheckedCity().getName(), getBinding().recyclerView);
                } else {
                    getBinding().refreshLayout.finishLoadMore(true);
                }
            }
        });
        getBinding().refreshLayout.setEnableLoadMore(true);

    }

    @Override
    public ReturnCarSearchPresenter createPresenter() {
        return new ReturnCarSearchPresenter(this);
    }

    @Override
    public SearchPageHolder createViewHolder(View view) {
        return new SearchPageHolder(view);
    }

    /**
     * 加载后回调方法
     */
    public void onDataLoaded(int page, String status, Object data) {
        List<SearchResultData> result = (List<SearchResultData>) data;
        searchResults = result;

        if (page == 0) {
            getBinding().refreshLayout.finishRefresh(true);
            if (status.equals("0")) {
                // A "0" status on page 0 puts the footer into its no-more-data state and leaves
                // the list unchanged.
                getBinding().refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                if (adapter != null) {
                    // Data is added only when the adapter's own data field is non-null.
                    if (adapter.data != null) {
                        adapter.addData(searchResults);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            if (status.equals("0") || data == null) {
                // An empty replacement list clears the rows; the result == null check below then
                // hides the list.
                adapter.setNewData(new ArrayList<SearchResultData>());
            } else {
                adapter.setNewData(result);
                // The no-more-items footer is added only once, however many times a non-empty
                // result arrives.
                if (adapter.getFooterLayoutCount() < 1) {
                    View netErrorView = LayoutInflater.from(attachedContext)
                            .inflate(R.layout.lay_serchresult_no_more_items, null, false);
                    adapter.addFooterView(netErrorView);
                }
            }
            // The refresh layout, and the list inside it, is shown only when the loaded result has
            // at least one entry. For example, a null or empty result hides it.
            if (result == null || result.size() <= 0) {
                if (getBinding().refreshLayout.getVisibility() != View.GONE) {
                    getBinding().refreshLayout.setVisibility(View.GONE);
                }
            } else {
                if (getBinding().refreshLayout.getVisibility() != View.VISIBLE) {
                    getBinding().refreshLayout.setVisibility(View.VISIBLE);
                }
            }
            getBinding().refreshLayout.finishLoadMore(true);
            // The no-more-data flag is cleared after each non-zero page, so load-more can trigger
            // again.
            getBinding().refreshLayout.setNoMoreData(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isRecreate) {
        // Sets the library's static footer text for the nothing-more state. Because the field is
        // static, the text applies to every ClassicsFooter created afterwards.
        ClassicsFooter.REFRESH_FOOTER_NOTHING="已经到底啦";

        // All setup below runs only on a fresh creation, not when the page is recreated.
        if (!isRecreate) {
            // Records an analytics point through UmengConstant.
            UmengConstant.umPoint(getContext(),"A050");
            if (getBinding().suggestionList.getVisibility() != View.GONE) {
                getBinding().suggestionList.setVisibility(View.GONE);
            }
            if (getBinding().refreshLayout.getVisibility() != View.VISIBLE) {
                getBinding().refreshLayout.setVisibility(View.VISIBLE);
            }
            if (getArguments() != null) {
                // Missing arguments fall back to searchType 2 and type 0.
                searchType = getArguments().getInt("searchType", 2);
                type = getArguments().getInt("type", 0);
            }
            if (searchType == 1) {
                getBinding().searchInput.setHint(R.string.search_return_car_parking);
            }
            // The adapter is created before initRecyclerAndRefresh, which hands it to the
            // RecyclerView.
            adapter =  getPresenter().createHistoryAdapter();
            initRecyclerAndRefresh();
            // The first load runs only when a city has been checked.
            if (User.get().getCheckedCity() != null) {
                getPresenter().loadHistoryRecords(false, User.get().getCheckedCity().getName(), getBinding().recyclerView);
            }
            if (searchType == 1) {
                getBinding().emptyView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            // Cancel hides the list and the cancel button, then asks the presenter to clean the
            // history record for the checked city.
            case R.id.cancel_text:
                getBinding().refreshLayout.setVisibility(View.GONE);
                getBinding().cancelButton.setVisibility(View.GONE);
                if (User.get().getCheckedCity() != null) {
                    getPresenter().cleanHistoryRecord(true, 0, User.get().getCheckedCity().getName());
                }
                break;
            case R.id.bt_back:
                getActivity().finish();
                break;
            case R.id.clear_button:
                // Setting "" fires SearchTextWatcher, which hides the clear button and the
                // suggestions and shows the history list.
                if (getBinding().searchInput.getText() != null) {
                    getBinding().searchInput.setText("");
                }
                break;
            case R.id.map_button:
                // Opens SearchResultPage as a child page and forwards this page's own arguments to
                // it.
                getPageStack().openChildPage(this, SearchResultPage.class, getArguments());
                break;
            default:
                break;
        }
        // Returns false for every view id, including the ones handled above.
        return false;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {
        // Hides the keyboard for whichever view has focus when the page pauses.
        CommonUtils.hideKeyboard(getActivity().getCurrentFocus());
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_pickup_search;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy2() {

    }


    /**
     * Finds views through the page's getView() rather than the root parameter, so the page's view
     * must already exist when this holder is created. Building the holder also focuses the search
     * box, shows the keyboard and attaches the text watcher.
     */
    public class SearchPageHolder extends ViewDelegate.ViewHolder {
        EditText searchInput;
        ImageView clearButton;
        RecyclerView suggestionList;
        RecyclerView recyclerView;
        TextView cancelButton;
        SmartRefreshLayout refreshLayout;
        View emptyView;

        public SearchPageHolder(View root) {
            super(root);
            suggestionList = (RecyclerView) ReturnCarSearchPage.this.getView().findViewById(R.id.suggestion_list);
            searchInput = (EditText) ReturnCarSearchPage.this.getView().findViewById(R.id.search_input);
            searchInput.requestFocus();
            CommonUtils.showKeyboard(searchInput);
            searchInput.addTextChangedListener(new SearchTextWatcher());
            clearButton = (ImageView) ReturnCarSearchPage.this.getView().findViewById(R.id.clear_button);
            TextView mapButton = (TextView) ReturnCarSearchPage.this.getView().findViewById(R.id.map_button);
            TextView bt_back = (TextView) ReturnCarSearchPage.this.getView().findViewById(R.id.bt_back);
            cancelButton = (TextView) ReturnCarSearchPage.this.getView().findViewById(R.id.cancel_text);
            refreshLayout = (SmartRefreshLayout) ReturnCarSearchPage.this.getView().findViewById(R.id.refreshLayout);
            recyclerView = (RecyclerView) ReturnCarSearchPage.this.getView().findViewById(R.id.recyclerView);
            emptyView = ReturnCarSearchPage.this.getView().findViewById(R.id.empty_view);
        }
    }


    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text hides the clear button, shows the history list and hides the suggestions.
            if (s == null || s.toString().length() <= 0) {
                getBinding().clearButton.setVisibility(View.GONE);
                if (getBinding().refreshLayout.getVisibility() != View.VISIBLE) {
                    getBinding().refreshLayout.setVisibility(View.VISIBLE);
                }
                if (getBinding().suggestionList.getVisibility() != View.GONE) {
                    getBinding().suggestionList.setVisibility(View.GONE);
                }
            } else {
                // Every change that leaves the text non-empty starts a new nearby-store search,
                // which fills the suggestion list.
                getPresenter().searchNearbyStores(s.toString(), getBinding().suggestionList);
                getBinding().clearButton.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
