/*
 * Builds one page view per recommendation record up front and hands those views to a ViewPager.
 * setData clears the list, inflates a store item for each record with its name, address and a
 * two-state status badge, then notifies the pager. instantiateItem and destroyItem only attach and
 * detach these prebuilt views. Because getItemPosition always answers POSITION_NONE, each setData
 * makes the pager drop its current pages and ask for them again from the new list.
 */
package net.sydevia.sydevia.business.main.page.recommend_point;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.RecommendPointBean;

public class RecommendPointHistoryAdapter extends PagerAdapter {
    /**
     * Holds the view most recently inflated by addViews.
     */
    View currentItemView;
    private Context context;
    private List<View> views = new ArrayList<>();

    public RecommendPointHistoryAdapter(Context context) {
        this.context = context;
    }

    private void addViews(List<RecommendPointBean> list) {
        for (int position = 0; position < list.size(); position++) {
            RecommendPointBean data = list.get(position);
            // Inflated without a parent, so the layout params are set by hand below to make the
            // item fill the whole page.
            currentItemView = LayoutInflater.from(context).inflate(R.layout.store_list_item, null);
            TextView name = currentItemView.findViewById(R.id.name);
            name.setText(data.getStore_name());
            TextView address = currentItemView.findViewById(R.id.address);
            address.setText(data.getAddress());
            TextView statues = currentItemView.findViewById(R.id.status);
            // Only check_status 1 gets the adopted style of white text on pink; every other value,
            // including 0 or an unknown code, shows the pending style.
            if (data.getCheck_status() == 1) {
                statues.setText("已采纳");
                statues.setTextColor(context.getResources().getColor(R.color.white));
                statues.setBackgroundResource(R.drawable.bg_pink);
            } else {
                statues.setText("待采纳");
                statues.setTextColor(context.getResources().getColor(R.color.color_ff1d));
                statues.setBackgroundResource(R.drawable.bg_orange_frame);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            currentItemView.setLayoutParams(params);
            views.add(currentItemView);
        }
    }

    public void setData(List<RecommendPointBean> list) {
        if (views != null) views.clear();
        addViews(list);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        container.addView(views.get(position));
        return views.get(position);
    }


    @Override
    public void notifyDataSetChanged() {
        getCount();
        super.notifyDataSetChanged();

    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
