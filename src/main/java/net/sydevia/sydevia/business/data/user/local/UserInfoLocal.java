/*
 * Keeps the signed-in user's tokens, status flags, preferences and server-sent configuration on
 * the device, mostly as typed values in the shared "user_info" preferences file and partly through
 * PreferenceUtils. Each getter reads its key on demand with a fixed default, and most setters
 * commit synchronously through the private put helpers, so the next read sees the value at once.
 * Structured objects such as the checked city, order detail, first-deposit and invite-money data
 * are stored as Gson JSON and parsed back on read. Pictures go to BitmapCache under fixed names,
 * while the current order, location, money and deposit info and the car lists live only in fields
 * of the instance. update copies a server UserInfo into the stored fields, and clear wipes the
 * file plus the two licence pictures.
 */
package net.sydevia.sydevia.business.data.user.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.CityConfigBean;
import net.sydevia.sydevia.business.data.bean.CityDetailBean;
import net.sydevia.sydevia.business.data.bean.ScreenFlashBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.bean.CarInfo;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.city.CityRepository;
import net.sydevia.sydevia.business.data.city.bean.CityInfo;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.DepositInfo;
import net.sydevia.sydevia.business.data.user.bean.MoneyInfo;
import net.sydevia.sydevia.business.data.user.bean.UserInfo;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.bitmap.BitmapUtils2;
import net.sydevia.sydevia.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.utils.PreferenceUtils;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * Holds two kinds of state: keys in the preferences file, which outlive the object, and plain
 * fields further down, which belong to this instance only and start empty in every new one;
 * clear() resets only the file and two pictures.
 */
public class UserInfoLocal {
    private Context mContext;
    /**
     * Key names in the user_info file; changing the text of one makes values already saved on
     * devices under the old text unreachable.
     */
    private static final String LOGIN_ACCESS_TOKEN = "access_token";
    private static final String LOGIN_CSRF_PARAM = "csrf_param";
    private static final String LOGIN_CSRF_TOKEN = "csrf_token";
    private static final String LOGIN_FACE_STATUS = "face_status";
    private static final String LOGIN_DEPOSIT_STATUS = "deposit_status";
    private static final String USER_CHECKED_CITY = "user_checked_city";
    private static final String USER_CHECKED_CITY_NEW = "user_checked_city_new";
    private static final String USER_CHECKED_MODE = "user_checked_mode";
    private static final String USER_COOKIES = "user_cookies";
    private static final String LOG_PATH = "log_path";
    private static final String USER_NICK_NAME = "user_nick_name";
    private static final String USER_REAL_NAME = "user_real_name";
    private static final String USER_PHONE_NUM = "user_phone";
    private static final String USER_ZHIFUBO = "user_zhifubao";
    /**
     * Public because these names are also the BitmapCache keys for the pictures; clear() removes
     * the two licence entries by these names, and no method here removes the portrait.
     */
    public static final String USER_PORTRAIT = "fengniao_portrait.png";
    public static final String PIC_NAME_LICENSE_DOWN = "license_down.jpg";
    public static final String PIC_NAME_LICENSE_UP = "license_up.jpg";
    private static final String USER_STATE = "user_certification_state";
    private static String ID_STATUS = "idStatus";
    private static String DRIVER_STATUS = "driverStatus";
    private static final String USER_FENG_VALUE = "feng_value";
    private static String ILLEGAL_TIP = "illegalTip";
    private static String RECHARGE_TIP = "rechargeTip";
    private static final String USER_LICENCES = "userLicense";
    private static final String USER_GENDER = "user_gender";
    private static final String USER_AGE = "user_age";
    private static final String USER_ID_NUMBER = "user_id_number";
    private static final String USER_FACE_CONFIG = "face_config";
    private static final String INTRANCE = "instrace";
    private static final String CALL_SERVICE = "call_service";
    private static final String ALI_ACTIVE = "alipay_active";
    private static final String ALI_ACTIVE_NOTICE = "alipay_active_notice";
    private static final String AUTH_USER_ID = "authUserId";
    private static final String AUTH_DRIVER_ID = "authDriverID";
    private static final String AUTH_USER_NAME = "authUserName";
    private static final String INCATATION_HOME = "home_incatation_icon";
    private static final String INCATATION_HOME_LIST = "home_list_invatation_icon";
    private static final String GUIDE_SELF_TAKE_CAR = "guideSelfTakeCar";
    private static final String INVITE_POWER = "invitePower";
    private static final String START_BG_IMAGE = "start_bg_image";
    private static final String EXCUTE_KEY_RESULT = "excute_key_result";
    private static final String EXCUTE_KEY = "excute_key";
    private static final String EXCUTE_KEY_Commend = "excute_key_commend";
    private static final String CONFIG_HASH = "config_hash";
    private static final String MAX_HOUR = "maxHour";
    private static final String SAFE_IS_SHOW = "safeIsShow";
    private static final String FIRST_ACTIVITY = "firstAct";
    private static final String OSS_SWITCH = "isOpenOSS";
    private static final String USER_GUIDE = "useGuide";
    private static final String FLUSH_PERM = "flushPerm";
    private static final String FLUSH_SECOND = "flushSecond";
    private static final String GO_BUTTON_IMAGE = "go_button_image";
    private static final String POINT_IMAGE = "point_image";
    private static final String INVITE_MONEY = "inviteMoney";
    private static final String STORE_IMAGE = "store_image";
    private static final String STORE_IMAGE_CAR1n = "store_image_car1n";
    private static final String STORE_IMAGE_CAR2n = "store_image_car2n";
    private static final String STORE_IMAGE_CAR3n = "store_image_car3n";
    private static final String STORE_IMAGE_CAR4n = "store_image_car4n";
    private static final String STORE_IMAGE_CAR5n = "store_image_car5n";
    private static final String STORE_IMAGE_NOCARn = "store_image_nocarn";
    private static final String STORE_IMAGE_MORE_CARn = "store_image_morecarn";
    private static final String SHOW_USE_CAR_TIP = "showUseCarTips";
    private static final String TIME_SCALE_MINUTE = "timeScaleMinute";
    private static final String POP_AD_COUNT = "popADCount";
    private static final String JPUSH_STATUS = "jpush_status";

    /**
     * Key of the raw city JSON that getCheckedCity prefers over the saved checked-city JSON when
     * the two city names match.
     */
    private final String LOCAL_CITY_INFO = "localCityInfo";   //本地Bean信息

