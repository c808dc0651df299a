/*
 * Binds each image URL string to one grid cell. The cell is a rounded image view with a radius of
 * 5, loaded through ImageLoaderHelper with its default placeholder.
 */
package net.sydevia.sydevia.business.main.page.fengvalue.showImagePage;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.widget.RoundImageView;

public class ShowImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ShowImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_feng_value_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RoundImageView roundImageView = helper.getView(2131296906);
        // The radius is set again on every bind, so recycled cells get the same rounding.
        roundImageView.setRadius(5.0F);
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(mContext, roundImageView, item);
    }
}
