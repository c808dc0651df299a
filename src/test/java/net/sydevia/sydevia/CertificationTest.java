package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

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
        AppDriver.pointAppAtServer();
        boolean[] in = new boolean[1];
        User.get().login("13900000001", "1234", new User.RequestListener() {
            @Override public void onSuccess() { in[0] = true; }
            @Override public void onFail(int code, String message) { }
        });
        assertTrue(AppDriver.idleUntil(() -> in[0]));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavHelper.openCertificationPage(host, false);
        assertTrue(AppDriver.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        NormalActivity page = Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CertificationPageNew certification = (CertificationPageNew) page.getCurrentPage();
        CertificationFragment licence = null;
        for (Fragment f : certification.getChildFragmentManager().getFragments())
            if (!((CertificationFragment) f).isLicense) licence = (CertificationFragment) f;
        View form = licence.getView();

        // a picture from the album for each side of the licence
        File picture = new File(page.getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int side : new int[] {R.id.front_image, R.id.back_image}) {
            AppDriver.idleUntil(() -> false, 700); // ClickDebouncer drops taps within 600 ms
            form.findViewById(side).performClick();
            Dialog chooser = AppDriver.latestDialog();
            assertNotNull(chooser);
            AppDriver.idleUntil(() -> false, 700);
            chooser.findViewById(R.id.custom_dialog_bt_album).performClick();
            Intent pick = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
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
    }
}