    /**
     * Key of the raw flash-screen JSON that getFlashData parses.
     */
    String FLASH_KEY = "screenFlashData";

    private static final String USER_NEW_MODE = "user_new_mode";
    private static final String TERMINAL_SHOW = "terminalShow";
    private static final String LOCAL_NEWER_GUIDE = "newerGuide";
    private static final String LOCAL_NEWER_POP = "newerPop";
    private static final String LOCAL_INSURANCE = "localInsurance";
    private static final String CAR_DISTANCE = "carDistance";
    /**
     * Keys are case-sensitive, so this entry and RECEIPT_ADDRESS ("receipt_address") are two
     * separate values despite the similar text.
     */
    private static final String RECEIPT_Bank = "RECEIPT_ADDRESS";
    private static final String RECEIPT_more = "RECEIPT_more";
    private static final String RECEIPT_ADDRESS = "receipt_address";
    private static final String POINT_LIMIT = "pointLimit";
    private static final String STORE_LIMIT = "storeLimit";
    private static final String TERMINAL_RETURN_LIMIT = "terminalReturnLimit";
    private static final String USER_TOTALMILES = "user_total_miles";
    private static final String USER_NOVICE = "user_novice";
    private static final String USER_ZHIMA_DESC = "zhima_desc";
    private static final String USER_ZMXY_DESC = "zmxy_desc";
    private static final String USER_FREE_TIME = "free_time";
    private static final String USER_LOGIN_STATE = "user_login_state";
    private static final String USER_AD_TIME = "ad_time";
    private static final String USER_ILLEGAL = "user_illegal";
    private static final String USER_BACK_CAR_MODE = "user_backcar_mode";
    private static final String CAR_TYPE = "car_type";
    private static final String USER_NOW_OR_PRE_MODE = "USER_NOW_OR_PRE_MODE";
    public static final String STATION_NAME_DISTANCE = "station_name_distance";
    /**
     * 锁车的限制距离
     */
    public static final String LOCK_CAR_DISTANCE = "lock_car_distance";

    /**
     * Opened once in the constructor; every getter reads from it and every put helper writes to
     * it.
     */
    private SharedPreferences mPreferences;

    /**
     * Stored as an int; getFreeFinishCarTime returns 0 until this runs and again after clear().
     */
    public void setFreeFinishCarTime(int freeFinishCarTime) {
        putInt(USER_FREE_TIME, freeFinishCarTime);
    }

    public int getFreeFinishCarTime() {
        return mPreferences.getInt(USER_FREE_TIME, 0);
    }

    public void setGuideSelfTake(int radiusGuideSelfTake) {
        putInt(GUIDE_SELF_TAKE_CAR, radiusGuideSelfTake);
    }

    public int getGuideSelfTake() {
        // 1000 is returned until a value is saved, for example on first launch or after clear().
        return mPreferences.getInt(GUIDE_SELF_TAKE_CAR, 1000);
    }

    public void setStationNameDistance(float distance) {
        // Writes directly with commit because there is no float helper; the effect matches the
        // other synchronous helpers.
        mPreferences.edit().putFloat(STATION_NAME_DISTANCE, distance).commit();
    }

    public float getStationNameDistance() {
        return mPreferences.getFloat(STATION_NAME_DISTANCE, (float) 0.0);
    }

    /**
     * Empty until setConfigHash runs, so on first use it differs from any non-empty hash the
     * caller compares it with.
     */
    public String getConfigHash() {
        return mPreferences.getString(CONFIG_HASH, "");
    }

    public void setConfigHash(String configHash) {
        putString(CONFIG_HASH, configHash);
    }


    public void setCarsDistance(int carsDistance) {
        putInt(CAR_DISTANCE, carsDistance);
    }


    /**
     * Default 1000 when no distance has been saved.
     */
    public int getCarsDistance() {
        return mPreferences.getInt(CAR_DISTANCE, 1000);
    }

    public int getTerminalShow() {
        return mPreferences.getInt(TERMINAL_SHOW, 1000);
    }

    public void setTerminalShow(int showType) {
        putInt(TERMINAL_SHOW, showType);
    }

    /**
     * Default 1, not 0 like most int keys here.
     */
    public int getCarType() {
        return mPreferences.getInt(CAR_TYPE, 1);
    }

    public void setCarType(int i) {
        putInt(CAR_TYPE, i);
    }

    /**
     * Kept only in memory; unlike mCurOrderDetail there is no saved copy, so a new instance starts
     * with null.
     */
    private Order mCurOrder = null;
    private OrderDetail mCurOrderDetail = null;

    /**
     * Location, checked-city and car fields are memory-only; the persisted checked city is read
     * through getCheckedCity, not from mCheckedCity.
     */
    private City mLocationCity;
    private City mCheckedCity;
    private LatLng mLatestLocation;
    private Car mCheckedCar = null;
    private boolean mLocationCityChecked;
    private DepositInfo mDepositInfo;  //押金状态
    private MoneyInfo mMoneyInfo;  //金额
    /**
     * Memory-only; set and read by callers without any saved copy.
     */
    private OrderInfo preDayOrder;

    public OrderInfo getPreDayOrder() {
        return preDayOrder;
    }

    public void setPreDayOrder(OrderInfo preDayOrder) {
        this.preDayOrder = preDayOrder;
    }

    /**
     * Per-instance flag separate from the saved face status; it is false in every newly built
     * instance.
     */
    private boolean faceSuccess = false;

    /**
     * Default 3 when no limit has been saved.
     */
    public int getPointLimit() {
        return mPreferences.getInt(POINT_LIMIT, 3);
    }

    public void setPointLimit(int pointLimit) {
        putInt(POINT_LIMIT, pointLimit);
    }

    /**
     * Default 5 when no limit has been saved.
     */
    public int getStoreLimit() {
        return mPreferences.getInt(STORE_LIMIT, 5);
    }

    public void setStoreLimit(int storeLimit) {
        putInt(STORE_LIMIT, storeLimit);
    }

    /**
     * Default 1000 when no limit has been saved.
     */
    public int getTerminalReturnLimit() {
        return mPreferences.getInt(TERMINAL_RETURN_LIMIT, 1000);
    }

    public void setTerminalReturnLimit(int terminalReturnLimit) {
        putInt(TERMINAL_RETURN_LIMIT, terminalReturnLimit);
    }

