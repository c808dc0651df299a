/*
 * Collects view helpers that fill ImageViews from three sources: images cached on disk under fixed
 * keys with bundled resource ids as fallback, Glide requests for URLs or resources, and bitmaps
 * fetched through BitmapDownloader. Every cache lookup passes one key both to getFile and to
 * User.get().getStorePic. The store and car helpers share an index scheme: 0 through 5 pick fixed
 * slots and any other value picks the "more" slot, and the matching resource tables follow it.
 * Several helpers also install click handlers that record analytics events and open a web page
 * built from the user's checked city.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import net.sydevia.sydevia.bitmap.BitmapDownloader;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.app.cache.file.DefaultFileCache;
import net.sydevia.sydevia.app.cache.file.FileCache;
import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * 图片加载工具类，封装glide的基本使用
 */
public class ImageLoaderHelper {

    /**
     * Encodes image as JPEG at quality 100, then decodes it back with inSampleSize set to size, so
     * each side shrinks by about that factor. For example, size 2 turns a 1000x800 bitmap into
     * roughly 500x400, about a quarter of the bytes. Android rounds inSampleSize down to a power
     * of two, and values of 1 or less keep full size. Any transparency is lost through the JPEG
     * step.
     */
    public static Bitmap compressBitmap(Bitmap image, int size) {
        AppLogger.error("压缩前=" + image.getByteCount());

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inSampleSize = size;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(bais, null, newOpts);

        AppLogger.error("压缩后=" + bitmap.getByteCount());
        return bitmap;
    }

    public static Bitmap loadResourceBitmap(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap;
    }

    /**
     * Indices 0 through 5 map to fixed keys, and any other index, negative ones included, maps to
     * the "more" key. The result is whatever getFile returns for that key and for the value User
     * stores under it.
     */
    public static File getStoreBigPicFile(int index) {
        switch (index) {
            case 0:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_nocar_big", User.get().getStorePic("store_nocar_big"));
            case 1:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_car1_big", User.get().getStorePic("store_car1_big"));
            case 2:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_car2_big", User.get().getStorePic("store_car2_big"));
            case 3:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_car3_big", User.get().getStorePic("store_car3_big"));
            case 4:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_car4_big", User.get().getStorePic("store_car4_big"));
            case 5:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_car5_big", User.get().getStorePic("store_car5_big"));
            default:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_morecar_big", User.get().getStorePic("store_morecar_big"));
        }
    }

    public static int getLimitIconRes(int which) {
        switch (which) {
            case 1:
                // For which 1, the checked city's name decides: a match on this literal returns
                // the default-case id, and any other city returns the id used for 3.
                // getCheckedCity() must not be null here.
                if ("武汉市".equals(User.get().getCheckedCity().getName())) {
                    return 2131231489;
                }
                return 2131231492;
            case 2:
                return 2131231494;
            case 3:
                return 2131231492;
            default:
                return 2131231489;
        }
    }

    public static int getLimitBannerRes(int which) {
        switch (which) {
            case 1:
                // Only which 1 in the matching city and which 2 yield their own banners; every
                // other input, 0 and 3 included, shares the default id.
                if ("武汉市".equals(User.get().getCheckedCity().getName())) {
                    return 2131231221;
                }
                return 2131231220;
            case 2:
                return 2131231222;
            case 3:
                return 2131231220;
            default:
                return 2131231220;
        }
    }

    /**
     * Same index scheme as getStoreBigPicFile, but with the small-image keys.
     */
    public static File getStorePicFile(int index) {
        switch (index) {
            case 0:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_nocar", User.get().getStorePic("store_nocar"));
            case 1:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_car1", User.get().getStorePic("store_car1"));
            case 2:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_car2", User.get().getStorePic("store_car2"));
            case 3:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_car3", User.get().getStorePic("store_car3"));
            case 4:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_car4", User.get().getStorePic("store_car4"));
            case 5:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_car5", User.get().getStorePic("store_car5"));
            default:
                return ((DefaultFileCache) FileCache.getInstance()).getFile("store_morecar", User.get().getStorePic("store_morecar"));
        }
    }

    public static void downloadAndCacheImage(Context context, String url, String key) {
        BitmapDownloader.getInstance().download(url, key, new BitmapDownloader.DownloadListener() {
            @Override
            public void onFinish(int status, File file) {
                // Only status 0 with a non-null file leads to a decode.
                if (status == 0) {
                    if(file != null) {
                        BitmapUtils.decodeFile(file.getAbsolutePath());
                    }
                }
            }
        });
    }

    public static void downloadBitmap(String url, String key, final ObjectCallback objectCallback) {
        BitmapDownloader.getInstance().download(url, key, new BitmapDownloader.DownloadListener() {
            @Override
            public void onFinish(int status, File file) {
                // objectCallback is reached only on status 0 with a file that decodes to a
                // non-null bitmap; on any other outcome it is never called.
                if (status == 0) {
                    if (file != null) {
                        Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
                        if(bitmap != null) {
                            objectCallback.onResult(bitmap);
                        }
                    }
                }
            }
        });
    }

