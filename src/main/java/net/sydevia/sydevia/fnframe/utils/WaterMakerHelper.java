/*
 * Draws watermarks onto new bitmaps the size of the source, drawing the source first so the input
 * bitmap itself is not altered. One method places an image watermark near the bottom-right corner
 * with margins given as fractions of the size. The other writes the date, weekday,
 * MyConstants.LOCATION_ADDRESS and the time as white text at positions given by integer ratios.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.MyConstants;
import net.sydevia.sydevia.business.data.user.User;

public class WaterMakerHelper {

    /**
     * Returns null for a null src, but watermark must be non-null. The result uses ARGB_4444, so
     * the copy keeps less colour depth than an 8888 source.
     */
    public static Bitmap createWaterMaskImage(Bitmap src,
                                              Bitmap watermark,
                                              float xScale,
                                              float yScale) {
        if (src == null) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();
        //创建一个新的和SRC长度宽度一样的位图
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        Matrix m = new Matrix();
        m.postScale(1.0f, 1.0f);
        // Offsets are fractions of the source size. For example, with w = 1000, ww = 200 and
        // xScale = 0.05, the watermark starts at x = 750, leaving a 50-pixel margin on the right.
        m.postTranslate(w * 1.0f - 1.0f * ww - xScale * w, h - 1.0f * wh - yScale * h);  //水印移到右下角，按比例留出边距
        canvas.drawBitmap(watermark, m, null);

        canvas.save();
        canvas.restore();

        return bitmap;
    }


    /**
     * x = w / fw, the date baseline sits at h * fh / fl, and the time sits two fl-fractions
     * higher, all with integer division. For example, w = 1080, fw = 20, h = 1920, fh = 18 and fl
     * = 20 give x = 54, date at 1728 and time at 1536; fw and fl must be non-zero.
     */
    public static Bitmap AddTimeWatermark(Context context, Bitmap bitmap, int fw, int fh, int fl) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(bitmap, 0, 0, null); // 在 0，0坐标开始画入bitmap

        Paint paint = new Paint();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd EEEE");
        String strDate = dateFormat.format(new Date());
        StringBuilder timeBuild = new StringBuilder();
        timeBuild.append(strDate);

        // The address follows two spaces only when User.get() is non-null; trim() drops those
        // spaces if the address is empty.
        if (User.get() != null) {
            timeBuild.append("  ");
            timeBuild.append(MyConstants.LOCATION_ADDRESS);
        }
        String time = timeBuild.toString().trim();
        SimpleDateFormat dateFormat_2 = new SimpleDateFormat("HH:mm");
        String strTime = dateFormat_2.format(new Date());
        paint.setColor(context.getResources().getColor(R.color.white));

        // Paint text size is in pixels, so the text looks smaller on larger or denser bitmaps.
        paint.setTextSize(14);
        canvas.drawText(time, (w * 1 / fw), h * fh / fl, paint);
        canvas.drawText(strTime, (w * 1 / fw), h * (fh - 2) / fl, paint);

        canvas.save();
        canvas.restore();
        return icon;

    }
}
