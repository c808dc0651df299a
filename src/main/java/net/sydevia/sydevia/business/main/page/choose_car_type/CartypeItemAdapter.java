/*
 * Shows one banner page per car type in a ViewPager, building every page view up front rather than
 * on demand. setCarTypes drops the old views, inflates a new view for each entry in list order,
 * and notifies the pager. Each view loads the car image with Glide, showing a placeholder while it
 * loads, and shows a "no rent" overlay when is_show is 0. Because getItemPosition always returns
 * POSITION_NONE, every notify makes the pager destroy and re-add its current pages, so the rebuilt
 * views replace the old ones. Tapping an image opens the car type detail page.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.main.page.car_type_detail.CarTypeDetailPage;

public class CartypeItemAdapter extends PagerAdapter {

    private Context context;

    /**
     * Holds whichever view was inflated most recently and serves only as a loop temporary. Pages
     * are read from itemViews.
     */
    View itemView;
    /**
     * Page position i maps to itemViews.get(i). It holds exactly one view per entry of the last
     * list given to setCarTypes.
     */
    private List<View> itemViews = new ArrayList<>();

    public CartypeItemAdapter(Context context) {
        super();
        this.context = context;
    }

    private void addCarTypeViews(List<CarTypeInfoBean> carTypes) {
        for (int i = 0; i < carTypes.size(); i++) {
            // The view is inflated without a parent, so it gets no layout params from the XML
            // root; that is why they are set explicitly further down.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_cartype_detail_banner, null);
            ImageView carImageView = itemView.findViewById(R.id.car_type_detail_car_image);
            FrameLayout noRentLayout = itemView.findViewById(R.id.car_type_no_rent_layout);
            DrawableRequestBuilder requestBuilder = Glide.with(context).load(CarType.fixImagePath(carTypes.get(i).getCar_image()));
            requestBuilder.crossFade();
            requestBuilder.placeholder(R.drawable.backgroud_no_carimg);
            requestBuilder.into(carImageView);
            if (carTypes.get(i).getIs_show() == 0) {
                noRentLayout.setVisibility(View.VISIBLE);
            } else {
                noRentLayout.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(layoutParam);
            itemViews.add(itemView);
            // Copies i into an effectively final local so the click listener can capture it. The
            // listener also captures the carTypes list itself and reads it at click time.
            int position = i;
            carImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carTypes.get(position) != null) {
                        UmengConstant.umPoint(context, "G005");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("canFinish", true);
                        // The cast means the adapter must be built with an Activity context, or
                        // this throws ClassCastException on click.
                        ActivityLauncher.startActivityWithBundle((Activity) context, NormalActivity.class, CarTypeDetailPage.class, bundle);
                    }
                }
            });
        }
    }

    public void setCarTypes(List<CarTypeInfoBean> carTypes) {
        if (itemViews != null) {
            // Old views are cleared first, so calling setCarTypes twice with a 3-item list leaves
            // 3 pages, not 6.
            itemViews.clear();
        }
        addCarTypeViews(carTypes);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return itemViews == null ? 0 : itemViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        container.addView(itemViews.get(position));
        // The same view object serves as the page key, and isViewFromObject matches it by
        // identity.
        return itemViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (arg1);
    }

    @Override
    public void notifyDataSetChanged() {
        getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so each notifyDataSetChanged removes all pages and
        // instantiates them again from itemViews.
        return POSITION_NONE;
    }
}
