/*
 * Builds a waypoint input row in code: a delete icon on the left and grey hint text filling the
 * rest. The LatLng is only stored and returned; setting it does not change the text. The two
 * listener setters route clicks on the icon and on the text to User.ResuletListener callbacks.
 * onMeasure sizes the row from its children.
 */
package net.sydevia.sydevia.business.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;

public class RouteView extends LinearLayout {

    private TextView routeText;
    private ImageView iconView;
    private LatLng latLng;

    public RouteView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        // The left padding is 10 raw pixels, unlike the other spacings, which are converted from
        // dp.
        setPadding(10, 0, 0, 0);
        setOrientation(HORIZONTAL);
        // These params apply only while the parent does not pass its own params when adding this
        // view.
        LinearLayout.LayoutParams layoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutLp.topMargin = CommonUtils.dpToPx(getContext(), 10f);
        setLayoutParams(layoutLp);
        setBackgroundResource(R.drawable.round_route_white);
        iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.x_icon);
        LinearLayout.LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconView.setPadding(CommonUtils.dpToPx(getContext(), 10f), 0, CommonUtils.dpToPx(getContext(), 10f), 0);
        iconView.setLayoutParams(iconLp);
        addView(iconView);
        routeText = new TextView(getContext());
        // MATCH_PARENT lets the text take the width left over after the icon.
        LinearLayout.LayoutParams textLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        routeText.setLayoutParams(textLp);
        routeText.setPadding(0, CommonUtils.dpToPx(getContext(), 8f), 0, CommonUtils.dpToPx(getContext(), 8f));
        routeText.setText("输入途经点");
        routeText.setTextColor(getResources().getColor(R.color.colorGray));
        routeText.setTextSize(13);
        addView(routeText);
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public TextView getRouteText() {
        return routeText;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the given size in every mode. Height is the given size in EXACTLY mode,
        // otherwise the value from the loop below.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int viewHeight = 0;
        // Each child is measured against this view's own specs; measureChild subtracts padding but
        // not margins. For example, a 24px icon and a 40px text with no margins give viewHeight =
        // max(24, 40) = 40.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The cast holds because both children were given LinearLayout.LayoutParams, which
            // extend MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            viewHeight = Math.max(viewHeight, lp.topMargin + lp.bottomMargin + child.getMeasuredHeight());
        }
        setMeasuredDimension(
                widthSize,
                (heightMode == MeasureSpec.EXACTLY) ? heightSize : viewHeight);
    }

    /**
     * Each call replaces the icon's previous click listener; the listener is called with no
     * arguments, so the callback must already know which row it deletes.
     */
    public void setDeleteRouteListener(User.ResuletListener listener) {
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult();
            }
        });
    }

    /**
     * Only stored; callers read it back with getLatLng.
     */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Each call replaces the previous click listener on the text.
     */
    public void setRouteListener(User.ResuletListener listener) {
        routeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult();
            }
        });
    }

}
