/*
 * Fetches city configuration, city detail and the city list from the server, caches the results in
 * preferences, and copies them into the User singleton. getCityList saves the list under
 * "cityListCache", which checkEqualHash, checkOperateCity and getOperateCity read back.
 * getCityDetail reuses the cached detail only when the city matches and the detail's hash appears
 * in that saved list. Otherwise it calls getCityinfoNet, and both paths end in dealCityDetail. The
 * city list therefore has to be fetched before the detail cache can ever be used, since an empty
 * list makes checkEqualHash return false.
 */
package net.sydevia.sydevia.business.data.request;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.app.cache.file.DefaultFileCache;
import net.sydevia.sydevia.app.cache.file.FileCache;
import net.sydevia.sydevia.business.common.helper.CityStoreDownloader;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.CityDataLoader;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.CityConfigBean;
import net.sydevia.sydevia.business.data.bean.CityDetailBean;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.city.CityRepository;
import net.sydevia.sydevia.business.data.city.bean.CityInfo;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.config.BaseConfig;
import net.sydevia.sydevia.business.data.config.ConfigDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.ConfigStore;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.utils.PreferenceUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * Every member is static and the class keeps no fields, so all state it shares lives in
 * preferences, ConfigStore, BitmapCache, FileCache, CityRepository and User.
 */
public class HomeRequest {

