/*
 * Checks the share sheet of a web page opened without signing in. The test calls the page's FNApp
 * interface directly with share info, finds the share ImageButton that is then on the title bar,
 * and taps it three times. Choosing WeChat closes the sheet. Choosing Weibo gives a toast
 * containing 分享失败. Choosing QQ gives a toast showing QQ's error text, with the sheet closed and
 * the activity still open. Pauses of 700 ms separate the reopenings of the sheet.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageButton;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.common.web.constract.FNJsInterface;
import net.sydevia.sydevia.business.data.common.NetContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Only the server is set up; this flow does not need a signed-in user.
     */
    @Test
    public void webPageShareOffersTheAppsAndQqAndWeiboReportFailure() {
        AppDriver.pointAppAtServer();
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // a device's WebView does this
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageUtils.openWebPage(host, NetContract.WEB_URL_INVIT, "邀请有奖");
        NormalActivity activity = Robolectric.buildActivity(NormalActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        AppDriver.idleUntil(() -> false, 200);

        // the page's script hands its share info to the app (window.FNApp.getWXShareInfo)
        WebView web = activity.findViewById(R.id.view_web);
        ((FNJsInterface) shadowOf(web).getJavascriptInterface("FNApp")).getWXShareInfo("邀请好友用车", "送你优惠券", "");
        // A short pause lets the title bar update after receiving the share info.
        AppDriver.idleUntil(() -> false, 200);
        ViewGroup bar = activity.findViewById(R.id.title_bar_frame);
        ImageButton share = null;
        // If the bar has several ImageButton children, the last one is kept; null means none was
        // added after the share info.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) share = (ImageButton) bar.getChildAt(i);
        }
        assertNotNull(share);

        // WeChat: the real SDK gets the request (no WeChat app here, so nothing opens)
        share.performClick();
        // latestDialog is read right after the click, so the sheet must open within it.
        Dialog sheet = AppDriver.latestDialog();
        assertNotNull("the share sheet", sheet);
        sheet.findViewById(R.id.share_to_wx).performClick();
        // After the WeChat row the sheet must be closed even though no app opens.
        assertTrue(!sheet.isShowing());

        // QQ and Weibo: their stand-ins report that sharing failed
        AppDriver.idleUntil(() -> false, 700);
        // The sheet closed after the last choice, so each share target needs a fresh tap on the
        // share button.
        share.performClick();
        AppDriver.latestDialog().findViewById(R.id.share_to_weibo).performClick();
        // contains is used because the toast may carry more than the failure phrase.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("分享失败"));
        AppDriver.idleUntil(() -> false, 700);
        share.performClick();
        Dialog qqSheet = AppDriver.latestDialog();
        qqSheet.findViewById(R.id.share_to_qq).performClick();
        // the QQ stand-in answers onError; the app's listener shows its error message
        AppDriver.idleUntil(() -> false, 200);
        // getView can be null for a text-only toast, hence the null check in the assert below.
        View qqToast = ShadowToast.getLatestToast().getView();
        assertTrue("QQ's error is shown", qqToast != null && AppDriver.findText(qqToast, "QQ is not available") != null);
        // The QQ error must close the sheet without finishing the page.
        assertTrue(!qqSheet.isShowing() && !activity.isFinishing());
    }
}
