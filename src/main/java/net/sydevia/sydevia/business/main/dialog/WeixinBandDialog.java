/*
 * A full-width, centred dialog that shows three guide pages in a ViewPager, with a SmartTabLayout
 * strip and an "n/3" counter. The constructor sets up the window, inflates the layout, wires the
 * views, and then loads the show and hide animations. setupPages seeds the adapter with three
 * placeholder views, attaches the pager and tab strip, and calls reset() to swap in the inflated
 * pages. onStart plays the show animation, while dismiss() plays the hide animation and closes the
 * window only once that animation completes.
 */
package net.sydevia.sydevia.business.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.utils.AnimUtils;

public class WeixinBandDialog extends Dialog {
    /**
     * Only the three-argument constructor sets this field. The adapter uses it to inflate the
     * guide pages.
     */
    private Context context;
    private View contentView;
    private Window window;
    private WeixinBandAdapter adapter;
    ImageView closeButton;
    private ViewPager viewPager;
    private TextView pageIndicator;
    private SmartTabLayout tabLayout;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;

    public WeixinBandDialog(@NonNull Context context) {
        super(context);
    }

    public WeixinBandDialog(@NonNull Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        this.context = context;
        window = getWindow();
        // This is the content frame, which the views are looked up under and which both animations
        // play on.
        contentView = window.getDecorView().findViewById(android.R.id.content);  // 获取decorview中的content层布局
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);   // 将padding设置为0
        WindowManager.LayoutParams layoutParams = window.getAttributes();       // 获取属性
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);        // 设置属性
        // The layout has to be inflated before initViews, because every lookup in initViews
        // searches contentView's children.
        setContentView(layoutResId);            // 加载布局
        initViews();
        // Both casts expect each anim resource to load as an AnimationSet. The animations are
        // first used in onStart and dismiss, which run after construction.
        showAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.long_order_dialog_show_animation);
        hideAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.long_order_dialog_hide_animation);
    }

    private void initViews() {
        Button confirmButton = contentView.findViewById(R.id.confirm_button);
        closeButton = contentView.findViewById(R.id.close_button);
        viewPager = contentView.findViewById(R.id.guide_pager);
        tabLayout = contentView.findViewById(R.id.tab_layout);
        pageIndicator = contentView.findViewById(R.id.pager_indicator);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setupPages();

        // The counter is fixed at three pages to match the three layouts the adapter inflates, so
        // changing the page count means updating both "1/3" and the "/3" below.
        pageIndicator.setText("1/3");
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so the second page (position 1) shows "2/3".
                pageIndicator.setText((position + 1) + "/3");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupPages() {
        // The three plain Views are placeholders that the adapter counts until reset() replaces
        // them with the inflated pages.
        List pages = new ArrayList<View>();
        pages.add(new View(getContext()));
        pages.add(new View(getContext()));
        pages.add(new View(getContext()));
        adapter = new WeixinBandAdapter(context, pages);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // reset() runs after the pager and tab strip are attached. Its notifyDataSetChanged makes
        // the pager swap its placeholder pages for the real ones.
        adapter.reset();
    }

    @Override
    public void dismiss() {
        // super.dismiss() runs only when the hide animation completes, so the window stays up
        // while the animation plays. The close button also goes through this override.
        AnimUtils.playThen(contentView, hideAnimation, new AnimUtils.AnimationCallback() {
            @Override
            public void complete() {
                WeixinBandDialog.super.dismiss();
                afterDismiss();
            }
        });
    }

    private void afterDismiss() {

    }


    @Override
    protected void onStart() {
        super.onStart();
        // This runs every time the dialog starts, so each show replays the entry animation on the
        // content frame.
        contentView.startAnimation(showAnimation);
    }

    public static class Builder {
        private WeixinBandDialog dialog;

        public Builder(Context context) {
            // The dialog is created eagerly here, so show() always returns this one instance, and
            // calling it again re-shows the same dialog.
            dialog = new WeixinBandDialog(context, R.style.dialog_alpha, R.layout.weixin_band_dialog);
        }

        public WeixinBandDialog show() {
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

            }
            return dialog;
        }
    }
}
