/*
 * Drives the damage report flow under Robolectric, from a car order in use to the claim stored on
 * AppDriver's server. The more menu's report entry and the 继续上传 dialog lead to an intent naming
 * DamagePhotoPage, which the test then builds as a NormalActivity. Submit is tried with no photos
 * first, then the three slots are filled through album picks, the first is picked again, and the
 * page is submitted. The last claim on the account must carry the order's id, the memo and three
 * images.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.main.page.damagePhoto.DamagePhotoPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DamageReportTest {
    /** During the trip, 更多 → 车损上报 → the damage photo page; it takes the three required photos before it uploads them for the order. */
    @Test
    public void damagePhotosNeedAllThreeSlotsAndReachTheServer() throws Exception {
        // The first car of the signed-in list is put in use; the claim is later matched against
        // the order OrderFlow.serverOrder returns.
        MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(0));
        OrderFlow.tap(main, R.id.iv_more);
        OrderFlow.dialogWith(null, R.id.img_report).findViewById(R.id.img_report).performClick();
        // The condition never holds, so idleUntil just lets 650 ms pass before the next tap; the
        // same pause comes before each slot's tap.
        AppDriver.idleUntil(() -> false, 650);
        // The button is found by its text inside the dialog's decor view, not by id.
        android.view.View goOn = AppDriver.findText(OrderFlow.dialogWith("继续上传", R.id.dialog_btn_secondary).getWindow().getDecorView(), "继续上传");
        goOn.performClick();
        // Nothing is started for real: the shadow hands back the intent, and the class in
        // page_class_name is what the test builds next.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DamagePhotoPage.class, next.getSerializableExtra("page_class_name"));
        NormalActivity page = Robolectric.buildActivity(NormalActivity.class, next).setup().get();

        // With no photo taken, submit must only show the hint; the memo set after it goes with the
        // later, successful submit.
        OrderFlow.tap(page, R.id.submit);
        assertTrue(toast("请补全前三张拍照信息"));
        ((EditText) page.findViewById(R.id.memo_input)).setText("左前门划痕");
        RecyclerView grid = page.findViewById(R.id.recyclerView_asymmetric_group);
        for (int slot = 0; slot < 3; slot++) { // 侧前方, 侧后方, 碰撞部位: each from the album
            AppDriver.idleUntil(() -> false, 650);
            grid.findViewHolderForAdapterPosition(slot).itemView.findViewById(R.id.photo).performClick();
            AppDriver.latestDialog().findViewById(R.id.custom_dialog_bt_album).performClick();
            Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // Each album pick is answered with its own file (damage0 to damage2), so every slot
            // gets a distinct photo.
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AppDriver.picture("damage" + slot))));
            // A final copy of slot + 1 for the lambda: after slot 0 the page holds 1 file, after
            // slot 2 it holds 3.
            int taken = slot + 1;
            assertTrue(AppDriver.idleUntil(() -> ((DamagePhotoPage) page.getCurrentPage()).photoFiles.size() == taken));
        }
        java.util.List<java.io.File> files = ((DamagePhotoPage) page.getCurrentPage()).photoFiles;
        java.io.File first = files.get(0); // 侧前方 taken again: its photo is replaced, not added
        AppDriver.idleUntil(() -> false, 650);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo).performClick();
        AppDriver.latestDialog().findViewById(R.id.custom_dialog_bt_album).performClick();
        Intent again = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(again, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AppDriver.picture("damage3"))));
        // files is the page's own list, read live; first is compared by reference, so a new File
        // object in slot 0 counts as a change.
        assertTrue(AppDriver.idleUntil(() -> files.size() != 3 || files.get(0) != first));
        OrderFlow.tap(page, R.id.submit);
        assertTrue(AppDriver.idleUntil(() -> toast("上报成功")));
        assertTrue(page.isFinishing());

        // The account is looked up by its phone number; the last entry in claims is the one just
        // submitted.
        JsonArray claims = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("claims");
        JsonObject claim = claims.get(claims.size() - 1).getAsJsonObject();
        assertEquals(OrderFlow.serverOrder().get("order_id").getAsString(), claim.get("order_id").getAsString());
        assertEquals("左前门划痕", claim.get("memo").getAsString());
        assertEquals(3, claim.getAsJsonArray("imgs").size());
    }

    /**
     * The latest toast is null-checked first, and String.valueOf keeps a null text from throwing;
     * the match is on a substring.
     */
    private static boolean toast(String part) {
        return ShadowToast.getLatestToast() != null && String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part); // a plain Toast.makeText
    }
}
