/*
 * Renders each upload tile's bitmap and wires its delete icon to the page's child-click listener.
 * The icon is hidden for tiles with an empty title; this is how the placeholders and the add tile
 * differ from picked photos, which carry a non-empty title.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.peccancy_deal;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.DamageItemBean;

public class PeccancyUpoadAdapter extends BaseQuickAdapter<DamageItemBean, BaseViewHolder> {

    public PeccancyUpoadAdapter(@Nullable List<DamageItemBean> data) {
        super(R.layout.item_peccancy_upload, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DamageItemBean item) {
        ImageView imageView = helper.getView(R.id.img_upload);
        helper.setImageBitmap(R.id.img_upload, item.getImage());
        // Registering the icon sends its taps to the page's OnItemChildClickListener instead of
        // the item click that opens the chooser.
        helper.addOnClickListener(R.id.img_delete);
        helper.setGone(R.id.img_delete, !TextUtils.isEmpty(item.getTitle()));
    }
}
