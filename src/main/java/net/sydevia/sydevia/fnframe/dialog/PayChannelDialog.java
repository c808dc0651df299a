/*
 * Shows a payment-channel picker as a full-width sheet pinned to the bottom of the screen. The
 * constructor sets up the window, inflates the layout and then looks up the views, in that order.
 * The close button and every dismiss play the hide animation first, and the real Dialog dismiss
 * runs only in the animation's completion callback. onStart plays the show animation each time the
 * dialog appears. Builder creates the dialog with a fixed style and layout, attaches listeners to
 * its views and shows it.
 */
package net.sydevia.sydevia.fnframe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.utils.AnimUtils;

public class PayChannelDialog extends Dialog {

    /**
     * This field and the views below stay null until initViews runs in the constructor, so Builder
     * can use them only after the dialog is built.
     */
    Button confirmButton;
    ImageView closeButton;
    TextView titleView;
    private AnimationSet showAnimation, hideAnimation;
    /**
     * Field initializers run after Dialog's constructor returns, so getWindow already has the
     * window that Dialog created for the theme.
     */
    private Window window = getWindow();
    /**
     * This is the platform content frame that setContentView fills, so the views looked up from it
     * and the animations both work on the whole inflated layout.
     */
    private View contentView = window.getDecorView().findViewById(android.R.id.content);
    private RadioGroup channelGroup;
    RelativeLayout payLayout;

    /**
     * Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height gives a full-width sheet as
     * tall as its layout. Zeroing the decor padding stops the theme's inset from narrowing it.
     */
    public PayChannelDialog(Context context, int theme, int layout) {
        super(context, theme);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // This must come before initViews, because findViewById on contentView finds nothing until
        // the layout is inflated.
        setContentView(layout);
        initViews();
        showAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.bottom_in);
        hideAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.bottom_out);
    }

    /**
     * Looks up each view by its id in the inflated layout. A layout without one of these ids
     * leaves that field null, and the setOnClickListener call below would then throw.
     */
    private void initViews() {
        confirmButton = contentView.findViewById(R.id.id_pay_submit);
        closeButton = contentView.findViewById(R.id.id_pay_close);
        titleView = contentView.findViewById(R.id.id_pay_title);
        channelGroup = contentView.findViewById(R.id.id_pay_channel);
        payLayout = contentView.findViewById(R.id.id_pay_layout);

        // The close button calls the overridden dismiss, so closing also plays the hide animation.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns 1 when the id_channel_alipay radio button is checked. Any other button, or no
     * checked button (getCheckedRadioButtonId returns -1), gives 0.
     */
    public int getSelectedChannel() {
        if (channelGroup.getCheckedRadioButtonId() == R.id.id_channel_alipay) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Dialog.cancel also calls dismiss, so back presses and outside touches take this animated
     * path too.
     */
    @Override
    public void dismiss() {
        // PayChannelDialog.super is needed inside the anonymous callback to reach Dialog's dismiss
        // rather than this override. Calling plain dismiss there would start the animation again.
        AnimUtils.playThen(contentView, hideAnimation, new AnimUtils.AnimationCallback() {
            @Override
            public void complete() {
                PayChannelDialog.super.dismiss();
                onDismissed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so a dialog that is dismissed and shown again replays the
        // entrance animation.
        contentView.startAnimation(showAnimation);
    }

    private void onDismissed() {

    }

    /**
     * Every setter works on the one dialog made in the constructor and returns the builder, so
     * calls can be chained before show.
     */
    public static class Builder {
        private PayChannelDialog dialog;

        public Builder(Context context) {
            this.dialog = new PayChannelDialog(context, R.style.bottom_dialog, R.layout.dialog_bottom_pay_channel);
        }

        /**
         * Attaches the listener to the confirm button.
         */
        public Builder setConfirmClickListener(String text, View.OnClickListener listener) {
            dialog.confirmButton.setOnClickListener(listener);
            return this;
        }
        /**
         * The listener goes on the id_pay_layout container, not on a button.
         */
        public Builder setLayoutClickListener( View.OnClickListener listener) {
            dialog.payLayout.setOnClickListener(listener);
            return this;
        }

        public Builder setTitle(String title) {
            this.dialog.titleView.setText(title);
            return this;
        }

        /**
         * Outside touches cancel the dialog, and that dismiss goes through the animation. The
         * dialog is returned so the caller can read getSelectedChannel later.
         */
        public PayChannelDialog show() {
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
            return dialog;
        }
    }
}
