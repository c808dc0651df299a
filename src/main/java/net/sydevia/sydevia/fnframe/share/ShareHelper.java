/*
 * Builds bottom-anchored share dialogs and routes each button tap to a platform share adapter.
 * popShareDialog inflates the full chooser, shows or hides the save area according to the static
 * showSaves flag, and wires the share buttons to one ShareClickListener; popWXShareDialog does the
 * same with a layout holding only the two WeChat targets. The listener dismisses the dialog first,
 * logs an Umeng event for the WeChat and QQ targets, then starts the matching adapter. Each pop
 * method shows the dialog before returning it.
 */
package net.sydevia.sydevia.fnframe.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.share.adapter.QQShareAdapter;
import net.sydevia.sydevia.fnframe.share.adapter.QZoneShareAdapter;
import net.sydevia.sydevia.fnframe.share.adapter.WBShareAdapter;
import net.sydevia.sydevia.fnframe.share.adapter.WXShareAdapter;
import net.sydevia.sydevia.fnframe.share.bean.ShareItem;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ShareHelper {
    /**
     * Static state: showSaves is set only for the duration of a three-argument call, so the
     * two-argument overloads always see false.
     */
    private static boolean showSaves;

    /**
     * 对外的弹窗方法
     *
     * @param page      当前的Page
     * @param shareItem 携带分享数据的Bean对象
     */
    public static MDialog popShareDialog(BasePage page, ShareItem shareItem) {
        // A null page yields null and no dialog is built.
        if (page != null) {
            return popShareDialog(page.getContext(), shareItem);
        }
        return null;
    }

    public static MDialog popShareDialog(Context context, ShareItem shareItem, boolean showSaves) {
        ShareHelper.showSaves = showSaves;
        try {
            return popShareDialog(context, shareItem);
        } finally {
            // Resetting in finally keeps the flag from leaking into later two-argument calls even
            // when building the dialog throws.
            ShareHelper.showSaves = false;
        }
    }

    public static MDialog popShareDialog(Context context, ShareItem shareItem) {
        // checkNullContext is called twice: a null result aborts with null, otherwise the returned
        // context, not the argument, is used to build the dialog.
        if (ContextHolder.checkNullContext(context) == null) {
            return null;
        }
        context = ContextHolder.checkNullContext(context);
        MDialog dialog = new MDialog(context, R.layout.dialog_choose_share_app);
        View viewSave = dialog.findViewById(R.id.view_save);
        // INVISIBLE hides the save area but keeps its space, so the dialog height is the same
        // either way.
        if (showSaves) {
            viewSave.setVisibility(View.VISIBLE);
        } else {
            viewSave.setVisibility(View.INVISIBLE);
        }
        dialog.setCanceledOnTouchOutside(true);

        // Zero decor padding plus MATCH_PARENT width and BOTTOM gravity make the dialog span the
        // screen edge to edge along the bottom.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.dialogPopAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置dialog宽度
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        //设置监听
        ShareClickListener shareClickListener = new ShareClickListener(context, dialog, shareItem);
        // share_to_save gets a listener whether or not showSaves is set; each id must exist in the
        // layout, because setListenerToViews uses the result of findViewById without a null check.
        int[] viewIds = new int[]{
                R.id.share_to_timeline,
                R.id.share_to_wx,
                R.id.share_to_qq,
                R.id.share_to_weibo,
                R.id.share_to_save,
        };
        setListenerToViews(dialog, viewIds, shareClickListener);
        dialog.show();
        return dialog;
    }


    /**
     * Unlike popShareDialog, the context is used as passed and showSaves has no effect on this
     * layout.
     */
    public static MDialog popWXShareDialog(Context context, ShareItem shareItem) {
        MDialog dialog = new MDialog(context, R.layout.dialog_wx_share_app);
        dialog.setCanceledOnTouchOutside(true);
        //设置弹出位置
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.dialogPopAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置dialog宽度
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        //设置监听
        ShareClickListener shareClickListener = new ShareClickListener(context, dialog, shareItem);
        int[] viewIds = new int[]{
                R.id.share_to_timeline,
                R.id.share_to_wx,
        };
        setListenerToViews(dialog, viewIds, shareClickListener);
        dialog.show();
        return dialog;
    }

    private static void setListenerToViews(Dialog dialog, int[] viewIds, ShareClickListener listener) {
        for (int id : viewIds) {
            dialog.findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * One instance serves every button of a dialog and tells them apart by view id in onClick.
     */
    public static class ShareClickListener implements View.OnClickListener {

        private Dialog dialog;
        private ShareItem item;
        private Context mContext;

        public ShareClickListener(Context context, Dialog dialog, ShareItem shareItem) {
            this.dialog = dialog;
            this.item = shareItem;
            this.mContext = context;
        }

        @Override
        public void onClick(View v) {
            // Dismissing first takes the chooser off screen before an adapter starts its share.
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (v.getId()) {
                case R.id.share_to_timeline:
                    MobclickAgent.onEvent(mContext, UmengConstant.share_friend);
                    // The timeline button passes 1 and the chat button passes 0 as
                    // WXShareAdapter's first argument; the QZone and Weibo branches log no
                    // analytics event.
                    new WXShareAdapter(1, item).share();
                    break;
                case R.id.share_to_wx:
                    MobclickAgent.onEvent(mContext, UmengConstant.share_weixin);
                    new WXShareAdapter(0, item).share();
                    break;
                case R.id.share_to_qq:
                    MobclickAgent.onEvent(mContext, UmengConstant.share_qq);
                    new QQShareAdapter(mContext, item).share();
                    break;
                case R.id.share_to_qzone:
                    new QZoneShareAdapter(mContext, item).share();
                    break;
                case R.id.share_to_weibo:
                    new WBShareAdapter(mContext, item).share();
                    break;
                case R.id.share_to_save:
                    // The save branch only shows a toast; nothing is written to storage in this
                    // method.
                    MToast.makeText(mContext, "海报已保存至相册", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
