package net.sydevia.sydevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: brings up the backend stand-in, points the app's server setting at it, opens the
 * manifest's launcher activity the way a user does and prints what the screen shows; with native
 * graphics it also saves a PNG. Not a test: Surefire's default includes skip it. Run it with
 *   mvn -q test -Dtest=AppLauncher
 *   mvn -q test -Dtest=AppLauncher -Drobolectric.graphicsMode=NATIVE   (also target/screenshots/launcher.png)
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        System.out.println("=== backend stand-in: " + AppDriver.pointAppAtServer());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup()) {
            Activity activity = controller.get();
            AppDriver.idleUntil(() -> false, 3_000); // the app runs on its own for three seconds
            View decor = activity.getWindow().getDecorView();
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
            AppDriver.print(activity);

            String mode = System.getProperty("robolectric.graphicsMode", "LEGACY");
            if (mode.equalsIgnoreCase("NATIVE")) {
                File png = new File(System.getProperty("launch.screenshot", "target/screenshots/launcher.png"));
                png.getAbsoluteFile().getParentFile().mkdirs();
                Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("=== screenshot: " + png.getAbsolutePath() + " (" + png.length() + " bytes)");
            }
        }
    }
}
