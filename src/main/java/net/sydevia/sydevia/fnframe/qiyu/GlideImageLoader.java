/*
 * Supplies the chat SDK's image loader with Glide. loadImage starts an asynchronous bitmap request
 * and reports the outcome to the SDK's listener, while the synchronous variant returns null.
 */
package net.sydevia.sydevia.fnframe.qiyu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {
    /**
     * Application context, so requests are tied to the application's lifecycle rather than to a
     * screen that may be destroyed first.
     */
    private Context appContext;

    public GlideImageLoader(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener callback) {
        int sampleWidth = width, sampleHeight = height;
        // If either dimension is zero or negative, both switch to original size. For example,
        // 300×0 loads at full size, not at 300 wide.
        if (width <= 0 || height <= 0) {
            // 尺寸无效时按原图大小加载
            sampleWidth = sampleHeight = Integer.MIN_VALUE;
        }
        Glide.with(appContext)
                .load(uri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(sampleWidth, sampleHeight) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // callback is optional; without one, a failure is dropped here and a
                        // success is dropped below.
                        if (callback != null) {
                            callback.onLoadFailed(e);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (callback != null) {
                            callback.onLoadComplete(resource);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;

    }
}
