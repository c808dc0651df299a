/*
 * Feeds a ViewPager with one center-cropped ImageView per picture, taken from in-memory bitmaps or
 * loaded from URLs depending on the mode given to the constructor. getCount and instantiateItem
 * branch on that same mode, and a null list for the chosen mode yields a count of zero, so no page
 * is ever built from it. Each page view is itself the key object returned to the pager, which is
 * why isViewFromObject compares by identity and destroyItem casts the key back to a View.
 */
package net.sydevia.sydevia.business.main.page.condition.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import net.sydevia.sydevia.fnframe.tools.ImageUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;

public class MyViewPagerAdapter extends PagerAdapter {

    private List<Bitmap> bitmapList;
    private List<String> picUrls;
    private Context context;
    private int which; // 0 本地图片， 1 网络图片
    private boolean mIsPayTypeDialogShow = false;
    private CommonCustomDialog showPayTypeDialog;
    private List<Bitmap> temp;

    public MyViewPagerAdapter(Context context, List<Bitmap> list, List<String> picUrls, int which) {
        this.context = context;
        this.bitmapList = list;
        this.picUrls = picUrls;
        this.which = which;
    }

    @Override
    public int getCount() {
        // Any value of which other than 0 selects the URL list, not only 1.
        if (which == 0) {
            return bitmapList != null ? bitmapList.size() : 0;
        } else {
            return picUrls != null ? picUrls.size() : 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (which == 0) {
            imageView.setImageBitmap(bitmapList.get(position));
        } else {
            ImageUtils.showImage(context, imageView, picUrls.get(position));
        }
        container.addView(imageView);
        // 返回值将作为 isViewFromObject 的第二个参数
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
