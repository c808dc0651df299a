/*
 * A Robolectric test follows an unlock from a reserved car through the condition photos and on to
 * the car in use. DeviceCamera replaces Robolectric's Camera shadow for this class: it posts
 * takePicture's callbacks to the main looper instead of running them during the call. The test
 * confirms the unlock and finds the condition page among the started-for-result intents. It builds
 * that page and the camera page it starts, takes the four sides, then opens the enlarged view and
 * adds two extra photos before deleting one. After the submit, it checks the server's photo count
 * and that each URL loads. The condition page's result is then handed back to the main activity,
 * which must move to the use-car page with server status 2.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.TouchImageActivity;
import net.sydevia.sydevia.business.main.page.condition.ConditonPage;
import net.sydevia.sydevia.business.main.page.enlarge.EnlargePage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.takePhoto.TakePhotoPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Registers DeviceCamera, so every Camera in this class's tests goes through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConditionPhotosTest.DeviceCamera.class)
public class ConditionPhotosTest {
    /** Camera.takePicture as a device runs it: the picture arrives after the call has returned (Robolectric's shadow answers inside it). */
    @Implements(android.hardware.Camera.class)
    public static class DeviceCamera extends org.robolectric.shadows.ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw,
                                   android.hardware.Camera.PictureCallback jpeg) {
            // The posted call runs only when the main looper is idled, so code after takePicture
            // in the caller runs before the picture callbacks do.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> super.takePicture(shutter, raw, jpeg));
        }
    }

    /** Unlocking asks for the car's condition: the camera page takes the four sides, the condition page uploads them, then the car is unlocked. */
    @Test
    public void fourSidesAreTakenAndUploadedBeforeTheUnlock() throws Exception {
        AppDriver.pointAppAtServer();
        // The city's setting is switched on before the order flow starts, so the app reads it
        // along with the city's details.
        AppDriver.server().backend().edit(d -> d.getAsJsonObject("city_detail").addProperty("is_oss_upload_img", true)); // the photos go to OSS
        // The second car from the signed-in list is reserved; the flow then waits for the find-car
        // page.
        MainActivity main = OrderFlow.reserved(OrderFlow.signedInWithCars().get(1));
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof FindCarPage);
        // Storage is set as mounted and the camera and storage permissions are granted before the
        // unlock, so the photo pages don't stop at those checks.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a device with its storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderFlow.tap(main, R.id.confirm_car);
        OrderFlow.dialogWith("确认解锁", R.id.dialog_confirm).findViewById(R.id.dialog_confirm).performClick();
        // A one-element array lets the lambda below store the intent it finds, since a lambda can
        // only use effectively final locals.
        Intent[] asked = {null};
        assertTrue(AppDriver.idleUntil(() -> {
            // Drains the started-for-result intents, skipping any that do not name ConditonPage,
            // and stops once one is found or none are left.
            for (ShadowActivity.IntentForResult next; asked[0] == null && (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
                if (ConditonPage.class.equals(next.intent.getSerializableExtra("page_class_name"))) asked[0] = next.intent;
            }
            return asked[0] != null;
        }));
        // The controller is kept so the condition page can be paused and resumed while other pages
        // cover it.
        org.robolectric.android.controller.ActivityController<NormalActivity> page = Robolectric.buildActivity(NormalActivity.class, asked[0]).setup();
        NormalActivity condition = page.get();
        // Submit is disabled until all four sides are taken.
        assertFalse("four sides first", condition.findViewById(R.id.submit_button).isEnabled());

        // Setting up the condition page starts the camera page for the first side by itself.
        Intent camera = shadowOf(condition).getNextStartedActivity(); // the front side first
        assertEquals(TakePhotoPage.class, camera.getSerializableExtra("page_class_name"));
        page.pause(); // the camera's activity covers the condition page
        TouchImageActivity shots = Robolectric.buildActivity(TouchImageActivity.class, camera).setup().get();
        // The camera view gets a surface from AppDriver before any shot is taken.
        AppDriver.giveSurface(shots.findViewById(R.id.camera));
        assertTrue("the page scrolls to its 拍照", shots.findViewById(R.id.take_photo).getHeight() >= shots.findViewById(R.id.tv_tip_text).getHeight());
        // At most four shots; the loop ends early if the camera activity finishes first.
        for (int side = 0; side < 4 && !shots.isFinishing(); side++) {
            AppDriver.tap(AppDriver.findText(shots.getWindow().getDecorView(), "拍照"));
            // 1300 ms leaves room for the 1 s animation before the next shot.
            AppDriver.idleUntil(() -> false, 1300); // the shot flies to its thumbnail (1 s)
        }
        assertTrue("all four taken", AppDriver.idleUntil(shots::isFinishing));
        // Resuming brings the page back from under the camera with the four sides, which enables
        // submit.
        page.resume();
        assertTrue(AppDriver.idleUntil(() -> condition.findViewById(R.id.submit_button).isEnabled()));
        // a tap on a taken side shows it full screen, read from the file it was saved to
        OrderFlow.tap(condition, R.id.front_photo);
        Intent enlarge = shadowOf(condition).getNextStartedActivity();
        assertEquals(EnlargePage.class, enlarge.getSerializableExtra("page_class_name"));
        TouchImageActivity viewer = Robolectric.buildActivity(TouchImageActivity.class, enlarge).setup().get();
        // A drawable on the full-screen image shows the side was read back from its saved file.
        assertNotNull(((android.widget.ImageView) viewer.findViewById(R.id.add_img)).getDrawable());
        // Two extra photos go in the grid, giving 4 sides + 2 = 6 photos.
        for (int extra = 0; extra < 2; extra++) OrderFlow.photoTaken(condition, R.id.extra_pic); // two more in the grid
        // A second pause and resume checks that the sides taken earlier still open full screen
        // afterwards.
        page.pause(); // the camera covers the page again: the sides taken before still show full screen
        page.resume();
        OrderFlow.tap(condition, R.id.front_photo);
        assertEquals(EnlargePage.class, shadowOf(condition).getNextStartedActivity().getSerializableExtra("page_class_name"));
        // Deletes the first extra, so 6 − 1 = 5 photos are uploaded, the count asserted below.
        OrderFlow.tap(condition, R.id.photo_delete); // the first of them deleted
        OrderFlow.tap(condition, R.id.submit_button);
        assertTrue(AppDriver.idleUntil(condition::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(condition).getResultCode());
        assertEquals("the order's pick-up photos", 5, OrderFlow.serverOrder().getAsJsonArray("car_img").size());
        // read() returns −1 only at end of stream, so >= 0 means at least one byte came back from
        // each URL.
        for (com.google.gson.JsonElement url : OrderFlow.serverOrder().getAsJsonArray("car_img")) assertTrue(url.getAsString(), new java.net.URL(url.getAsString()).openStream().read() >= 0); // each one loads

        // The condition page's result intent is returned to the main activity as the answer to the
        // request found above.
        shadowOf(main).receiveResult(asked[0], Activity.RESULT_OK, shadowOf(condition).getResultIntent());
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof UseCarPage));
        // Status 2 on the server order follows the unlock.
        assertEquals(2, OrderFlow.serverStatus());
    }
}
