/*
 * Shows the empty-data layout inside a RelativeLayout and lets callers swap its picture. Both
 * constructors run initView, which inflates layout_no_data into this view and keeps its image
 * view.
 */
package net.sydevia.sydevia.business.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.sydevia.sydevia.R;

public class NoDataView extends RelativeLayout {

    private ImageView imageView;

    public NoDataView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        // With this as the root, inflate returns this view, so the lookup searches the newly
        // attached layout.
        View view = inflate(context, R.layout.layout_no_data, this);
        imageView = (ImageView) view.findViewById(R.id.iv_nodata);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 加载一个图片
     */
    public void setImageResource(int resId) {
        // imageView is set by initView, which both constructors call, so it is non-null here.
        imageView.setImageResource(resId);
    }
}
