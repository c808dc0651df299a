/*
 * Two helpers for face capture. One returns a persistent identifier kept in SharedPreferences
 * through SharedUtil, and the other writes raw image bytes to a .jpg under the app's external
 * files directory. getOrCreateUuid generates and stores the identifier only when none is stored,
 * so later calls return the same string. saveImage returns the absolute path of the written file,
 * or null on any failure.
 */
package net.sydevia.sydevia.business.main.face;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

public class FaceUtil {
    static {
        String imgSrcPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/faceapp";
    }

    // 获取uuid
    public static String getOrCreateUuid(Context context) {
        SharedUtil util = new SharedUtil(context);
        String uuid = util.getValue("key_uuid");
        // A null, empty or whitespace-only stored value counts as missing and is replaced.
        if (uuid == null || uuid.trim().length() == 0) {
            // Base64.DEFAULT does not suppress line wrapping, so the stored identifier ends with a
            // newline. Code that compares it against other strings must allow for that.
            uuid = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT);
            util.putValue("key_uuid", uuid);
        }
        return uuid;
    }

    public static String imageDirName = "livenessDemo_image";

    /**
     * 将图片保存到本地
     */
    public static String saveImage(Context context, byte[] imageData, String nameTag) {
        if (imageData == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(imageDirName);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // The name is milliseconds, then a random 0–999999 without zero padding, then the tag.
            // For example, time 1000, random 42 and tag "face" give "100042_face.jpg", so name
            // length varies.
            String fileName = System.currentTimeMillis() + "" + (new Random().nextInt(1000000)) + "_" + nameTag + ".jpg";
            fos = new FileOutputStream(dir + "/" + fileName);
            bos = new BufferedOutputStream(fos);
            bos.write(imageData);
            // The path is computed here, but finally still runs before the caller gets it.
            // bos.close() therefore flushes the buffered bytes to the file first.
            return dir.getAbsolutePath() + "/" + fileName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // bos is closed first so its buffer is flushed into fos. Closing fos again afterwards
            // is harmless.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This is reached only when the write threw, so callers get null on any I/O failure.
        return null;
    }

}
