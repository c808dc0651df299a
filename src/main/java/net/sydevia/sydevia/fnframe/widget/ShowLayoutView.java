/*
 * Row of two labels, left and right, inflated from view_show_layout. Texts, sizes, colors and row
 * height come from showLayout attributes, with defaults of 14dp text, a 50dp row and color c_3
 * when they are missing or no attributes are given. Each constructor leads into the three-argument
 * one, which reads the values and then calls init. init sizes the root row, styles both TextViews
 * and adds the inflated view. The setters change those TextViews directly and need init to have
 * run.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;

public class ShowLayoutView extends LinearLayout {
    private String textL;
    private String textR;
    private int colorL;
    private int colorR;
    /**
     * Text sizes are held in pixels, as getDimension and dip2px return them.
     */
    private float sizeL;
    private float sizeR;
    /**
     * Row height in pixels. It is applied to ll_root in init.
     */
    private float viewHeight;
    private TextView tvLeft;
    private TextView tvRight;
    private LinearLayout llRoot;

    public ShowLayoutView(Context context) {
        this(context, null);
    }

    public ShowLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.showLayout);
            textL = typedArray.getString(R.styleable.showLayout_tv_text_l);
            textR = typedArray.getString(R.styleable.showLayout_tv_text_r);
            // The fallback is 14dp converted to pixels, so both paths store pixel values.
            sizeL = typedArray.getDimension(R.styleable.showLayout_tv_size_l, DensityUtil.dip2px(getContext(), 14));
            sizeR = typedArray.getDimension(R.styleable.showLayout_tv_size_r, DensityUtil.dip2px(getContext(), 14));
            viewHeight = typedArray.getDimension(R.styleable.showLayout_view_height, DensityUtil.dip2px(getContext(), 50));
            colorL = typedArray.getColor(R.styleable.showLayout_tv_color_l, getResources().getColor(R.color.c_3));
            colorR = typedArray.getColor(R.styleable.showLayout_tv_color_r, getResources().getColor(R.color.c_3));
            // Recycles the TypedArray once all attributes have been read.
            typedArray.recycle();
        } else {
            sizeL = DensityUtil.dip2px(getContext(), 14);
            sizeR = DensityUtil.dip2px(getContext(), 14);
            viewHeight = DensityUtil.dip2px(getContext(), 50);
            colorL = getResources().getColor(R.color.c_3);
            colorR = getResources().getColor(R.color.c_3);
        }

        init();
    }

    private void init() {
        // Passing this as the parent with attachToRoot false creates layout params for the view,
        // which is then added by addView at the end of init.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_show_layout, this, false);
        tvLeft = (TextView) view.findViewById(R.id.tv_left);
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        tvRight = (TextView) view.findViewById(R.id.tv_right);

        ViewGroup.LayoutParams params = llRoot.getLayoutParams();
        // The float pixel height is truncated to an int.
        params.height = (int) viewHeight;
        llRoot.setLayoutParams(params);

        // Empty or missing attribute text leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(textL)) {
            tvLeft.setText(textL);
        }
        if (!TextUtils.isEmpty(textR)) {
            tvRight.setText(textR);
        }
        tvLeft.setTextColor(colorL);
        tvRight.setTextColor(colorR);
        // setTextSize(float) takes sp, so the pixel size is converted back. For example, 14dp is
        // 42px on a 3x screen and comes back as 14.
        tvLeft.setTextSize(DensityUtil.px2dip(getContext(), sizeL));
        tvRight.setTextSize(DensityUtil.px2dip(getContext(), sizeR));
        addView(view);
    }

    public void setText(String left, String right) {
        setTextL(left);
        setTextR(right);
    }

    public void setRTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setTextL(String left) {
        tvLeft.setText(left);
    }

    public void setTextR(String right) {
        tvRight.setText(right);
    }

    /**
     * Takes a CharSequence so that styled spans are kept. Link clicking stays off here.
     */
    public void setRiceTextR(CharSequence rightString) {
        setRiceTextR(rightString, false);
    }

    /**
     * When move is true, LinkMovementMethod makes links inside the text clickable. When it is
     * false, the current movement method is left as it is.
     */
    public void setRiceTextR(CharSequence rightString, boolean move) {
        tvRight.setText(rightString);
        if (move)
            tvRight.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setRiceTextL(CharSequence leftString) {
        setRiceTextL(leftString, false);
    }

    public void setRiceTextL(CharSequence leftString, boolean move) {
        tvLeft.setText(leftString);
        if (move)
            tvLeft.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets both sides on every call, so false resets that side to a normal typeface.
     */
    public void setBold(boolean left, boolean right) {
        tvRight.setTypeface(Typeface.defaultFromStyle(right ? Typeface.BOLD : Typeface.NORMAL));
        tvLeft.setTypeface(Typeface.defaultFromStyle(left ? Typeface.BOLD : Typeface.NORMAL));
    }
}