    /**
     * A saturation of 0 gives grayscale and 1 keeps the original colours; the new filter replaces
     * any filter already set on the view.
     */
    public static void setImageSaturation(ImageView imageView, float saturation) {
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.setSaturation(saturation);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cMatrix);
        imageView.setColorFilter(cf);
    }

    public static void showActivityBanner(Context context, List<String> activities, String brandCate, TextView activityText, View activityBanner) {
        // A null or empty list hides the banner and leaves any earlier click listener on
        // activityText in place; otherwise only the first entry is shown.
        if (activities != null && activities.size() > 0) {
            activityBanner.setVisibility(View.VISIBLE);
            activityText.setText("活动：" + activities.get(0) + "  >");
            activityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.trackEvent(context, "btn_car_activity_home");
                    String url = NetContract.WEB_URL_CAR_ACTIVITY + "?city=" + User.get().getCheckedCity().getName() + "&brand_cate=" + brandCate;
                    // Casts context to BaseActivity, so this helper needs an activity of that type
                    // as its context.
                    WebPageUtils.openWebPageWithCity(((BaseActivity)context).getCurrentPage(), url, "活动信息");
                }
            });
        } else {
            activityBanner.setVisibility(View.GONE);
        }
    }

    public static void loadImageRes(Context context, ImageView imageView, int resId) {
        // A null context returns without touching the view; exceptions while building the request
        // are printed and swallowed.
        if (context == null) {
            return;
        }
        try {
            // Glide 3 builder methods change the request they are called on, so the separate calls
            // below take effect without chaining.
            com.bumptech.glide.GifTypeRequest<Integer> request = com.bumptech.glide.Glide.with(context)
                    .load(resId)
                    .asGif();
            request.crossFade();
            request.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        if (context == null) {
            return;
        }
        try {
            com.bumptech.glide.GifTypeRequest<String> request = com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .asGif();
            // dontTransform keeps Glide from applying its default scaling transformation to the
            // GIF.
            request.dontTransform();
            request.crossFade();
            request.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageWithDefaultPlaceholder(Context context, ImageView imageView, String url) {
        if (context == null) {
            return;
        }
        try {
            com.bumptech.glide.DrawableRequestBuilder request = com.bumptech.glide.Glide.with(context)
                    .load(url);
            // One fixed placeholder resource is shown both while loading and on failure, and
            // dontAnimate turns off the fade-in.
            request.placeholder(2131231400);
            request.dontTransform();
            request.dontAnimate();
            request.error(2131231400);
            request.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeholderId) {
        if (context == null) {
            return;
        }
        try {
            com.bumptech.glide.DrawableRequestBuilder request = com.bumptech.glide.Glide.with(context)
                    .load(url);
            // Like loadImageWithDefaultPlaceholder, but the caller's placeholderId serves for both
            // loading and error, and the image cross-fades in.
            request.placeholder(placeholderId);
            request.error(placeholderId);
            request.dontTransform();
            request.crossFade();
            request.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLimitIcon(final Activity context,
                                     int which, ImageView imageView) {
        // which 0 hides the icon. Any other value shows getLimitIconRes(which) and installs a
        // throttled click that records two analytics events and opens the city's limit page from
        // the activity.
        if (which == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(getLimitIconRes(which));
            imageView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    AnalyticsHelper.trackEvent(context, "btn_car_limit_home");
                    UmengConstant.umPoint(context, "A211");
                    String url = NetContract.URL_LIMIT_CITY + "?city=" + User.get().getCheckedCity().getName();
                    WebPageUtils.openWebPage(context, url, User.get().getCheckedCity().getName() + "限行");
                }
            });
        }
    }

    /**
     * Same as showLimitIcon, but the page opens through openWebPageWithCity on a BasePage.
     */
    public static void showLimitIconForPage(final BasePage page,
                                     int which, ImageView imageView) {
        if (which == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(getLimitIconRes(which));
            imageView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    AnalyticsHelper.trackEvent(page.getContext(), "btn_car_limit_home");
                    UmengConstant.umPoint(page.getContext(), "A211");
                    String url = NetContract.URL_LIMIT_CITY + "?city=" + User.get().getCheckedCity().getName();
                    WebPageUtils.openWebPageWithCity(page, url, User.get().getCheckedCity().getName() + "限行");
                }
            });
        }
    }

    /**
     * Visibility and the click handler go on the container view, while the image itself comes from
     * getLimitBannerRes.
     */
    public static void showLimitIconWithView(final BasePage basePage,
                                             int which, View view, ImageView imageView) {
        if (which == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            imageView.setImageResource(getLimitBannerRes(which));
            view.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    AnalyticsHelper.trackEvent(basePage.getContext(), "btn_car_limit_home");
                    UmengConstant.umPoint(basePage.getContext(), "A211");
                    String url = NetContract.URL_LIMIT_CITY + "?city=" + User.get().getCheckedCity().getName();
                    WebPageUtils.openWebPageWithCity(basePage, url, User.get().getCheckedCity().getName() + "限行");
                }
            });
        }
    }

    public static void showParkIcon(ImageView imageView) {
        File file = ((DefaultFileCache) FileCache.getInstance()).getFile("image_park", User.get().getStorePic("image_park"));
        // A non-null cached file is decoded and shown; if decoding returns null, the view keeps
        // its current image. Only a null file falls back to the bundled resource.
        if (file != null) {
            Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                imageView.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            imageView.setImageResource(2131231262);
        }
    }

    /**
     * Same pattern as showParkIcon, for the point image key.
     */
    public static void showPointIcon(ImageView imageView) {
        File file = ((DefaultFileCache) FileCache.getInstance()).getFile("image_point", User.get().getStorePic("image_point"));
        if (file != null) {
            Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                imageView.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            imageView.setImageResource(2131231340);
        }
    }

    public static void showPointIconBySize(ImageView imageView, boolean isBigImg) {
        // isBigImg chooses both the cache key and the fallback resource, so the big and small
        // paths never mix.
        File file = isBigImg ? ((DefaultFileCache) FileCache.getInstance()).getFile("image_point_big", User.get().getStorePic("image_point_big"))
                : ((DefaultFileCache) FileCache.getInstance()).getFile("image_point", User.get().getStorePic("image_point"));
        if (file != null) {
            Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
           if(bitmap != null){
               imageView.setImageDrawable(new BitmapDrawable(bitmap));
           }
        } else {
            int defaultResId = isBigImg ? 2131231341 : 2131231340;
            imageView.setImageResource(defaultResId);
        }
    }

    public static void showStoreIcon(ImageView imageView, int index) {
        // The small-image keys and getCarIconRes share one index-to-slot scheme, so the fallback
        // always matches the slot that was looked up.
        File file = getStorePicFile(index);
        if (file != null) {
            Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
            if(bitmap != null){
                imageView.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            imageView.setImageResource(getCarIconRes(index));
        }
    }

    /**
     * 设置图片尺寸，显示小图还是大图
     */
    public static void showCarIcon(ImageView imageView, int index, boolean isBigImg) {
        // For example, index 7 with isBigImg true reads the store_morecar_big key and falls back
        // to getCarBigIconRes(7), the default case.
        File file = isBigImg ? getStoreBigPicFile(index) : getStorePicFile(index);
        if (file != null) {
            Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
            if(bitmap != null){
                imageView.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            if (isBigImg)
                imageView.setImageResource(getCarBigIconRes(index));
            else {
                imageView.setImageResource(getCarIconRes(index));
            }
        }
    }

    public static void showPointBar(LinearLayout pointFavorLayout, ImageView imageView) {
        // Two independent lookups: the bar background goes to the layout and the info image to
        // imageView, and each falls back on its own.
        File file = ((DefaultFileCache) FileCache.getInstance()).getFile("point_bar_bg", User.get().getStorePic("point_bar_bg"));
        if (file != null) {
            Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
            if(bitmap != null){
                pointFavorLayout.setBackground(new BitmapDrawable(bitmap));
            }
        } else {
            pointFavorLayout.setBackgroundResource(2131230968);
        }

        File imageFile = ((DefaultFileCache) FileCache.getInstance()).getFile("image_info", User.get().getStorePic("image_info"));
        if (imageFile != null) {
            Bitmap bitmap = BitmapUtils.decodeFile(imageFile.getAbsolutePath());
            if(bitmap != null){
                imageView.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            imageView.setImageResource(2131231200);
        }
    }

    /**
     * Big-image fallbacks for indices 0 to 5, with a default for any other index, matching the
     * slots of getStoreBigPicFile.
     */
    public static int getCarBigIconRes(int index) {
        switch (index) {
            case 0:
                return 2131231296;
            case 1:
                return 2131231287;
            case 2:
                return 2131231289;
            case 3:
                return 2131231291;
            case 4:
                return 2131231293;
            case 5:
                return 2131231295;
            default:
                return 2131231298;
        }
    }

    /**
     * Small-image fallbacks following the same slots as getStorePicFile.
     */
    public static int getCarIconRes(int index) {
        switch (index) {
            case 0:
                return 2131231285;
            case 1:
                return 2131231286;
            case 2:
                return 2131231288;
            case 3:
                return 2131231290;
            case 4:
                return 2131231292;
            case 5:
                return 2131231294;
            default:
                return 2131231297;
        }
    }
}
