/*
 * Shows parking lots and stores as rows of the common search result layout. appendParkings adds
 * items to the end and redraws the whole list.
 */
package net.sydevia.sydevia.business.main.page.revise_address;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.ReviseAddressBean;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

public class ParkListAdapter extends BaseQuickAdapter<ReviseAddressBean.ParkingBean, BaseViewHolder> {
    public ParkListAdapter(@Nullable List<ReviseAddressBean.ParkingBean> data) {
        super(R.layout.item_common_search_result, data);
    }


    public void appendParkings(List<ReviseAddressBean.ParkingBean> parkings) {
        this.mData.addAll(parkings);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ReviseAddressBean.ParkingBean item) {

        TextView takeCarArea = helper.getView(R.id.item_area_tv);
        String r_parkName;
        // An empty store_id marks a plain parking lot, shown by name with a blue tag; otherwise
        // the item is a store, shown by store name with an orange tag.
        if (TextUtils.isEmpty(item.getStore_id())) {
            r_parkName = item.getName();
            takeCarArea.setText("【停车场】");
            takeCarArea.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else {
            r_parkName = item.getStore_name();
            takeCarArea.setText("【网点】");
            takeCarArea.setTextColor(mContext.getResources().getColor(R.color.main_orange));
        }
        helper.setText(R.id.search_result_name, r_parkName);
        // An empty distance is shown as 0. Any other value is parsed as a whole number, and a
        // non-numeric string makes parseInt throw NumberFormatException.
        helper.setText(R.id.search_result_distance, StringFormatUtils.formatDistance(TextUtils.isEmpty(item.getDistance()) ? 0 : Integer.parseInt(item.getDistance())));
        helper.setText(R.id.search_result_address, item.getAddress());

    }
}