    /**
     * Parses the saved city list on every call and returns true if any entry's city_hash equals
     * hash. It returns false without parsing when either hash or the cache is empty, and false
     * when the JSON parses to null. getCityDetail uses it so that a cached detail whose hash is
     * not in the current list is fetched again.
     */
    private static boolean checkEqualHash(String hash) {
        String json = PreferenceUtils.getString3(ActivityTracker.getInstance().getAppContext(), "cityListCache");
        if (!TextUtils.isEmpty(hash) && !TextUtils.isEmpty(json)) {
            List<CityInfo> cityInfos = new Gson().fromJson(json, new TypeToken<List<CityInfo>>() {
            }.getType());
            if (cityInfos != null) {
                for (int i = 0; i < cityInfos.size(); i++) {
                    if (hash.equals(cityInfos.get(i).getCity_hash())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same scan as checkEqualHash but compares cf_city. For example, a cached list with cf_city
     * "A" and "B" gives true for "B", and an empty city gives false before any parsing.
     */
    public static boolean checkOperateCity(String city) {
        String json = PreferenceUtils.getString3(ActivityTracker.getInstance().getAppContext(), "cityListCache");
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(json)) {
            List<CityInfo> cityInfos = new Gson().fromJson(json, new TypeToken<List<CityInfo>>() {
            }.getType());
            if (cityInfos != null) {
                for (int i = 0; i < cityInfos.size(); i++) {
                    if (city.equals(cityInfos.get(i).getCf_city())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Requests configuration for the current city, writes it to ConfigStore, and spreads its
     * fields over User and its local info. The listener may be null; it is null-checked on both
     * paths.
     */
    public static void getCityConfig(VoidCallback callBackListener) {
        String url = RequestCommonHandler.completeBaseUrl("/v2/app/information") + "city=" + StringFormatUtils.getCurrentCityName();
        NetUploadUtils.getCached(url, new TypeToken<FNResponseData<CityConfigBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<CityConfigBean>() {
            @Override
            public void onError(int errorCode, String message) {
                // The server message is shown as a toast, and the listener is still triggered so
                // the caller can go on after a failure.
                MToast.makeTextFromString(ActivityTracker.getInstance().getAppContext(), message, Toast.LENGTH_SHORT).show();
                if (callBackListener != null) {
                    callBackListener.onTrigger();
                }
            }

            @Override
            public void onDataLoaded(CityConfigBean cityConfigBean) {
                // A null bean skips every update below and the listener is not triggered on that
                // path.
                if (cityConfigBean != null) {
                    // The whole bean is stored as JSON under "cache_city_config" before any field
                    // is applied.
                    String json = new Gson().toJson(cityConfigBean);
                    ConfigStore.saveString(ActivityTracker.getInstance().getAppContext(), "cache_city_config", json);
                    User.get().setConfig(cityConfigBean.isFace_id_status());

                    User.get().setZmxyDesc(cityConfigBean.getZmxy_score_desc());

                    // The map is rebuilt on each call and holds at most one entry, keyed by the
                    // current city name. Without a homepage ad, an empty map replaces the previous
                    // city config.
                    HashMap<String, ConfigDetail> configDetailHashMap = new HashMap<>();
                    if (cityConfigBean.getAdver() != null && cityConfigBean.getAdver().getHomepage() != null) {
                        ConfigDetail configDetail = new ConfigDetail();
                        configDetail.setAdvert(cityConfigBean.getAdver().getHomepage());
                        configDetailHashMap.put(StringFormatUtils.getCurrentCityName(), configDetail);
                    }
                    User.get().setCityConfig(configDetailHashMap);
                    if (cityConfigBean.getUser() != null) {
                        User.get().setIllegal(cityConfigBean.getUser().getIlleagl_cnt());
                        User.get().setTotalMile(cityConfigBean.getUser().getUse_total_miles());
                        User.get().setMessageCount(cityConfigBean.getUser().getMessage_cnt());
                    }

                    User.get().setZhimaDesc(cityConfigBean.getAlipay_authpay_title());
                    User.get().setScoreDesc(cityConfigBean.getFn_score_desc());
                    User.get().setCallService(cityConfigBean.getCustomer_service());
                    User.get().getUserInfoLocal().setFirstDeposit(cityConfigBean.getUser_first_chongzhi_activity());
                    if (cityConfigBean.getAdver() != null)
                        User.get().setPop_adver_cnt(cityConfigBean.getAdver().getPop_adver_cnt());
                    // If the first app_start entry has an image, it is downloaded under the key
                    // "start_bg_image". Otherwise any cached bitmap under that key that is not
                    // recycled is evicted, and the stored start image is cleared, so the old one
                    // is no longer available.
                    if (cityConfigBean.getAdver() != null && cityConfigBean.getAdver().getApp_start() != null && cityConfigBean.getAdver().getApp_start().size() > 0 && !TextUtils.isEmpty(cityConfigBean.getAdver().getApp_start().get(0).getImage())) {
                        CarType.downloadImages(cityConfigBean.getAdver().getApp_start().get(0).getImage(), "start_bg_image");
                    } else {
                        if (BitmapCache.getInstance().get("start_bg_image") != null && !BitmapCache.getInstance().get("start_bg_image").isRecycled()) {
                            BitmapCache.getInstance().remove("start_bg_image");
                        }
                        User.get().setStartBgImage("");
                    }
                    saveIconPic(cityConfigBean.getIcon());

                    User.get().getUserInfoLocal().setInvitPower(cityConfigBean.getInvit_icon_power());
                    User.get().getUserInfoLocal().setInvitMoney(cityConfigBean.getInvit_have_money());
                    User.get().getUserInfoLocal().setAliActive(cityConfigBean.getAlipay_active());
                    User.get().getUserInfoLocal().setAliActiveNotice(cityConfigBean.getAlipay_active_notice());
                    // Triggered last, so the listener reads User values that are already updated.
                    if (callBackListener != null) {
                        callBackListener.onTrigger();
                    }
                }
            }
        });
    }

    /**
     * Fetches city detail from the network for the given city. The response is typed as a plain
     * Object and round-tripped through Gson, so the JSON saved under "cache_city_info" has the
     * same shape getCityDetail later parses into CityDetailBean.
     */
    public static void getCityinfoNet(final String city, final ResultCallback<CityDetailBean> callBackListener) {
        String url = RequestCommonHandler.completeBaseUrl("/v2/app/cityinfo") + "city=" + city;
        NetUploadUtils.getCached(url, new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                if (o != null) {
                    String json = new Gson().toJson(o);
                    PreferenceUtils.putString(ActivityTracker.getInstance().getAppContext(), "cache_city_info", json);
                }
                // When o is null, Gson writes "null" and parses it back to null. cityDetailBean is
                // then null, the download and repository steps are skipped, and dealCityDetail
                // still calls back with null.
                String json = new Gson().toJson(o);
                CityDetailBean cityDetailBean = new Gson().fromJson(json, CityDetailBean.class);
                if (cityDetailBean != null && cityDetailBean.getCity() != null) {
                    String json_file_url = cityDetailBean.getCity().getJson_store_file_url();
                    // The zip is requested for the city argument passed in, not the cf_city in the
                    // response.
                    CityStoreDownloader downloader = new CityStoreDownloader();
                    downloader.downloadZip(json_file_url, city);
                }

                dealCityDetail(cityDetailBean, callBackListener);

                // Only replaces a city already present in the repository map; a city missing from
                // the map is not added.
                if (cityDetailBean != null && cityDetailBean.getCity() != null
                        && CityRepository.getInstance().getCityMap().containsKey(cityDetailBean.getCity().getCf_city())) {
                    CityRepository.getInstance().getCityMap().put(cityDetailBean.getCity().getCf_city(), new City(cityDetailBean.getCity()));
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // The listener is called without a null check here, so callers of this path must
                // pass one.
                callBackListener.onError(errorCode, message);
            }
        });
    }

    /**
     * Shared by the cache path and the network path to apply a detail bean to User. A null bean
     * changes nothing and posts no event, but the listener is still called with null.
     */
    private static void dealCityDetail(CityDetailBean cityDetailBean, ResultCallback<CityDetailBean> callBackListener) {
        if (cityDetailBean != null) {
            User.get().setConfigHash(cityDetailBean.getHash());
            if (cityDetailBean.getCity() != null) {
                User.get().setFreeFinishCarTime(cityDetailBean.getCity().getFree_finish_car_time());
                User.get().getUserInfoLocal().setCityInfo(new Gson().toJson(cityDetailBean.getCity()));
            }
            // Map-derived values are only overwritten when the map section is present; without it
            // the previous distances and map bean stay in User.
            if (cityDetailBean.getMap() != null) {
                User.get().setStationNameDistance(cityDetailBean.getMap().getShow_point_distance());
                User.get().setLockCarDistance(cityDetailBean.getMap().getLock_car_use_distance());
                User.get().setMaxWalkDistance(cityDetailBean.getMap().getWalk_max_miles());
                AppLogger.logMarked("城市详情存点信息");
                User.get().setMapBean(cityDetailBean.getMap());
                // Groups the three refresh thresholds from the map section for car, point and
                // store into one object stored in User.
                BaseConfig.FlushDistance flushDistance = new BaseConfig.FlushDistance();
                flushDistance.setCar(cityDetailBean.getMap().getFlush_car_distance());
                flushDistance.setPoint(cityDetailBean.getMap().getFlush_point_distance());
                flushDistance.setStore(cityDetailBean.getMap().getFlush_store_distance());
                User.get().setFlushDistance(flushDistance);
            }
            // Like the map section, a missing coronavirus map leaves the previous value in place.
            // The fields from here on are written unconditionally, even when absent.
            if (cityDetailBean.getCoronavirus_map() != null) {
                User.get().setCoronavirusBean(cityDetailBean.getCoronavirus_map());
            }
            User.get().setTravel_card_pay(cityDetailBean.getTravel_card_pay());
            User.get().getUserInfoLocal().setSafeIsShow(cityDetailBean.isSafe_is_show());

            User.get().getUserInfoLocal().setOssSwitch(cityDetailBean.isIs_oss_upload_img());

            User.get().getUserInfoLocal().setInvatationHome(cityDetailBean.getInvatation_home());

            User.get().getUserInfoLocal().setMaxHour(cityDetailBean.getMax_hour());
            User.get().getUserInfoLocal().setTimeScaleMinute(cityDetailBean.getTime_scale_minute());

            User.get().getUserInfoLocal().setFlushM(cityDetailBean.getFlush_location_per_m());
            User.get().getUserInfoLocal().setFlushSecond(cityDetailBean.getFlush_location_per_second());

            // Posted after every User value is set, so subscribers that refresh on this tag read
            // the new data.
            EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_REFRESH_FIRST_ACT_2));
        }
        // Called on both branches, including with a null bean.
        callBackListener.callback(cityDetailBean);
    }

    /**
     * An empty city falls back to the current city name. The cached detail is used only when four
     * checks pass: it is non-empty, CityDataLoader.readCityFile(false, city) returns text, its
     * cf_city equals the requested city, and its hash is in the saved city list. For example, a
     * cached detail for "A" with a request for "B" goes to the network.
     */
    public static void getCityDetail(String city, final ResultCallback<CityDetailBean> callBackListener) {
        if (TextUtils.isEmpty(city)) {
            city = StringFormatUtils.getCurrentCityName();
        }
        String cityDetail = PreferenceUtils.getString3(ActivityTracker.getInstance().getAppContext(), "cache_city_info");
        AppLogger.logMarked("城市详情取缓存==》" + cityDetail);
        if (!TextUtils.isEmpty(cityDetail) && !TextUtils.isEmpty(CityDataLoader.readCityFile(false, city))) {
            CityDetailBean cityDetailBean = new Gson().fromJson(cityDetail, CityDetailBean.class);
            if (cityDetailBean != null && cityDetailBean.getCity() != null && city.equals(cityDetailBean.getCity().getCf_city())  //如果城市切换了要重新请求一下
                    && checkEqualHash(cityDetailBean.getHash())) {
                AppLogger.logMarked("城市详情取缓存");
                dealCityDetail(cityDetailBean, callBackListener);
                return;
            }
        }
        // Reached when any cache check fails; this also refreshes "cache_city_info" on success.
        getCityinfoNet(city, callBackListener);

    }

    /**
     * Each icon slot is either stored and downloaded, or cleared. A null icon clears the go
     * button, the store image and all store and point pictures.
     */
    private static void saveIconPic(CityConfigBean.Icon icon) {
        if (icon != null && !TextUtils.isEmpty(icon.getGo())) {
            // The URL is recorded before the download, so a later clear can pass it to removeFile.
            User.get().setGoButtonImage(icon.getGo());
            ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), icon.getGo(), "go_button_image");
        } else {
            ((DefaultFileCache) FileCache.getInstance()).removeFile("go_button_image", User.get().getGoButtonImage());
            // Cleared only after removeFile has been given the previous URL; clearing first would
            // lose the file name to remove.
            User.get().setGoButtonImage("");
        }
        if (icon != null && !TextUtils.isEmpty(icon.getStore())) {
            User.get().setStoreImage(icon.getStore());
            ImageLoaderHelper.downloadAndCacheImage(ActivityTracker.getInstance().getAppContext(), icon.getStore(), "image_store");
        } else {
            ((DefaultFileCache) FileCache.getInstance()).removeFile("image_store", User.get().getStoreImage());
            // Same order as the go button: the file is removed using the old URL, then the stored
            // value is cleared.
            User.get().setStoreImage("");
        }

        // The fourteen store keys, seven normal and seven "_big", are set or deleted as one group.
        // A partial store_icon may pass nulls through to setStorePic.
        if (icon != null && icon.getStore_icon() != null) {
            BaseConfig.Icon.StoreIcon store_icon = icon.getStore_icon();
            User.get().setStorePic("store_nocar", store_icon.getNocar());
            User.get().setStorePic("store_morecar", store_icon.getMorecar());
            User.get().setStorePic("store_car1", store_icon.getCar_1());
            User.get().setStorePic("store_car2", store_icon.getCar_2());
            User.get().setStorePic("store_car3", store_icon.getCar_3());
            User.get().setStorePic("store_car4", store_icon.getCar_4());
            User.get().setStorePic("store_car5", store_icon.getCar_5());

            User.get().setStorePic("store_nocar_big", store_icon.getNocar_big());
            User.get().setStorePic("store_morecar_big", store_icon.getMorecar_big());
            User.get().setStorePic("store_car1_big", store_icon.getCar_1_big());
            User.get().setStorePic("store_car2_big", store_icon.getCar_2_big());
            User.get().setStorePic("store_car3_big", store_icon.getCar_3_big());
            User.get().setStorePic("store_car4_big", store_icon.getCar_4_big());
            User.get().setStorePic("store_car5_big", store_icon.getCar_5_big());

        } else {
            User.get().deleteStorePic("store_nocar");
            User.get().deleteStorePic("store_morecar");
            User.get().deleteStorePic("store_car1");
            User.get().deleteStorePic("store_car2");
            User.get().deleteStorePic("store_car3");
            User.get().deleteStorePic("store_car4");
            User.get().deleteStorePic("store_car5");

            User.get().deleteStorePic("store_nocar_big");
            User.get().deleteStorePic("store_morecar_big");
            User.get().deleteStorePic("store_car1_big");
            User.get().deleteStorePic("store_car2_big");
            User.get().deleteStorePic("store_car3_big");
            User.get().deleteStorePic("store_car4_big");
            User.get().deleteStorePic("store_car5_big");
        }


        // The point, park, distance bar and info pictures are handled as a group keyed only on
        // icon being non-null.
        if (icon != null) {
            User.get().setStorePic("image_point", icon.getPoint());
            User.get().setStorePic("image_point_big", icon.getPoint_big());
            User.get().setStorePic("image_park", icon.getPark());
            User.get().setStorePic("point_bar_bg", icon.getDistance_bar());
            User.get().setStorePic("image_info", icon.getInfo());
        } else {
            User.get().deleteStorePic("image_point");
            User.get().deleteStorePic("image_point_big");
            User.get().deleteStorePic("image_park");
            User.get().deleteStorePic("point_bar_bg");
            User.get().deleteStorePic("image_info");
        }

        // Unlike the pictures above, a null icon leaves the previous store_nocar value untouched.
        if (icon != null) {
            User.get().setStoreNocar(icon.getStore_nocar());
        }
    }

    /**
     * Returns the FNRequest from getCached to the caller. On success the list JSON is saved under
     * "cityListCache" before the listener runs, so the lookup methods in this class already see
     * it. A null list is saved as "null", which parses back to null and makes those lookups return
     * false.
     */
    public static FNRequest<List<CityInfo>> getCityList(final ResultCallback<List<CityInfo>> callBackListener) {
        String url = RequestCommonHandler.completeBaseUrl("/v2/app/city") + "city=" + StringFormatUtils.getCurrentCityName();
        return NetUploadUtils.getCached(url, new TypeToken<FNResponseData<List<CityInfo>>>() {
        }.getType(), new IDataSource.LoadDataCallback<List<CityInfo>>() {
            @Override
            public void onError(int errorCode, String message) {
                callBackListener.onError(errorCode, message);
            }

            @Override
            public void onDataLoaded(List<CityInfo> cityLists) {
                String json = new Gson().toJson(cityLists);
                PreferenceUtils.putString(ActivityTracker.getInstance().getAppContext(), "cityListCache", json);
                callBackListener.callback(cityLists);
            }
        });
    }

    /**
     * Same scan as checkOperateCity, but wraps the first entry whose cf_city matches in a new
     * City. It returns null for an empty city, an empty cache or no match.
     */
    public static City getOperateCity(String city) {
        String json = PreferenceUtils.getString3(ActivityTracker.getInstance().getAppContext(), "cityListCache");
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(json)) {
            List<CityInfo> cityInfos = new Gson().fromJson(json, new TypeToken<List<CityInfo>>() {
            }.getType());
            if (cityInfos != null) {
                for (int i = 0; i < cityInfos.size(); i++) {
                    if (city.equals(cityInfos.get(i).getCf_city())) {
                        return new City(cityInfos.get(i));
                    }
                }
            }
        }
        return null;
    }

}
