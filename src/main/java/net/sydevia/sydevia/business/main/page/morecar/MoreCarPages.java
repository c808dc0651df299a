/*
 * Shows the user's cars in a paged list under a title-bar search box and two sort tabs, one by
 * distance and one by price. The presenter fills the list when the page is created. Typing filters
 * the user's car list by plate straight into the adapter, and tab taps run a small state machine
 * that either reverses the current order or switches tabs and asks the presenter for a new sort.
 * The view holder wires up the recycler view and adapter and paints the tab labels for each state.
 */
package net.sydevia.sydevia.business.main.page.morecar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.widget.ClearEditText;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class MoreCarPages extends BaseDataPage<MoreCarPresenter, MoreCarPages.MoreCarViewHolder> {

    /**
     * Taken from the title bar's search field; onCreate2 registers listeners only when it is
     * non-null.
     */
    ClearEditText searchBox;
    private PageListRecyclerView recyclerView;
    // tab states: 0 and 1 are the two sort orders of the active tab, 2 marks the inactive tab
    private int firstTabState = 0;
    /**
     * The second tab starts inactive while the first starts in state 0.
     */
    private int secondTabState = 2;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        searchBox = (ClearEditText) titleBar.getSearchEdit();
        titleBar.initIconButton(this, R.drawable.close);
    }

    @Override
    public MoreCarPresenter createPresenter() {
        return new MoreCarPresenter(this);
    }

    @Override
    public MoreCarViewHolder createViewHolder(View view) {
        return new MoreCarViewHolder(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestore) {
        // Runs before the listeners are set, so the list is filled in distance order before any
        // search text can change it.
        presenter().loadCars();
        if (null != searchBox) {
            searchBox.setOnClearClickListener(new ClearEditText.ClearClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            searchBox.setOnChangeTextListener(new ClearEditText.TextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    // Each change rebuilds the adapter contents from User's full car list, keeping
                    // cars whose plate contains the text, ignoring case; for example "ab" keeps a
                    // plate "XAB12". Empty text matches every car, in the list's own order rather
                    // than the presenter's distance order. The presenter's lists are not touched,
                    // so a later tab tap replaces the filtered rows with the full sorted list.
                    views().getAdapter().clearData();
                    List<Car> searchedCars = new ArrayList<>();
                    for (int i = 0; i < User.get().getCarList().size(); i++) {
                        if (((Car) User.get().getCarList().get(i)).getPlate().toLowerCase().contains(text.toLowerCase())) {
                            searchedCars.add((Car) User.get().getCarList().get(i));
                        }
                    }
                    views().getAdapter().addData(searchedCars);

                    // When nothing matches, the list container is hidden and the second empty
                    // image is shown; any match swaps them back.
                    if (searchedCars.size() == 0) {
                        ((MoreCarViewHolder) views()).listContainer.setVisibility(View.GONE);
                        ((MoreCarViewHolder) views()).emptyImage2.setVisibility(View.VISIBLE);
                    } else {
                        ((MoreCarViewHolder) views()).emptyImage2.setVisibility(View.GONE);
                        ((MoreCarViewHolder) views()).listContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
            searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Returning false leaves the editor action unhandled, so the default behaviour
                    // applies.
                    return false;
                }
            });
        }
    }

    /**
     * A tab in state 0 or 1 switches to the other and reverses its own list. A tap on the inactive
     * tab, state 2, makes it active in state 0, marks the other tab 2 and loads a fresh list.
     * Trace: from first 0 and second 2, tapping the second tab gives second 0, first 2 and a price
     * list in ascending order. Tapping it again gives 1 and reverses that list. Tapping the first
     * tab then gives first 0, second 2 and a new distance load.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.first_button:
                if (firstTabState == 0) {
                    views().setTabState(((MoreCarViewHolder) views()).firstTabLabel, 1);
                    firstTabState = 1;
                    presenter().reverseCars();
                } else if (firstTabState == 1) {
                    views().setTabState(((MoreCarViewHolder) views()).firstTabLabel, 0);
                    firstTabState = 0;
                    presenter().reverseCars();
                } else if (firstTabState == 2) {
                    views().setTabState(((MoreCarViewHolder) views()).firstTabLabel, 0);
                    firstTabState = 0;
                    views().setTabState(((MoreCarViewHolder) views()).secondTabLabel, 2);
                    secondTabState = 2;
                    presenter().loadCars();
                }
                break;
            case R.id.second_button:
                if (secondTabState == 0) {
                    views().setTabState(((MoreCarViewHolder) views()).secondTabLabel, 1);
                    secondTabState = 1;
                    presenter().reverseSortedByPrice();
                } else if (secondTabState == 1) {
                    views().setTabState(((MoreCarViewHolder) views()).secondTabLabel, 0);
                    secondTabState = 0;
                    presenter().reverseSortedByPrice();
                } else {
                    views().setTabState(((MoreCarViewHolder) views()).secondTabLabel, 0);
                    secondTabState = 0;
                    views().setTabState(((MoreCarViewHolder) views()).firstTabLabel, 2);
                    firstTabState = 2;
                    presenter().showSortedByPrice();
                }
                break;
        }
        // The base page still handles the click after the tab logic, and its result is returned.
        return super.doClick(v);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_more_car;
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Built from the inflated page_more_car layout. It also assigns the page's recyclerView field
     * and attaches a linear layout manager and a new MoreCarAdapter to it.
     */
    class MoreCarViewHolder extends PageViews {

        private LinearLayoutManager layoutManager;
        private MoreCarAdapter adapter;
        protected TextView firstTabLabel;
        protected TextView secondTabLabel;
        protected LinearLayout secondTabButton;
        protected LinearLayout firstTabButton;
        protected LinearLayout bottomBar;
        public ImageView emptyImage2;
        public RelativeLayout listContainer;

        public MoreCarViewHolder(View view) {
            super(view);
            // The list is looked up through the page's root view rather than the view argument, so
            // the page's view must already exist when the holder is created.
            recyclerView = (PageListRecyclerView) MoreCarPages.this.getView()
                    .findViewById(R.id.listPage);

            layoutManager = new LinearLayoutManager(MoreCarPages.this.getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MoreCarAdapter(MoreCarPages.this.getContext());
            recyclerView.setAdapter(adapter);
            firstTabLabel = view.findViewById(R.id.first_label);
            secondTabLabel = view.findViewById(R.id.second_label);
            secondTabButton = view.findViewById(R.id.second_button);
            firstTabButton = view.findViewById(R.id.first_button);
            bottomBar = view.findViewById(R.id.bottom);
            // The bottom bar is forced visible whatever its layout default is.
            bottomBar.setVisibility(View.VISIBLE);
            emptyImage2 = view.findViewById(R.id.empty_image2);
            listContainer = view.findViewById(R.id.listContainer);
        }

        public MoreCarAdapter getAdapter() {
            return adapter;
        }

        /**
         * States 0 and 1 both use the primary colour with different right-hand icons, and state 2
         * uses another colour and icon; any other value leaves the label unchanged. setBounds is
         * needed because setCompoundDrawables draws with the drawable's existing bounds.
         */
        public void setTabState(TextView textview, int tabState) {
            switch (tabState) {
                case 0:
                    textview.setTextColor(MoreCarPages.this.getResources().getColor(R.color.primary));
                    Drawable drawable = MoreCarPages.this.getResources().getDrawable(2131231156);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textview.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 1:
                    textview.setTextColor(MoreCarPages.this.getResources().getColor(R.color.primary));
                    drawable = MoreCarPages.this.getResources().getDrawable(2131231076);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textview.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 2:
                    textview.setTextColor(MoreCarPages.this.getResources().getColor(2131099855));
                    drawable = MoreCarPages.this.getResources().getDrawable(2131231256);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textview.setCompoundDrawables(null, null, drawable, null);
                    break;
            }
        }
    }
}
