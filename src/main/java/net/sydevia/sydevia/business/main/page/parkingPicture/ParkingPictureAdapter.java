/*
 * Fills a ViewPager with one full-size, center-cropped ImageView for each picture string in the
 * list it is given, and loads each image through CarType.fillImage. Each page's view is also its
 * key object, so isViewFromObject compares the two by equality and destroyItem removes that same
 * view from the container. The page count follows the list passed to the constructor.
 */
package net.sydevia.sydevia.business.main.page.parkingPicture;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.data.car.bean.CarType;

public class ParkingPictureAdapter extends PagerAdapter {

    /**
     * The empty list is replaced by the constructor argument, so a null list makes getCount throw
     * when it is dereferenced.
     */
    private List<String> pictures = new ArrayList<>();
    private Context context;

    public ParkingPictureAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Keys are the page views themselves, so a view matches only the object returned for it.
        return arg0 != null && arg0.equals(arg1);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A negative position, or one greater than the list size, creates no view and returns
        // null. destroyItem ignores that null key.
        if (position < 0 || position > pictures.size()) {
            return null;
        }
        ImageView view = new ImageView(context);
        // The page fills the container both ways and is centered vertically.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is loaded into the view using the string at this position.
        CarType.fillImage(pictures.get(position), view);

        //将view 添加到容器中
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild pages that already exist.
        return super.getItemPosition(object);
    }
    /**
     * object就是instantiateItem方法中的返回值.
     * 用于移除条目的.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //移除条目
        if (object == null || !(object instanceof View)) {
            // Any key that is not a View, including null, is skipped.
            return;
        }
        container.removeView((View) object);
    }
}
