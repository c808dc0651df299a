/*
 * Builds and shows a bottom share sheet for a ShareInfo. The dialog is made full width and
 * anchored to the bottom, with one click listener shared by all five buttons. A tap first
 * dismisses the sheet and then picks the share path by the tapped view's id. A null context, page
 * or info returns null with no dialog shown.
 */
package net.sydevia.sydevia.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.share.model.ShareInfo;

/**
 * 分享: the share sheet at the bottom of the screen; a tap closes it and shares the info through
 * the strategy of that app (WeChat timeline / chat, QQ, Weibo). showSave also offers "save".
 */
public class ShareHelper {

    public static MDialog share(BasePage page, ShareInfo info) {
        // The page's context is taken only after the null check, so a missing page simply yields
        // null.
        return page == null ? null : share(page.getContext(), info);
    }

    public static MDialog share(Context context, ShareInfo info) {
        return share(context, info, false);
    }

    public static MDialog share(final Context context, final ShareInfo info, boolean showSave) {
        if (context == null || info == null) return null;
        final MDialog dialog = new MDialog(context, R.layout.dialog_choose_share_app);
        View saveView = dialog.findViewById(R.id.view_save);
        // INVISIBLE rather than GONE keeps the save slot's space in the layout when it is hidden.
        if (saveView != null) saveView.setVisibility(showSave ? View.VISIBLE : View.INVISIBLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Zeroing the decor padding lets the MATCH_PARENT width below reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.dialogPopAnimation);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        View.OnClickListener listener = v -> {
            // The sheet closes before any share starts, so it is not left behind the other app.
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.share_to_timeline) {
                // The timeline button passes 1 and the chat button passes 0 to the same
                // WeChatShare type.
                new WeChatShare(1, info).share();
            } else if (id == R.id.share_to_wx) {
                new WeChatShare(0, info).share();
            } else if (id == R.id.share_to_qq) {
                new QqShare(context, info).share();
            } else if (id == R.id.share_to_weibo) {
                new WeiboShare(context, info).share();
            } else if (id == R.id.share_to_save) {
                MToast.makeText(context, "海报已保存至相册", Toast.LENGTH_SHORT).show();
            }
        };
        // Ids that the layout lacks are skipped by the null check rather than failing.
        for (int id : new int[]{R.id.share_to_timeline, R.id.share_to_wx, R.id.share_to_qq, R.id.share_to_weibo, R.id.share_to_save}) {
            View view = dialog.findViewById(id);
            if (view != null) view.setOnClickListener(listener);
        }
        dialog.show();
        // The dialog is returned already showing, so callers can dismiss it themselves.
        return dialog;
    }
}
