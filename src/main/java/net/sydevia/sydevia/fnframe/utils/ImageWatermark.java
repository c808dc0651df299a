/*
 * Draws onto a copy of a source bitmap and leaves the source unchanged. addWatermark writes two
 * white text lines: a date line with the weekday, plus StringHolder.text when User.get() returns
 * non-null, and an HH:mm time line above it. composeBitmaps places an overlay near the
 * bottom-right corner. Each method returns a new bitmap the same size as src.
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
import net.sydevia.sydevia.business.StringHolder;
import net.sydevia.sydevia.business.data.user.User;

public class ImageWatermark {

    /**
     * left and Rate are integer divisors, so zero throws ArithmeticException. Example: w=720,
     * h=1000, left=20, wRate=9, Rate=10 puts both baselines at x=36, the date at y=900 and the
     * time at y=700.
     */
    public static Bitmap addWatermark(Context context, Bitmap src, int left, int wRate, int Rate) {

        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap bm2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm2);
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint();
        StringBuilder s = new StringBuilder();
        s.append(new SimpleDateFormat("yyyy-MM-dd EEEE").format(new Date()));
        if (User.get() != null) {
            s.append("  ").append(StringHolder.text);
        }
        String s1 = s.toString().trim();
        String s2 = new SimpleDateFormat("HH:mm").format(new Date());
        paint.setColor(context.getResources().getColor(R.color.color_white));
        paint.setTextSize(14);
        canvas.drawText(s1, w * 1 / left, h * wRate / Rate, paint);
        canvas.drawText(s2, w * 1 / left, h * (wRate - 2) / Rate, paint);
        canvas.save();
        canvas.restore();
        return bm2;
    }

    public static Bitmap composeBitmaps(Bitmap src, Bitmap overlay, float widthRate, float heightRate) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int ww = overlay.getWidth();
        int wh = overlay.getHeight();
        Bitmap bm2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bm2);
        canvas.drawBitmap(src, 0, 0, null);
        Matrix matrix = new Matrix();
        matrix.postScale(1f, 1f);
        // Puts the overlay's bottom-right corner widthRate*w from the right edge and heightRate*h
        // from the bottom. Example: w=1000, ww=200, widthRate=0.05 gives x=1000-200-50=750.
        // overlay must be non-null.
        matrix.postTranslate(w * 1f - ww * 1f - widthRate * w, h - wh * 1f - heightRate * h);
        canvas.drawBitmap(overlay, matrix, null);
        canvas.save();
        canvas.restore();
        return bm2;
    }
}
