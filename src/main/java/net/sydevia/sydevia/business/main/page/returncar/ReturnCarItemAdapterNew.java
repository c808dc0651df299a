/*
 * Binds SearchResultData into the same row layout through BaseQuickAdapter, with the same address,
 * distance, store text and store-icon rules as the RecyclerView adapter. The constructor gives the
 * base class only the layout; the list passed in is kept in the public data field. Taps on the
 * store and click icons are registered as child clicks, which the library sends to the adapter's
 * child-click listener. viewMode decides whether the click icon is shown.
 */
package net.sydevia.sydevia.business.main.page.returncar;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;

public class ReturnCarItemAdapterNew extends BaseQuickAdapter<SearchResultData, BaseViewHolder> {
    public List<SearchResultData> data;

    /**
     * Defaults to 2. The constructor always overwrites it, and convert compares it against 1.
     */
    private int viewMode = 2;


    public ReturnCarItemAdapterNew(@Nullable List<SearchResultData> data, int viewMode) {
        super(R.layout.page_returncar_address_item);
        this.data = data;
        this.viewMode = viewMode;
    }
    private String formatDistance(double distance) {
        return distance < 1000 ? (int) distance + "m" : (int) distance / 1000 + "km";
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultData item) {
        helper.getLayoutPosition();

        // Distance is computed on every bind from User's latest position, so a rebind shows the
        // current value.
        String distance = formatDistance(RouteHelper.calculateDistance(User.get().getLatestLatlng(), item.getLocationLatLng()));
        helper.setText(R.id.gd_add_name,item.getAddress());
        helper.setText(R.id.gd_add_desc,item.getAddress_desc() + " 距离当前位置" + distance);
        helper.setText(R.id.tv_store,item.getReturn_car_store_str());
        // Visibility of the click icon depends only on whether viewMode differs from 1.
        helper.setGone(R.id.icon_click,viewMode!=1);

        helper.addOnClickListener(R.id.icon_store);
        helper.addOnClickListener(R.id.icon_click);

        // Both else branches hide the icon so a recycled row does not keep a previous item's icon.
        if (item.getCar_area_info() != null) {
            if (!TextUtils.isEmpty(item.getCar_area_info().getStore_id())) {
                helper.getView(R.id.icon_store).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.icon_store).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.icon_store).setVisibility(View.GONE);
        }


    }


}
