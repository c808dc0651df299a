/*
 * Binds each car-brand entry of a deposit level to one adapter_brand_level row: the brand name, a
 * score line built from the entry's info list, a marker that follows the enabled flag, and the
 * brand image loaded through ImageLoaderHelper.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.disposit_brand_list;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelDetail;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;

public class DepositBrandAdapter extends BaseQuickAdapter<DepositLevelDetail.carBrandListBean, BaseViewHolder> {

    public DepositBrandAdapter(@Nullable List<DepositLevelDetail.carBrandListBean> data) {
        super(R.layout.adapter_brand_level, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepositLevelDetail.carBrandListBean item) {
        // Stays empty when info is null or has no elements, so the score view is then set to empty
        // text rather than keeping a recycled row's text.
        String info = "";
        if (item.getInfo() != null) {
            if (item.getInfo().size() > 0) {
                // List.toString joins elements with a comma and a space, so ["A", "B"] becomes
                // "[A/ B]" here and "A/ B" once the brackets are cut; the space after each
                // separator stays.
                info = item.getInfo().toString().replace(",", "/");
                // strip the surrounding brackets of List.toString()
                info = info.substring(1,info.length()-1);
            }
        }
        // setGone takes a visibility flag, so iv_yes is always hidden and tv_yes is shown only
        // when enabled is 0.
        helper.setText(R.id.tv_car_brand, item.getCar_brand())
                .setGone(R.id.iv_yes, false)
                .setGone(R.id.tv_yes, item.getEnabled() == 0)
                .setText(R.id.tv_car_score, info);
        ImageLoaderHelper.loadImage(mContext, (ImageView) helper.getView(R.id.iv_car_brand), item.getCar_image());
    }

}
