/*
 * Holds one car model's pricing and display data as public fields with matching accessors, plus
 * static helpers for images. downloadImages and fillImage both treat the last "/" segment of an
 * image path as the image's identity. downloadImages compares that segment with the start
 * background recorded on User and downloads only when it differs. fillImage uses the segment as
 * the BitmapCache key and fills an ImageView either from the cache or after a download.
 * fixImagePath turns a relative image path into an absolute URL by prefixing a fixed host, and
 * getPriceString formats price_per_money through a string resource.
 */
package net.sydevia.sydevia.business.data.car.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Keep;

import java.io.File;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.bitmap.BitmapDownloader;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

@Keep
public class CarType {
    /**
     * Fields are public and also have accessors, so writing a field directly and calling its
     * setter change the same state.
     */
    public String oil_price_desc;
    public String send_car_desc;
    public float send_car_money;
    public float send_car_price_discount;
    public String car_params_url;

    public String car_brand;
    public String brand_cate;
    public int id;
    public String car_image;
    /**
     * day_price, seat_num and power_off_price are Strings while most other prices are floats, so
     * callers must parse them before any arithmetic.
     */
    public String day_price;
    public String seat_num;
    public float power_on_price;
    public float price_per_km;
    public String power_off_price;
    public int price_type;
    public float half_day_price;
    public int is_show;
    public int remile;
    public float predict_amount;
    public float all_day_price;
    public float use_day;
    public float adjust_price_multiple;
    public String adjust_intro;
    public float price_per_money;
    public float min_money_self;
    public float min_money_plan;
    public String cate_name;
    public float night_power_off_price;
    public String send_time_intro;
    public int cnt;
    public List<String> active;
    public String active_info;
    public List<String> info;
    public int return_other_city;
    public String return_other_city_intro;
    public int car_power_type;

    public int getCar_power_type() {
        return car_power_type;
    }

    public void setCar_power_type(int car_power_type) {
        this.car_power_type = car_power_type;
    }

    public int getReturn_other_city() {
        return return_other_city;
    }

    public void setReturn_other_city(int return_other_city) {
        this.return_other_city = return_other_city;
    }

    public String getReturn_other_city_intro() {
        return return_other_city_intro;
    }

    public void setReturn_other_city_intro(String return_other_city_intro) {
        this.return_other_city_intro = return_other_city_intro;
    }

