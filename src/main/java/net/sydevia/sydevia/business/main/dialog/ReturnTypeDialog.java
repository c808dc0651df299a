/*
 * Bottom-sheet dialog for choosing a withdrawal channel (Alipay, WeChat or bank card) and showing
 * an amount. The Builder wires the confirm and Alipay-row clicks, can toggle the warning line, and
 * create() shows the dialog. bindRefund, bindUserInfo and setAlipayAccount fill the channel rows,
 * and getPayType turns the checked radio button into a numeric code. onStart slides the content
 * in, and dismiss plays the hide animation before the real dismiss.
 */
package net.sydevia.sydevia.business.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.refund.RefundBean;
import net.sydevia.sydevia.business.data.user.bean.UserInfo;
import net.sydevia.sydevia.fnframe.utils.AnimUtils;

public class ReturnTypeDialog extends Dialog {
    /**
     * Kept so the bind-WeChat link can open its own dialog on the same Context.
     */
    private Context context;
    private Window window;
    private View contentView;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    ImageView closeButton;
    /**
     * The static Builder reaches these views through its own dialog instance.
     */
    Button confirmButton;
    public TextView tipView;
    private TextView amountView;
    TextView alipayView;
    private ImageView alipayAddIcon;
    private TextView wechatNameView;
    private TextView bindWechatView;
    private TextView hintView;
    private View alipayLayout;
    private View wechatLayout;
    private RadioGroup payTypeGroup;
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;

    public static class Builder {
        private ReturnTypeDialog dialog;

        public Builder(Context context) {
            dialog = new ReturnTypeDialog(context, R.style.Theme_Dialog_From_Buttom, R.layout.dialog_request_withdraw);
        }

        /**
         * The listener goes on the Alipay account text, which also reads "添加支付宝账号" while no
         * account is set.
         */
        public Builder setAlipayClickListener(View.OnClickListener listener) {
            dialog.alipayView.setOnClickListener(listener);
            return this;
        }

        /**
         * The text is not applied: every caller passes "" and the layout's label stays.
         */
        public Builder setConfirmListener(String text, View.OnClickListener listener) {
            dialog.confirmButton.setOnClickListener(listener);
            return this;
        }

        /**
         * Shows the dialog so that touching outside cancels it, and returns it.
         */
        public ReturnTypeDialog create() {
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
            return dialog;
        }

        /**
         * tipView and hintView are bound to the same tv_warning view, so this call and
         * setHintHidden change the same line.
         */
        public Builder setTipVisible(boolean visible) {
            if (visible) {
                dialog.tipView.setVisibility(View.VISIBLE);
            } else {
                dialog.tipView.setVisibility(View.GONE);
            }
            return this;
        }
    }

