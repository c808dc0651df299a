package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.TouchImageActivity;
import net.sydevia.sydevia.business.main.page.usecar.oilHistory.OilHistoryPage;
import net.sydevia.sydevia.business.main.page.usecar.selfOil.SelfOilPage;
import net.sydevia.sydevia.fnframe.widget.MyCameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelfOilTest {
    /** During the trip, 更多 → 加油: the refuel claim needs the three photos, then the amount; it reaches the order and its 加油记录 as pending. */
    @Test
    public void refuelClaimNeedsPhotosAndAmountAndShowsInTheHistory() throws Exception {
        MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(2));
        OrderFlow.tap(main, R.id.iv_more);
        OrderFlow.dialogWith(null, R.id.img_self_oil).findViewById(R.id.img_self_oil).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelfOilPage.class, next.getSerializableExtra("page_class_name"));
        NormalActivity page = Robolectric.buildActivity(NormalActivity.class, next).setup().get();

        OrderFlow.tap(page, R.id.iv_submit);
        assertTrue(AppDriver.toastShows("请补全照片"));
        int[] areas = {R.id.rl_pic_one, R.id.rl_pic_two, R.id.rl_pic_three}; // start and end dashboard, fuel ticket
        for (int i = 0; i < areas.length; i++) {
            OrderFlow.tap(page, areas[i]);
            AppDriver.idleUntil(() -> false, 650); // the chooser's buttons drop taps within 600 ms of the last
            AppDriver.latestDialog().findViewById(R.id.custom_dialog_bt_album).performClick();
            Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AppDriver.picture("oil" + i))));
            AppDriver.idleUntil(() -> false, 300);
        }
        OrderFlow.tap(page, R.id.iv_submit);
        assertTrue(AppDriver.toastShows("请输入加油金额"));
        ((EditText) page.findViewById(R.id.et_amount)).setText("150");
        OrderFlow.tap(page, R.id.iv_submit);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("提交成功")));
        assertTrue(page.isFinishing());

        JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        JsonObject refuel = orders.get(orders.size() - 1).getAsJsonObject().getAsJsonArray("oil_records").get(0).getAsJsonObject();
        assertEquals("150", refuel.get("money").getAsString());
        assertTrue(refuel.get("ticket_img").getAsString().contains("/files/"));

        NormalActivity history = AppDriver.openNormal(OilHistoryPage.class); // the page's 加油记录
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(history.getWindow().getDecorView(), "150元") != null));
        assertNotNull(AppDriver.findText(history.getWindow().getDecorView(), "待审核"));
    }

    /** 加油金额: a pasted "01.234" loses its third decimal, then the digit after its leading 0, leaving "0". */
    @Test
    public void aPastedAmountWithALeadingZeroAndThreeDecimalsIsCut() {
        NormalActivity page = AppDriver.openNormal(SelfOilPage.class);
        EditText amount = page.findViewById(R.id.et_amount);
        amount.setText("01.234");
        assertEquals("0", amount.getText().toString());
        assertEquals(1, amount.getSelectionEnd());
    }

    /** The fuel ticket's camera turns its preview upright; leaving the app and coming back keeps it upright. */
    @Test
    public void ticketCameraStaysUprightAfterComingBack() throws Exception {
        NormalActivity page = AppDriver.openNormal(SelfOilPage.class);
        OrderFlow.tap(page, R.id.rl_pic_three); // the fuel ticket
        AppDriver.idleUntil(() -> false, 650);
        AppDriver.latestDialog().findViewById(R.id.custom_dialog_bt_camera).performClick();
        AppDriver.idleUntil(() -> false, 300); // the camera page opens 80 ms later
        ActivityController<TouchImageActivity> camera = Robolectric
                .buildActivity(TouchImageActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup();
        MyCameraView preview = camera.get().findViewById(R.id.camera_view);
        AppDriver.giveSurface(preview);
        AppDriver.idleUntil(() -> false, 400); // turned upright 200 ms after the page opens
        camera.pause().stop().restart().start().resume(); // the user leaves the app and comes back
        AppDriver.giveSurface(preview);
        assertEquals(90, shadowOf(preview.getCamera()).getDisplayOrientation());
    }
}
