/*
 * Feeds a ViewPager one full-size image per advert, each loaded with Glide from the advert's image
 * value and faded in. Pages are built in instantiateItem and removed in destroyItem, with the
 * ImageView itself as the key object, which is why isViewFromObject compares the view to that
 * object. A tap on a page hands that advert and its index to the registered OnItemClickListener.
 */
package net.sydevia.sydevia.business.main.page.advertising;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.data.config.ConfigDetail;

/**
 * 广告页 图片adapter
 *
 */

public class AdvertisingAdapter extends PagerAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, kept by reference, so
     * getCount reflects later changes to that list.
     */
    private List<ConfigDetail.Advert> adverts = new ArrayList<>();

    /**
     * The click handler calls this directly, so it must be set before any page is tapped;
     * AdvertisingPresenter sets it once the page has built the adapter.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public AdvertisingAdapter(Context context,List<ConfigDetail.Advert> adverts){
        this.context = context;
        this.adverts = adverts;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only views are removed, matching instantiateItem, which returns the ImageView it added
        // to the container.
        if (object != null && object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return adverts.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the PagerAdapter default, so existing pages are not rebuilt when the data changes.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position >= 0 && position <= adverts.size()) {
            ImageView imageView = new ImageView(context);
            // Match-parent size with FIT_XY stretches the image to fill the whole page, ignoring
            // its aspect ratio.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            DrawableRequestBuilder builder = Glide.with(context).load(adverts.get(position).getImg());
            builder.crossFade();
            builder.into(imageView);
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured from this call, so the listener gets the advert at the
                    // index this page was built for.
                    listener.onItemClick(adverts.get(position),position);
                }
            });
            return imageView;
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view != null && view.equals(o);
    }

    /**
     * The advert arrives as Object, so callers cast it back to ConfigDetail.Advert; index is its
     * page position.
     */
    public interface OnItemClickListener{
        void onItemClick(Object data,int index);
    }

}
