/*
 * Receives the store list for one search and shows it only if its SearchTipCallback is still the
 * presenter's latestSearch, compared by identity. Errors are toasted even for superseded searches.
 */
package net.sydevia.sydevia.business.main.page.returncar;

import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.widget.MToast;

class StoreListCallback implements IDataSource.LoadDataCallback<List<SearchResultData>> {
    final SearchTipCallback owner;

    StoreListCallback(SearchTipCallback searchTipCallback) {
        owner = searchTipCallback;
    }

    @Override
    public void onDataLoaded(List<SearchResultData> searchResultData) {
        if (owner == owner.presenter.latestSearch) {
            owner.presenter.showSearchData(owner.view, searchResultData);
        }
    }

    @Override
    public void onError(int code, String msg) {
        MToast.makeTextFromString(owner.presenter.getPresenter3().getContext(), msg, 0).show();
    }
}
