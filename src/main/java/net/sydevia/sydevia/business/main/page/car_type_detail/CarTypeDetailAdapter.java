/*
 * Fills each item_car_brand_desc row with one brand description. The row shows the brand name, its
 * image loaded with the default placeholder, and the info entries joined into one line. That line
 * is hidden when there are no entries.
 */
package net.sydevia.sydevia.business.main.page.car_type_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;

public class CarTypeDetailAdapter extends BaseQuickAdapter<CarTypeInfoBean.BrandDesc, BaseViewHolder> {

    public CarTypeDetailAdapter(@Nullable List<CarTypeInfoBean.BrandDesc> data) {
        super(R.layout.item_car_brand_desc, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarTypeInfoBean.BrandDesc item) {
        helper.setText(R.id.tv_car_brand, item.getCar_brand());
        ImageView imageView = helper.getView(R.id.img_car);
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(mContext,imageView, item.getCar_image());
        TextView infoText = helper.getView(R.id.tv_info);
        // A null or empty info list hides the line, so a recycled row never keeps text from an
        // earlier item.
        if (item.getInfo() != null && item.getInfo().size() > 0) {
            infoText.setVisibility(View.VISIBLE);
            String info = item.getInfo().toString();
            // The list's toString gives "[A, B]". Commas become slashes, and cutting the first and
            // last characters removes the brackets, which leaves "A/ B". A comma inside an entry
            // also becomes a slash.
            info = info.replace(",", "/");
            info = info.substring(1, info.length() - 1);
            infoText.setText(info);
        } else {
            infoText.setVisibility(View.GONE);
        }

    }
}
