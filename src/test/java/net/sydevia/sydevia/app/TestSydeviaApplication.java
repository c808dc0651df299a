package net.sydevia.sydevia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

/**
 * The app as the tests run it (Robolectric takes Test + the manifest's application class): the
 * real application, and what a device does for it and Robolectric does not: binding FileDownloader's
 * service (declared in the library's manifest) hands over the service's own binder, not null.
 */
public class TestSydeviaApplication extends SydeviaApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Class<? extends FileDownloadService> service = FileDownloadService.SeparateProcessService.class;
        Intent intent = new Intent(this, service);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, service),
                Robolectric.buildService(service, intent).create().get().onBind(intent));
    }
}
