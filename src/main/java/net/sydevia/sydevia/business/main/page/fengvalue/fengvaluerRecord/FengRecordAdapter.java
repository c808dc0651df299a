/*
 * Binds each paged record into one list row, showing its info text, its creation date as
 * yyyy-MM-dd, a signed and coloured score, and an image indicator when the record carries images.
 * The holder saves the layout's default score colours and icon visibility when it is built. Each
 * bind restores those defaults in its fall-through branches, so a recycled row does not keep the
 * colour or icon of the record it showed before.
 */
package net.sydevia.sydevia.business.main.page.fengvalue.fengvaluerRecord;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.PageListAdapter;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.fengvalue.bean.FengValue;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class FengRecordAdapter<D> extends PageListAdapter<D> implements NetContract {
    /**
     * Kept so that bind can resolve the green and red colour resources.
     */
    Context context2;

    public FengRecordAdapter(Context context) {
        super(context);
        context2 = context;
    }


    @Override
    public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left as they are.
        if (holder instanceof FengRecordAdapter.RecordViewHolder) {
            ((RecordViewHolder) holder).bind(data.get(position));
        }
    }


    @Override
    protected PageListRecyclerView.ViewHolder createViewHolder(View view) {
        return new RecordViewHolder(view);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_fengvalue_record;
    }

    class RecordViewHolder extends PageListRecyclerView.ViewHolder {
        TextView infoText, timeText, scoreText;
        ImageView imageIcon;
        /**
         * Captured from the freshly inflated layout before any bind changes them, and reused
         * whenever a record is neither an increase nor a decrease.
         */
        ColorStateList defaultScoreColors;
        /**
         * Restored for records without images, because the row may have been made visible by an
         * earlier record.
         */
        int defaultIconVisibility;

        public RecordViewHolder(View view) {
            super(view);
            infoText = view.findViewById(R.id.tv_fengvalue_info);
            timeText = view.findViewById(R.id.tv_fengvalue_time);
            scoreText = view.findViewById(R.id.tv_fengvalue_score);
            imageIcon = view.findViewById(R.id.iv_fengvalue_image);
            defaultScoreColors = scoreText.getTextColors();
            defaultIconVisibility = imageIcon.getVisibility();
        }

        void bind(Object o) {
            // The cast assumes the adapter's data holds FengValue items; any other element type
            // throws ClassCastException here.
            FengValue fengValue = (FengValue) o;
            infoText.setText(fengValue.getInfo());
            timeText.setText(DateUtils.formatDate(fengValue.getCreate_time(), "yyyy-MM-dd"));
            // This plain value is what stays on screen when neither score is positive; the
            // branches below overwrite it otherwise.
            scoreText.setText(String.valueOf(fengValue.getIncr_score()));
            // A null list and an empty list are handled the same way: the icon falls back to its
            // layout default.
            if (fengValue.getImages() != null && fengValue.getImages().size() > 0) {
                imageIcon.setVisibility(View.VISIBLE);
            } else {
                imageIcon.setVisibility(defaultIconVisibility);
            }
            // Increase wins over decrease. For example, incr 5 and less 3 shows "+5" in green,
            // incr 0 and less 3 shows "-3" in red, and both 0 shows "0" in the default colour.
            if (fengValue.getIncr_score() > 0) {
                scoreText.setText("+" + String.valueOf(fengValue.getIncr_score()));
                scoreText.setTextColor(context2.getResources().getColor(R.color.colorGreen));
            } else if (fengValue.getLess_score() > 0) {
                scoreText.setText("-" + String.valueOf(fengValue.getLess_score()));
                scoreText.setTextColor(context2.getResources().getColor(R.color.colorRed));
            } else {
                scoreText.setTextColor(defaultScoreColors);
            }
        }
    }
}
