/*
 * Static helpers that each return a new ARGB_8888 bitmap: text centered over an image, a padded
 * text label on a solid color, a rotation, a circular crop and an icon with a corner badge.
 * drawTextOnBitmap, rotate and toCircle recycle the bitmap passed in, so callers must not use it
 * afterwards. createTextBitmap and rightConerBitmap leave their inputs untouched. Text sizes are
 * converted from dp to pixels with CommonUtils.dpToPx and the application context from
 * ActivityTracker.
 */
package net.sydevia.sydevia.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;

public class BitmapUtils2 {

    /**
     * 在 bitmap 中央绘制文字,并回收原 bitmap
     */
    public static Bitmap drawTextOnBitmap(Bitmap bitmap, String text,
                                          int textSizeDp, int textColor) {
        // A null bitmap returns null before anything is allocated.
        if (bitmap == null) {
            return null;
        }
        int h = bitmap.getHeight();
        Bitmap bmpText = Bitmap.createBitmap(bitmap.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpText);

        int textSizePx = CommonUtils.dpToPx(
                ActivityTracker.getInstance().getAppContext(), textSizeDp);
        // The source is copied in first so the text is painted on top of it.
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSizePx);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        int marginTop = 10;//文字向上偏移10像素
        // Centers horizontally: half the canvas width minus half the text width, e.g. width 200
        // and text width 60 give x = 70.
        int x = (int) (canvas.getWidth() / 2 - paint.measureText(text) / 2);
        // Ascent is negative and descent positive, so subtracting their mean centers the glyphs
        // vertically; e.g. height 100, ascent -30, descent 8 gives 50 + 11 - 10 = 51.
        int y = (int) (canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2) - marginTop;
        canvas.drawText(text,x, y , paint);
		// Recycling is done only after drawing, because bmpText is a separate bitmap that no
		// longer needs the source.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
        return bmpText;
    }


    /**
     * 生成文字bitmap
     */
    public static Bitmap createTextBitmap(int bgColor, String text,
                                          int textSizeDp, int textColor) {
        int textSizePx = CommonUtils
                .dpToPx(ActivityTracker.getInstance().getAppContext(),
                        textSizeDp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSizePx);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        paint.setShadowLayer(5f, 2f, 2f, Color.parseColor("#50999999"));
        int paddingX = CommonUtils.dpToPx(ActivityTracker.getInstance().getAppContext(), 5);
        int paddingY = CommonUtils.dpToPx(ActivityTracker.getInstance().getAppContext(), 3);
        float textWidth = paint.measureText(text);
        // FontMetrics top is negative and bottom is positive, so this is the font's full vertical
        // extent, not just the height of this text.
        float textHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        Bitmap b = Bitmap.createBitmap((int) (paddingX + textWidth + paddingX),
                (int) (paddingY + textHeight + paddingY), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Places the baseline so the font's top lands exactly at paddingY; e.g. paddingY 9 and top
        // -40 give y = 49.
        int y = (int) (paddingY - paint.getFontMetrics().top);
        canvas.drawColor(bgColor);
        canvas.save();
        canvas.drawText(text, paddingX, y, paint);
        return b;
    }

    /**
     * 旋转 bitmap
     */
    public static Bitmap rotate(Bitmap bmp, int degress) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degress);
        // The output is the bounding box of the rotated image, so a 90 degree turn swaps width and
        // height; filter true smooths the resampling.
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), matrix, true);
		// createBitmap can hand back the source object itself when nothing changes, and the
		// inequality check keeps that returned bitmap from being recycled.
		if (bmp != null && bmp != bitmap && !bmp.isRecycled()) {
			bmp.recycle();
		}
        return bitmap;
    }

    public static Bitmap toCircle(Bitmap bmp) {
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Only the opaque alpha of this color matters: with SRC_IN the bitmap's pixels are kept
        // only where the circle was painted.
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The radius is half the height, so for a bitmap wider than it is tall the result is a
        // centered circle with the height as diameter; for a taller one the circle is cut off at
        // the sides.
        canvas.drawCircle(rectF.width() / 2, rectF.height() / 2,
                rectF.height() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rect, paint);
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
        return output;
    }

    /**
     * 右上角角标: the badge drawn over the top right corner of the icon, sticking out by half its
     * size; the result is larger than the icon by that half.
     */
    public static Bitmap rightConerBitmap(Bitmap icon, Bitmap badge) {
        // If either bitmap is null, the icon is returned as is, which may itself be null.
        if (icon == null || badge == null) return icon;
        int dx = badge.getWidth() / 2;
        int dy = badge.getHeight() / 2;
        // Example: a 100x100 icon and a 40x40 badge give a 120x120 output with the icon at (0, 20)
        // and the badge at (80, 0).
        Bitmap output = Bitmap.createBitmap(icon.getWidth() + dx, icon.getHeight() + dy, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(icon, 0, dy, null);
        canvas.drawBitmap(badge, output.getWidth() - badge.getWidth(), 0, null);
        return output;
    }

}
