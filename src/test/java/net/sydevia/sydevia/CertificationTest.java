package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;


import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.certification.CertificationFragment;
import net.sydevia.sydevia.business.usercenter.certification.CertificationPageNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    @Test
    public void licencePicturesAndNumberAreSubmitted() throws Exception {
        NormalActivity page = openCertification("13900000001");
        View form = tab(page, false).getView();

        // a picture from the album for each side of the licence
        for (int side : new int[] {R.id.front_image, R.id.back_image}) pickFromAlbum(page, form, side);
        View apply = form.findViewById(R.id.apply);
        assertFalse("no licence number yet", apply.isEnabled());
        ((EditText) form.findViewById(R.id.et_driver_num)).setText("110101199001011234");
        assertTrue(apply.isEnabled());
        AppDriver.idleUntil(() -> false, 700);
        apply.performClick();

        // the server keeps both pictures and marks the licence verified; the app reads it back and,
        // the new user owing a deposit, goes on to the deposit choice
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(page.getWindow().getDecorView(), "支付保证金方式") != null));
        JsonObject account = AppDriver.server().backend().accountOf("13900000001");
        JsonObject upload = account.getAsJsonArray("uploads").get(0).getAsJsonObject();
        assertTrue(upload.has("driver_license_1") && upload.has("driver_license_2"));
        assertEquals(1, account.getAsJsonObject("user").get("driver_audit_status").getAsInt());
        assertTrue(AppDriver.idleUntil(() -> User.get().getmUserInfo().getDriver_audit_status() == 1));
        assertNotNull("去认证 opens it for a user with finished trips too", openCertification("13800000000"));
    }

    /** Back from the album, which pauses the page on a device, the submitted licence still goes on to the deposit choice. */
    @Test
    public void licenceSubmittedAfterThePagePausedGoesOn() throws Exception {
        NormalActivity page = openCertification("13900000011");
        View form = tab(page, false).getView();
        for (int side : new int[] {R.id.front_image, R.id.back_image}) pickFromAlbum(page, form, side);
        AppDriver.normalController.pause().resume();
        ((EditText) form.findViewById(R.id.et_driver_num)).setText("110101199001011234");
        AppDriver.idleUntil(() -> false, 700);
        form.findViewById(R.id.apply).performClick();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(page.getWindow().getDecorView(), "支付保证金方式") != null));
    }

    /** The ID card's sides go to OSS with the config the server sends encrypted; the front is read back (OCR) into the name and number, then submitted. */
    @Test
    public void idCardPicturesGoThroughOssAndAreSubmitted() throws Exception {
        NormalActivity page = openCertification("13900000003");
        View form = tab(page, true).getView();
        pickFromAlbum(page, form, R.id.front_image);
        assertTrue("the front read back", AppDriver.idleUntil(() -> "张三".equals(((EditText) form.findViewById(R.id.ed_name)).getText().toString())));
        assertEquals("its number too, which the app's check takes", "110101199001011237", ((EditText) form.findViewById(R.id.ed_us_idcard)).getText().toString());
        pickFromAlbum(page, form, R.id.back_image);
        assertTrue(AppDriver.idleUntil(() -> form.findViewById(R.id.back_label).getVisibility() == View.GONE));
        ((EditText) form.findViewById(R.id.ed_name)).setText("李四"); // the name as the user corrects it
        AppDriver.tap(form.findViewById(R.id.apply));
        assertTrue(AppDriver.idleUntil(page::isFinishing));
        JsonObject account = AppDriver.server().backend().accountOf("13900000003");
        assertEquals(1, account.getAsJsonObject("user").get("id_audit_status").getAsInt());
        assertEquals("李四", account.getAsJsonObject("user").get("realname").getAsString());
        assertEquals("110101199001011237", account.getAsJsonObject("user").get("id_number").getAsString());
        String sent = null;
        for (com.google.gson.JsonElement u : account.getAsJsonArray("uploads"))
            if ("/user/commit-idcard".equals(u.getAsJsonObject().get("path").getAsString())) sent = u.getAsJsonObject().get("oss_img").getAsString();
        assertTrue("both sides' OSS objects: " + sent, sent != null && sent.matches(".*standin/.+,.*standin/.+"));
    }

    /** Signs the user in and opens the certification page as the app does. */
    private static NormalActivity openCertification(String phone) {
        AppDriver.pointAppAtServer();
        assertTrue(AppDriver.logIn(phone));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavHelper.openCertificationPage(host, false);
        assertTrue(AppDriver.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        return (AppDriver.normalController = Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup()).get();
    }

    /** The ID-card tab (isLicense) or the driving-licence tab. */
    private static CertificationFragment tab(NormalActivity page, boolean idCard) {
        for (Fragment f : ((CertificationPageNew) page.getCurrentPage()).getChildFragmentManager().getFragments())
            if (((CertificationFragment) f).isLicense == idCard) return (CertificationFragment) f;
        return null;
    }

    /** A tap on a side, 相册 in the chooser, and a picture handed back by the album. */
    private static void pickFromAlbum(NormalActivity page, View form, int side) throws Exception {
        AppDriver.tap(form.findViewById(side));
        Dialog chooser = AppDriver.latestDialog();
        assertNotNull(chooser);
        AppDriver.tap(chooser.findViewById(R.id.custom_dialog_bt_album));
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AppDriver.picture("side" + side))));
    }
}
