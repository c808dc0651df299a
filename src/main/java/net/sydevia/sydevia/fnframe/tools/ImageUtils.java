/*
 * Static helpers that put images into views and move image data between the network, disk and the
 * system gallery. Remote URLs are loaded with Glide. Marker, background and button images are
 * first looked up as cached files through StorageManagerImpl.readImageFile, using a key and the
 * URL that User.get().getStorePic keeps for it. A file that is found is decoded with
 * BitmapIOUtils; when no file is returned, a bundled drawable is used instead. Saved pictures live
 * as name plus .jpg under FNPageConstant.parent, where saveImageToPhotos writes them,
 * getBitmapFile reads them and deleteImageFile removes them. Other helpers map type codes to
 * drawable ids, bind limit and activity banners to web pages, and shrink bitmaps.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.YGAnalysysHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListenerData;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;
import net.sydevia.sydevia.business.common.web.WebHelper;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.file.bitmap.BitmapDownloader;
import net.sydevia.sydevia.fnframe.file.bitmap.BitmapIOUtils;
import net.sydevia.sydevia.fnframe.file.storage.StorageManager;
import net.sydevia.sydevia.fnframe.file.storage.StorageManagerImpl;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;

/**
 * 图片相关工具类
 */
public class ImageUtils {

    /**
     * 加载图片
     *
     * @param context
     * @param view    ImageView
     * @param url     图片url
     */
    public static void showImage(Context context, ImageView view, String url) {
        // A null context returns before Glide is touched. Any exception thrown while building or
        // starting the request is printed and swallowed, so the view keeps whatever it showed
        // before.
        if (context == null) return;
        try {
            // dontTransform stops Glide from cropping or fitting the image to the view, and
            // dontAnimate shows the image without a fade. The same default drawable is shown while
            // loading and after a failed load.
            Glide.with(context).load(url)
                    .placeholder(R.drawable.image_default_m)
                    .dontTransform()
                    .dontAnimate()
                    .error(R.drawable.image_default_m).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads a remote animated GIF with a cross-fade and no placeholder or error drawable. asGif
     * makes the request expect GIF data rather than a still image.
     */
    public static void showGifImage(Context context, ImageView view, String url) {
        if (context == null) return;
        try {
            Glide.with(context).load(url)
                    .asGif()
                    .dontTransform()
                    .crossFade()
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载有占位图图片
     *
     * @param context
     * @param view         ImageView
     * @param url          图片url
     * @param defaultImage 占位图Resource Id
     */
    public static void showImageWithDefault(Context context, ImageView view, String url, int defaultImage) {
        // defaultImage is used both while loading and when the load fails, so the caller supplies
        // a single fallback for both states.
        if (context == null) return;
        try {
            Glide.with(context).load(url)
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .dontTransform()
                    .crossFade()
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@link #showGif(Context, ImageView, int)}显示gif
     *
     * @param context
     * @param view
     * @param resource resource Id
     */
    public static void showGif(Context context, ImageView view, int resource) {
        if (context == null) return;
        try {
            // DiskCacheStrategy.SOURCE caches the undecoded source data. This keeps the GIF's full
            // data rather than a transformed result.
            Glide.with(context)
                    .load(resource)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将drawable转换成Bitmap对象
     *
     * @param context
     * @param id      resource id
     * @return 对应resource生成的Bitmap对象
     */
    public static Bitmap drawableToBitmap(Context context, int id) {
        // Returns whatever BitmapFactory decodes, which is null for a resource it cannot decode as
        // a bitmap. context must be non-null.
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    public static void saveImageUrl(final Context context, String url, final String name) {
        // The download finishes through the callback, not on return. Only errorCode 0 with a
        // non-null file leads to decoding and saving; every other outcome is dropped without any
        // report to the caller.
        BitmapDownloader.getInstance().download(url, name, new BitmapDownloader.DownloadCallback() {
            @Override
            public void onFinish(int errorCode, File file) {
                if (errorCode == 0 && file != null) {
                    String filePath = file.getAbsolutePath();
                    Bitmap bitmap = BitmapIOUtils.readFromFile(filePath);
                    if (bitmap != null) saveImageToPhotos(context, bitmap, name);
                }
            }
        });
    }

    /**
     * Writes bmp as a quality-100 JPEG to FNPageConstant.parent/name.jpg, then hands that path to
     * MediaStore.Images.Media.insertImage with fileName as the title, so the picture also appears
     * in the system gallery.
     */
    private static void saveImageToPhotos(Context context, Bitmap bmp, String name) {
        // 首先保存图片
        File appDir = new File(FNPageConstant.parent);
        if (!appDir.exists()) {
            // mkdir creates only the last directory level, so the parent of FNPageConstant.parent
            // must already exist; the result of mkdir is not checked.
            appDir.mkdir();
        }

        String fileName = name + ".jpg";
        File file = new File(appDir, fileName);
        // Write errors are printed and the method carries on, so the gallery insert below runs in
        // either case.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // insertImage reads the file at this path and throws FileNotFoundException when the
            // file is absent; that exception is printed and ignored.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Targets the same name + ".jpg" path that saveImageToPhotos writes. The isFile check means a
     * directory with that name is never deleted, and the result of delete is ignored.
     */
    public static void deleteImageFile(final String name) {
        String fileName = name + ".jpg";

        File appDir = new File(FNPageConstant.parent, fileName);

        if (appDir.isFile() && appDir.exists()) {
            appDir.delete();
        }
    }

    /**
     * decodeFile returns null for a missing or undecodable file, so the caller gets null in those
     * cases and also when an exception is caught.
     */
    public static Bitmap getBitmapFile(String name) {
        Bitmap bitmap = null;
        try {
            String fileName = name + ".jpg";
            File appDir = new File(FNPageConstant.parent, fileName);
            String pathFile = appDir.getPath();
            bitmap = BitmapFactory.decodeFile(pathFile);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return bitmap;
    }


    /**
     * 根据不同类型动态加载网络数据下来的对应分类地图上点位图标文件的缓存
     *
     * @param type 网络数据类型
     * @return 本地缓存文件
     */
    public static File getPointMarkerPicNet(int type) {
        // type chooses the small marker key. 0 maps to store_nocar, 1 to 5 map to store_car1
        // through store_car5, and every other value, including negatives, maps to store_morecar;
        // for example, 3 gives store_car3 and 7 gives store_morecar. Callers read a null result as
        // "no cached file" and fall back to getPointMarkerPic, which uses the same split.
        File file;
        switch (type) {
            case 0:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_nocar", User.get().getStorePic("store_nocar"));
                break;
            case 1:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_car1", User.get().getStorePic("store_car1"));
                break;
            case 2:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_car2", User.get().getStorePic("store_car2"));
                break;
            case 3:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_car3", User.get().getStorePic("store_car3"));
                break;
            case 4:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_car4", User.get().getStorePic("store_car4"));
                break;
            case 5:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_car5", User.get().getStorePic("store_car5"));
                break;
            default:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_morecar", User.get().getStorePic("store_morecar"));
                break;
        }
        return file;
    }

    /**
     * 根据不同类型动态加载网络数据下来的对应分类地图上点位图标大图文件的缓存
     *
     * @param type 网络数据类型
     * @return 本地缓存文件
     */
    public static File getBigPointMarkerPicNet(int type) {
        // Same 0 / 1 to 5 / other split as getPointMarkerPicNet, but with the _big keys; the
        // selected-marker paths use these, and their fallback is getPointMarkerCheckedPic.
        File file;
        switch (type) {
            case 0:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_nocar_big", User.get().getStorePic("store_nocar_big"));
                break;
            case 1:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_car1_big", User.get().getStorePic("store_car1_big"));
                break;
            case 2:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_car2_big", User.get().getStorePic("store_car2_big"));
                break;
            case 3:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_car3_big", User.get().getStorePic("store_car3_big"));
                break;
            case 4:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_car4_big", User.get().getStorePic("store_car4_big"));
                break;
            case 5:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_car5_big", User.get().getStorePic("store_car5_big"));
                break;
            default:
                file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("store_morecar_big", User.get().getStorePic("store_morecar_big"));
                break;
        }
        return file;
    }

    /**
     * 显示动画
     *
     * @param imageView
     */
    public static void showFrameAnimation(final View imageView, int animId) {
        // animId must name an animation-list resource, because getBackground is cast to
        // AnimationDrawable. The background is set before it is read back, so start runs on the
        // drawable just inflated.
        imageView.setBackgroundResource(animId);
        //通过imageview拿到AntimationDrawable对象   
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        //开始播发动画
        animationDrawable.start();
    }

    /**
     * 显示地图上点位marker 图片
     *
     * @param iv
     */
    public static void showPointMarkerIconCommon(final ImageView iv) {
        // The cached image_point file wins over the bundled icon_send_station. If a file is
        // returned but does not decode, neither image is set and the view keeps its previous
        // content.
        File file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("image_point", User.get().getStorePic("image_point"));
        if (file != null) {
            Bitmap bitmap = BitmapIOUtils.readFromFile(file.getAbsolutePath());
            if (bitmap != null) {
                iv.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            iv.setImageResource(R.drawable.icon_send_station);
        }
    }


    /**
     * 显示地图上车辆marker 图片
     *
     * @param iv
     */
    public static void showStationMarkerIconCommon(final ImageView iv, int type) {
        // Same cache-first order as the point marker, keyed by type through getPointMarkerPicNet,
        // with getPointMarkerPic(type) as the bundled fallback.
        File file = getPointMarkerPicNet(type);
        if (file != null) {
            Bitmap bitmap = BitmapIOUtils.readFromFile(file.getAbsolutePath());
            if (bitmap != null) {
                iv.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            iv.setImageResource(getPointMarkerPic(type));
        }
    }

    /**
     * 显示地图上车辆marker 图片
     *
     * @param iv
     */
    public static boolean showStationMarkerIconCommonWithCheck(final ImageView iv, int type, boolean isChecked) {
        // isChecked selects both the _big cache key and the large fallback drawable. The result is
        // true whenever a cached file was found, even if it failed to decode, and false when a
        // bundled drawable was used; for example, type 2 checked with no cache sets
        // icon_point_normal_2_large and returns false.
        File file = null;
        if (isChecked) {
            file = getBigPointMarkerPicNet(type);
        } else {
            file = getPointMarkerPicNet(type);
        }
        if (file != null) {
            Bitmap bitmap = BitmapIOUtils.readFromFile(file.getAbsolutePath());
            if (bitmap != null) {
                iv.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            if (isChecked) {
                iv.setImageResource(getPointMarkerCheckedPic(type));
            } else {
                iv.setImageResource(getPointMarkerPic(type));
            }
        }
        return file != null;
    }


    /**
     * Cache key image_park, falling back to icon_park_car only when no file is returned.
     */
    public static void showParkImagr(final ImageView iv) {
        File file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("image_park", User.get().getStorePic("image_park"));
        if (file != null) {
            Bitmap bitmap = BitmapIOUtils.readFromFile(file.getAbsolutePath());
            if (bitmap != null) {
                iv.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            iv.setImageResource(R.drawable.icon_park_car);
        }
    }

    /**
     * Two independent lookups: point_bar_bg becomes the layout background, with bg_station_2 as
     * fallback, and image_info goes into ivInfo, with icon_i as fallback. One can come from the
     * cache while the other falls back.
     */
    public static void showStoreBg(final LinearLayout layout, final ImageView ivInfo) {
        File file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("point_bar_bg", User.get().getStorePic("point_bar_bg"));
        if (file != null) {
            Bitmap bitmap = BitmapIOUtils.readFromFile(file.getAbsolutePath());
            if (bitmap != null) {
                layout.setBackground(new BitmapDrawable(bitmap));
            }
        } else {
            layout.setBackgroundResource(R.drawable.bg_station_2);
        }
        File fileInfo = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("image_info", User.get().getStorePic("image_info"));
        if (fileInfo != null) {
            Bitmap bitmapInfo = BitmapIOUtils.readFromFile(fileInfo.getAbsolutePath());
            if (bitmapInfo != null) {
                ivInfo.setImageDrawable(new BitmapDrawable(bitmapInfo));
            }
        } else {
            ivInfo.setImageResource(R.drawable.icon_i);
        }
    }

    /**
     * 显示地图上点位marker 图片
     *
     * @param iv
     */
    public static void showPointMarkerIconWithCheck(final ImageView iv, boolean isChecked) {
        // isChecked picks image_point_big with icon_send_station_large as fallback; otherwise
        // image_point with icon_send_station, the same pair showPointMarkerIconCommon uses.
        File file;
        if (isChecked) {
            file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("image_point_big", User.get().getStorePic("image_point_big"));
        } else {
            file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile("image_point", User.get().getStorePic("image_point"));
        }
        if (file != null) {
            Bitmap bitmap = BitmapIOUtils.readFromFile(file.getAbsolutePath());
            if (bitmap != null) {
                iv.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            if (isChecked) {
                iv.setImageResource(R.drawable.icon_send_station_large);
            } else {
                iv.setImageResource(R.drawable.icon_send_station);
            }
        }
    }

    /**
     * The same key is passed both as the cache name and to getStorePic, so the big and normal
     * out-of-stock images are cached separately.
     */
    public static void setOutCar(final ImageView iv, boolean isChecked) {
        String key;
        if (isChecked) {
            key = "store_car_out_big";
        } else {
            key = "store_car_out";
        }
        File file = ((StorageManagerImpl) StorageManager.getInstance()).readImageFile(key, User.get().getStorePic(key));
        if (file != null) {
            Bitmap bitmap = BitmapIOUtils.readFromFile(file.getAbsolutePath());
            if (bitmap != null) {
                iv.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            if (isChecked) {
                iv.setImageResource(R.drawable.icon_car_normal_large);
            } else {
                iv.setImageResource(R.drawable.icon_car_normal);
            }
        }
    }

    /**
     * Type 1 gives limit_double_bridge_new when the checked city's name equals 武汉市 and
     * limit_today_new otherwise. Type 2 gives limit_tomorrow_new, type 3 gives limit_today_new,
     * and any other value keeps the initial limit_double_bridge_new. Only type 1 reads
     * User.get().getCheckedCity().
     */
    public static int getLimitImage(int type) {
        int res = R.drawable.limit_double_bridge_new;
        if (type == 1) {
            if ("武汉市".equals(User.get().getCheckedCity().getName()))
                res = R.drawable.limit_double_bridge_new;
            else
                res = R.drawable.limit_today_new;
        } else if (type == 2) {
            res = R.drawable.limit_tomorrow_new;
        } else if (type == 3) {
            res = R.drawable.limit_today_new;
        }
        return res;
    }

    /**
     * Type 1 gives icon_limit_2 for 武汉市 and icon_limit_1 elsewhere, and type 2 gives icon_limit_3.
     * Every other value, including 3, keeps icon_limit_1, unlike getLimitImage.
     */
    public static int getLimitImage2(int type) {
        int res = R.drawable.icon_limit_1;
        if (type == 1) {
            if ("武汉市".equals(User.get().getCheckedCity().getName()))
                res = R.drawable.icon_limit_2;
            else
                res = R.drawable.icon_limit_1;
        } else if (type == 2) {
            res = R.drawable.icon_limit_3;
        }
        return res;
    }

    public static void saveUrlToBitmap(String url, final String name, final CallBackListenerData callback) {
        // The callback runs only when the download succeeds and the file decodes; on any failure
        // it is never called. It runs in whatever context BitmapDownloader uses to call onFinish.
        BitmapDownloader.getInstance().download(url, name, new BitmapDownloader.DownloadCallback() {
            @Override
            public void onFinish(int errorCode, File file) {
                if (errorCode == 0 && file != null) {
                    String filePath = file.getAbsolutePath();
                    final Bitmap bitmap = BitmapIOUtils.readFromFile(filePath);
                    if (bitmap != null) callback.callBack(bitmap);
                }
            }
        });

    }

    public static void showLimitImage(BasePage basePage, int bitmap, ImageView iv) {
        // Hides iv for type 0, or when the locally stored limit-icon display flag is not 1;
        // otherwise it shows getLimitImage(bitmap). No click handler is set here.
        if (bitmap == 0 || User.get().getUserInfoLocal().getLimitIconDisplay() != 1) iv.setVisibility(View.GONE);
        else {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(getLimitImage(bitmap));
        }
    }

    /**
     * Same as the BasePage variant but without the display-flag check and without a click handler.
     */
    public static void showLimitImageJustType(int bitmap, ImageView iv) {
        if (bitmap == 0) iv.setVisibility(View.GONE);
        else {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(getLimitImage(bitmap));
        }
    }

    public static void showLimitImage(final Activity basePage, int bitmap, ImageView iv) {
        if (bitmap == 0) iv.setVisibility(View.GONE);
        else {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(getLimitImage(bitmap));
            // On click, records the btn_car_limit_home event and the A211 point, then opens
            // URL_LIMIT_CITY with the city name as the city query parameter and a title of the
            // name plus 限行. The name is read at click time, so a city chosen after binding is
            // used.
            iv.setOnClickListener(new MOnclickListener() {
                @Override
                public void doClick(View v) {
                    YGAnalysysHelper.trackEvent(basePage, "btn_car_limit_home");
                    UmengConstant.umPoint(basePage, "A211");
                    WebHelper.loadWebPage(basePage, NetContract.URL_LIMIT_CITY + "?city=" + User.get().getCheckedCity().getName()
                            , User.get().getCheckedCity().getName() + "限行");
                }
            });
        }
    }

    /**
     * v is the part that is shown, hidden and clickable, while the icon from getLimitImage2 goes
     * into iv. The click sends the same events as the Activity variant through
     * basePage.getContext() and opens the page from basePage.
     */
    public static void showLimitImage2(BasePage basePage, int bitmap, View v, ImageView iv) {
        if (bitmap == 0) v.setVisibility(View.GONE);
        else {
            v.setVisibility(View.VISIBLE);
            iv.setImageResource(getLimitImage2(bitmap));
            v.setOnClickListener(new MOnclickListener() {
                @Override
                public void doClick(View v) {
                    YGAnalysysHelper.trackEvent(basePage.getContext(), "btn_car_limit_home");
                    UmengConstant.umPoint(basePage.getContext(), "A211");
                    WebHelper.loadWebPage(basePage, NetContract.URL_LIMIT_CITY + "?city=" + User.get().getCheckedCity().getName()
                            , User.get().getCheckedCity().getName() + "限行");
                }
            });
        }
    }

    public static void showActivityText(final Context context, List<String> activity, final String cateName, TextView tv, View v) {
        // Only the first list entry is shown; for example, ["A", "B"] gives 活动：A  >. A null or
        // empty list hides v.
        if (activity == null || activity.size() <= 0) v.setVisibility(View.GONE);
        else {
            v.setVisibility(View.VISIBLE);
            tv.setText("活动：" + activity.get(0) + "  >");
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YGAnalysysHelper.trackEvent(context, "btn_car_activity_home");
                    // The city and brand_cate query parameters are built at click time. context is
                    // cast to BaseActivity so the page opens from its current page, so it must be
                    // a BaseActivity.
                    String url = NetContract.WEB_URL_CAR_ACTIVITY + "?city=" + User.get().getCheckedCity().getName() + "&brand_cate=" + cateName;
                    WebHelper.loadWebPage(((BaseActivity) context).getCurrentPage(), url, "活动信息");
                }
            });
        }

    }


    /**
     * 设置同滤镜效果
     *
     * @param iv
     * @param saturation 滤镜值
     */
    public static void setImageGray(ImageView iv, float saturation) {
        // Values between 0 and 1 desaturate partly and values above 1 boost colour. The new filter
        // replaces any colour filter already on the view.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);// 0为灰色，1为彩色
        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
        iv.setColorFilter(cmcf);
    }


    /**
     * File对象转Bitmap
     *
     * @param file
     * @return
     */
    public static Bitmap fileToBitmap(File file) {
        // Null is returned both for a missing file and for an existing file that does not decode;
        // file itself must be non-null.
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            return null;
        }

    }


    /**
     * 通过图片质量压缩进行压缩(部分手机会失真)
     *
     * @param image
     * @return
     */
    public static Bitmap compressBitmap(Bitmap image, int size) {
        // A null image returns null. The result is decoded from the final JPEG bytes, so it has
        // the original width and height; only the encoded size and the quality change.
        if (image != null) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

            // Quality drops in steps of 10 and never below 50, so the result can still be larger
            // than size KB. For example, with size 100, an encoding of 300 KB at quality 100
            // retries at 90, 80 and so on, stopping at the first one of 102400 bytes or less, or
            // at 50.
            while (baos.toByteArray().length > size * 1024 && options > 50) {//循环判断如果压缩后图片是否大于size kb,大于继续压缩
                baos.reset();//重置baos即清空baos
                options -= 10;//每次都减少10
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                MLog.e("压缩=" + image.getByteCount());
            }

            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
            Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
            MLog.e("压缩后=" + bitmap.getByteCount());
            return bitmap;
        }
        return null;
    }

    /**
     * 采样率降采样进行压缩(部分手机会失真)
     *
     * @param image
     * @return
     */
    public static Bitmap compressSampling(Bitmap image, final int size) {

        MLog.e("压缩前=" + image.getByteCount());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // inSampleSize divides each dimension by roughly size, so memory shrinks by about its
        // square. For example, size 2 on a 1000x800 image decodes to about 500x400; values below 1
        // act as 1.
        newOpts.inSampleSize = size;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // The quality-100 JPEG step exists only to get an encoded stream that the sampling decoder
        // can read.
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);//把ByteArrayInputStream数据生成图片
        MLog.e("压缩后=" + bitmap.getByteCount());
        return bitmap;
    }

    public static void checkNetTakeCar(ImageView banner) {
        // Loads the URL stored locally under ziquyongche with the application context, so the
        // request is not tied to a page's lifecycle. An empty or missing value leaves banner
        // unchanged.
        String result = User.get().getUserInfoLocal().getLocalString("ziquyongche");
        if (!TextUtils.isEmpty(result))
            showImage(ContextHolder.getInstance().getApplicationContext(), banner, result);
    }


    public static void showUseCarBtn(ImageView iv, boolean isAble) {
        String key;
        if (isAble) {
            key = "create_order_button";
        } else {
            key = "create_order_button_unable";
        }
        // The enabled state is set before the image is chosen, so it holds even while a remote
        // image is still loading.
        iv.setEnabled(isAble);
        String result = User.get().getUserInfoLocal().getLocalString(key);
        // A stored URL for the chosen key wins; without one, btn_use_car or btn_take_use_un is
        // used.
        if (!TextUtils.isEmpty(result))
            showImage(ContextHolder.getInstance().getApplicationContext(), iv, result);
        else {
            if (isAble) {
                iv.setImageResource(R.drawable.btn_use_car);
            } else {
                iv.setImageResource(R.drawable.btn_take_use_un);
            }
        }
    }

    /**
     * Selected-state fallbacks: 0 gives the large car icon, 1 to 5 the numbered large icons, and
     * every other value icon_point_normal_more_large, matching getBigPointMarkerPicNet's split.
     */
    public static int getPointMarkerCheckedPic(int num) {
        switch (num) {
            case 0:
                return R.drawable.icon_car_normal_large;
            case 1:
                return R.drawable.icon_point_normal_1_large;
            case 2:
                return R.drawable.icon_point_normal_2_large;
            case 3:
                return R.drawable.icon_point_normal_3_large;
            case 4:
                return R.drawable.icon_point_normal_4_large;
            case 5:
                return R.drawable.icon_point_normal_5_large;

            default:
                return R.drawable.icon_point_normal_more_large;
        }
    }

    /**
     * Normal-state fallbacks with the same split as getPointMarkerPicNet.
     */
    public static int getPointMarkerPic(int num) {

        switch (num) {
            case 0:
                return R.drawable.icon_car_normal;
            case 1:
                return R.drawable.icon_point_normal_1;
            case 2:
                return R.drawable.icon_point_normal_2;
            case 3:
                return R.drawable.icon_point_normal_3;
            case 4:
                return R.drawable.icon_point_normal_4;
            case 5:
                return R.drawable.icon_point_normal_5;
            default:
                return R.drawable.icon_point_normal_more;
        }
    }

    /**
     * Levels 1 to 6 map to icon_vip1 through icon_vip6; any other level returns 0, which is not a
     * valid resource id.
     */
    public static int getVipIcon(int vipLv) {
        switch (vipLv) {
            case 1:
                return R.drawable.icon_vip1;
            case 2:
                return R.drawable.icon_vip2;
            case 3:
                return R.drawable.icon_vip3;
            case 4:
                return R.drawable.icon_vip4;
            case 5:
                return R.drawable.icon_vip5;
            case 6:
                return R.drawable.icon_vip6;
            default:
                return 0;
        }
    }
}