    public List<String> getInfo() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }

    public List<String> getActive() {
        return active;
    }

    public void setActive(List<String> active) {
        this.active = active;
    }

    public String getActive_info() {
        return active_info;
    }

    public void setActive_info(String active_info) {
        this.active_info = active_info;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getSend_time_intro() {
        return send_time_intro;
    }

    public void setSend_time_intro(String send_time_intro) {
        this.send_time_intro = send_time_intro;
    }

    public float getNight_power_off_price() {
        return night_power_off_price;
    }

    public void setNight_power_off_price(float night_power_off_price) {
        this.night_power_off_price = night_power_off_price;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public float getMin_money_plan() {
        return min_money_plan;
    }

    public void setMin_money_plan(float min_money_plan) {
        this.min_money_plan = min_money_plan;
    }

    public float getMin_money_self() {
        return min_money_self;
    }

    public void setMin_money_self(float min_money_self) {
        this.min_money_self = min_money_self;
    }

    public float getPrice_per_money() {
        return price_per_money;
    }

    public void setPrice_per_money(float price_per_money) {
        this.price_per_money = price_per_money;
    }

    public String getAdjust_intro() {
        return adjust_intro;
    }

    public void setAdjust_intro(String adjust_intro) {
        this.adjust_intro = adjust_intro;
    }

    public float getAdjust_price_multiple() {
        return adjust_price_multiple;
    }

    public void setAdjust_price_multiple(float adjust_price_multiple) {
        this.adjust_price_multiple = adjust_price_multiple;
    }

    /**
     * use_day has a getter but no setter, so it can only be set through the public field.
     */
    public float getUse_day() {
        return use_day;
    }

    public float getAll_day_price() {
        return all_day_price;
    }

    public void setAll_day_price(float all_day_price) {
        this.all_day_price = all_day_price;
    }

    public float getPredict_amount() {
        return predict_amount;
    }

    public void setPredict_amount(float predict_amount) {
        this.predict_amount = predict_amount;
    }

    public int getRemile() {
        return remile;
    }

    public void setRemile(int remile) {
        this.remile = remile;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public float getHalf_day_price() {
        return half_day_price;
    }

    public void setHalf_day_price(float half_day_price) {
        this.half_day_price = half_day_price;
    }

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public String getPower_off_price() {
        return power_off_price;
    }

    public void setPower_off_price(String power_off_price) {
        this.power_off_price = power_off_price;
    }

    public float getPrice_per_km() {
        return price_per_km;
    }

    public void setPrice_per_km(float price_per_km) {
        this.price_per_km = price_per_km;
    }

    public float getPower_on_price() {
        return power_on_price;
    }

    public void setPower_on_price(float power_on_price) {
        this.power_on_price = power_on_price;
    }

    public String getSeat_num() {
        return seat_num;
    }

    public void setSeat_num(String seat_num) {
        this.seat_num = seat_num;
    }

    public String getDay_price() {
        return day_price;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public String getCar_image() {
        return car_image;
    }

    public void setCar_image(String car_image) {
        this.car_image = car_image;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getBrand_cate() {
        return brand_cate;
    }

    public void setBrand_cate(String brand_cate) {
        this.brand_cate = brand_cate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Downloads a start background image only when its name differs from the one recorded on User.
     * The decoded bitmap is stored in BitmapCache under the caller's key.
     */
    public static void downloadImages(String path, final String key) {
        if (path == null) {
            return;
        }
        // String.split drops trailing empty strings, so "img/a.png/" still yields "a.png" as the
        // last segment. A path made only of slashes yields an empty array and returns here.
        String[] names = path.split("/");
        if (names == null || names.length <= 0) {
            return;
        }
        // the last path segment identifies the image already in use
        final String md5 = names[names.length - 1];
        // When the recorded name matches, nothing is downloaded, so after one success, repeated
        // calls with the same path do nothing.
        if (!md5.equals(User.get().getStartBgImage())) {
            BitmapDownloader.getInstance().download(path, "start", new BitmapDownloader.DownloadListener() {
                @Override
                public void onFinish(int resultCode, File file) {
                    // Only a result code of 0 with a non-null file counts as success. Any other
                    // outcome leaves the cache and the recorded name unchanged, so the next call
                    // with the same path tries again.
                    if (resultCode == 0 && file != null) {
                        AppLogger.debug("======file:" + file.getAbsolutePath());
                        Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());

                        if (bitmap != null) {
                            // The bitmap is saved before the name is recorded, so a failed decode
                            // records nothing and a later call retries. It is cached under key,
                            // not under the segment, so fillImage finds it only if key equals that
                            // segment.
                            BitmapCache.getInstance().save(key, bitmap);
                            User.get().setStartBgImage(md5);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the image for path in imageView, keyed by the path's last segment. On a cache hit the
     * view is set at once, inside this call. On a miss the view is set later from the download
     * listener, and only if the download and the decode both succeed.
     */
    public static void fillImage(String path, ImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }

        String[] names = path.split("/");
        if (names == null || names.length <= 0) {
            return;
        }
        final String md5 = names[names.length - 1];
        if (BitmapCache.getInstance().contains(md5)) {
            imageView.setImageBitmap(BitmapCache.getInstance().get(md5));
        } else {
            BitmapDownloader.getInstance().download(path, "car", new BitmapDownloader.DownloadListener() {
                @Override
                public void onFinish(int resultCode, File file) {
                    if (resultCode == 0 && file != null) {
                        AppLogger.debug("======file:" + file.getAbsolutePath());
                        Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());

                        if (bitmap != null) {
                            // Caching under the segment makes the next fillImage call for the same
                            // path a synchronous cache hit.
                            BitmapCache.getInstance().save(md5, bitmap);
                            if (imageView != null) {
                                imageView.setImageBitmap(bitmap);
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null or empty input unchanged, and also any string that already contains "http".
     * Otherwise the fixed host is prefixed with no separator added, so "/img/a.png" becomes the
     * host followed by "/img/a.png".
     */
    public static String fixImagePath(String car_image) {
        if (!TextUtils.isEmpty(car_image) && !car_image.contains("http")) {
            car_image = "https://api.carshare.example" + car_image;
        }
        return car_image;
    }


    public String getPriceString(Resources resources) {
        // String.format uses the default locale and boxes price_per_money as a Float. The
        // resource's specifier must therefore accept a floating-point value: %.2f works, while %d
        // throws IllegalFormatConversionException.
        return String.format(resources.getString(R.string.rent_car_per_day_price), price_per_money);
    }



    /**
     * This getter and the ones below have no setters, so their values change only through the
     * public fields.
     */
    public String getCar_params_url() {
        return car_params_url;
    }

    /**
     * car_power_type 0 is an electric car.
     */
    public boolean isElcCar() {
        // Any non-zero value, not only one specific code, returns false.
        return car_power_type == 0;
    }

    public String getOil_price_desc() {
        return oil_price_desc;
    }

    public String getSend_car_desc() {
        return send_car_desc;
    }

    public float getSend_car_money() {
        return send_car_money;
    }

    public float getSend_car_price_discount() {
        return send_car_price_discount;
    }
}
