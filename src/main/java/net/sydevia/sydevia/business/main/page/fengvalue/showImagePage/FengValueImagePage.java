/*
 * Shows the image URLs passed in the page arguments as a three-column grid. Tapping a cell opens
 * an enlarged view of that URL through PageNavigator. All data comes from the arguments, and the
 * page creates no controller.
 */
package net.sydevia.sydevia.business.main.page.fengvalue.showImagePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;

public class FengValueImagePage extends BaseDataPage<BaseListController, BaseDataPage.PageViews> {
    /**
     * Filled in onCreate2 and read by the click listener. The adapter holds the same list, so a
     * grid position indexes both.
     */
    private List<String> imageUrls = null;

    @Override
    protected void initTitleBar(FNTitleBar bar) {
        bar.setTitle("信用详情");
        bar.addDefaultBackButton(this);
    }

    @Override
    public PageViews createViewHolder(View view) {
        return new PageViews(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_fengvalue_story;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstCreate) {
        // The key must match the one FengRecordPage writes when it opens this page.
        imageUrls = getArguments().getStringArrayList("feng_value_image");
        RecyclerView showRecyclerView = getView().findViewById(R.id.image_recycler);
        // Three cells per row, so 7 images fill three rows, with the last row holding one image.
        showRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ShowImageAdapter recyclerAdapter = new ShowImageAdapter(imageUrls);
        recyclerAdapter.bindToRecyclerView(showRecyclerView);
        recyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the tapped cell's URL under the key PageNavigator.showEnlarge is given
                // here.
                bundle.putString("drive_licensse", imageUrls.get(position));
                PageNavigator.showEnlarge(FengValueImagePage.this.getActivity(), bundle);
            }
        });
    }

    @Override
    public void onStart2() {

    }

    @Override
    public BaseListController createPresenter() {
        // No presenter is built, because nothing is loaded after the arguments arrive.
        return null;
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }
}
