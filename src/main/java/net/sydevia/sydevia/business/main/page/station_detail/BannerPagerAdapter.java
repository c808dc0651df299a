/*
 * Feeds a ViewPager one full-size, centre-cropped ImageView per image URL, loaded with Glide using
 * a placeholder and a cross-fade, and reports taps with the tapped URL through a StringCallback.
 * Each page's key is the ImageView itself, which isViewFromObject matches by identity and
 * destroyItem removes from the container.
 */
package net.sydevia.sydevia.business.main.page.station_detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.DrawableRequestBuilder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.StringCallback;

public class BannerPagerAdapter extends PagerAdapter {

    private StringCallback listener;

    private List<String> images;
    private Context context;

    public BannerPagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Must be set before any image is tapped, since the click handler calls it without a null
     * check.
     */
    public void setListener(StringCallback listener) {
        this.listener = listener;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        // A null list counts as no pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DrawableRequestBuilder builder = com.bumptech.glide.Glide.with(context)
                .load(images.get(position));
        builder.placeholder(R.drawable.placeholder_banner);
        builder.crossFade();
        builder.into(view);

        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the URL at the position this page was created for, captured by the click
                // handler.
                listener.onValue(images.get(position));
            }
        });
        return view;
    }

}
