/*
 * Shows highlight overlays over given views using the NewbieGuide library, each with a layout
 * whose dismiss button removes the overlay. initLead, initLeadTwo and initCommon record their
 * label in a locally stored string after showing. initLead and initLeadTwo first skip when
 * checkHasGuide finds their label already recorded, while initLead2 and showLead neither check nor
 * record. getGuidePage builds pages for showLead and returns null for views not on screen, in
 * which case showLead shows nothing. checkHasGuide treats every label as already seen when
 * OSUtils.isHuaWei() is true.
 */
package net.sydevia.sydevia.business.common.helper;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.gyf.immersionbar.OSUtils;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.choose_car.ListCarAdapter;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class LeadHelper {
    /**
     * Overlay colour passed to setBackgroundColor by initLead, initLeadTwo and initCommon.
     */
    private static int background = 0xD8000000;

    /**
     * Highlights the price-detail view of the first list item two seconds after the call. isUp
     * picks between the up and down layouts, each with its own dismiss button. Nothing is shown if
     * the activity is null or the first item has no such view at call time.
     */
    public static void initLead2(Activity activity, boolean isUp, RecyclerView rv, ListCarAdapter listCarAdapter) {
        if (activity == null) return;
        // The view is looked up now, before the delay, so the overlay highlights the view bound
        // when the call was made.
        View v = listCarAdapter.getViewByPosition(rv, 0, R.id.ll_show_price_detail);
        if (v == null) return;
        if (!isUp) {
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewbieGuide.with(activity)
                            .setLabel("guide2")
                            .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false)
                                    .addHighLight(v, HighLight.Shape.ROUND_RECTANGLE)
                                    .setLayoutRes(R.layout.lead_container_three_down)
                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                        @Override
                                        public void onLayoutInflated(View view, Controller controller) {
                                            view.findViewById(R.id.iv_three_down_roger).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    controller.remove();
                                                }
                                            });
                                        }
                                    }))
                            .show();
                }
            }, 2000);

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewbieGuide.with(activity)
                            .setLabel("guide2")
                            .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false)
                                    .addHighLight(v, HighLight.Shape.ROUND_RECTANGLE)
                                    .setLayoutRes(R.layout.lead_container_three_up)
                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                        @Override
                                        public void onLayoutInflated(View view, Controller controller) {
                                            view.findViewById(R.id.iv_three_up_roger).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    controller.remove();
                                                }
                                            });
                                        }
                                    }))
                            .show();
                }
            }, 2000);

        }
    }

    public static void initLead(Activity activity, View v1, View v2, CallBackListener listener) {
        // Skips when the label is already recorded. The listener must be non-null, because it is
        // called without a check when the overlay is dismissed.
        if (activity == null||checkHasGuide("guide1")) return;
        // v1 gets the guide_image layout placed above it with a 5 dp offset, while v2 is only
        // highlighted.
        RelativeGuide guide = new RelativeGuide(R.layout.guide_image, Gravity.TOP,
                DensityUtil.dip2px(activity, 5));
        NewbieGuide.with(activity)
                .setLabel("guide1")
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false)
                        .addHighLight(v1, guide)
                        .addHighLight(v2).setBackgroundColor(background)
                        .setLayoutRes(R.layout.lead_container_one)
                        .setOnLayoutInflatedListener((view, controller) -> {
                            if (view!= null) {
                                view.findViewById(R.id.iv_one_roger).setOnClickListener(v -> {
                                    controller.remove();
                                    listener.callBack();
                                });
                            }
                        }))
                .show();
        // The label is recorded right after show is requested, so the guide counts as seen even if
        // it is never dismissed.
        saveGuideRecord("guide1");
    }

    public static void initLeadTwo(Activity activity, View v1) {
        // Shares the label guide2 with initLead2, so once this records it, checkHasGuide("guide2")
        // returns true.
        if (activity == null||checkHasGuide("guide2")) return;
        NewbieGuide.with(activity)
                .setLabel("guide2")
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false).setBackgroundColor(background)
                        .addHighLight(v1)
                        .setLayoutRes(R.layout.lead_container_two)
                        .setOnLayoutInflatedListener((view, controller) -> {
                            if (view!= null) {
                                view.findViewById(R.id.iv_one_roger).setOnClickListener(v -> controller.remove());
                            }
                        }))
                .show();
        saveGuideRecord("guide2");
    }

    /**
     * Highlights every passed view on one page. The layout must contain iv_one_roger, which
     * dismisses the overlay and then calls the listener if one was given.
     */
    public static void initCommon(Activity activity, String label, int layoutRes, CallBackListener listener, View... v) {
        if (activity == null) return;
        GuidePage guidePage = GuidePage.newInstance()
                .setBackgroundColor(background)
                .setEverywhereCancelable(false);
        for (int i = 0; i < v.length; i++) {
            // A single null view aborts the whole guide before anything is shown or recorded.
            if (v[i] == null) {
                MLog.e("##########==>this is null view");
                return;
            }
            guidePage = guidePage.addHighLight(v[i]);
        }
        guidePage.setLayoutRes(layoutRes).setOnLayoutInflatedListener((view, controller) -> {
            if (view != null) {
                view.findViewById(R.id.iv_one_roger).setOnClickListener(clicked -> {
                    controller.remove();
                    if(listener != null) listener.callBack();
                });
            }
        });
        NewbieGuide.with(activity)
                .setLabel(label)
                .addGuidePage(guidePage)
                .show();
        saveGuideRecord(label);
    }

    public static void showLead(Activity activity,String  label, GuidePage... gp) {
        // Shows all pages together under one label, or shows nothing.
        if (activity == null||gp == null||gp.length == 0) return;
        Builder builder = NewbieGuide.with(activity)
                .setLabel(label);
        boolean isOk = true;
        for (int i = 0;i<gp.length;i++) {
            // A null page, such as one getGuidePage returned for a hidden view, cancels the show,
            // though the loop still adds the remaining pages to the builder.
            if (gp[i] == null) {
                isOk = false;
            } else {
                builder.addGuidePage(gp[i]);
            }
        }
        if (isOk) {
            builder.show();
        }
    }

    /**
     * Returns a page that any tap dismisses, with the layout placed at the given gravity and an
     * offset of 20. Returns null when the view is missing or not shown.
     */
    public static GuidePage getGuidePage(View v1, int layout, int gravity) {
        if (v1 == null || !v1.isShown()) return null;
        return GuidePage.newInstance()
                .setEverywhereCancelable(true)
                .addHighLight(v1, new RelativeGuide(layout, gravity, 20))
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {

                    }
                });
    }

    private static void saveGuideRecord(String content) {
        // Labels are appended without a separator, so saving guide1 and then guide2 gives a record
        // ending in guide1guide2.
        String guides = User.get().getUserInfoLocal().getLocalString("guideRecord");
        User.get().getUserInfoLocal().setLocalString("guideRecord", guides + content);
    }

    public static boolean checkHasGuide(String index) {
        if (OSUtils.isHuaWei()) return true;
        String  guides = User.get().getUserInfoLocal().getLocalString("guideRecord");
        // This is a substring test on that record, so any label found anywhere in the stored text
        // counts as shown.
        return guides.contains(index);

    }
}
