/*
 * These Robolectric tests drive the refund claim page (BenefitPage) against the test server that
 * AppDriver runs, with the sample user signed in. The first test reaches the page from a trip's
 * detail and submits once with no photo. It then adds an album picture, submits again and picks
 * the refund way, and finally reads the stored claim back from the server. The second test opens
 * the page on its own and picks a trip from the order list. It pauses the page while the album
 * answers, deletes the added photo, and expects the claim to be refused again. Both tests set the
 * server before signing in, and wait about 700 ms before each tap that must not be dropped.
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
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.business.usercenter.benefit.order.OrderIdPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClaimTest {
    /**
     * A refund claim made from a trip's detail, with one album photo, is stored on the server with
     * its order, amount and an uploaded picture that can be fetched.
     */
    @Test
    public void refundClaimWithAPhotoReachesTheServer() throws Exception {
        // The server is set before the sample user signs in; the second test keeps the same order.
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        // the trip's detail (as the trip list opens it) → 费用减免
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle trip = new Bundle();
        // The order id 80002 comes back at the assertion below as the shown order number
        // "SI80002".
        trip.putString("order_id", "80002");
        PageNavHelper.openOrderDetail(host, trip);
        NormalActivity detail = Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The plate only shows once the detail has loaded, so the tap below acts on a filled page.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(detail.getWindow().getDecorView(), "京A10445") != null));
        OrderFlow.tap(detail, R.id.tv_show_details);
        NormalActivity activity = Robolectric.buildActivity(NormalActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The tapped view's started intent, built like the detail's, must land on the claim page.
        assertTrue(activity.getCurrentPage() instanceof BenefitPage);
        assertEquals("the trip's order number", "SI80002", ((TextView) activity.findViewById(R.id.orderNoTextOne)).getText().toString());
        // Waits 700 ms, longer than the 600 ms window in which a repeated tap is dropped, so the
        // first submit below counts.
        AppDriver.idleUntil(() -> false, 700);

        // Gives the sample user a refund account on the server; the refund-way dialog later offers
        // it.
        AppDriver.server().backend().edit(d -> WalletTest.sample(d).getAsJsonObject("user").addProperty("alipay_account", "zhang@example.com")); // saved as J5 does
        ((EditText) activity.findViewById(R.id.phoneInput)).setText("25");
        // An amount of 25 but no photo yet: the submit must stop at the no-photo toast.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertNotNull("no photo yet", AppDriver.findText(ShadowToast.getLatestToast().getView(), "请选择照片"));
        AppDriver.idleUntil(() -> false, 700); // a tap within 600 ms of the last is dropped
        // the add cell opens the chooser; the album returns a picture
        RecyclerView photos = activity.findViewById(R.id.photoListTop);
        // Child 0 of the photo grid is the add cell while no photo has been picked.
        photos.getChildAt(0).findViewById(R.id.extra_pic).performClick();
        AppDriver.latestDialog().findViewById(R.id.custom_dialog_bt_album).performClick();
        // Taking the request from the shadow keeps its intent, so the same request can be answered
        // with receiveResult below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 64×48 JPEG is written to the app's cache, so the page has an actual file to read
        // and upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The album's answer: RESULT_OK with the file's Uri as the intent data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Two items means the picked photo plus the add cell that stays after it.
        assertTrue("the photo is added", AppDriver.idleUntil(() -> photos.getAdapter().getItemCount() == 2));

        AppDriver.idleUntil(() -> false, 700); // a tap within 600 ms of the last is dropped // a tap within 600 ms (wall clock) of the last is dropped
        activity.findViewById(R.id.btnSubmit).performClick();
        // the refund way: to the Alipay account
        AppDriver.idleUntil(() -> false, 500);
        // The dialog is found by its radio button rather than taken as the latest one.
        // findFirst().get() throws if no showing dialog has that button.
        android.app.Dialog ways = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.rb_withdraw_alipay) != null).findFirst().get();
        assertTrue("the Alipay account saved on the third-party page is offered", ways.findViewById(R.id.rb_withdraw_alipay).isShown());
        // Polled rather than checked once, so the WeChat name view has time to be hidden.
        assertTrue("WeChat, not bound, is not offered: no account of it shows", AppDriver.idleUntil(() -> !ways.findViewById(R.id.tv_weixinname).isShown()));
        ways.findViewById(R.id.rb_withdraw_alipay).performClick();
        ways.findViewById(R.id.btn_commit).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null
                && AppDriver.findText(ShadowToast.getLatestToast().getView(), "提交成功") != null));

        // Claims are read back from the user's account on the server; the last one in the array is
        // the one just made.
        JsonArray refunds = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("refunds");
        JsonObject claim = refunds.get(refunds.size() - 1).getAsJsonObject();
        assertEquals("80002", claim.get("order_id").getAsString());
        // Dropping ".0" lets the server's amount match whether it is stored as 25 or 25.0.
        assertEquals("25", claim.get("money").getAsString().replace(".0", ""));
        String img = claim.get("img").getAsString();
        // The image must be served under the server's /files/ path and have a length above zero
        // when fetched, which shows the upload arrived.
        assertTrue(img, img.contains("/files/"));
        assertTrue(new java.net.URL(img).openConnection().getContentLength() > 0);
    }

    /** A photo deleted once back from the album (which pauses the page on a device) is gone from the claim too. */
    @Test
    public void aPhotoDeletedAfterTheAlbumIsNotKept() throws Exception {
        // Same server and sign-in order as the first test.
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        // Opened straight on the claim page, with no trip yet; the order number field then leads
        // to the trip list.
        NormalActivity activity = AppDriver.openNormal(BenefitPage.class);
        AppDriver.idleUntil(() -> false, 700);
        activity.findViewById(R.id.orderNoTextOne).performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof OrderIdPage));
        RecyclerView trips = activity.getCurrentPage().getView().findViewById(R.id.recyclerView);
        assertTrue(AppDriver.idleUntil(() -> trips.getChildCount() >= 1));
        // The first trip in the list is picked, which brings the claim page back.
        trips.getChildAt(0).performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof BenefitPage));
        ((EditText) activity.findViewById(R.id.phoneInput)).setText("25");
        AppDriver.idleUntil(() -> false, 700);
        RecyclerView photos = activity.findViewById(R.id.photoListTop);
        photos.getChildAt(0).findViewById(R.id.extra_pic).performClick();
        AppDriver.latestDialog().findViewById(R.id.custom_dialog_bt_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // normalController is the controller that openNormal built. Pausing it before
        // receiveResult and resuming after delivers the album's answer to a paused page, as a
        // device does.
        AppDriver.normalController.pause();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AppDriver.picture("claim"))));
        AppDriver.normalController.resume();
        assertTrue("the photo is added", AppDriver.idleUntil(() -> photos.getAdapter().getItemCount() == 2));
        // After the picture is added, child 0 is the photo, so this deletes it and leaves only the
        // add cell (count 1).
        photos.getChildAt(0).findViewById(R.id.photo_delete).performClick();
        assertTrue(AppDriver.idleUntil(() -> photos.getAdapter().getItemCount() == 1));
        AppDriver.idleUntil(() -> false, 700);
        activity.findViewById(R.id.btnSubmit).performClick();
        // The no-photo toast shows the deleted picture was not kept in the claim.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("请选择照片")));
    }
}
