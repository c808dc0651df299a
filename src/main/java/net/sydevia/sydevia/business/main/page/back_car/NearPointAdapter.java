/*
 * Lists nearby stations in item_near_point rows. Each row shows the store name with its distance
 * from the user's latest position, plus a detail button that opens the station page by store id.
 * The row whose layout position matches selectedPosition gets the blue background, and the rest
 * are white.
 */
package net.sydevia.sydevia.business.main.page.back_car;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.tools.NumberFormatHelper;

public class NearPointAdapter extends BaseQuickAdapter<Station, BaseViewHolder> {

    private int selectedPosition;

    protected NearPointAdapter() {
        super(R.layout.item_near_point);

    }

    @Override
    protected void convert(BaseViewHolder helper, Station item) {
        // The int cast truncates the computed distance before formatting, so 1234.8 becomes 1234.
        int distance = (int) RouteHelper.calculateDistance(User.get().getLatestLatlng(), item.getLatLng());

        helper.setText(R.id.tv_location_content, item.getStore_name() + "  (距您" + NumberFormatHelper.formatDistance(distance) + ")");
        helper.getView(R.id.tv_shop_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openStationDetail((Activity) mContext, item.getStore_id());
            }
        });
        // This local variable shadows the field. With the field at its default of 0, position 0 is
        // the highlighted row.
        int selectedPosition = helper.getLayoutPosition();
        if (this.selectedPosition == selectedPosition) {
            helper.getView(R.id.shop_layout).setBackground(mContext.getResources().getDrawable(R.drawable.shape_solid_blue_5));
        } else {
            helper.getView(R.id.shop_layout).setBackground(mContext.getResources().getDrawable(R.drawable.shape_solid_white_5));
        }
    }


}