    public ReturnTypeDialog(Context context, int theme, int layoutResID) {
        super(context, theme);
        this.context = context;
        window = getWindow();
        contentView = window.getDecorView().findViewById(android.R.id.content);
        window.setGravity(Gravity.BOTTOM);//需要设置 改window的内容
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setContentView(layoutResID);
        // Must come after setContentView so that all lookups in the content container succeed.
        bindViews();

        showAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.view_bottom_dialog_introdution_show_amination);
        hideAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.view_bottom_dialog_introdution_hide_amination);

    }

    private void bindViews() {
        confirmButton = contentView.findViewById(R.id.btn_commit);
        closeButton = contentView.findViewById(R.id.tv_close);
        payTypeGroup = contentView.findViewById(R.id.radioGroup);
        tipView = contentView.findViewById(R.id.tv_warning);
        amountView = contentView.findViewById(R.id.et_withdraw_amount);
        alipayView = contentView.findViewById(R.id.tv_alipay);
        alipayAddIcon = contentView.findViewById(R.id.img_alipay_add);
        wechatNameView = contentView.findViewById(R.id.tv_weixinname);
        // Only the id of the bank radio button is used later, in getPayType, so no reference to it
        // is kept.
        RadioButton bankRadio = contentView.findViewById(R.id.rb_withdraw_bank);
        wechatRadio = contentView.findViewById(R.id.rb_withdraw_weixin);
        alipayRadio = contentView.findViewById(R.id.rb_withdraw_alipay);
        bindWechatView = contentView.findViewById(R.id.tv_bind_weixin);
        // The same view as tipView.
        hintView = contentView.findViewById(R.id.tv_warning);
        alipayLayout = contentView.findViewById(R.id.alipayItem);
        wechatLayout = contentView.findViewById(R.id.wechatItem);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        bindWechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap opens a new WeChat binding dialog on top of this one.
                new WeixinBandDialog.Builder(context).show();
            }
        });
    }

    // 支付宝 1，微信 0，银行卡 3，未选择 -1
    public int getPayType() {
        // For example, a checked Alipay button gives 1. With nothing checked,
        // getCheckedRadioButtonId returns -1, which matches no id, so -1 is returned.
        if (payTypeGroup.getCheckedRadioButtonId() == R.id.rb_withdraw_alipay) {
            return 1;
        } else if (payTypeGroup.getCheckedRadioButtonId() == R.id.rb_withdraw_weixin) {
            return 0;
        } else if(payTypeGroup.getCheckedRadioButtonId() == R.id.rb_withdraw_bank){
            return 3;
        }else {
            return -1;
        }
    }

    @Override
    public void dismiss() {
        //执行消失动画
        AnimUtils.playThen(contentView, hideAnimation, new AnimUtils.AnimationCallback() {
            @Override
            public void complete() {
                ReturnTypeDialog.super.dismiss();
                clearListeners();
            }
        });
    }

    /**
     * Empty hook that runs after the real dismiss.
     */
    private void clearListeners() {
    }

    public void setHintHidden(boolean hidden) {
        if (hidden) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * refundBean.getWechat() and getAccount() must be non-null, as both are dereferenced below. A
     * status of 0 hides the item (the channel is not offered), and any other value shows it.
     */
    public void bindRefund(RefundBean refundBean) {
        if (refundBean.getAlipay_status() != 0) {
            alipayLayout.setVisibility(View.VISIBLE);
        } else {
            alipayLayout.setVisibility(View.GONE);
        }
        if (refundBean.getWechat_status() != 0) {
            wechatLayout.setVisibility(View.VISIBLE);
        } else {
            wechatLayout.setVisibility(View.GONE);
        }

        // With no Alipay account, the add icon and prompt are shown. The radio is made INVISIBLE
        // rather than GONE, so the row keeps its layout space.
        if (TextUtils.isEmpty(refundBean.getAlipay())) {
            alipayAddIcon.setVisibility(View.VISIBLE);
            alipayView.setText("添加支付宝账号");
            alipayRadio.setVisibility(View.INVISIBLE);
        } else {
            alipayAddIcon.setVisibility(View.GONE);
            alipayView.setText(refundBean.getAlipay());
            // An account that exists but has status 0 shows the account text without a selectable
            // radio button.
            if (refundBean.getAlipay_status() == 0) {
                alipayRadio.setVisibility(View.INVISIBLE);
            } else {
                alipayRadio.setVisibility(View.VISIBLE);
            }
        }
        // The WeChat row follows the same rule: no nickname gives a bind prompt with the radio
        // hidden, and otherwise the radio is shown only when the status is non-zero.
        if (TextUtils.isEmpty(refundBean.getWechat().getNickname())) {
            wechatNameView.setText("绑定微信");
            wechatRadio.setVisibility(View.INVISIBLE);
        } else {
            wechatNameView.setText(refundBean.getWechat().getNickname());
            if (refundBean.getWechat_status() == 0) {
                wechatRadio.setVisibility(View.INVISIBLE);
            } else {
                wechatRadio.setVisibility(View.VISIBLE);
            }
        }
        // The amount is only overwritten when it is non-empty; otherwise the field keeps its
        // current text.
        if (!TextUtils.isEmpty(refundBean.getAccount().getSend_money())) {
            amountView.setText(refundBean.getAccount().getSend_money());
        }
    }

    public void bindUserInfo(UserInfo userInfo) {
        // A null userInfo takes the empty branch. Unlike bindRefund, that branch leaves the
        // visibility of the add icon unchanged.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAlipay_account())) {
            alipayView.setText("添加支付宝账号");
            alipayRadio.setVisibility(View.INVISIBLE);
        } else {
            alipayAddIcon.setVisibility(View.GONE);
            alipayView.setText(userInfo.getAlipay_account());
            alipayRadio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the account and its radio button regardless of any channel status set earlier by
     * bindRefund.
     */
    public void setAlipayAccount(String account) {
        alipayAddIcon.setVisibility(View.GONE);
        alipayView.setText(account);
        alipayRadio.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        // Runs on each show, so the slide-in animation replays every time the dialog appears.
        super.onStart();
        //执行弹出动画
        contentView.startAnimation(showAnimation);
    }
}
