/*
 * Shows one header image, taken from the driving_license URL, above a two-column grid of further
 * picture URLs for the current order. onCreate2 looks up the views, sets up the grid adapter and
 * asks the presenter to load. The presenter then calls setContentState to switch between the
 * content and the no-data view, and showPics to fill the images. Tapping the header or any grid
 * cell opens an enlarged view through PageNavigator with that URL in a bundle.
 */
package net.sydevia.sydevia.business.main.page.carPic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.widget.NoDataView;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class CarPicPage extends BaseDataPage<CarPicPresenter, BaseDataPage.PageViews>{
    private LinearLayout contentLayout;
    private ImageView drivingLicenseView;
    private RecyclerView recyclerView;
    private LinearLayout picsLayout;
    private CarPicAdapter picAdapter;
    private NoDataView noDataView;
    /**
     * The last header URL passed to showPics, reused when the header image is tapped.
     */
    private String licenseUrl;
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("行驶证保单");
        titleBar.addCloseButton(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                getActivity().finish();
            }
        });
    }



    @Override
    public CarPicPresenter createPresenter() {
        return new CarPicPresenter(this);
    }

    /**
     * The generic holder is used as is, and this page's own views are looked up in onCreate2 and
     * kept in fields.
     */
    @Override
    public PageViews createViewHolder(View rootView) {
        return new PageViews(rootView);
    }

    private void initAdapter() {
        // The adapter starts empty, and showPics fills it.
        picAdapter = new CarPicAdapter(2131493044, null);
        recyclerView.setHasFixedSize(true);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        picAdapter.bindToRecyclerView(recyclerView);
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are URL strings, so this cast matches the adapter's item type.
                String data = (String) adapter.getItem(position);
                openLicense(data);

            }
        });

    }

    /**
     * The bundle key is spelled "drive_licensse", and whatever reads this bundle has to use that
     * exact spelling.
     */
    private void openLicense(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("drive_licensse",data);
        PageNavigator.showEnlarge(getActivity(),bundle);
    }

    public void showPics(String driving_license,List<String> pics) {
        licenseUrl =driving_license;
        // The header image is loaded even when the picture list is empty, so it updates
        // independently of the grid.
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(),drivingLicenseView,licenseUrl);
        // When the list is null or empty the grid section is hidden, leaving only the header
        // image.
        if(pics!=null&&pics.size()>0){
            picsLayout.setVisibility(View.VISIBLE);
            picAdapter.setNewData(pics);
            picAdapter.notifyDataSetChanged();
        }else{
            picsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only state is read and pageData is ignored. State 0 shows the no-data view, and any other
     * value shows the content.
     */
    public void setContentState(Object pageData, int state) {
        // state 0: nothing to show
        if (state == 0) {
            noDataView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);

        } else {
            contentLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestored) {
        // View lookups and the first load run only on first creation. initAdapter must come before
        // retry because showPics writes into picAdapter.
        if(!isRestored) {
            contentLayout =getView().findViewById(R.id.content_layout);
            picsLayout =getView().findViewById(R.id.car_pics_layout);
            recyclerView = getView().findViewById(R.id.recyclerview);
            noDataView =getView().findViewById(R.id.view_no_data);
            drivingLicenseView =getView().findViewById(R.id.driving_license);
            initAdapter();
            getPresenter2().retry();
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return 2131493241;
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

    @Override
    public boolean doClick(View v) {
        // Only a tap on the header image is handled, and it opens the URL last stored by showPics.
        // The method returns false.
        switch (v.getId()){
            case R.id.driving_license:
                openLicense(licenseUrl);
                break;
        }
        return false;
    }


}
