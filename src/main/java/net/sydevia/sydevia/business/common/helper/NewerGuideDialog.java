/*
 * Shows a modal, paged dialog of onboarding tips for one of four guide types, at most once per
 * type for the local user. The constructor checks a locally stored string of shown type digits. If
 * the type is new, it records the type, fills the page list and opens the dialog on page 0. Prev
 * and next clicks move index and redraw through showGuide. Next on the last page dismisses the
 * dialog, drops the view references and fires the finish callback. When the type was already
 * shown, the object stays empty and no dialog appears.
 */
package net.sydevia.sydevia.business.common.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.data.bean.NewerGuideBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;

/**
 * 组合弹窗用来展示新手引导页，依次展示
 */

public class NewerGuideDialog implements View.OnClickListener {
    private View rootView;
    private TextView titleView, contentView, contentDescView, prevButton, nextButton, pageIndicator;
    private ImageView imageView;
    /**
     * Zero-based position of the page on screen. It starts at 0, which is the page showDialog
     * renders first.
     */
    private int index;
    private List<NewerGuideBean> guides;
    private CommonCustomDialog dialog;
    private Context context;
    private VoidCallback finishListener;

    /**
     * Same as the three-argument form with no finish callback.
     */
    public NewerGuideDialog(Context context, int showGuideType) {
        this(context, showGuideType, null);
    }

    public NewerGuideDialog(Context context, int showGuideType, VoidCallback finishListener) {
        // Types are single digits, so a substring check on the stored string finds a type. For
        // example, "13" contains "3" but not "2".
        if (User.get().getUserInfoLocal().getLocalNewerGuide().contains(String.valueOf(showGuideType))) {
            return;
        }
        this.context = context;
        this.finishListener = finishListener;
        loadGuides(showGuideType);
        showDialog();
    }

    private void loadGuides(int showGuideType) {
        guides = new ArrayList<>();
        String localGuideTypes = User.get().getUserInfoLocal().getLocalNewerGuide();
        // The type is marked as shown before the dialog opens, so closing the app midway still
        // counts it. For example, "" plus type 1 gives "1", and a later type 3 gives "13".
        User.get().getUserInfoLocal().setLocalNewerGuide(localGuideTypes + showGuideType);
        //选择显示引导类型
        switch (showGuideType) {
            // Types 1 to 4 select the rent, simple, unlock and return pages; any other value adds
            // no pages.
            case 1:
                addRentGuides(guides);
                break;
            case 2:
                addSimpleGuides(guides);
                break;
            case 3:
                addUnlockGuides(guides);
                break;
            case 4:
                addReturnGuides(guides);
                break;
        }
    }

    /**
     * Each page holds a title, a body line, an optional note and an image resource. An empty note
     * hides the note line in showGuide.
     */
    private void addReturnGuides(List<NewerGuideBean> guides) {
        guides.add(new NewerGuideBean("2步轻松还车", "1.在搜索网点输入目的地，查看还车区域", "", 2131231458));
        guides.add(new NewerGuideBean("随意还车", "2.点击还车区域，查看停车地点，也可以在运营区域内任还车", "非网点还车需支付额外服务费用", 2131231450));
    }

    /**
     * 添加要展示的引导页
     */
    private void addRentGuides(List<NewerGuideBean> guides) {
        guides.add(new NewerGuideBean("4步轻松用车", "1.选择当前城市，多种模式任选，满足出行需求(现在/预约/日租)", "", 2131231449));
        guides.add(new NewerGuideBean("查看附近车辆", "2.选择取车网点，数字代表可用车辆", "", 2131231451));
        guides.add(new NewerGuideBean("免费送车服务，轻松取车", "3.轻松取车或1对1免费服务送车，手机一键开车门", "", 2131231452));
        guides.add(new NewerGuideBean("随意还车", "4.网点内外随意还车，轻松结束行程", "网点外还车会收服务费哦", 2131231453));
    }

    private void addUnlockGuides(List<NewerGuideBean> guides) {
        guides.add(new NewerGuideBean("2步轻松用车", "1.点击导航找到所在位置，联系骑手辅助寻车", "", 2131231456));
        guides.add(new NewerGuideBean("解锁用车", "2.查看图片锁定车辆，并通过喇叭辅助寻车", "", 2131231457));
    }

    private void addSimpleGuides(List<NewerGuideBean> guides) {
        guides.add(new NewerGuideBean("2步轻松用车", "1.点击导航找到所在位置", "", 2131231454));
        guides.add(new NewerGuideBean("解锁用车", "2.查看图片锁定车辆，并通过喇叭辅助寻车", "", 2131231455));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_prev: {
                // The decrement happens before the bounds check. Because the prev button is hidden
                // on page 0, it normally only runs from index 1 or later.
                index--;
                if (index >= 0) {
                    showGuide(guides.get(index));
                }
                break;
            }
            case R.id.tv_next: {
                // On the last page the next button reads as close and ends the guide instead of
                // advancing.
                if (index == guides.size() - 1) {
                    dialog.dismiss();
                    // Dropping these references means this instance cannot show the dialog again.
                    rootView = null;
                    dialog = null;
                    context = null;
                    if (finishListener != null) {
                        finishListener.onTrigger();
                    }
                } else {
                    if (++index < guides.size()) {
                        showGuide(guides.get(index));
                    }
                }
                break;
            }
        }
    }

    private void showGuide(NewerGuideBean bean) {
        titleView.setText(bean.getTitle());
        contentView.setText(bean.getContent());
        // TextUtils.isDigitsOnly is true for an empty string, so pages with an empty note hide the
        // note line. A note made only of digits would be hidden too.
        contentDescView.setVisibility(TextUtils.isDigitsOnly(bean.getContentDesc()) ? View.GONE : View.VISIBLE);
        contentDescView.setText(bean.getContentDesc());
        prevButton.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        // For a four-page guide, index 3 gives "关闭" and index 0 to 2 give "下一页".
        nextButton.setText(index == guides.size() - 1 ? "关闭" : "下一页");
        // The indicator is one-based, so index 0 of a two-page guide reads "1/2".
        pageIndicator.setText((index + 1) + "/" + guides.size());
        imageView.setImageResource(bean.getImgRes());
    }

    /**
     * Needs context and a non-empty guides list set first, which the constructor does. The dialog
     * ignores back and outside taps, so the only way out is next on the last page. The views are
     * looked up only after show, from the dialog's own content view.
     */
    public void showDialog() {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable(false);
        builder.setCancelableOnTouchOutside(false);
        builder.setDimAmount(0.6f);
        builder.setWidthDp(260);
        builder.setContentView(2131492971);
        dialog = builder.build();
        dialog.show();
        rootView = dialog.getContentView();
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        contentDescView = rootView.findViewById(R.id.tv_content_desc);
        prevButton = rootView.findViewById(R.id.tv_prev);
        nextButton = rootView.findViewById(R.id.tv_next);
        pageIndicator = rootView.findViewById(R.id.tv_page_indicator);
        imageView = rootView.findViewById(R.id.iv_image);
        // Draws the first page while index is still 0, so prev starts hidden.
        showGuide(guides.get(0));
        // Click handling goes through onClick, which tells the two buttons apart by view id.
        dialog.getContentView().findViewById(R.id.tv_next).setOnClickListener(this);
        dialog.getContentView().findViewById(R.id.tv_prev).setOnClickListener(this);
    }
}
