/*
 * Binds nearby candidate cars to rows of item_car_message and tracks one selected row by its
 * index. convert fills each row's brand, range, address with distance, plate, image and tags, and
 * gives the row at selectedPosition the selected background. setSelectedPosition stores a new
 * index and redraws the rows, so only the tapped row looks selected. getSelectedCar reads the car
 * at that index from the adapter's data.
 */
package net.sydevia.sydevia.business.main.page.usecar.changeCar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

public class ChangeCarAdapter extends BaseQuickAdapter<OrderDetail.CarInfo, BaseViewHolder> {
    /**
     * Starts at 0, so the first car counts as selected before any tap; it is an index into mData,
     * not a reference to a car.
     */
    private int selectedPosition = 0;

    public ChangeCarAdapter(@Nullable List<OrderDetail.CarInfo> data) {
        super(R.layout.item_car_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetail.CarInfo carInfo) {
        // The row's current place in the list, compared with selectedPosition to choose the
        // background.
        int position = helper.getLayoutPosition();
        View item = helper.getView(R.id.item);
        if (position == selectedPosition) {
            item.setBackgroundResource(R.drawable.bg_car_selected);
        } else {
            item.setBackgroundResource(R.drawable.bg_car_message);
        }

        helper.setText(R.id.car_name, carInfo.getCar_brand());
        String remileStr = StringFormatUtils.formatFloat(carInfo.getRemile());
        helper.setText(R.id.endurance, "续航" + remileStr);
        helper.setText(R.id.address, carInfo.getAddress() + " 距我" + StringFormatUtils.formatDistance(carInfo.getDistance()));
        helper.setText(R.id.car_number, carInfo.getCar_plate());
        ImageLoaderHelper.loadImage(mContext, (ImageView) helper.getView(R.id.car_pic),
                carInfo.getCar_image());
        LinearLayout tagLayout = helper.getView(R.id.tag);
        CarOrderHelper.showTags(tagLayout, carInfo.getInfo());
    }

    public OrderDetail.CarInfo getSelectedCar() {
        // Requires the data to hold more than selectedPosition items, otherwise List.get throws
        // IndexOutOfBoundsException.
        return mData.get(selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row rather than two, so convert updates the backgrounds of both the
        // previous and the new selected row.
        notifyDataSetChanged();
    }

}
