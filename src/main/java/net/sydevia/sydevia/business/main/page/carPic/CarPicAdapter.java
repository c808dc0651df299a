/*
 * Adapter whose items are image URL strings. Each cell's image view is loaded from its URL through
 * the shared loader, with the default placeholder.
 */
package net.sydevia.sydevia.business.main.page.carPic;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;

public class CarPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CarPicAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        ImageView imageView = (ImageView) helper.getView(R.id.image);
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(mContext,imageView,item);
    }

}
