/*
 * Walks one traffic violation through the app against the test server, in order, because each step
 * relies on the server state the previous one left. The list shows the violation and its detail
 * opens. The pay page's Alipay answer comes back cancelled through the EventBus. Two required
 * vouchers are uploaded through the album picker, and a deleted one is asked for again. The list
 * and the proof page then show the proofs under review. Last, the violation is marked handled
 * directly in the backend, so the history tab lists it.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.peccancy.handlerauthorize.PayPeccancyPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancyhistory.ProofPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeccancyTest {
    @Test
    public void violationListDetailAndHandling() throws Exception {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        // The page is opened only after sign-in, so its first request already carries the
        // signed-in user.
        NormalActivity activity = AppDriver.openNormal(PeccancyPage.class);
        View root = activity.getWindow().getDecorView();
        // Every later check looks inside this decor view, so text found anywhere on the current
        // page counts, not just inside one list.
        assertTrue("the violation is listed", AppDriver.idleUntil(() -> AppDriver.findText(root, "京A10445") != null));
        assertNotNull(AppDriver.findText(root, "违章地点：西单北大街"));
        TextView deal = AppDriver.findText(root, "去处理"); // its pale words on the button's colour
        assertTrue("去处理 reads on its button", AppDriver.contrast(deal, deal) > 3);

        activity.findViewById(R.id.item_peccancy_container).performClick();
        assertTrue("the detail loads", AppDriver.idleUntil(() -> AppDriver.findText(root, "违反禁令标志指示") != null));
        assertEquals("京A10445", ((TextView) activity.findViewById(R.id.text_peccancy_plate)).getText().toString());
        assertEquals("100.0元", ((TextView) activity.findViewById(R.id.text_peccancy_price)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.text_deal_request)).getText().toString().contains("未上传"));
        // A height above zero shows the layout gave the button room rather than squeezing it out
        // below the scrolled content.
        assertTrue("the page scrolls to its handling buttons", activity.findViewById(R.id.btn_pay1).getHeight() > 0);

        // 支付: the violation's pay page; Alipay, the default, answers cancelled through its stand-in
        OrderFlow.tap(activity, R.id.btn_pay1);
        // The pay page replaces the detail inside the same NormalActivity, so the check goes
        // through getCurrentPage rather than a new activity.
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof PayPeccancyPage));
        // The fine shown on the detail is 100.0元 and this total is 120.0元, so the other fees come
        // to 20.0元, the same amount the history shows at the end.
        assertNotNull("the fine and the other fees", AppDriver.findText(root, "总计：120.0元"));
        TopUpTest.PayWatch watch = new TopUpTest.PayWatch();
        // The watcher is registered before the pay button is tapped, since an ordinary EventBus
        // post reaches only subscribers registered at that moment.
        EventBus.getDefault().register(watch);
        AppDriver.tap(activity.getCurrentPage().getView().findViewById(R.id.button));
        assertTrue("Alipay answers", AppDriver.idleUntil(() -> watch.result != null));
        assertEquals(PayResultEvent.Status.CANCELED, watch.result.getStatus());
        activity.onBackPressed();
        // Back returns to the detail page, whose handling link is used next.
        assertTrue(AppDriver.idleUntil(() -> !(activity.getCurrentPage() instanceof PayPeccancyPage)));

        // handling: upload the two required vouchers from the album
        AppDriver.idleUntil(() -> false, 700); // a tap within 600 ms of the last is dropped
        // This tap comes after the wait above, so it falls outside the 600 ms in which a repeated
        // tap is dropped; the same wait precedes each later tap on the detail and upload pages.
        activity.findViewById(R.id.text_deal_request).performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.findViewById(R.id.rv_peccancy_upload) != null));
        RecyclerView grid = activity.findViewById(R.id.rv_peccancy_upload);
        AppDriver.idleUntil(() -> false, 700);
        activity.findViewById(R.id.text_return_money_commit).performClick();
        // Committing with no pictures must be refused with the toast asking for the first two
        // photos, before any upload is tried.
        assertTrue(AppDriver.findText(ShadowToast.getLatestToast().getView(), "请补全前两张照片") != null);
        // Fills exactly the first two grid slots, the ones the commit check requires.
        for (int i = 0; i < 2; i++) {
            AppDriver.idleUntil(() -> false, 700);
            grid.getChildAt(i).performClick();
            AppDriver.latestDialog().findViewById(R.id.custom_dialog_bt_album).performClick();
            // Takes the album-pick intent the app started, so the same intent can be answered
            // below as if the gallery had returned a picture.
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            // A real 64×48 JPEG is written to the app's cache, so the app decodes an actual image
            // from the returned file URI.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voucher" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // RESULT_OK with the file URI as data is what the page reads as a picked picture.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // The lambda below cannot capture the changing loop variable, so its current value is
            // copied into a final local.
            int shown = i;
            // The slot's delete icon appears only once it holds a picture, which proves the pick
            // reached that slot.
            assertTrue(AppDriver.idleUntil(() -> grid.getChildAt(shown).findViewById(R.id.img_delete).getVisibility() == View.VISIBLE));
        }
        // a required voucher deleted gets its placeholder back and is asked for again
        AppDriver.idleUntil(() -> false, 700);
        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();
        assertTrue(AppDriver.idleUntil(() -> grid.getChildAt(0).findViewById(R.id.img_delete).getVisibility() != View.VISIBLE));
        // Both toasts carry the same text, so the old one is cleared first; without the reset the
        // earlier toast alone would satisfy the next check.
        ShadowToast.reset();
        activity.findViewById(R.id.text_return_money_commit).performClick();
        assertNotNull(AppDriver.findText(ShadowToast.getLatestToast().getView(), "请补全前两张照片"));
        // the first voucher picked again takes its place: two go up, as the proofs below show
        android.graphics.drawable.Drawable first = ((android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.img_upload)).getDrawable();
        AppDriver.idleUntil(() -> false, 700);
        grid.getChildAt(0).performClick();
        AppDriver.latestDialog().findViewById(R.id.custom_dialog_bt_album).performClick();
        // Reuses the voucher1.jpg written by the loop's second pass rather than writing a new
        // file.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "voucher1.jpg"))));
        assertTrue(AppDriver.idleUntil(() -> ((android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.img_upload)).getDrawable() != first));
        AppDriver.idleUntil(() -> false, 700);
        activity.findViewById(R.id.text_return_money_commit).performClick();
        // The commit now goes through, since both required slots hold pictures.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(ShadowToast.getLatestToast().getView(), "上传成功") != null));

        // still to handle, its proofs under review: the list says so, the detail shows the proofs with their time
        NormalActivity again = AppDriver.openNormal(PeccancyPage.class);
        View list = again.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(list, "凭证待审核") != null));
        AppDriver.tap(again.findViewById(R.id.item_peccancy_container));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(list, "待审核>") != null));
        AppDriver.tap(again.findViewById(R.id.text_deal_request));
        assertTrue(AppDriver.idleUntil(() -> again.getCurrentPage() instanceof ProofPage));
        RecyclerView proofs = again.findViewById(R.id.rv_list);
        // Two proof items match the two vouchers committed.
        assertTrue(AppDriver.idleUntil(() -> proofs.getAdapter().getItemCount() == 2));
        // The upload time must read as a full yyyy-MM-dd HH:mm:ss timestamp in a 20xx year,
        // followed directly by the label text.
        assertTrue(((TextView) again.findViewById(R.id.tv_time)).getText().toString().matches("20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d上传违章处理凭证"));
        assertEquals("待审核", ((TextView) again.findViewById(R.id.tv_status)).getText().toString());

        // once handled, 历史记录 lists it with the deposit its fine and fees take
        AppDriver.server().backend().edit(d -> WalletTest.sample(d).getAsJsonArray("illegal").get(0).getAsJsonObject().addProperty("status", 1));
        NormalActivity history = AppDriver.openNormal(PeccancyPage.class);
        AppDriver.tap(AppDriver.findText(history.findViewById(R.id.title_bar_frame), "历史记录"));
        // The history row shows the same 120.0元 total that the pay page showed.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(history.getWindow().getDecorView(), "120.0元") != null));
    }
}
