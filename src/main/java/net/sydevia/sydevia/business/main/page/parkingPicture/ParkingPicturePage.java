/*
 * Shows a full-screen viewer for station pictures, with the title bar hidden and a gray window
 * background. All the view wiring happens in the holder's constructor. It reads
 * User.get().getStationImageList() once, wraps it in ParkingPictureAdapter, sets the adapter on a
 * ViewPager with a depth page transformer, and then binds a SmartTabLayout indicator to that
 * pager. The only handled action is the close icon, which finishes the hosting activity. The
 * remaining lifecycle hooks are empty.
 */
package net.sydevia.sydevia.business.main.page.parkingPicture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.anim.DepthPageTransformer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ParkingPicturePage extends CommonBasePage<ParkingPicturePresenter, ParkingPicturePage.ParkingPictureHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // The title bar is hidden, so the layout's own close icon is the only on-screen way out.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public ParkingPicturePresenter createPresenter() {
        return new ParkingPicturePresenter(this);
    }

    @Override
    public ParkingPictureHolder createViewHolder(View rootView) {
        return new ParkingPictureHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstCreate) {
        // The background is applied to the hosting activity's window each time onCreate2 runs.
        getActivity().getWindow().setBackgroundDrawableResource(R.color.gray_bg_xx);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public boolean doClick(View v) {
        // Only the close icon is matched. The method returns false both after handling it and for
        // every other id.
        switch (v.getId()) {
            case R.id.id_iv_close:
                getActivity().finish();
                break;
        }
        return false;
    }


    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {
    }

    @Override
    public void onActivityResult2(int requestCode, int responseCode, Intent data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fn_page_parking_pricture;
    }


    /**
     * The constructor runs when createViewHolder is called, so the pager is ready as soon as the
     * holder exists.
     */
    public class ParkingPictureHolder extends ViewDelegate.ViewHolder {

        ViewPager viewPager;
        ParkingPictureAdapter adapter;

        SmartTabLayout tabLayout;

        public ParkingPictureHolder(View view) {
            super(view);
            ImageView ivClose = view.findViewById(R.id.id_iv_close);
            viewPager = view.findViewById(R.id.id_viewpager);
            tabLayout = view.findViewById(R.id.id_tl_indicator);
            // Passing true draws pages in reverse order, which lets the transformer layer each
            // incoming page correctly against the outgoing one.
            viewPager.setPageTransformer(true, new DepthPageTransformer());
            // All three callbacks are empty, so page changes trigger no extra behaviour.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // With a null list no adapter is set, and both the pager and the indicator stay empty.
            // The list is read only at holder creation.
            if (User.get().getStationImageList() != null) {
                adapter = new ParkingPictureAdapter(ParkingPicturePage.this.getContext(), User.get().getStationImageList());
                viewPager.setAdapter(adapter);
                // The indicator is bound after setAdapter, so it can build one tab per page from
                // the pager's adapter.
                tabLayout.setViewPager(viewPager);
            }
        }
    }


}
