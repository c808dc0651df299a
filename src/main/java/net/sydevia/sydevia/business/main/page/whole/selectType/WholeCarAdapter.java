/*
 * Draws one row for each car type in the selection list. Every bind first hides the optional views
 * so that a recycled row does not keep the previous item's state. It then sets the discount badge,
 * image, brand and up to four tags, and finally draws the row as either available or fully booked.
 * Available rows show an orange amount with the day count and a full-color image. Booked rows show
 * a grey placeholder price, the lock label and a zero-saturation image, and their lock and brand
 * text is greyed out by applyTextColor.
 */
package net.sydevia.sydevia.business.main.page.whole.selectType;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.data.bean.WholeBrandBean;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

public class WholeCarAdapter extends BaseQuickAdapter<WholeBrandBean.BrandYesBean, BaseViewHolder> {
    public WholeCarAdapter(@Nullable List<WholeBrandBean.BrandYesBean> data) {
        super(R.layout.item_whole_car, data);
    }

    /**
     * Views that are not TextViews are ignored. canUse selects the dark color resource and the
     * grey one otherwise.
     */
    private void applyTextColor(View view, boolean canUse) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(canUse ? mContext.getResources().getColor(R.color.color_1a1a1a) : mContext.getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    protected void convert(BaseViewHolder help, WholeBrandBean.BrandYesBean item) {
        int position = help.getLayoutPosition();
        // These views are hidden at the start of every bind. Later steps show only what the
        // current item needs.
        help.setGone(R.id.tv_tag, false);
        help.setGone(R.id.tv_lock, false);
        help.setGone(R.id.tv_hint, false);
        help.setGone(R.id.ll_extra, false);

        TextView topTag = help.getView(R.id.tv_top_tag);

        // The discount badge is shown only when the discount text is non-empty, and it is hidden
        // again otherwise because rows are reused.
        if (TextUtils.isEmpty(item.getDiscount())) {
            topTag.setVisibility(View.GONE);
        } else {
            topTag.setVisibility(View.VISIBLE);
            topTag.setText(item.getDiscount());
        }
        ImageView carImage = help.getView(R.id.image_car);
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(mContext, carImage, item.getCar_image());

        TextView brandView = help.getView(R.id.tv_car_brand);
        brandView.setText(item.getCar_brand());
        String tagString = item.getTag();
        LinearLayout tagHolder = help.getView(R.id.ll_tags);
        tagHolder.removeAllViews();

        if (!TextUtils.isEmpty(tagString)) {
            help.setGone(R.id.ll_tags, true);
            String[] tags = tagString.split(",");

            for (String tag : tags) {
                // Tags beyond the fourth are dropped. For example, six comma-separated tags add
                // only the first four views.
                if (tagHolder.getChildCount() < 4) {
                    tagHolder.addView(ViewHelper.createTagView(mContext, tag, false));
                }
            }

        } else {
            help.setGone(R.id.ll_tags, false);
        }

        CharSequence price;
        if (item.isCanUse()) {
            // The formatted amount is drawn at size 15 in orange and then followed by plain text.
            // For example, an amount of 199 for 30 days reads "199元/30天".
            CharSequence priceString = SpannableUtils.absoluteSize(15, SpannableUtils.foregroundColor(Color.parseColor("#ff9025"), "" + StringFormatUtils.formatFloat(item.getAmount())));
            price = SpannableUtils.plain(priceString, "元/" + item.getDay() + "天");
            help.setGone(R.id.tv_lock, false);
            // Both branches set the saturation, so a recycled image never keeps the other state's
            // setting.
            ImageLoaderHelper.setImageSaturation((ImageView) help.getView(R.id.image_car), 1.0F);
        } else {
            // A booked brand shows no amount, only "--" with the day count, all in grey.
            price = SpannableUtils.foregroundColor(Color.parseColor("#999999"), "--元/" + item.getDay() + "天");
            help.setGone(R.id.tv_lock, true);
            help.setText(R.id.tv_lock,"此车已租满");
            ImageLoaderHelper.setImageSaturation((ImageView) help.getView(R.id.image_car), 0.0F);
        }

        help.setText(R.id.tv_price, price);
        // The lock and brand text colors follow canUse, on the same rule as the image saturation.
        applyTextColor(help.getView(R.id.tv_lock), item.isCanUse());
        applyTextColor(help.getView(R.id.tv_car_brand), item.isCanUse());
    }
}
