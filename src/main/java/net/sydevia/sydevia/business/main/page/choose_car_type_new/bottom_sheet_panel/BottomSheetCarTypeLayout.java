/*
 * Handles taps on a bottom-sheet panel. The right-hand button sets User mode 2 and posts a
 * pre-order event on EventBus. The arrow toggles the sheet between collapsed and expanded. The
 * look button logs an analytics point and switches the Activity to the station detail page. The
 * sheet behavior is fetched from this view on the first arrow tap.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type_new.bottom_sheet_panel;

import android.app.Activity;
import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import android.view.View;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class BottomSheetCarTypeLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private CommonBasePage page;
    private BottomSheetBehavior bottomSheetBehavior;

    public BottomSheetCarTypeLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Taps on any other id do nothing here but are still tracked after the switch.
        switch (v.getId()) {
            case R.id.tv_click_right:
                confirmSelection();
                // Mode is written before the event is posted, so subscribers handling
                // TAG_CLICK_PRE_ORDER can read the new mode.
                User.get().setMode(2);
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CLICK_PRE_ORDER));
                break;
            case R.id.iv_arrow:
                // 4 and 3 are the collapsed and expanded sheet states
                if (bottomSheetBehavior == null) {
                    // Cached after the first tap; BottomSheetBehavior.from throws if this view's
                    // layout params carry no BottomSheetBehavior.
                    bottomSheetBehavior = BottomSheetBehavior.from(this);
                }
                int state = bottomSheetBehavior.getState();
                if (state == 4) {
                    bottomSheetBehavior.setState(3);
                } else if (state == 3) {
                    bottomSheetBehavior.setState(4);
                }
                break;
            case R.id.tv_look:
                UmengConstant.umPoint(context, "A292");
                // The context is cast to Activity, so this view must be built with an Activity
                // context or the tap throws ClassCastException.
                ActivitySwitcher.switchAcitivity((Activity) context, NormalActivity.class, StationDetailPage.class);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void confirmSelection() {

    }

    private void setDarkAmount(boolean dark) {
        // dark true gives the transparent colour, false gives c_33.
        BottomSheetCarTypeLayout.this.setBackgroundColor(getResources().getColor(dark ? R.color.colorTransparent : R.color.c_33));
    }

}
