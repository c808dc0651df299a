/*
 * Wraps an AMap location client as a lazily built singleton that reports high-accuracy positions
 * continuously, about every 3 seconds. startLocation builds the client through create when needed,
 * stopLocation pauses it, and destroy releases it so the next start builds a new one. Each
 * callback records the error code and, on success, the latest fix, pushes coordinates, city and
 * address into shared user state, and forwards the fix to the map layer's listener. The first
 * callback also posts a sticky FirstLocationEvent and reports the first open. Every callback then
 * reaches all registered listeners.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import java.util.concurrent.CopyOnWriteArrayList;

import net.sydevia.sydevia.business.MyConstants;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.config.CommonConstant;
import net.sydevia.sydevia.fnframe.map.location.FirstLocationEvent;
import net.sydevia.sydevia.fnframe.map.location.LocationManager;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class LocationManagerImpl implements LocationManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LocationManagerImpl INSTANCE;
    private AMapLocationClient mLocationClient;
    private AMapLocationListener mLocationListener;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Copy-on-write lets listeners be added or removed while a callback iterates, without
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<LocationListener> fnLocationListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds only the last successful fix; failures leave it unchanged, and it is null before the
     * first success.
     */
    private Location mLocationInfo;
    /**
     * Overwritten by every callback, success or failure; it starts at 0, which isLocationValid
     * treats as valid.
     */
    private int mLocationErrorCode;
    private Context mContext;
    LocationSource.OnLocationChangedListener onLocationChangedListener;
    private int num = 0;
    /**
     * Cleared after the first callback is handled; setting it back to true makes the next callback
     * post FirstLocationEvent and report again.
     */
    public  static boolean   firstLocation=true;//初始化首次定位消息

    public static LocationManagerImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (LocationManagerImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LocationManagerImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void create() {
        // The context is refreshed on every call, even when the client already exists.
        mContext = ContextHolder.getInstance().getApplicationContext();
        // An existing client is reused, so repeated calls never build a second client.
        if (mLocationClient != null) {
            return;
        }
        // If the constructor throws, the client stays null, startLocation does nothing, and the
        // next startLocation retries.
        try {
            //初始化client
            mLocationClient = new AMapLocationClient(mContext);
        }catch (Exception e){
            e.printStackTrace();
            mLocationClient = null;
            return;
        }

        //设置定位参数
        mLocationListener=new MLocationListener();
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption=getDefaultOption();
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置不使用gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(3000);//设置定位间隔为3秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        // With once-location off, updates repeat at the 3000 ms interval until stopLocation or
        // destroy.
        mOption.setOnceLocation(false);//设置持续定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        mOption.setLocationCacheEnable(false); //设置不使用缓存定位

        return mOption;
    }

    @Override
    public void stopLocation() {
        if (mLocationClient != null) {
            // The client is kept, so a later startLocation resumes without rebuilding it.
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void destroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();//销毁定位客户端。
            // Clearing the reference makes the next startLocation rebuild the client through
            // create.
            mLocationClient = null;
            mLocationClient = null;
        }
    }

    @Override
    public void startLocation() {
        if (mLocationClient == null) {
            create();
        }
        // Checked again because create leaves the client null when construction fails.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    private class MLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Stored before branching, so getErrorCode and isLocationValid reflect the latest
            // attempt, including failures.
            mLocationErrorCode = aMapLocation.getErrorCode();
            if (mLocationErrorCode == AMapLocation.LOCATION_SUCCESS) {//定位成功回调信息，设置相关消息
                MLog.d("定位成功********* : " + aMapLocation.toString());
                mLocationInfo = aMapLocation;
                // mLocationInfo refers to this same object, so the stored fix also carries the
                // device-clock time set here.
                aMapLocation.setTime(System.currentTimeMillis());// 修改gps时间
                LatLng latLng = new LatLng(mLocationInfo.getLatitude(), mLocationInfo.getLongitude());
                User.get().setLatLng(latLng);
                // The city changes only when both code and name are non-empty, so a partial result
                // keeps the previous city.
                if (!TextUtils.isEmpty(aMapLocation.getCityCode()) && !TextUtils.isEmpty(aMapLocation.getCity())) {
                    User.get().setLocationCity(new City(aMapLocation.getCityCode(), aMapLocation.getCity()));
                }
                MyConstants.LOCATION_ADDRESS = aMapLocation.getAddress();
                MLog.e("location", "定位: " + aMapLocation.toString());
                // The map layer's listener receives successful fixes only.
                if (onLocationChangedListener != null) {
                    onLocationChangedListener.onLocationChanged(aMapLocation);
                    MLog.e("location", "定位lisgsgtet: " + aMapLocation.toString());
                }

            } else {
                MLog.e("location Error, ErrCode:" + aMapLocation.getErrorCode() +
                        ", errInfo:" + aMapLocation.getErrorInfo()
                        + ", detail:" + aMapLocation.getLocationDetail());
            }
            // Runs once, on the first callback whether it succeeded or failed; the sticky post
            // lets subscribers that register later still receive it, with a null payload on
            // failure.
            if(firstLocation){
                String cityName="";
                if(mLocationErrorCode == AMapLocation.LOCATION_SUCCESS){
                    EventBus.getDefault().postSticky(new FirstLocationEvent(aMapLocation));
                    cityName=aMapLocation.getCity();
                 }else{
                    EventBus.getDefault().postSticky(new FirstLocationEvent(null));
                }
                firstLocation=false;
                // On failure or an empty city name, falls back to the user's checked city; a null
                // name becomes an empty string before reporting.
                if(TextUtils.isEmpty(cityName)){
                    cityName= User.get().getCheckedCity().getName();
                }
                if(null==cityName){
                    cityName="";
                }
                UserHelper.reportFirstOpen(cityName);
                CommonConstant.HOME_BACK=false;
            }

            if(fnLocationListeners!=null&&fnLocationListeners.size()>0){
                // Listeners get every callback, failures included, with the error code so they can
                // tell the cases apart.
                for(LocationListener locationListener:fnLocationListeners){
                    locationListener.onLocationChange(mLocationErrorCode,aMapLocation);
                }
            }
        }
    }


    @Override
    public void addLocationListener(LocationListener fnLocationListener) {
        // Null and duplicate listeners are ignored, so each listener receives an update once.
        if (fnLocationListener != null && !fnLocationListeners.contains(fnLocationListener)) {
            fnLocationListeners.add(fnLocationListener);
        }
    }

    @Override
    public void removeLocationListener(LocationListener fnLocationListener) {
        // Removing a listener that was never added does nothing.
        if (fnLocationListener != null && fnLocationListeners.contains(fnLocationListener)) {
            fnLocationListeners.remove(fnLocationListener);
        }
    }


    @Override
    public void addOnLocationChangeListener(LocationSource.OnLocationChangedListener listener) {
        // Only one map listener is held; a new one replaces the previous.
        onLocationChangedListener = null;
        onLocationChangedListener = listener;
    }

    @Override
    public void removeLocationChangeListener() {
        onLocationChangedListener = null;
    }

    @Override
    public Location getLastestLocation() {
        // Null until the first success; after later failures it still returns the older fix.
        return mLocationInfo;
    }

    @Override
    public boolean isLocationValid() {
        return mLocationErrorCode == 0;
    }

    @Override
    public int getErrorCode() {
        return mLocationErrorCode;
    }

}
