/*
 * Shows the adverts passed in the page arguments as a swipeable, auto-advancing pager with tab
 * indicators and a close button. onCreate2 reads the list, builds the adapter through the holder
 * and then asks the presenter to attach click handling, an order the presenter relies on because
 * it reads the adapter from the holder. A Handler advances the pager on a 3-second delay and wraps
 * to the first page, and every page change restarts that timer. Closing posts a use-guide event,
 * stops the timer and finishes the activity.
 */
package net.sydevia.sydevia.business.main.page.advertising;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.config.ConfigDetail;
import net.sydevia.sydevia.fnframe.anim.DepthPageTransformer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * 广告页
 */
public class AdvertisingPage extends CommonBasePage<AdvertisingPresenter, AdvertisingPage.AdvertisingHolder> {

    /**
     * Non-null only while auto-scroll is running; startAutoScroll checks it for null and
     * stopAutoScroll resets it.
     */
    private Handler handler;
    /**
     * Filled from the "data" argument in onCreate2; the auto-scroll runnable uses its size to know
     * when to wrap.
     */
    private ArrayList<ConfigDetail.Advert> adverts;

    class AdvertisingHolder extends ViewDelegate.ViewHolder {
        AdvertisingAdapter adapter;
        ViewPager viewPager;
        SmartTabLayout tabLayout;

        public AdvertisingHolder(View rootView) {
            super(rootView);
            ImageView vClose = rootView.findViewById(R.id.iv_close);
            viewPager = rootView.findViewById(R.id.vp_advert);
            tabLayout = rootView.findViewById(R.id.stl_tab);
            // The true argument asks ViewPager to draw pages in reverse order while
            // DepthPageTransformer animates each swipe.
            viewPager.setPageTransformer(true, new DepthPageTransformer());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Restarting on every selection, including the ones the timer makes, resets
                    // the delay so a manual swipe gets a full 3 seconds before the next
                    // auto-advance.
                    stopAutoScroll();
                    startAutoScroll();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        /**
         * Needs adverts set first, since the adapter keeps that list; the tab strip is bound to
         * the pager after the adapter is set, and auto-scroll starts last.
         */
        private void initAdapter(){
            adapter = new AdvertisingAdapter(AdvertisingPage.this.getContext(),adverts);
            viewPager.setAdapter(adapter);
            tabLayout.setViewPager(viewPager);
            startAutoScroll();
        }

    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // The page has no title bar; closing goes through the close icon in the layout.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public AdvertisingPresenter createPresenter() {
        return new AdvertisingPresenter(this);
    }

    @Override
    public AdvertisingHolder createViewHolder(View rootView) {
        return new AdvertisingHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFromBackStack) {
        // Sets the window background from a resource id before the adverts are shown.
        getActivity().getWindow().setBackgroundDrawableResource(2131099989);
        if (getArguments() != null) {
            // "data" must hold a parcelable list of ConfigDetail.Advert; without arguments the
            // adapter is never built.
            adverts = getArguments().getParcelableArrayList("data");
            getBinding().initAdapter();
        }
        // Must run after initAdapter, because bindClickListener reads the adapter from the holder.
        getPresenter2().bindClickListener();
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                // Posts the use-guide tag through EventBus, then stops the timer so no queued
                // scroll runs while the activity finishes.
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_USE_GUIDE));
                stopAutoScroll();
                getActivity().finish();
                break;
        }
        return false;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return 2131493284;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {
        // Removes pending scroll callbacks so the Handler stops moving the pager once the page is
        // destroyed.
        stopAutoScroll();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    /**
     * With 3 adverts the current item goes 0, 1, 2, and since index 2 is not below 2 it then
     * returns to 0, each step 3000 ms after the previous one.
     */
    private void startAutoScroll(){
        // The null check keeps a repeated call from stacking a second loop while one is already
        // running.
        if(handler == null){
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int index = getBinding().viewPager.getCurrentItem();
                    if(index < adverts.size()-1){
                        getBinding().viewPager.setCurrentItem(index+1);
                    }else{
                        getBinding().viewPager.setCurrentItem(0);
                    }
                    handler.postDelayed(this,3000);
                }
            },3000);
        }
    }

    private void stopAutoScroll(){
        if(handler != null){
            // A null token removes every pending callback and message on this Handler, ending the
            // loop.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
