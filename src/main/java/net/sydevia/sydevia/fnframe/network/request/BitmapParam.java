/*
 * Holds a bitmap to be sent as a named upload part, with the image format that decides both its
 * MIME type and how it is encoded: JPEG gives image/jpeg and JPEG bytes, and any other format
 * gives image/png and PNG bytes.
 */
package net.sydevia.sydevia.fnframe.network.request;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapParam {

    Bitmap bitmap;
    String name;
    private ImageFormat format = ImageFormat.PNG;

    public BitmapParam(Bitmap bitmap, String name, ImageFormat format) {
        this.bitmap = bitmap;
        this.name = name;
        this.format = format;
    }

    public String getMimeType() {
        return format.equals(BitmapParam.ImageFormat.JPEG) ? "image/jpeg" : "image/png";
    }

    public String getName() {
        return name;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();
        if (format.equals(BitmapParam.ImageFormat.JPEG)) {
            // Quality 100 is the highest JPEG quality; PNG is lossless and ignores the quality
            // argument.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }

    public enum ImageFormat {
        PNG, JPEG
    }

}
