/*
 * Hosts the paged list of score records and wires it to FengRecordPresenter. onCreate2 must build
 * the adapter before calling the controller's init, because init and every load callback reach the
 * adapter through getAdapter. Tapping a record that has images opens FengValueImagePage with the
 * record's image URLs. Pausing the page drops the repository instance through the controller.
 */
package net.sydevia.sydevia.business.main.page.fengvalue.fengvaluerRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.BaseDataListPage;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.fengvalue.FengValueReposity;
import net.sydevia.sydevia.business.data.fengvalue.bean.FengValue;
import net.sydevia.sydevia.business.main.page.fengvalue.showImagePage.FengValueImagePage;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class FengRecordPage extends BaseDataListPage<FengRecordPresenter, BaseDataPage.PageViews> implements NetContract {
    /**
     * Stays null until onCreate2 runs, so getAdapter returns null before that.
     */
    private FengRecordAdapter<FengValue> adapter;

    @Override
    protected void initTitleBar(FNTitleBar bar) {
        bar.setTitle(getResources().getString(R.string.limit_year_title));
        bar.addDefaultBackButton(this);
    }

    /**
     * The presenter uses this accessor to push loaded pages, load-state changes and clears into
     * the list.
     */
    public FengRecordAdapter<FengValue> getAdapter() {
        return adapter;
    }

    @Override
    public FengRecordPresenter createPresenter() {
        return new FengRecordPresenter(this);
    }

    @Override
    public PageViews createViewHolder(View view) {
        return new PageViews(view);
    }


    @Override
    public void onCreate2(@Nullable Bundle bundle, boolean isFirstCreate) {
        super.onCreate2(bundle, isFirstCreate);
        // Must be assigned before getController().init() below, since init clears this adapter's
        // data straight away.
        adapter = new FengRecordAdapter<>(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PageListRecyclerView.OnItemClickListener<FengValue>() {
            @Override
            public void onItemClick(int position, FengValue model) {
                // Records without images ignore taps. The null model check also covers positions
                // that have no record.
                if (model != null && model.getImages() != null && model.getImages().size() > 0) {
                    Bundle imageBundle = new Bundle();
                    // FengValueImagePage reads its list under this exact key.
                    imageBundle.putStringArrayList("feng_value_image", model.getImages());
                    getPageSwitcher().openPage(FengRecordPage.this, FengValueImagePage.class, imageBundle);
                }
            }
        });
        // Starts the first load and registers the refresh and load-more listeners, which is why it
        // comes last.
        getController().init();
    }


    @Override
    public void onStart2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause2() {
        // The repository instance is destroyed only when one currently exists.
        if (FengValueReposity.getInstance() != null) {

            getController().destroy();

        }

    }
}
