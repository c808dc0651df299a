/*
 * Static factories that build data-loading tasks and wire their success callbacks to map overlay
 * layers. Nothing here runs a task; the caller starts the returned Task. Every failure callback is
 * empty, so a failed load leaves the overlays unchanged.
 */
package net.sydevia.sydevia.business.request;

import java.util.List;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.request.task.CarListLoadTask;
import net.sydevia.sydevia.business.request.task.CityLoadTask;
import net.sydevia.sydevia.business.request.task.RefreshTask;
import net.sydevia.sydevia.business.request.task.StationLoadTask;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.task.CompositeTask;
import net.sydevia.sydevia.task.Task;
import net.sydevia.sydevia.task.base.BaseTask;

public class RequestHelper {
    /**
     * Wraps the car load in a RefreshTask composite. On success, a non-null car list replaces the
     * station layer's data and redraws it; a null list is ignored.
     */
    public static Task requestCars(String cityId, MapOverlays overlays) {
        CompositeTask refreshTask = new RefreshTask();
        Task<String, List<Car>> loadCar = new CarListLoadTask();
        loadCar.setParam(cityId);
        loadCar.setCallback(new Task.Callback<List<Car>>() {
            @Override
            public void onFail(BaseTask task, int code, String msg) {
            }

            @Override
            public void onSuccess(BaseTask task, List<Car> obj) {
                if (obj != null) {
                    overlays.getStationLayer().setData(obj);
                    overlays.getStationLayer().refresh();
                }
            }
        });
        refreshTask.addTask(loadCar);
        return refreshTask;
    }

    /**
     * Returned directly, not wrapped in a composite. A non-null city list becomes the city layer's
     * data, and no refresh call is made here.
     */
    public static Task requestCities(MapOverlays overlays) {
        Task<Object, List<City>> loadCity = new CityLoadTask();
        loadCity.setCallback(new Task.Callback<List<City>>() {
            @Override
            public void onFail(BaseTask task, int code, String msg) {
            }

            @Override
            public void onSuccess(BaseTask task, List<City> obj) {
                if (obj != null) {
                    overlays.getCityLayer().setData(obj);
                }
            }
        });
        return loadCity;
    }

    public static Task requestStations(String cityId, MapOverlays overlays) {

        Task<String, List<Station>> loadStation = new StationLoadTask();
        loadStation.setParam(cityId);
        // The loaded stations go to the overlays' station layers (the take stations are the service area).
        loadStation.setCallback(new Task.Callback() {
            @Override
            public void onFail(BaseTask task, int code, String msg) {

            }

            @Override
            public void onSuccess(BaseTask task, Object obj) {
                overlays.loadStations(cityId);
            }
        });
        return loadStation;
    }

    /**
     * 静默请求车
     */
    public static Task requestCarsQuietly(String cityId) {
        CompositeTask refreshTask = new RefreshTask();
        Task<String, List<Car>> loadCar = new CarListLoadTask();
        loadCar.setParam(cityId);
        loadCar.setCallback(new Task.Callback<List<Car>>() {
            @Override
            public void onFail(BaseTask task, int code, String msg) {
            }

            @Override
            public void onSuccess(BaseTask task, List<Car> obj) {

            }
        });
        refreshTask.addTask(loadCar);
        return refreshTask;
    }
}
