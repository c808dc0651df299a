/*
 * Drives the change-city page. It loads the city list into an adapter, fetches the open-city
 * status, and carries out a city switch. Each network step calls onLeave on the page before
 * starting and onEnter in its callbacks. A switch runs in stages: selectCity, then switchCity sets
 * the repository city and reloads cities, then loadStations fetches that city's stations, then
 * UserHelper.switchCity picks a route. The route callback resets the cached nearby-station data
 * and the session state before navigating. The page reads the public locationCity field to decide
 * how a tap on the located city is handled.
 */
package net.sydevia.sydevia.business.main.page.changecity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.helper.MainPageHelper;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.OperateCityBean;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.city.CityRepository;
import net.sydevia.sydevia.business.data.city.bean.CityInfo;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.nearby.NearByStationReposity;
import net.sydevia.sydevia.business.data.operateCity.OperateOpenCity;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.request.task.StationLoadTask;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.task.Task;
import net.sydevia.sydevia.task.base.BaseTask;

public class ChangeCityPresenter extends BasePresenter<ChangeCityPage> {

    /**
     * Created anew each time the list loads; it is not updated in place.
     */
    ChangeCityAdapter adapter;
    /**
     * It is the City from the loaded list whose name equals the user's located city name. It stays
     * null until the list loads, or when no entry matches.
     */
    public City locationCity;
    /**
     * Captured in initCityList so the adapter and its click listener can use it later inside
     * callbacks.
     */
    private Context context;

    public ChangeCityPresenter(ChangeCityPage page) {
        super(page);
    }

    private void switchCity(final City city) {
        /**
         * 1 确定切换的城市
         * 2 加载城市信息 + 停车点信息
         * 3 切换UI
         */
        getPresenter3().onLeave();
        // The repository's city name is set before loadCities, so the reload runs for the new
        // city. If that load fails, the name stays changed while the page returns to its normal
        // state and shows the error message.
        CityRepository.getInstance().setCityName(city.getName());
        CityRepository.getInstance().loadCities(new IDataSource.LoadDataCallback<List<City>>() {
            @Override
            public void onDataLoaded(List<City> cities) {
                getPresenter3().onEnter();

                loadStations(city);
            }

            @Override
            public void onError(int errorCode, String msg) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadStations(final City city) {
        // A second onLeave is paired with the onEnter calls in this task's callbacks; the previous
        // stage already called onEnter before reaching here.
        getPresenter3().onLeave();
        Task<String, List<Station>> stationLoad = new StationLoadTask();
        stationLoad.setParam(city.getName());
        stationLoad.setCallback(new Task.Callback() {
            @Override
            public void onFail(BaseTask failedTask, int errorCode, String msg) {
                if (getPresenter3() != null) {
                    getPresenter3().onEnter();
                    MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(BaseTask successTask, Object returnValue) {
                getPresenter3().onEnter();
                // The route callback clears the cached nearby stations and the session state
                // before opening the init-car page, so the next page does not show data from the
                // old city.
                UserHelper.switchCity(true, getPresenter3(), city, new UserHelper.RouteCallback() {
                    @Override
                    public void onRouteSelected(Class classz) {
                        //清除已缓存的附近停车点数据
                        NearByStationReposity.getInstance().resetData();
                        MainPageHelper.resetSessionState();
                        PageNavigator.toInitCar(getPresenter3().getActivity());
                    }
                });
            }
        });
        stationLoad.start();
    }

    public void initCityList(final RecyclerView cityList) {
        // The context is stored before the request is sent, because the adapter and the analytics
        // call are created later inside the callback.
        context = getPresenter3().getContext();
        getPresenter3().onLeave();
        HomeRequest.getCityList(new ResultCallback<List<CityInfo>>() {
            @Override
            public void callback(List<CityInfo> cityInfos) {
                getPresenter3().onEnter();
                // LinkedTreeMap keeps insertion order, so rows follow the server order. A repeated
                // cf_city value replaces the earlier City but keeps that key's first position.
                final Map<String, City> cityMap = new LinkedTreeMap<>();
                for (int i = 0; i < cityInfos.size(); i++) {
                    CityInfo cityInfo = cityInfos.get(i);
                    City city = new City(cityInfo);
                    cityMap.put(cityInfo.getCf_city(), city);
                    // The scan does not stop at the first match, so with repeated names
                    // locationCity ends up as the last matching City.
                    if (User.get().getLocationCity() != null && !TextUtils.isEmpty(User.get().getLocationCity().getName()) && User.get().getLocationCity().getName().equals(cityInfo.getCf_city())) {
                        locationCity = city;
                    }
                }
                adapter = new ChangeCityAdapter(context, cityMap, new ChangeCityAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(int position, City city) {
                        UmengConstant.umPoint(context, "A011");
                        selectCity(city);
                    }
                });
                cityList.setAdapter(adapter);
                // The open-city status is fetched only after a successful list load, passing "0".
                // If the list request fails, the button keeps the text from its layout.
                loadOperateCity("0");

            }

            @Override
            public void onError(int code, String errMsg) {
                getPresenter3().onEnter();
            }
        });
    }

    public void loadOperateCity(String needOpenCity) {
        // Without a located city there is nothing to report, so no request is sent and onLeave is
        // not called either; this keeps onLeave and onEnter balanced.
        if (User.get().getLocationCity() == null) {
            return;
        }
        getPresenter3().onLeave();
        new OperateOpenCity().openCity(needOpenCity, new IDataSource.LoadDataCallback<OperateCityBean>() {
            @Override
            public void onDataLoaded(OperateCityBean operateCityBean) {
                getPresenter3().onEnter();
                getPresenter3().getBinding().showOpenCityStatus(operateCityBean);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (getPresenter3() != null) {
                    getPresenter3().onEnter();
                }
                // The toast is shown only while the page is still attached and there is a message,
                // so a late error after the page has closed is dropped without a toast.
                if (getPresenter3() != null && getPresenter3().isAdded() && errorMsg != null) {
                    MToast.makeTextFromString(getPresenter3().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void selectCity(City city) {
        User.get().clearSendCarLocation();
        // Choosing the city that is already checked just goes back, without a reload. Both
        // branches first clear the send-car location, and a real switch also sets the use-car
        // location to null before calling switchCity.
        if (User.get().getCheckedCity() != null && (User.get().getCheckedCity().getName()).equals(city.getName())) {
            getPresenter3().getPageStack().goBack(getPresenter3(), null);
        } else {
            User.get().setUseCarLocation(null, null);
            switchCity(city);
        }

    }
}
