/*
 * Drives app startup: loadCityList stores the server city list, then loadInitData runs a city
 * request and a reload as one composite task. From there, logged-in users go through
 * CurrentOrderTask and createCityDataTask to gotoNextPage, whose router chain picks the next page.
 * Logged-out users get a city from their saved or located city, or from the list, then a station
 * load and ShowCarPage. Most failures hide the loading state, show a toast and call the page's
 * onInitError. The steps share the User singleton (checked city, mode, current order) and this
 * presenter's cityInfos, extras and nextPage, so loadCityList has to run before anything that
 * reads cityInfos.
 */
package net.sydevia.sydevia.business.main.page.initcar;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.task.CompositeTask;
import net.sydevia.sydevia.task.Task;
import net.sydevia.sydevia.task.base.BaseTask;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.core.flow.router.PageRouter;
import net.sydevia.sydevia.business.core.flow.router.impl.IdleRouter;
import net.sydevia.sydevia.business.core.flow.router.impl.OrderStatusRouter;
import net.sydevia.sydevia.business.core.flow.router.impl.SendCarRouter;
import net.sydevia.sydevia.business.request.RequestHelper;
import net.sydevia.sydevia.business.request.task.CarInfoRequestTask;
import net.sydevia.sydevia.business.request.task.CarListLoadTask;
import net.sydevia.sydevia.business.request.task.CurrentOrderTask;
import net.sydevia.sydevia.business.request.task.RefreshTask;
import net.sydevia.sydevia.business.request.task.ReloadTask;
import net.sydevia.sydevia.business.request.task.StationLoadTask;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.city.CityRepository;
import net.sydevia.sydevia.business.data.city.bean.CityInfo;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.nearby.NearByStationReposity;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.MapPresenter;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.changecity.ChangeCityPage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.order_cost.wait_pay.WaitPayPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class InitCarPresenter extends MapPresenter<InitCarPage> implements Task.Callback<Map<Task, Object>>, NetContract {
    /**
     * Built by gotoNextPage and reused by onSuccess when the car request it starts completes, so
     * it is set before that callback opens a page.
     */
    Bundle extras;
    /**
     * Starts as ShowCarPage in gotoNextPage and is replaced by the router result when a checked
     * city exists.
     */
    Class<? extends BasePage> nextPage;
    /**
     * Filled by loadCityList's success callback; the logged-out fallback and selectDefaultCity
     * read it.
     */
    private List<CityInfo> cityInfos;

    public InitCarPresenter(InitCarPage page) {
        super(page);
    }

    /**
     * 加载请求，包含主页所有的信息
     */
    private void loadInitData() {
        // Groups the city request for the current map centre with a ReloadTask, so one callback
        // decides the next step.
        RefreshTask initTask = new RefreshTask();

        initTask.addTask(RequestHelper.requestCities(mapController.getCenterLocation()));
        initTask.addTask(new ReloadTask());
        // Created here but started only from the logged-in branch below; its callback is attached
        // further down, before initTask starts, so it is in place by the time the task runs.
        Task currentOrderTask = new CurrentOrderTask();
        initTask.setCallback(new Task.Callback() {
            @Override
            public void onFail(BaseTask task, int code, String msg) {
                getPage().hideLoading();

                if (!TextUtils.isEmpty(msg)) {
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                getPage().onInitError();
            }

            @Override
            public void onSuccess(BaseTask task, Object data) {
                // A non-null access token counts as logged in; the insurance fetch's result is not
                // awaited and both of its callbacks are empty.
                if (User.get().getAccessToken() != null) {//加载用户信息
                    StringFormatUtils.logDebug("INIT---->xxxx");
                    // the user's insurance list, which the order pages' insurance toggles read
                    User.get().getInsurance(new User.RequestListener() {
                        @Override
                        public void onFail(int i, String e) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                    currentOrderTask.start();
                    // Returning here keeps the logged-out city selection below from also running.
                    return;
                }
                // 若用户没有登录，进入默认城市
                City originCity;
                // Precedence is checked city, then located city, then the first list entry; the
                // first two are looked up by name in CityRepository, and a name it does not know
                // yields null.
                if (User.get().getCheckedCity() != null) {
                    originCity = CityRepository.getInstance().getCity(User.get().getCheckedCity().getName());
                } else if (User.get().getLocationCity() != null) {
                    String cityName = User.get().getLocationCity().getName();
                    originCity = CityRepository.getInstance().getCity(cityName);
                } else {
                    originCity = new City(cityInfos.get(0));
                }
                // When no city was found, selectDefaultCity acts only if no checked city is
                // stored; a saved city that the repository lacks therefore ends in the "选择城市失败"
                // toast and onInitError.
                if (originCity == null) {
                    selectDefaultCity();
                    new IdleRouter().showAdvertisingIfNeeded((BasePage) getPage());
                } else {
                    User.get().setCheckedCity(originCity);
                    new IdleRouter().showAdvertisingIfNeeded((BasePage) getPage());
                    // The map mode follows the stored user mode before stations are requested.
                    mapController.switchMode(User.get().getMode());
                    getPage().showLoading();
                    Task stationTask = RequestHelper.requestStations(
                            User.get().getCheckedCity() == null ? "" : User.get().getCheckedCity().getName(),
                            mapController.getCenterLocation());
                    stationTask.setCallback(new Task.Callback() {
                        @Override
                        public void onFail(BaseTask task, int code, String msg) {
                            StringFormatUtils.logDebug("INIT---->2222");
                            getPage().hideLoading();
                            // A failed station request still moves on to ShowCarPage by replacing
                            // this page, instead of reporting an error.
                            getPage().getPageStack().replace((BasePage) getPage(), ShowCarPage.class);
                        }

                        @Override
                        public void onSuccess(BaseTask task, Object data) {
                            getPage().hideLoading();
                            // The route callback ignores the targetPage it is given and always
                            // replaces this page with ShowCarPage.
                            UserHelper.switchCity(false,
                                    (CommonBasePage) getPage(), User.get().getCheckedCity(), new UserHelper.RouteCallback() {
                                        @Override
                                        public void onRouteSelected(Class targetPage) {
                                            getPage().getPageStack().replace((BasePage) getPage(), ShowCarPage.class);
                                        }
                                    });
                        }
                    });
                    stationTask.start();
                }
            }
        });


        currentOrderTask.setCallback(new Task.Callback<Map<Task, Object>>() {
            @Override
            public void onFail(BaseTask task, int code, String msg) {
                getPage().hideLoading();
                if (!TextUtils.isEmpty(msg)) {
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                getPage().onInitError();
            }

            @Override
            public void onSuccess(BaseTask task, Map<Task, Object> data) {

                // Takes the city from the current order if one exists, which also sets the user
                // mode; otherwise it keeps the saved city or uses the located one.
                correctCheckedCity();
                mapController.switchMode(User.get().getMode());
                User.get().getLatestLatlng();
                // If no city could be resolved, the nearest city from cityInfos is chosen instead
                // of loading city data.
                if (User.get().getCheckedCity() != null) {
                    Task loadDataTask = createCityDataTask();
                    AppLogger.verboseWithTag("KIMLOADDATA", "loadDataInCityTask token !=null");
                    loadDataTask.start();
                } else {
                    selectDefaultCity();
                }
            }
        });

        initTask.start();
        // The privacy dialog is requested right after the tasks start, without waiting for them.
        showPrivacyDialogIfNeeded();
    }

    /**
     * 初始化加载城市数据
     */
    private CompositeTask createCityDataTask() {
        // The station request is always part of the group; CarInfoRequestTask joins only when the
        // current order is in one of the states checked below.
        RefreshTask refreshTask = new RefreshTask();
        CompositeTask loadDataTask = refreshTask;
        // 加载站点信息
        Task stationTask = RequestHelper.requestStations(
                User.get().getCheckedCity().getName(),
                mapController.getCenterLocation()
        );
        loadDataTask.addTask(stationTask);
        boolean isOrder = false;
        // With send info, only statuses 5 and 6 count; without it, 0, 1, 2 and 101 count. For
        // example, status 2 with send info present adds no car info request.
        if (User.get().getCurOrderDetail() != null) {
            int orderStatus = User.get().getCurOrderDetail().getOrder_info().getOrder_status();
            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
                if (orderStatus == 6 || orderStatus == 5) {
                    isOrder = true;
                } else {
                    isOrder = false;
                }
            } else {
                if (orderStatus == 0 || orderStatus == 1 || orderStatus == 2 || orderStatus == 101) {
                    isOrder = true;
                } else {
                    isOrder = false;
                }
            }
        }

        if (isOrder) {
            loadDataTask.addTask(new CarInfoRequestTask());
        }
        loadDataTask.setCallback(new Task.Callback() {
            @Override
            public void onFail(BaseTask task, int code, String msg) {
                // A failed car info request does not stop startup and still routes onward; any
                // other failure ends in onInitError.
                if (task instanceof CarInfoRequestTask) {
                    gotoNextPage();
                } else {
                    getPage().hideLoading();
                    if (!TextUtils.isEmpty(msg)) {
                        MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                    getPage().onInitError();
                }
            }

            @Override
            public void onSuccess(BaseTask task, Object data) {
                StringFormatUtils.logDebug("INIT---->e");
                if (getPage() != null) {
                    StringFormatUtils.logDebug("INIT---->f");
                    getPage().hideLoading();
                    // The page switchCity offers is ignored; gotoNextPage decides the destination
                    // itself.
                    UserHelper.switchCity(false,
                            (CommonBasePage) getPage(), User.get().getCheckedCity(), new UserHelper.RouteCallback() {
                                @Override
                                public void onRouteSelected(Class targetPage) {
                                    gotoNextPage();
                                }
                            });
                }
            }
        });
        return loadDataTask;
    }
    /**
     * 从缓存或者定位位置里面获取用户选择的城市
     */
    private City correctCheckedCity() {
        AppLogger.printToConsole("======correct========");
        City originCity = null;
        // The current order's city wins over the saved and located cities, and the user mode is
        // taken from the order's use car type.
        if (User.get().getCurOrderDetail() != null) {
            String cityName = User.get().getCurOrderDetail().getOrder_info().getCity();
            originCity = CityRepository.getInstance().getCity(cityName);
            User.get().setMode(User.get().getCurOrderDetail().getOrder_info().getUse_car_type());
        } else if (User.get().getCheckedCity() != null) {
            originCity = CityRepository.getInstance().getCity(User.get().getCheckedCity().getName());
        } else if (User.get().getLocationCity() != null) {
            String cityName = User.get().getLocationCity().getName();
            originCity = CityRepository.getInstance().getCity(cityName);
        }
        // 设置原始的用户城市
        if (originCity != null) {
            // If the lookup fails, the saved checked city is left unchanged, so a previous city
            // can still drive createCityDataTask.
            User.get().setCheckedCity(originCity);
        }
        return originCity;
    }

    private void loadCitiesAndStations(City originCity) {
        getPage().showLoading();
        // The repository's city name is set before loadCities is called; on success stations load
        // for the same city, while an error only hides the loading state and shows a toast.
        CityRepository.getInstance().setCityName(originCity.getName());
        CityRepository.getInstance().loadCities(new IDataSource.LoadDataCallback<List<City>>() {
            @Override
            public void onDataLoaded(List<City> response) {
                getPage().hideLoading();
                loadStations(originCity);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getPage().hideLoading();
                MToast.makeText(getPage().getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void gotoNextPage() {
        nextPage = ShowCarPage.class;
        extras = new Bundle();
        extras.putBoolean("from_init", true);
        if (User.get().getCheckedCity() != null) {
            // Routers are chained idle, then send car, then order status; resolve starts at the
            // idle router and its result becomes nextPage.
            PageRouter idleRouter = new IdleRouter();
            PageRouter sendCarRouter = new SendCarRouter();
            PageRouter orderStatusRouter = new OrderStatusRouter();
            idleRouter.next = sendCarRouter;
            sendCarRouter.next = orderStatusRouter;
            // Without a checked city the router step is skipped and nextPage stays ShowCarPage.
            nextPage = idleRouter.resolve((BasePage) getPage(), new User.ResuletListener() {
                @Override
                public void onResult() {
                    new RefreshTask().addTask(RequestHelper.requestCarsQuietly(User.get().getCheckedCity().getName()));
                    Task requestCarsTask = RequestHelper.requestCarsQuietly(User.get().getCheckedCity().getName());
                    // This presenter handles the quiet car request, so its own onSuccess and
                    // onFail below receive the result.
                    requestCarsTask.setCallback(InitCarPresenter.this);
                    requestCarsTask.start();
                }
            });
        }
        AppLogger.printToConsole("======gotoNextPage========" + nextPage);
        getPage().hideLoading();

        // An order waiting for calculation replaces this page with WaitPayPage instead of opening
        // nextPage; pay record types 9 or 10 open OrderCostPage with isPrePay, and so does 1; 3 and 4 open UseCarPage.
        if (nextPage == OrderCostPage.class) {
            // Only OrderCostPage results are adjusted; every other router result opens unchanged
            // with from_init set.
            if (User.get().getCurOrderDetail() != null &&
                    User.get().getCurOrderDetail().getOrder_info().getIs_waite_calc() == 1) {
                getPage().getPageStack().replace((BasePage) getPage(), WaitPayPage.class);
                return;
            } else if (User.get().getCurOrderDetail() != null &&
                    User.get().getCurOrderDetail().getPay_record_info() != null &&
                    (User.get().getCurOrderDetail().getPay_record_info().getRecord_type() == 9 ||
                            User.get().getCurOrderDetail().getPay_record_info().getRecord_type() == 10)) {
                extras.putBoolean("isPrePay", true);
                extras.putBoolean("from_init", true);
            } else if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getPay_record_info() != null
                    && User.get().getCurOrderDetail().getPay_record_info().getRecord_type() >= NetContract.PayRecordType.ORDER_DAY
                    && User.get().getCurOrderDetail().getPay_record_info().getRecord_type() <= NetContract.PayRecordType.ORDER_CONTINUE_DAY) {
                // The other pay-aheads: a delivery's day rent (once paid, SendCarPage); an order in use's 转为日租/续租 goes on
                // on the use car page, where the change asked again reuses its unpaid record (as in the app, no countdown).
                if (User.get().getCurOrderDetail().getPay_record_info().getRecord_type() != NetContract.PayRecordType.ORDER_DAY) {
                    nextPage = UseCarPage.class;
                } else {
                    extras.putBoolean("isPrePay", true);
                }
            }
        }
        // Opens nextPage with open rather than replace, unlike the ShowCarPage paths in
        // loadInitData. For example, pay record type 9 opens OrderCostPage with isPrePay and
        // from_init both true.
        getPage().getPageStack().open(nextPage, extras);
    }

    /**
     * 加载默认城市
     */
    private void selectDefaultCity() {
        // Needs no checked city, a last known location and a loaded city list; if any is missing
        // it shows a toast and calls onInitError.
        if (User.get().getCheckedCity() == null && User.get().getLatestLatlng() != null
                && cityInfos != null) {
            City originCity = null;
            LatLng latLng = User.get().getLatestLatlng();

            if (latLng != null) {
                // 选择距离当前位置最近的城市
                int distance = Integer.MAX_VALUE;
                int temp;
                // Linear scan for the nearest city, with distances cut to int and a strict
                // comparison so the first of equal distances wins. For example, 3000.7, 1200.2 and
                // 1200.9 become 3000, 1200 and 1200, and the second city is chosen.
                for (int i = 0; i < cityInfos.size(); i++) {
                    temp = (int) RouteHelper.calculateDistance(latLng, cityInfos.get(i).getLatLng());
                    if (distance > temp) {
                        distance = temp;
                        originCity = new City(cityInfos.get(i));
                    }
                }
            }
            // Covers the case where no distance fell below the start value (a cast beyond the int
            // range saturates at Integer.MAX_VALUE); an empty list leaves the city null and leads
            // to the toast.
            if (originCity == null && cityInfos.size() > 0) {
                originCity = new City(cityInfos.get(0));
            }
            if (originCity != null) {
                User.get().setCheckedCity(originCity);
                // Continues through the repository city load and station load, which end in
                // openAsRoot rather than gotoNextPage.
                loadCitiesAndStations(originCity);
            } else {
                MToast.makeText(getPage().getContext(), "选择默认城市失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            getPage().hideLoading();
            MToast.makeText(getPage().getContext(), "选择城市失败", Toast.LENGTH_SHORT).show();
            getPage().onInitError();
        }
    }

    /**
     * 加载站点数据
     */
    private void loadStations(City itemData) {
        getPage().showLoading();
        // The station load is keyed only by the city name passed in as its parameter.
        Task<String, List<Station>> stationTask = new StationLoadTask();
        stationTask.setParam(itemData.getName());
        stationTask.setCallback(new Task.Callback() {
            @Override
            public void onFail(BaseTask task, int code, String msg) {
                if (getPage() != null) {
                    getPage().hideLoading();
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(BaseTask task, Object data) {
                getPage().hideLoading();
                // Here switchCity gets true, and the page its callback receives is the one opened.
                UserHelper.switchCity(true,
                        (CommonBasePage) getPage(), itemData, new UserHelper.RouteCallback() {
                            @Override
                            public void onRouteSelected(Class targetPage) {
                                // Nearby station data is reset before the new root page opens.
                                NearByStationReposity.getInstance().resetData();
                                getPage().getPageStack().openAsRoot(targetPage);
                            }
                        });
            }
        });
        stationTask.start();
    }


    private void showPrivacyDialogIfNeeded() {
        // The static flag is set before the dialog shows, so only a call made while it is false
        // shows the dialog.
        if (!ActivityTracker.isTestMode) {
            ActivityTracker.isTestMode = true;
            DialogHelper.showPrivacyDialog(getPage().getContext(), false);
        }
    }

    @Override
    public void onFail(BaseTask task, int code, String msg) {
        // Handles failure of the quiet car request started in gotoNextPage: only the loading state
        // is hidden, and nothing is opened.
        getPage().hideLoading();
    }

    /**
     * 初始化加载城市数据
     */
    public void loadCityList() {
        getPage().showLoading();
        User.get().getBaseConfig();
        // On success the list is stored and loadInitData starts; on error only a toast appears,
        // leaving the reload button to retry.
        HomeRequest.getCityList(new ResultCallback<List<CityInfo>>() {
            @Override
            public void callback(List<CityInfo> data) {
                cityInfos = data;
                loadInitData();
            }

            @Override
            public void onError(int code, String message) {
                getPage().hideLoading();
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onSuccess(BaseTask task, Map<Task, Object> data) {
        // ChangeCityPage is the default; if any key in the result map is a CarListLoadTask, both
        // modes reset to 0, the map switches mode and ShowCarPage opens instead, using the extras
        // from gotoNextPage.
        Class targetPage = ChangeCityPage.class;
        for (Map.Entry<Task, Object> entry : data.entrySet()) {
            if (entry.getKey() instanceof CarListLoadTask) {
                User.get().setMode(0);
                User.get().setNewMode(0);
                mapController.switchMode(User.get().getMode());
                targetPage = ShowCarPage.class;
            }
        }
        getPage().hideLoading();
        getPage().getPageStack().open(targetPage, extras);
    }
}
