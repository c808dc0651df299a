/*
 * Binds each damage-photo grid cell, treating positions 0 to 2 as fixed required slots and the
 * last position as the add slot; only cells in between show a close control and report photo_close
 * clicks.
 */
package net.sydevia.sydevia.business.main.page.damagePhoto;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.DamageItemBean;

public class DamagePhotoAdapter extends BaseQuickAdapter<DamageItemBean, BaseViewHolder> {
    /**
     * Same list reference the page edits, so items.size() reflects added and removed photos when a
     * cell is bound.
     */
    private List<DamageItemBean> items;

    public DamagePhotoAdapter(@Nullable List<DamageItemBean> data) {
        super(R.layout.damage_grop_item, data);
        this.items = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, DamageItemBean item) {
        int index = helper.getLayoutPosition();
        helper.setImageBitmap(R.id.photo, item.getImage());
        helper.setText(R.id.title, item.getTitle());
        helper.addOnClickListener(R.id.photo);
        // Supplementary photos (between the three fixed slots and the trailing "add" slot) can be removed
        if (index <= 2 || index == items.size() - 1) {
            helper.setVisible(R.id.close, false);
        }
        else {
            helper.setVisible(R.id.close, true);
            helper.addOnClickListener(R.id.photo_close);
            // Numbers supplementary photos from 1: position 3 gets the title plus "1", position 4
            // the title plus "2".
            helper.setText(R.id.title, item.getTitle() + (index - 2));
        }
    }
}
