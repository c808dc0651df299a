/*
 * Static view helpers for pages. They cover ViewFlipper setup and the home-page message and ad
 * items, tag labels, a photo grid, list footers, and tweaks to margins, fonts, progress and paint
 * flags, plus measurement and animation starts. addMessageItem chooses an icon and an action label
 * from the message key. After a UserHelper login check, handleMessageClick uses the same key to
 * open a page. addAdItem sends taps through PageNavHelper.handleBannerAction. Size arguments in dp
 * are converted to pixels with DensityUtil. Several methods cast layout params or drawables, so
 * the view must sit in that kind of parent or hold that kind of drawable.
 */
package net.sydevia.sydevia.business.common.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.AdsBean;
import net.sydevia.sydevia.business.data.bean.SysMessageBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.face.FacePage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit.DepositPayPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ViewHelper {
    /**
     * When auto is true, this sets a 3000 ms interval and the in/out animations but does not call
     * startFlipping itself. When auto is false, it stops flipping, clears the animations and moves
     * on one child at once with no animation.
     */
    public static void setFlipperAutoPlay(ViewFlipper flipper, boolean auto) {
        if (auto) {
            flipper.setFlipInterval(3000);
            flipper.setInAnimation(ActivityTracker.getInstance().getAppContext(), R.anim.anim_in);
            flipper.setOutAnimation(ActivityTracker.getInstance().getAppContext(), R.anim.anim_out);
        } else {
            flipper.stopFlipping();
            flipper.setFlipInterval(0);
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
            flipper.showNext();
        }
    }

    // 创建标签的view
    public static TextView createTagView(Context context, String tag, boolean isBlue) {
        // The view is inflated with no parent, so LinearLayout params are set explicitly below;
        // the tag is meant for a LinearLayout container.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_view_tag, null);
        view.setText(tag);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // In blue mode, the "电动" tag gets green text and a green outline, while other blue tags
        // get blue text and keep the layout's background. Non-blue tags get a grey background, a
        // 15 px right margin and the layout's text color.
        boolean isElectric = "电动".equals(tag);
        if (!isBlue) {
            // This margin is 15 raw pixels, not dp.
            param.rightMargin = 15;
            view.setBackgroundResource(R.drawable.layer_gray_bg);
        } else {
            view.setTextColor(context.getResources().getColor(isElectric ? R.color.green_400 : R.color.blue_400));
            if (isElectric) {
                view.setBackgroundResource(R.drawable.layer_green_outer);
            }
        }
        view.setLayoutParams(param);
        return view;
    }

    /**
     * 创建带边距的标签
     *
     * @param context
     * @param tag
     * @return
     */
    public static TextView createMarginTagView(Context context, String tag) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_view_tag_gray_bg, null);
        view.setText(tag);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.rightMargin = 15;
        view.setLayoutParams(param);
        return view;
    }

    /**
     * Sets up a photo grid of spanCount columns (spacingDp apart, edges spaced when includeEdge)
     * taking up to maxCount photos, and returns its adapter.
     */
    public static net.sydevia.sydevia.business.main.page.condition.PhotosAdapter initMorePhoto(
            Context context, androidx.recyclerview.widget.RecyclerView recyclerView, boolean includeEdge,
            int spanCount, float spacingDp, int maxCount,
            net.sydevia.sydevia.business.main.page.condition.PhotosAdapter.PhotoClickListener listener) {
        // The spacing is converted from dp to px for the decoration. The GridLayoutManager uses
        // the same spanCount, so the decoration's column maths matches the layout.
        recyclerView.addItemDecoration(new net.sydevia.sydevia.fnframe.widget.GridSpacingItemDecoration(
                spanCount, net.sydevia.sydevia.fnframe.tools.DensityUtil.dpToPx(context, spacingDp), includeEdge));
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(context, spanCount));
        net.sydevia.sydevia.business.main.page.condition.PhotosAdapter adapter =
                new net.sydevia.sydevia.business.main.page.condition.PhotosAdapter(context);
        adapter.setMaxCount(maxCount);
        adapter.setPhotoClickListener(listener);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /** List footer line: the given text centred in grey, for the end of a list. */
    public static TextView getFootTextView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(android.view.Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.c_9));
        // The footer gets 15 dp of padding at the top and bottom and fills the parent's width.
        int padding = net.sydevia.sydevia.fnframe.tools.DensityUtil.dpToPx(context, 15f);
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * 测量控件不受限制时的宽度
     */
    public static int measureWidth(View view) {
        // Measuring with UNSPECIFIED in both directions lets the view report its natural size
        // without parent limits; for example, a TextView reports the width of its text on one
        // line.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /** Same as measureWidth (FloatingManager sizes the floating window with it). */
    public static int getWidth(View view) {
        return measureWidth(view);
    }

    /**
     * Opens the car brand's usage guide page (WEB_BRAND_GUIDE with the brand), titled with title.
     */
    public static void showBrandGuide(BasePage page, String brand, String title) {
        // brand is added to the URL as a raw query value, with no encoding.
        WebPageUtils.openWebPageWithCity(page, NetContract.WEB_BRAND_GUIDE + "?brand=" + brand, title);
    }

    //设置字体为等线体
    public static void setCondensedBoldFont(Context context, TextView view) {
        // The font is loaded from the assets again on every call; nothing is cached.
        Typeface mType = Typeface.createFromAsset(context.getAssets(),
                "fonts/condensed_bold.ttf");//根据路径得到Typeface
        view.setTypeface(mType);
    }

    /**
     * 设置距离底部分布间隔，单位是：dp
     *
     * @param context
     * @param view
     * @param bottomMargin
     */
    public static void setBottomMargin(Context context, View view, int bottomMargin) {
        // The view's parent must be a CoordinatorLayout for this cast to work. The left, top and
        // right margins are reset to 0, and only the bottom margin is set, in dp.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(0, 0, 0, DensityUtil.dpToPx(context, bottomMargin));
        view.setLayoutParams(lp);
    }

    /**
     * 设置字体加粗，只能简单的加粗一下，不能区分粗、细
     *
     * @param textView
     * @param isBold
     */
    public static void setFakeBold(TextView textView, boolean isBold) {
        textView.getPaint().setFakeBoldText(isBold);
    }

    /**
     * 设置进展条的百分比
     *
     * @param applyProgress
     * @param progress      0.6f 相当于60%
     */
    public static void setProgressFraction(ProgressBar applyProgress, float progress) {
        // 100 is treated as full, which is the ProgressBar default maximum. Values of 1 or more
        // are clamped to 100, and lower values are truncated; for example, 0.666f becomes 66.
        if (progress >= 1.0f) {
            applyProgress.setProgress(100);
        } else {
            applyProgress.setProgress((int) (progress * 100));
        }
    }

    /**
     * 设置line-through，加删除线
     *
     * @param textView
     */
    public static void setStrikeThrough(TextView textView) {
        textView.getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces all the paint flags, so only strike-through and anti-aliasing remain
        // set.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 播放帧动画
     *
     * @param view
     * @param rawId
     */
    public static void playFrameAnimation(View view, int rawId) {
        view.setBackgroundResource(rawId);
        // The cast works only if rawId is an animation-list drawable; other drawable types throw
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
        animationDrawable.start();
    }

    /**
     * 设置控件的高度
     */
    public static void setHeightDp(View view, float dpValue) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The height is converted with the application context's density; the view must already
        // have layout params.
        int px = DensityUtil.dpToPx(ActivityTracker.getInstance().getAppContext(), dpValue);
        layoutParams.height = px;
        view.setLayoutParams(layoutParams);
    }


    public static void onPageAction(BasePage basePage, String pageName, String actionName) {
    }

    /**
     * When useTimes is 0, the icon is bound through FirstActivityHelper, which requires the
     * activity to be a BaseActivity. Any other count hides the view.
     */
    public static void updateFirstImage(Activity activity, ImageView view, int useTimes) {
        if (view == null) return;
        if (useTimes == 0) {
            FirstActivityHelper helper = new FirstActivityHelper((BaseActivity) activity);
            helper.bindIncantationIcon(view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void addMessageItem(BasePage basePage, ViewFlipper flipper, SysMessageBean messageBean, VoidCallback callback) {
        if (basePage == null || basePage.getContext() == null) return;
        View view = LayoutInflater.from(basePage.getContext()).inflate(R.layout.view_home_message, null);
        TextView messageTextView = view.findViewById(R.id.tv_message);
        messageTextView.setText(messageBean.getContent());
        TextView actionTextView = view.findViewById(R.id.tv_message_action);
        ImageView iv_message_icon = view.findViewById(R.id.iv_message_icon);
        // Keys 3, 5 and 9 get the certification icon; other keys keep the layout's default icon.
        if (messageBean.getKey() == 3 || messageBean.getKey() == 5 || messageBean.getKey() == 9) {
            iv_message_icon.setImageResource(R.mipmap.icon_home_message_certification);
        }
        // The action label is chosen by key: 1 is 领取, 0, 7 and 9 are 前往, 8 is 处理, 10 and 11 are
        // 查看, and 12 is 使用. Keys 2 to 6 and 13 keep the layout's text.
        switch (messageBean.getKey()) {
            default:
                break;
            case 1:
                actionTextView.setText("领取");
                break;
            case 7:
            case 9:
                actionTextView.setText("前往");
                break;
            case 8:
                actionTextView.setText("处理");
                break;
            case 10:
            case 11:
                actionTextView.setText("查看");
                break;
            case 12:
                actionTextView.setText("使用");
                break;
            case 0:
                actionTextView.setText("前往");
                break;
        }
        // Tapping the action first goes through UserHelper.checkLoginState, which is given
        // handleMessageClick as the follow-up to run.
        actionTextView.setOnClickListener(view1 -> UserHelper.checkLoginState(false, basePage, () -> handleMessageClick(basePage, messageBean)));
        // The close button only triggers the callback; it does not remove the view from the
        // flipper itself.
        view.findViewById(R.id.iv_cancel_message).setOnClickListener(view1 -> callback.onTrigger());
        flipper.addView(view);
    }

    /**
     * Routes by key: 2 and 3 open certification with true; 4, 5 and 13 open it with false; 12
     * opens the coupon web page; 6 opens FacePage; 0 opens the message URL when it is non-empty; 7
     * opens deposit pay; 8 opens peccancy; 9 opens the pre-order list; 10 and 11 open CouponPage;
     * 1 calls jumpDefault. Any other key does nothing.
     */
    private static void handleMessageClick(BasePage basePage, SysMessageBean messageBean) {
        switch (messageBean.getKey()) {
            case 2:
            case 3:
                PageNavHelper.openCertificationPage(basePage.getActivity(), true);
                break;
            case 4:
            case 5:
            case 13:
                PageNavHelper.openCertificationPage(basePage.getActivity(), false);
                break;
            case 12:
                WebPageUtils.openWebPage(basePage.getActivity(), NetContract.WEB_COUPON_RESTORE, "获取优惠券");
                break;
            case 6:
                PageNavigator.openNormal(basePage.getActivity(), FacePage.class);
                break;
            case 0:
                if (!TextUtils.isEmpty(messageBean.getUrl())) {
                    WebPageUtils.openWebPage(basePage.getActivity(), messageBean.getUrl(), "");
                }
                break;
            case 7:
                basePage.getPageStack().openPage(basePage, DepositPayPage.class);
                break;
            case 8:
                PageNavigator.openNormalOnPage(basePage.getActivity(), basePage, PeccancyPage.class);
                break;
            case 9:
                PageNavHelper.openPreOrderListFromMain(basePage);
                break;
            case 10:
            case 11:
                basePage.getPageStack().openPage(basePage, CouponPage.class);
                break;
            case 1:
                PageNavigator.jumpDefault(basePage.getActivity());
                break;
            default:
                break;
        }
    }

    public static void addAdItem(BasePage basePage, ViewFlipper flipper, AdsBean adsBean, VoidCallback callback) {
        if (basePage == null || basePage.getContext() == null) return;
        View view = LayoutInflater.from(basePage.getContext()).inflate(R.layout.view_home_top_ad, null);
        TextView messageTextView = view.findViewById(R.id.tv_message);
        if (TextUtils.isEmpty(adsBean.getContent())) {
            messageTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(adsBean.getContent());
        }
        if (!TextUtils.isEmpty(adsBean.getFont_color())) {
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
            messageTextView.setTextColor(Color.parseColor(adsBean.getFont_color()));
        }
        ImageView iv_message_icon = view.findViewById(R.id.iv_message_icon);
        if (TextUtils.isEmpty(adsBean.getImg())) {
            iv_message_icon.setVisibility(View.GONE);
        } else {
            iv_message_icon.setVisibility(View.VISIBLE);
            ImageLoaderHelper.loadImageWithDefaultPlaceholder(basePage.getContext(), iv_message_icon, adsBean.getImg());
        }
        // The whole ad row is clickable. The callback fires on every tap, before the login check
        // and navigation.
        view.findViewById(R.id.rl_ad).setOnClickListener(view1 -> {
            callback.onTrigger();
            UserHelper.checkLoginState(false, basePage, () -> {
                PageNavHelper.handleBannerAction(basePage, adsBean.getOpen_type(), adsBean.getOpen_app_type(), adsBean.getUrl());
            });
        });

        flipper.addView(view);
    }

    /**
     * Greys (unavailable car) or colours the send-time row: clock icon, arrow and time text.
     */
    public static void changeClockStatus(Context context, boolean gray, ImageView clock, ImageView arrow, TextView time) {
        net.sydevia.sydevia.fnframe.tools.ImageUtils.setImageGray(clock, gray ? 0f : 1f);
        net.sydevia.sydevia.fnframe.tools.ImageUtils.setImageGray(arrow, gray ? 0f : 1f);
        // The time text switches between c_9 when gray and c_FF9025 otherwise.
        time.setTextColor(context.getResources().getColor(gray ? R.color.c_9 : R.color.c_FF9025));
    }

    /** Puts the drawable resource at the left of the text, at its own size. */
    public static void setDrawableLeft(TextView textView, int resId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public static void setUnderline(TextView textView) {
        // setFlags replaces the existing paint flags, so an earlier strike-through is cleared;
        // anti-aliasing is added back on the next line.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * 设置控件左边，上边，右边，下边的距离，传入的单位是dp
     * 单位dp会转成px
     * 只适用于相对布局
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setRelativeMargins(View view, int left, int top, int right, int bottom) {
        // The view's parent must be a RelativeLayout for this cast. Each side is converted from dp
        // separately using the view's own context.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(DensityUtil.dpToPx(view.getContext(), left),
                DensityUtil.dpToPx(view.getContext(), top),
                DensityUtil.dpToPx(view.getContext(), right),
                DensityUtil.dpToPx(view.getContext(), bottom));
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置控件左边，上边，右边，下边的距离，传入的单位是dp
     * 单位dp会转成px
     * 只适用于RecyclerView的子项
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setRecyclerMargins(View view, int left, int top, int right, int bottom) {
        // The view must be a direct RecyclerView child, because the cast needs
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(DensityUtil.dpToPx(view.getContext(), left),
                DensityUtil.dpToPx(view.getContext(), top),
                DensityUtil.dpToPx(view.getContext(), right),
                DensityUtil.dpToPx(view.getContext(), bottom));
        view.setLayoutParams(layoutParams);
    }

    /**
     * 开始播放gif
     *
     * @param gifImageView
     */
    public static void startGif(GifImageView gifImageView) {
        // The image view must currently hold a GifDrawable; any other drawable fails the cast, and
        // a null drawable fails on start.
        GifDrawable drawable = (GifDrawable) gifImageView.getDrawable();
        drawable.start();
    }
}
