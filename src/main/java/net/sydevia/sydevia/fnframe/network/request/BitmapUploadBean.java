/*
 * Holds a bitmap and the field name to upload it under, encoding the image on demand as PNG or
 * JPEG and reporting the matching MIME type.
 */
package net.sydevia.sydevia.fnframe.network.request;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUploadBean {
    /**
     * The constructor always overwrites this default, and both getValue and getMime call
     * mime.equals, so mime must be non-null.
     */
    private Type mime = Type.PNG;
    String uploadName;
    Bitmap bitmap;

    public BitmapUploadBean(Bitmap bitmap, String uploadName, Type mime) {
        this.bitmap = bitmap;
        this.uploadName = uploadName;
        this.mime = mime;
    }

    public String getUploadName() {
        return uploadName;
    }

    /**
     * Compresses anew on every call at quality 100, which PNG ignores as it is lossless; any type
     * other than JPEG falls back to PNG.
     */
    public byte[] getValue() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (mime.equals(Type.JPEG)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);//产生的是JPEG格式，将图像压缩到out流
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return out.toByteArray();
    }
    public String getMime() {
        if (mime.equals(Type.JPEG)) {
            return "image/jpeg";
        } else {
            return "image/png";
        }
    }
    public enum Type {
        PNG, JPEG
    }
}
