/*
 * Grid adapter for proof images: each item is a string handed to ImageLoaderHelper, which loads it
 * into the row's ImageView with the default placeholder.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancyhistory;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;

public class ProofAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProofAdapter(@Nullable List<String> data) {
        super(2131493046, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = (ImageView) helper.getView(2131296906);
        // mContext is provided by BaseQuickAdapter.
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(mContext, imageView, item);
    }
}
