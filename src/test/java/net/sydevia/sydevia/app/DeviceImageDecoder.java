package net.sydevia.sydevia.app;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * ImageDecoder reading an opened file as a device does (an ImageView given a file URI): Robolectric's
 * shadow has no SDK 35 form of this native, so the file's bytes go to its byte-array decoder.
 * Registered in robolectric.properties.
 */
@Implements(ImageDecoder.class)
public class DeviceImageDecoder extends ShadowImageDecoder {
    @Implementation(minSdk = 35)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        byte[] bytes = new FileInputStream(fd).readAllBytes();
        return nCreate(bytes, 0, bytes.length, preferAnimation, src);
    }
}