    /**
     * ContextHolder must already hold a context. Every instance opens the same "user_info"
     * file, so values written through one instance are seen by the others.
     */
    public UserInfoLocal() {
        mContext = ContextHolder.getInstance().getContext();
        // The file name must stay "user_info" for values saved earlier to be found.
        mPreferences = mContext.getSharedPreferences("user_info", Context.MODE_APPEND);
    }

    /**
     * Uses apply, so the disk write is queued and the method returns before it finishes; reads
     * through mPreferences see the new set at once.
     */
    private void putStringSet(String key, HashSet<String> value) {
        mPreferences.edit().putStringSet(key, value).apply();
    }

    /**
     * commit writes synchronously on the calling thread and its result is ignored; under the
     * Android editor contract a null value removes the key, so the matching getter then returns
     * its own default.
     */
    private void putString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    /**
     * Synchronous commit, same as putString.
     */
    private void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    /**
     * Commits the flag synchronously like the other helpers.
     */
    private void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
        mPreferences.getBoolean(USER_FACE_CONFIG, false);
        mPreferences.getBoolean(USER_FACE_CONFIG, false);
    }

    /**
     * Removes every key in the file, including tokens, cached JSON and anything written through
     * setStorePic, then drops the two licence pictures from BitmapCache; plain fields such as
     * mCurOrderDetail keep their values, so this instance can still return the old order detail.
     */
    public void clear() {
        AppLogger.debug("=======clear all cache========");
        mPreferences.edit().clear().commit();
        BitmapCache.getInstance().remove(PIC_NAME_LICENSE_UP);
        BitmapCache.getInstance().remove(PIC_NAME_LICENSE_DOWN);
    }

    /**
     * Memory-only; null until setLocationCity is called on this instance.
     */
    public City getLocationCity() {
        return mLocationCity;
    }

    public void setLocationCity(City c) {
        mLocationCity = c;
    }

    /**
     * Rebuilds the user's chosen city from storage, preferring the cached city info when it
     * describes the same city as the saved name.
     */
    public City getCheckedCity() {
        // A stored name means setCheckedCity ran; it is used to check that the cached city info
        // belongs to that city.
        String name = mPreferences.getString(USER_CHECKED_CITY, null);
        if (name != null) {
            //优先从缓存的城市信息中获取
            String checkedCityJson = getCityInfo();
            City checkedCity = null;
            if (!TextUtils.isEmpty(checkedCityJson)) {
                // This parse is outside any try, so malformed cached city JSON throws
                // JsonSyntaxException to the caller.
                CityInfo cityInfo = new Gson().fromJson(checkedCityJson, CityInfo.class);
                if (cityInfo != null) {
                    checkedCity = new City(cityInfo);
                }
            }
            // Example: name "A" saved and cached info describing city "A" returns the City built
            // from that info; if the info describes "B" instead, the JSON saved by setCheckedCity
            // is parsed.
            if (checkedCity != null && name.equals(checkedCity.getName())) {
                if (checkedCity != null) {
                    return checkedCity;
                }
                return CityRepository.getInstance().getCity(name);
            } else {
                String checkedCity_new = PreferenceUtils.getString2(mContext, USER_CHECKED_CITY_NEW, "");
                // Gson returns null for an empty string, so when setCheckedCity never saved JSON
                // the result is null.
                return new Gson().fromJson(checkedCity_new, City.class);
            }

        } else {
            // No name saved: only the full JSON is tried, and malformed text is logged and the
            // method falls through to return null.
            try {
                String checkedCity_new = PreferenceUtils.getString2(mContext, USER_CHECKED_CITY_NEW, "");
                return new Gson().fromJson(checkedCity_new, City.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Written with apply rather than commit, unlike the other setters.
     */
    public void setCookies(HashSet<String> cookies) {
        putStringSet(USER_COOKIES, cookies);
    }

    public HashSet<String> getCookies() {
        // null when no set has been saved, so callers must check before iterating.
        Set<String> set = mPreferences.getStringSet(USER_COOKIES, null);
        return (HashSet<String>) set;
    }

    /**
     * Saves the name in user_info and the whole City as JSON through PreferenceUtils;
     * getCheckedCity reads both. A null city throws at getName before anything is written, and the
     * catch only logs it.
     */
    public void setCheckedCity(City city) {
        try {
            putString(USER_CHECKED_CITY, city.getName());
            PreferenceUtils.putString(mContext, USER_CHECKED_CITY_NEW, new Gson().toJson(city));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * null, not empty, when no token is saved, including after clearLoginStatus or clear().
     */
    public String getAccessToken() {
        return mPreferences.getString(LOGIN_ACCESS_TOKEN, null);
    }

    public void setAccessToken(String accessToken) {
        putString(LOGIN_ACCESS_TOKEN, accessToken);
    }

    /**
     * Default "" rather than null, unlike the access token.
     */
    public String getCsrfParam() {
        return mPreferences.getString(LOGIN_CSRF_PARAM, "");
    }

    public void setCsrfParam(String csrfParam) {
        putString(LOGIN_CSRF_PARAM, csrfParam);
    }

    public String getCsrfToken() {
        return mPreferences.getString(LOGIN_CSRF_TOKEN, "");
    }

    public void setCsrfToken(String csrfToken) {
        putString(LOGIN_CSRF_TOKEN, csrfToken);
    }

    /**
     * Removes the three login values with three separate commits; other saved user data such as
     * phone number and nickname stay.
     */
    public void clearLoginStatus() {
        mPreferences.edit().remove(LOGIN_CSRF_PARAM).commit();
        mPreferences.edit().remove(LOGIN_CSRF_TOKEN).commit();
        mPreferences.edit().remove(LOGIN_ACCESS_TOKEN).commit();
    }

    /**
     * Default null when no number has been saved.
     */
    public String getCallService() {
        return mPreferences.getString(CALL_SERVICE, null);
    }

    public void setCallService(String callMobile) {
        putString(CALL_SERVICE, callMobile);
    }

    /**
     * Default 0 when no value has been saved.
     */
    public int getAliActive() {
        return mPreferences.getInt(ALI_ACTIVE, 0);
    }

    public void setAliActive(int aliActive) {
        putInt(ALI_ACTIVE, aliActive);
    }

    public void setAliActiveNotice(String aliActiveNotice) {
        putString(ALI_ACTIVE_NOTICE, aliActiveNotice);
    }

    public String getAliActiveNotice() {
        return mPreferences.getString(ALI_ACTIVE_NOTICE, "");
    }

    /**
     * The three auth getters default to "", which is also what clearAuthInfo writes.
     */
    public String getAuthDriverId() {
        return mPreferences.getString(AUTH_DRIVER_ID, "");
    }

    public void setAuthDriverId(String auth_driver_id) {
        putString(AUTH_DRIVER_ID, auth_driver_id);
    }

    public String getAuthUserId() {
        return mPreferences.getString(AUTH_USER_ID, "");
    }

    public void setAuthUserId(String auth_user_ID) {
        putString(AUTH_USER_ID, auth_user_ID);
    }

    public String getAuthUserName() {
        return mPreferences.getString(AUTH_USER_NAME, "");
    }

    public void setAuthUserName(String auth_user_name) {
        putString(AUTH_USER_NAME, auth_user_name);
    }

    /**
     * 清除授权信息
     */
    public void clearAuthInfo() {
        // Goes through the object returned by User.get().getUserInfoLocal() rather than this; it
        // writes "" instead of removing the keys, which matches the getters' default, so cleared
        // and never-set values read alike.
        User.get().getUserInfoLocal().setAuthUserName("");
        User.get().getUserInfoLocal().setAuthUserId("");
        User.get().getUserInfoLocal().setAuthDriverId("");
    }

    public void setUseGuideStatus(boolean useGuide) {
        putBoolean(USER_GUIDE, useGuide);
    }

    /**
     * Default false until setUseGuideStatus saves a value.
     */
    public boolean getUseGuideStatus() {
        return mPreferences.getBoolean(USER_GUIDE, false);
    }

    public String getIncatationHome() {
        return mPreferences.getString(INCATATION_HOME, "");
    }

    public String getIncatationHomeList() {
        return mPreferences.getString(INCATATION_HOME_LIST, "");
    }

    /**
     * A null bean stores "" under both keys, so the getters report no icon instead of keeping the
     * previous values.
     */
    public void setInvatationHome(CityDetailBean.InvatationHome invatationHome) {
        if (invatationHome != null) {
            putString(INCATATION_HOME, invatationHome.getHome_incatation_icon());
            putString(INCATATION_HOME_LIST, invatationHome.getHome_list_invatation_icon());
        } else {
            putString(INCATATION_HOME, "");
            putString(INCATATION_HOME_LIST, "");
        }
    }


    /**
     * Read and written through PreferenceUtils instead of mPreferences; the value for a missing
     * key is decided there.
     */
    public int getInvitPower() {
        return PreferenceUtils.getInt3(mContext, INVITE_POWER);
    }

    public void setInvitPower(int power) {
        PreferenceUtils.putInt(mContext, INVITE_POWER, power);
    }

    /**
     * Default 0 when no mode has been saved.
     */
    public int getCheckedMode() {
        return mPreferences.getInt(USER_CHECKED_MODE, 0);
    }


    public void setCheckedMode(int type) {
        putInt(USER_CHECKED_MODE, type);
    }

    /**
     * An empty string, left by setFirstDeposit(null) or by clear(), maps back to null; other text
     * is parsed by Gson, and malformed text throws JsonSyntaxException.
     */
    public CityDetailBean.FirstDeposit getFirstDeposit() {
        String resultDetail = mPreferences.getString(FIRST_ACTIVITY, "");
        if (TextUtils.isEmpty(resultDetail)) {
            return null;
        }
        return new Gson().fromJson(resultDetail, CityDetailBean.FirstDeposit.class);

    }

    /**
     * null is stored as "", so the round trip null to "" to null holds.
     */
    public void setFirstDeposit(CityDetailBean.FirstDeposit mFirstDeposit) {

        String val = "";

        if (mFirstDeposit != null) {
            val = new Gson().toJson(mFirstDeposit);
        }
        putString(FIRST_ACTIVITY, val);


    }

    /**
     * Default null when no number has been saved.
     */
    public String getPhoneNum() {
        return mPreferences.getString(USER_PHONE_NUM, null);
    }

    /**
     * Ignores null and empty input, so the last saved number is kept when update receives a blank
     * phone field.
     */
    public void setPhoneNum(String phoneNum) {
        if (phoneNum != null && !phoneNum.isEmpty()) putString(USER_PHONE_NUM, phoneNum);
    }

    public String getNickname() {
        return mPreferences.getString(USER_NICK_NAME, null);
    }

    /**
     * Same guard as setPhoneNum: an empty or null nickname leaves the saved one in place.
     */
    public void setNickname(String nickname) {
        if (nickname != null && !nickname.equals("")) putString(USER_NICK_NAME, nickname);
    }

    /**
     * Default "" when no number has been saved.
     */
    public String getIdNumber() {
        return mPreferences.getString(USER_ID_NUMBER, "");
    }

    public void setIdNumber(String idNumber) {
        putString(USER_ID_NUMBER, idNumber);
    }

    /**
     * No guard here, unlike setNickname, so null removes the key and getRealName then returns "".
     */
    public void setRealName(String realName) {
        putString(USER_REAL_NAME, realName);
    }

    public String getRealName() {
        return mPreferences.getString(USER_REAL_NAME, "");
    }

    /**
     * Default null; update may pass null, which removes the key.
     */
    public String getZhifubao() {
        return mPreferences.getString(USER_ZHIFUBO, null);
    }

    public void setZhifubao(String zhifubao) {
        putString(USER_ZHIFUBO, zhifubao);
    }

    /**
     * 保存userPortrait的bitmap clip过的
     *
     * @param bitmap
     */
    public void setUserPortrait(Bitmap bitmap, BitmapCache.SaveCallback listener) {
        // Wraps the caller's listener so the circle crop happens inside the save path.
        BitmapCache.SaveCallback callback = new BitmapCache.SaveCallback() {
            @Override
            public void afterSaved(Bitmap bitmap) {
                // listener must be non-null; both callbacks forward to it without a check.
                listener.afterSaved(bitmap);
            }

            @Override
            public Bitmap beforeSave(Bitmap bitmap) {
                // A null bitmap returns null without calling listener.beforeSave.
                if (bitmap == null) {
                    return null;
                }
                // The listener's return value is discarded; the bitmap handed back is the circle
                // crop of the original, so the listener can observe the picture but not replace
                // it.
                listener.beforeSave(bitmap);
                return BitmapUtils2.toCircle(bitmap);
            }
        };

        // Completion is reported through the wrapper's afterSaved, which passes the result on to
        // listener.
        BitmapCache.getInstance().saveAsync(USER_PORTRAIT, bitmap, callback);
    }

    /**
     * The result is delivered to callback from BitmapCache under the same name the portrait is
     * saved with.
     */
    public void getUserPortrait(BitmapCache.LoadCallback callback) {
        BitmapCache.getInstance().getAsync(USER_PORTRAIT, callback);
    }

    /**
     * Saves under any caller-chosen key with compressSize passed to saveToDiskAsync; beforeSave
     * passes the bitmap through unchanged, and saveListener.onFinish receives the bitmap given to
     * afterSaved.
     */
    public void saveKeyPicture(String key, Bitmap bitmap, int compressSize, final User.SaveListener saveListener) {
        BitmapCache.getInstance().saveToDiskAsync(key, bitmap, compressSize, new BitmapCache.SaveCallback() {
            @Override
            public void afterSaved(Bitmap bitmap) {
                saveListener.onFinish(bitmap);
            }

            @Override
            public Bitmap beforeSave(Bitmap bitmap) {
                return bitmap;
            }
        });

    }

    /**
     * Reads synchronously from BitmapCache by the key given to saveKeyPicture.
     */
    public Bitmap getKeyPicture(String saveKey) {
        return BitmapCache.getInstance().get(saveKey);
    }

    /**
     * Unlike the portrait, the picture is saved as given; clear() later removes this entry by its
     * fixed name.
     */
    public void saveLicenseUp(Bitmap up, final User.SaveListener saveListener) {
        BitmapCache.getInstance().saveAsync(UserInfoLocal.PIC_NAME_LICENSE_UP, up, new BitmapCache.SaveCallback() {
            @Override
            public void afterSaved(Bitmap bitmap) {
                saveListener.onFinish(bitmap);
            }

            @Override
            public Bitmap beforeSave(Bitmap bitmap) {
                return bitmap;
            }
        });
    }

    /**
     * Same flow as saveLicenseUp under the other licence name.
     */
    public void saveLicenseDown(Bitmap down, final User.SaveListener saveListener) {
        BitmapCache.getInstance().saveAsync(UserInfoLocal.PIC_NAME_LICENSE_DOWN, down, new BitmapCache.SaveCallback() {
            @Override
            public void afterSaved(Bitmap bitmap) {
                saveListener.onFinish(bitmap);
            }

            @Override
            public Bitmap beforeSave(Bitmap bitmap) {
                return bitmap;
            }
        });
    }

    /**
     * Reads by the fixed licence name; after clear() this entry has been removed from BitmapCache.
     */
    public Bitmap getLicenseUp() {
        return BitmapCache.getInstance().get(PIC_NAME_LICENSE_UP);
    }

    public Bitmap getLicenseDown() {
        return BitmapCache.getInstance().get(PIC_NAME_LICENSE_DOWN);
    }

    /**
     * Default 0; update writes it from the user's verify type.
     */
    public int getUserState() {
        return mPreferences.getInt(USER_STATE, 0);
    }

    public void setUserState(int userState) {
        putInt(USER_STATE, userState);
    }

    /**
     * update writes this from the ID card check status.
     */
    public void setIDStatus(int status) {
        putInt(ID_STATUS, status);
    }

    /**
     * update writes this from the driver audit status.
     */
    public void setDriverStatus(int status) {
        putInt(DRIVER_STATUS, status);
    }

    public int getIDStatus() {
        return mPreferences.getInt(ID_STATUS, 0);
    }

    public int getDriverStatus() {
        return mPreferences.getInt(DRIVER_STATUS, 0);
    }

    /**
     * Default 0; update writes it from the server score.
     */
    public int getFengValue() {
        return mPreferences.getInt(USER_FENG_VALUE, 0);
    }

    public void setFengValue(int fengValue) {
        putInt(USER_FENG_VALUE, fengValue);
    }

    /**
     * update passes the server notice here; a null notice removes the key and getIllegalTip then
     * returns "".
     */
    public void setIllegalTip(String tip) {
        putString(ILLEGAL_TIP, tip);
    }

    public String getIllegalTip() {
        return mPreferences.getString(ILLEGAL_TIP, "");
    }

    /**
     * The last recharge tip of the server UserInfo (kept by update), shown while logged out.
     */
    public void setRechargeTip(String tip) {
        putString(RECHARGE_TIP, tip);
    }

    public String getRechargeTip() {
        return mPreferences.getString(RECHARGE_TIP, "");
    }

    /**
     * Written through putBoolean, so it commits synchronously.
     */
    public void setLicenseStatus(boolean status) {
        putBoolean(USER_LICENCES, status);
    }

    public boolean getLicenseStatus() {
        return mPreferences.getBoolean(USER_LICENCES, false);
    }

    /**
     * Ignores null and empty input so the last saved gender is kept.
     */
    public void setGender(String gender) {
        if (gender != null && !gender.isEmpty()) putString(USER_GENDER, gender);
    }

    public String getGender() {
        return mPreferences.getString(USER_GENDER, null);
    }

    /**
     * Stored as a String, default null.
     */
    public String getAge() {
        return mPreferences.getString(USER_AGE, null);
    }

    public void setAge(String age) {
        if (age != null && !age.isEmpty()) putString(USER_AGE, age);
    }

    /**
     * 设置人脸识别状态
     *
     * @param faceStatus
     */
    public void setFaceStatus(int faceStatus) {
        putInt(LOGIN_FACE_STATUS, faceStatus);
    }

    /**
     * 获取当前人脸识别状态
     *
     * @return 人脸识别状态
     */
    public int getFaceStatus() {
        // 0 until setFaceStatus or update saves a status.
        mPreferences.getInt(LOGIN_FACE_STATUS, 0);
        return mPreferences.getInt(LOGIN_FACE_STATUS, 0);
    }

    public boolean getFaceSuccess() {
        return faceSuccess;
    }

    /**
     * Only changes this instance's field; nothing is saved.
     */
    public void setFaceSuccess(boolean success) {
        this.faceSuccess = success;
    }

    /**
     * Default 0; update writes it from the server deposit status.
     */
    public int getDepositStatus() {
        return mPreferences.getInt(LOGIN_DEPOSIT_STATUS, 0);
    }

    /**
     * 设置押金状态
     *
     * @param depositStatus
     */
    public void setDepositStatus(int depositStatus) {
        putInt(LOGIN_DEPOSIT_STATUS, depositStatus);
    }

    /**
     * Memory-only; a new instance starts with null.
     */
    private String faceImagePath;

    public void setFaceImagePath(String faceImagePath) {
        this.faceImagePath = faceImagePath;
    }

    public String getFaceImagePath() {
        return faceImagePath;
    }

    /**
     * Default null, while getLocalInsurance defaults to "".
     */
    public String getInsurance() {
        return mPreferences.getString(INTRANCE, null);
    }

    public void setInsurance(String instracePath) {
        putString(INTRANCE, instracePath);
    }

    public String getLocalInsurance() {
        return mPreferences.getString(LOCAL_INSURANCE, "");
    }

    public void setLocalInsurance(String instracePath) {
        putString(LOCAL_INSURANCE, instracePath);
    }

    /**
     * Default 0 when no value has been saved.
     */
    public int getFlushM() {
        return mPreferences.getInt(FLUSH_PERM, 0);
    }

    public void setFlushM(int flushM) {
        putInt(FLUSH_PERM, flushM);
    }

    /**
     * Default 0 when no value has been saved.
     */
    public int getFlushSecond() {
        return mPreferences.getInt(FLUSH_SECOND, 0);
    }

    public void setFlushSecond(int flushS) {
        putInt(FLUSH_SECOND, flushS);
    }

    /**
     * Reads the face config key, default false.
     */
    public boolean getConfig() {
        mPreferences.getBoolean(USER_FACE_CONFIG, false);
        return mPreferences.getBoolean(USER_FACE_CONFIG, false);
    }

    public void setConfig(boolean config_if) {
        putBoolean(USER_FACE_CONFIG, config_if);
    }


    /**
     * null until setLatestLocation is called on this instance.
     */
    public LatLng getLatestLocation() {
        return mLatestLocation;
    }

    /**
     * Formats the last known location, passed through CoordTransform, as one comma-joined string.
     */
    public String getStandardLocationString() {
        // Starts as zeros so a missing location or a failed transform still yields a string.
        float[] latLon = {0, 0};

        LatLng start = mLatestLocation;
        if (start != null) {
            try {
                // computeOffset receives longitude first, then latitude; any exception is logged
                // and the zeros are kept.
                latLon = CoordTransform.computeOffset(start.longitude, start.latitude);  //经纬度偏移
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The two elements are joined in reverse index order; with no location the result is
        // "0.0,0.0" because a float zero prints as 0.0.
        return latLon[1] + "," + latLon[0];
    }

    public void setLatestLocation(LatLng mLatestLocation) {
        this.mLatestLocation = mLatestLocation;
    }

    public void setMaxHour(int maxHour) {
        putInt(MAX_HOUR, maxHour);
    }

    /**
     * Default 0 when no value has been saved.
     */
    public int getMaxHour() {
        return mPreferences.getInt(MAX_HOUR, 0);
    }

    public boolean getSafeIsShow() {
        // Read and written through PreferenceUtils rather than mPreferences.
        return PreferenceUtils.getBoolean2(mContext, SAFE_IS_SHOW, false);
    }

    public void setSafeIsShow(boolean isShow) {
        PreferenceUtils.putBoolean(mContext, SAFE_IS_SHOW, isShow);
    }

    /**
     * Memory-only list; null until setAllCarList is called.
     */
    private List<CarInfo> carListAll;

    public List<CarInfo> getAllCarList() {
        return carListAll;
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes to it later show through
     * getAllCarList.
     */
    public void setAllCarList(List<CarInfo> carList) {
        if (carListAll == null) carListAll = new ArrayList<CarInfo>();
        this.carListAll = carList;
    }

    private List<Car> carList;

    public List<Car> getCarList() {
        return carList;
    }

    /**
     * Keeps the caller's list itself, as setAllCarList does.
     */
    public void setCarList(List<Car> carListl) {
        if (carList == null) carList = new ArrayList<Car>();
        this.carList = carListl;
    }

    public void setOssSwitch(boolean oss) {
        putBoolean(OSS_SWITCH, oss);
    }

    public boolean getOssSwitch() {
        // Default false when no value has been saved.
        return mPreferences.getBoolean(OSS_SWITCH, false);
    }


    public Order getCurOrder() {
        return mCurOrder;
    }

    /**
     * Only changes this instance's field; nothing is saved.
     */
    public void setCurOrder(Order curOrder) {
        mCurOrder = curOrder;
    }

    /**
     * Loads the saved JSON only while the field is null; once a detail is held it is returned
     * without re-reading, so a later write through another instance is not seen here.
     */
    public OrderDetail getCurOrderDetail() {
        if (null == mCurOrderDetail) {
            Gson mGson = new GsonBuilder().create();
            // This key text must match the one setCurOrderDetail writes.
            String result = mPreferences.getString("local_order_detail", "");
            // Logs the raw JSON at error level on every load attempt.
            AppLogger.error("###result==>" + result);
            // An empty string leaves the field null, so the next call reads the file again.
            if (!TextUtils.isEmpty(result)) {
                mCurOrderDetail = mGson.fromJson(result, OrderDetail.class);
            }
        }
        return mCurOrderDetail;
    }

    /**
     * Updates the field first, then saves; null is stored as "", so a fresh instance's
     * getCurOrderDetail returns null.
     */
    public void setCurOrderDetail(OrderDetail orderDetail) {
        mCurOrderDetail = orderDetail;
        String result = "";
        if (orderDetail != null) {
            Gson mGson = new GsonBuilder().create();
            result = mGson.toJson(orderDetail);

        }
        putString("local_order_detail", result);
        AppLogger.error("###==>" + result);
    }

    public MoneyInfo getMoneyInfo() {
        return mMoneyInfo;
    }

    /**
     * Memory-only; not saved and not reset by clear().
     */
    public void setMoneyInfo(MoneyInfo data) {
        mMoneyInfo = data;
    }

    /**
     * Stored as given; getCheckedCity later parses it as CityInfo, so it must be CityInfo JSON or
     * empty.
     */
    public void setCityInfo(String data) {
        putString(LOCAL_CITY_INFO, data);
    }

    public String getCityInfo() {
        return mPreferences.getString(LOCAL_CITY_INFO, "");
    }

    public DepositInfo getDepositInfo() {
        return mDepositInfo;
    }

    /**
     * Memory-only; not saved and not reset by clear().
     */
    public void setDepositInfo(DepositInfo depositInfo) {
        mDepositInfo = depositInfo;
    }

    /**
     * Default "0", a String rather than a number.
     */
    public String getTotalMile() {
        return mPreferences.getString(USER_TOTALMILES, "0");
    }

    /**
     * Saves the float as text, for example 12.5f becomes "12.5", then notifies listeners.
     */
    public void setTotalMile(float distance) {
        putString(USER_TOTALMILES, String.valueOf(distance));
        // Posted after the synchronous commit, so a subscriber that calls getTotalMile when it
        // receives the event sees the new value.
        EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_GET_MILE_OK));
    }

    public int getNewMode() {
        // Default 0 when no value has been saved.
        return mPreferences.getInt(USER_NEW_MODE, 0);
    }

    public void setNewMode(int value) {
        putInt(USER_NEW_MODE, value);
    }

    public void setExcuteKeyResult(boolean bool) {
        putBoolean(EXCUTE_KEY_RESULT, bool);
    }

    public boolean getExcuteKeyResult() {
        // Default false when no result has been saved.
        return mPreferences.getBoolean(EXCUTE_KEY_RESULT, false);
    }

    public void saveExcuteKey(String key) {
        putString(EXCUTE_KEY, key);
    }

    public String getExcuteKey() {
        // Default "" when no key has been saved.
        return mPreferences.getString(EXCUTE_KEY, "");
    }

    public void saveExcuteKeyCommend(String key) {
        putString(EXCUTE_KEY_Commend, key);
    }

    public String getExcuteKeyCommend() {
        return mPreferences.getString(EXCUTE_KEY_Commend, "");
    }

    /**
     * Uses the key text directly; it is the same text as JPUSH_STATUS, so both name one entry.
     */
    public boolean getJPushStatus() {
        return mPreferences.getBoolean("jpush_status", false);
    }

    public void setJPushStatus(boolean b) {
        putBoolean("jpush_status", b);
    }

    public void setStartBgImage(String imagePath) {
        putString(START_BG_IMAGE, imagePath);
    }

    public String getStartBgImage() {
        // Default "" when no path has been saved.
        return mPreferences.getString(START_BG_IMAGE, "");
    }

    public void setAdverTime(String time) {
        putString(USER_AD_TIME, time);
    }

    public String getAdverTime() {
        // Stored as a String, default "".
        return mPreferences.getString(USER_AD_TIME, "");
    }

    /**
     * Stored as given; getFlashData parses it later, so it must be ScreenFlashBean JSON or empty.
     */
    public void setFlashData(String data) {
        putString(FLASH_KEY, data);
    }

    /**
     * An empty or missing value returns null; malformed text makes Gson throw JsonSyntaxException.
     */
    public ScreenFlashBean getFlashData() {
        String temp = mPreferences.getString(FLASH_KEY, "");
        if (TextUtils.isEmpty(temp)) return null;
        return new Gson().fromJson(temp, ScreenFlashBean.class);
    }

    public int getNowOrPre() {
        // Default 0 when no mode has been saved.
        return mPreferences.getInt(USER_NOW_OR_PRE_MODE, 0);
    }

    public void setNowOrPre(int value) {
        putInt(USER_NOW_OR_PRE_MODE, value);
    }

    public void setGoButtonImage(String value) {
        putString(GO_BUTTON_IMAGE, value);
    }


    public String getGoButtonImage() {
        // Default "" when no image has been saved.
        return mPreferences.getString(GO_BUTTON_IMAGE, "");
    }

    public void setPointImage(String value) {
        putString(POINT_IMAGE, value);
    }

    public void setPopAdShowTimes(int times) {
        putInt(POP_AD_COUNT, times);
    }

    public int getPopAdShowTimes() {
        // Default 0, so a fresh install or clear() counts from zero.
        return mPreferences.getInt(POP_AD_COUNT, 0);
    }


    public String getPointImage() {
        return mPreferences.getString(POINT_IMAGE, "");
    }

    /**
     * null is stored as "", which getInvitMoney maps back to null.
     */
    public void setInvitMoney(CityConfigBean.InvitMoney invitMoney) {
        String value = "";
        if (invitMoney != null) {
            value = new Gson().toJson(invitMoney);
        }
        putString(INVITE_MONEY, value);
    }


    /**
     * Parses the saved JSON; malformed text makes Gson throw JsonSyntaxException.
     */
    public CityConfigBean.InvitMoney getInvitMoney() {
        String mValue = mPreferences.getString(INVITE_MONEY, "");
        if (TextUtils.isEmpty(mValue)) {
            return null;
        }
        return new Gson().fromJson(mValue, CityConfigBean.InvitMoney.class);
    }

    public boolean getShowUseCarTip() {
        // Default false when no value has been saved.
        return mPreferences.getBoolean(SHOW_USE_CAR_TIP, false);
    }

    public void setShowUseCarTip(boolean show) {
        putBoolean(SHOW_USE_CAR_TIP, show);
    }

    public int getTimeScaleMinute() {
        // Default 0 when no value has been saved.
        return mPreferences.getInt(TIME_SCALE_MINUTE, 0);
    }

    public void setTimeScaleMinute(int value) {
        putInt(TIME_SCALE_MINUTE, value);
    }

    public void setStoreImage(String value) {
        putString(STORE_IMAGE, value);
    }


    public String getStoreImage() {
        // Default "" when no image has been saved.
        return mPreferences.getString(STORE_IMAGE, "");
    }

    /**
     * The Car1 to Car5, NoCar and MoreCar pairs each keep one string under their own key and read
     * back "" when unset.
     */
    public void setStoreCar1(String value) {
        putString(STORE_IMAGE_CAR1n, value);
    }


    public String getStoreCar1() {
        return mPreferences.getString(STORE_IMAGE_CAR1n, "");
    }

    public void setStoreCar2(String value) {
        putString(STORE_IMAGE_CAR2n, value);
    }


    public String getStoreCar2() {
        return mPreferences.getString(STORE_IMAGE_CAR2n, "");
    }

    public void setStoreCar3(String value) {
        putString(STORE_IMAGE_CAR3n, value);
    }


    public String getStoreCar3() {
        return mPreferences.getString(STORE_IMAGE_CAR3n, "");
    }

    public void setStoreCar4(String value) {
        putString(STORE_IMAGE_CAR4n, value);
    }


    public String getStoreCar4() {
        return mPreferences.getString(STORE_IMAGE_CAR4n, "");
    }

    public void setStoreCar5(String value) {
        putString(STORE_IMAGE_CAR5n, value);
    }


    public String getStoreCar5() {
        return mPreferences.getString(STORE_IMAGE_CAR5n, "");
    }

    public void setStoreNoCar(String value) {
        putString(STORE_IMAGE_NOCARn, value);
    }


    public String getStoreNoCar() {
        return mPreferences.getString(STORE_IMAGE_NOCARn, "");
    }

    public void setStoreMoreCar(String value) {
        putString(STORE_IMAGE_MORE_CARn, value);
    }


    public String getStoreMoreCar() {
        return mPreferences.getString(STORE_IMAGE_MORE_CARn, "");
    }

    /**
     * Accepts any key in the same file, so a key equal to one of the constants above overwrites
     * that value, and clear() removes these entries too.
     */
    public void setStorePic(String key, String value) {
        putString(key, value);
    }


    public String getStorePic(String key) {
        // Default "" for any key that was never written.
        return mPreferences.getString(key, "");
    }


    public void setLocalNewerGuide(String value) {
        // Read and written through PreferenceUtils rather than mPreferences, like the newer-pop
        // value.
        PreferenceUtils.putString(mContext, LOCAL_NEWER_GUIDE, value);
    }


    public String getLocalNewerGuide() {
        return PreferenceUtils.getString2(mContext, LOCAL_NEWER_GUIDE, "");
    }

    public void setLocalNewerPop(String value) {
        PreferenceUtils.putString(mContext, LOCAL_NEWER_POP, value);
    }


    public String getLocalNewerPop() {
        return PreferenceUtils.getString2(mContext, LOCAL_NEWER_POP, "");
    }

    public void setReceipitMore(String value) {
        putString(RECEIPT_more, value);
    }


    public String getReceipitMore() {
        // Default null, unlike most string getters here.
        return mPreferences.getString(RECEIPT_more, null);
    }

    public void setReceipitMoreAddress(String value) {
        putString(RECEIPT_ADDRESS, value);
    }


    public String getReceipitMoreAddress() {
        return mPreferences.getString(RECEIPT_ADDRESS, null);
    }

    /**
     * Saved under RECEIPT_Bank, whose key text differs from RECEIPT_ADDRESS's only in letter case.
     */
    public void setReceipitMoreBank(String value) {
        putString(RECEIPT_Bank, value);
    }


    public String getReceipitMoreBank() {
        return mPreferences.getString(RECEIPT_Bank, null);
    }

    public void setLogPath(String value) {
        putString(LOG_PATH, value);
    }


    public String getLogPath() {
        // Default null when no path has been saved.
        return mPreferences.getString(LOG_PATH, null);
    }

    public void setLockCarDistance(int lockCarDistance) {
        // Writes directly with commit, the same effect as putInt.
        mPreferences.edit().putInt(LOCK_CAR_DISTANCE, lockCarDistance).commit();
    }

    public int getLockCarDistance() {
        // Default 500 when no distance has been saved.
        return mPreferences.getInt(LOCK_CAR_DISTANCE, 500);
    }

    public void setBackCarMode(int type) {
        putInt(USER_BACK_CAR_MODE, type);
    }

    public int getBackCarMode() {
        // Default 0 when no mode has been saved.
        return mPreferences.getInt(USER_BACK_CAR_MODE, 0);
    }

    public int getIllegal() {
        // Default 0 when no count has been saved.
        return mPreferences.getInt(USER_ILLEGAL, 0);
    }

    public void setIllegal(int illegalNum) {
        putInt(USER_ILLEGAL, illegalNum);
    }

    public String getUserNovice() {
        // Default ""; update writes it from the server novice field.
        return mPreferences.getString(USER_NOVICE, "");
    }

    public void setUserNovice(String user_novice) {
        putString(USER_NOVICE, user_novice);
    }

    /**
     * Memory-only; a new instance starts with null.
     */
    private String zmxyUrl;

    public String getZmxyUrl() {
        return zmxyUrl;
    }

    public void setZmxyUrl(String url) {
        zmxyUrl = url;
    }

    public void setZhimaDesc(String zhimaDesc) {
        putString(USER_ZHIMA_DESC, zhimaDesc);
    }

    public String getZhimaDesc() {
        // Default null when no text has been saved.
        return mPreferences.getString(USER_ZHIMA_DESC, null);
    }

    public void setZmxyDesc(String zmxyDesc) {
        putString(USER_ZMXY_DESC, zmxyDesc);
    }

    public String getZmxyDesc() {
        return mPreferences.getString(USER_ZMXY_DESC, null);
    }


    /**
     * Copies a server UserInfo into the saved fields; info must be non-null, since the first
     * getter call would throw otherwise.
     */
    public void update(UserInfo info) {
        // Each setter commits on its own, so this runs up to 14 synchronous writes; an exception
        // partway leaves the earlier fields new and the later ones old.
        setUserState(info.getUser_verify_type());
        setUserNovice(info.getNovice());
        // The nickname, gender, age and phone setters skip null or empty values, so those four
        // keep their old values when the server leaves them blank; the other setters overwrite,
        // and a null string removes its key.
        setNickname(info.getNickname());
        setGender(info.getGender());
        setAge(info.getAge());
        setFaceStatus(info.getFace_id_status());
        setDepositStatus(info.getDeposit_status());
        setFengValue(info.getFn_score());
        setZhifubao(info.getAlipay_account());
        setPhoneNum(info.getUser_phone_number());
        setIDStatus(info.getId_card_check_status());
        setDriverStatus(info.getDriver_audit_status());
        setIllegalTip(info.getIllegal_notice());
        // This write is what getRechargeTip later returns.
        setRechargeTip(info.getRecharge_tips());
    }



    /**
     * The string stored under key, "" when none; the same store as getStorePic.
     */
    public String getLocalString(String key) {
        return getStorePic(key);
    }

    /**
     * Writes through setStorePic, so getLocalString and getStorePic read the same value.
     */
    public void setLocalString(String key, String value) {
        setStorePic(key, value);
    }

    /**
     * 1 when the driving-limit icon is shown (the default).
     */
    public int getLimitIconDisplay() {
        // The key is read with getInt, so it must be stored as an int; a string written under it
        // through setLocalString would make this read throw ClassCastException.
        return mPreferences.getInt("limit_icon_display", 1);
    }

    /**
     * Whether stations without free cars are drawn on the map (by default they are).
     */
    public boolean getShowEmptyStore() {
        // Read with getBoolean, so a missing key gives true.
        return mPreferences.getBoolean("show_empty_store", true);
    }
}
