/*
 * Wraps the loading layout in a RelativeLayout: both the code and XML constructors inflate
 * layout_dialog_loading straight into this view as its child.
 */
package net.sydevia.sydevia.business.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import net.sydevia.sydevia.R;

public class LoadingView extends RelativeLayout {

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Public, so calling it again inflates a second copy of the layout beside the first.
     */
    public void initView(Context context) {
        View.inflate(context, R.layout.layout_dialog_loading, this);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
