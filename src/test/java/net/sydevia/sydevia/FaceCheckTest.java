package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.main.page.face.FacePage;
import net.sydevia.sydevia.business.usercenter.userinfo.UserInfoPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {
    /**
     * 个人信息 → 人脸识别 for a user whose ID card and licence are verified: the face page asks the server for a liveness
     * token; the liveness SDK (its stand-in: no camera or service here) reports it unavailable, so the page stays and
     * nothing is submitted.
     */
    @Test
    public void faceCheckStartsWithTheServersTokenAndStaysWithoutTheLivenessService() {
        AppDriver.pointAppAtServer();
        AppDriver.server().backend().edit(d -> { // new users come with their ID card and licence verified (CertificationTest)
            JsonObject u = d.getAsJsonObject("new_user").getAsJsonObject("user");
            u.addProperty("id_audit_status", 1);
            u.addProperty("id_card_check_status", 1);
            u.addProperty("driver_audit_status", 1);
            u.addProperty("user_verify_type", 1);
        });
        assertTrue(AppDriver.logIn("13900000004"));
        NormalActivity info = AppDriver.openNormal(UserInfoPage.class);
        assertTrue("the server's states", AppDriver.idleUntil(() -> AppDriver.findText(info.findViewById(R.id.username_tv), "认证通过") != null));
        assertNotNull(AppDriver.findText(info.findViewById(R.id.all_address), "未提交"));

        OrderFlow.tap(info, R.id.heilinjiang_layout); // 人脸识别
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(FacePage.class, next.getSerializableExtra("page_class_name"));
        NormalActivity face = Robolectric.buildActivity(NormalActivity.class, next).setup().get();
        assertNotNull(AppDriver.findText(face.findViewById(R.id.title_bar_frame), "人脸识别"));
        OrderFlow.tap(face, R.id.btn_scan);
        AppDriver.idleUntil(() -> false, 2000);
        assertTrue(face.getCurrentPage() instanceof FacePage);
        assertEquals("not verified", 0, AppDriver.server().backend().accountOf("13900000004").getAsJsonObject("user").get("face_id_status").getAsInt());
    }
}
