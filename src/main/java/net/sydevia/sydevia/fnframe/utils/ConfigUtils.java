/*
 * Builds the privacy-agreement login dialog and handles the result of a WeChat binding.
 * buildPrivacyDialog inflates two views, positions them, and passes them with drawables, sizes and
 * agreement links to a builder whose product it returns. init stores the activity and saved state,
 * registers this object for events and the WeChat API, and arranges to unregister when the
 * activity is destroyed. When a bind-success event arrives, onEventMainThread unregisters, shows a
 * progress dialog and logs in with WeChat; the callbacks then complete the login or send the user
 * to the bind page.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.helper.OneKeyLoginHelper;
import net.sydevia.sydevia.business.common.helper.OneKeyLoginManager;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.bean.LoginInfo;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.PhoneInfo;
import net.sydevia.sydevia.fnframe.widget.MProgressDialog;
import net.sydevia.sydevia.wxapi.WechatAccountApi;
import net.sydevia.sydevia.wxapi.WXApiManager;

import org.json.JSONException;
import org.json.JSONObject;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class ConfigUtils {

    private Activity activity;
    private Bundle bundle;
    private MProgressDialog progressDialog;

    /**
     * rightListener is attached to the title view's close icon, while leftListener is passed to
     * the builder only with the content view.
     */
    public d.d.a.g.b_2 buildPrivacyDialog(Context context, d.d.a.f.h_2 leftListener, View.OnClickListener rightListener) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.fn_common_login_protocol_bg);
        Drawable titleDrawable = context.getResources().getDrawable(R.drawable.login_bg_title);
        Drawable checkDrawable = context.getResources().getDrawable(R.drawable.common_uncheck);
        Drawable offDrawable = context.getResources().getDrawable(R.drawable.fn_common_icon_off);

        RelativeLayout titleView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_protocol_titleview, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lifts the title view 80 dp above the parent's bottom edge.
        params.setMargins(0, 0, 0, DensityUtil.dpToPx(context, 80));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleView.setLayoutParams(params);
        titleView.findViewById(R.id.iv_close).setOnClickListener(rightListener);

        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_dialog_title_content_privacy, null);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the content view 320 dp from the top with 30 dp on each side.
        contentParams.setMargins(DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 320), DensityUtil.dpToPx(context, 30), 0);
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentView.setLayoutParams(contentParams);
        d.d.a.g.b_2.b_3 builder = new d.d.a.g.b_2.b_3();
        builder.P1(0.6f);
        builder.K1("fade_in", "fade_out");
        builder.b2("");
        builder.a2(context.getResources().getDrawable(R.drawable.login_protocol_icon));
        builder.Z1(10);
        builder.X1(18);
        builder.Y1(12);
        builder.V1(30);
        builder.W1(260);
        builder.T1(83);
        builder.U1(drawable);
        builder.c2(177);
        builder.e2(30);
        builder.d2(true);
        builder.l2(219);
        builder.n2(12);
        builder.m2(Color.parseColor("#999999"));
        builder.R1(265);
        // The screen width is converted with px2dip and then reduced by 60; for example, if the
        // conversion gives 360, S1 receives 300.
        builder.S1(DensityUtil.px2dip(context, PhoneInfo.getScreenWidth()) - 60);
        builder.Q1(offDrawable);
        builder.O1(titleDrawable);
        builder.o2(checkDrawable);
        builder.i2(false);
        builder.f2(true);
        builder.g2(377);
        builder.k2(11);
        builder.L1(Color.parseColor("#999999"), Color.parseColor("#333333"));
        builder.M1("烽鸟服务协议", NetContract.WEB_USER_LICENSE);
        builder.N1("隐私协议", NetContract.WEB_PRIVACY_PROTOCOL);
        builder.j2("我已阅读并同意", "和", "、", "、", "并授权烽鸟获取本机号码");
        builder.h2(false);
        builder.I1(titleView, false, false, null);
        builder.I1(contentView, false, false, leftListener);
        return builder.J1();
    }

    /**
     * Must run before a bind event can be received, since it sets the activity and bundle that the
     * handler uses.
     */
    public void init(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.bundle = savedInstanceState;
        EventBusHelper.registerIfNotRegistered(this);
        WXApiManager.getInstance().register();
        EventBusHelper.unregisterOnDestroy(activity, this);
    }


    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg == null) {
            return;
        }
        if (msg.getTag1() == FNPageConstant.TAG_WX_BIND_OK) {
            // Unregistering first means a repeated bind event cannot start a second login.
            EventBusHelper.unregisterIfRegistered(this);
            // The progress dialog is shown only while the activity is alive, so later dismiss
            // calls check it for null.
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                progressDialog = new MProgressDialog(activity);
                progressDialog.show();
            }
            WechatAccountApi.instance.loginByWechat(msg.getTag2(), new ResultCallback<LoginInfo>() {
                @Override
                public void callback(LoginInfo loginInfo) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // After a successful login the one-key login manager is released, the saved
                    // bundle is passed on to the login helper, and the activity reference is
                    // dropped.
                    OneKeyLoginManager.instance.release();
                    new OneKeyLoginHelper(activity).handleLoginResult(bundle);
                    activity = null;
                }

                @Override
                public void onError(int code, String message) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // For error code 10021 the message holds JSON whose open_id is used to open
                    // the bind page; a parse failure is only logged. Any other error shows its
                    // message as a toast.
                    if (code == 10021) {
                        try {
                            JSONObject data = new JSONObject(message);
                            String openId = data.getString("open_id");
                            PageNavHelper.openBindWx(activity, openId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        StringFormatUtils.showToast(null, message);
                    }
                }
            });
        }
    }
}
