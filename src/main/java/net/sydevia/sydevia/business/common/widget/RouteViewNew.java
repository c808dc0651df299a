/*
 * Offers the same waypoint row API as RouteView, but inflates route_view_layout and adds its root
 * as the single child. Clicks on the delete view and the input text are routed to
 * User.ResuletListener callbacks, and the LatLng is only stored. onMeasure takes the width from
 * the spec and the height from the child.
 */
package net.sydevia.sydevia.business.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.user.User;

public class RouteViewNew extends LinearLayout {

    private TextView routeText;
    private ImageView deleteView;
    private LatLng latLng;

    public RouteViewNew(Context context) {
        super(context);
        // Inflating with a null root drops the root's XML layout params; addView then gives it
        // LinearLayout's default params, which are MarginLayoutParams, so the cast in onMeasure
        // holds.
        View view = LayoutInflater.from(context).inflate(R.layout.route_view_layout, null);
        deleteView = view.findViewById(R.id.route_delete);
        routeText = view.findViewById(R.id.route_input);
        addView(view);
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
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int viewHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // This assigns rather than takes a maximum, so the height comes from the last child
            // only; with the single inflated row at 48px and no margins, viewHeight is 48.
            viewHeight = (lp.topMargin + lp.bottomMargin + child.getMeasuredHeight());
        }
        // The width is the spec size in every mode; the height is the spec size in EXACTLY mode,
        // otherwise viewHeight.
        setMeasuredDimension(
                widthSize,
                (heightMode == MeasureSpec.EXACTLY) ? heightSize : viewHeight);
    }

    /**
     * Each call replaces the previous click listener on the delete view.
     */
    public void setDeleteRouteListener(User.ResuletListener listener) {
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult();
            }
        });
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Each call replaces the previous click listener on the input text.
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
