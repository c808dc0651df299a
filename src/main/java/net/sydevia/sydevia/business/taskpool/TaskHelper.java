/*
 * Builds task-tree tasks that load cities, stations or cars, attaching result listeners that push
 * loaded data into the map painters. None of these methods runs the task it returns. The two car
 * builders wrap their LoadCarsTask in a CommonTaskGroup, while the city and station builders
 * return the bare task.
 */
package net.sydevia.sydevia.business.taskpool;

import java.util.List;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.taskpool.task.CommonTaskGroup;
import net.sydevia.sydevia.business.taskpool.task.LoadCarsTask;
import net.sydevia.sydevia.business.taskpool.task.LoadCitiesTask;
import net.sydevia.sydevia.business.taskpool.task.LoadStationsTask;
import net.sydevia.sydevia.fnframe.tasktree.Task;
import net.sydevia.sydevia.fnframe.tasktree.TaskGroup;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;

/**
 * 功能：任务创建管理类
 */
public class TaskHelper {

    /**
     * On success the city icon painter group is reset with the loaded list; unlike the car case,
     * no draw call follows here.
     */
    public static Task assembleLoadCitiesTask(final MapPainterManager mapPainterManager) {

        LoadCitiesTask loadCitiesTask = new LoadCitiesTask();
        loadCitiesTask.addTaskResultListener(
                new Task.TaskResultListener<List<City>>() {
                    @Override
                    public void onSuccess(BaseTask task, List<City> result) {
                        // A null result leaves the current city icons untouched.
                        if (result != null)
                            mapPainterManager.getCityIconPainterGroup().reset(result);
                    }

                    @Override
                    public void onFail(BaseTask task, int code, String why) {
                    }
                }
        );
        return loadCitiesTask;
    }

    /**
     * The city code becomes the task parameter, and the attached listener handles neither outcome,
     * so the stations reach no painter from here.
     */
    public static Task assembleLoadStationsTask(String cityCode, MapPainterManager mapPainterManager) {
        LoadStationsTask loadStationsTask = new LoadStationsTask();
        loadStationsTask.setParams(cityCode);
        loadStationsTask.addTaskResultListener(new Task.TaskResultListener() {
            @Override
            public void onSuccess(BaseTask task, Object result) {

            }

            @Override
            public void onFail(BaseTask task, int code, String why) {

            }
        });
        return loadStationsTask;
    }


    /**
     * Returns a group holding one LoadCarsTask, so running the returned Task runs the load through
     * the group.
     */
    public static Task assembleLoadCarsTask(String cityCode, final MapPainterManager mapPainterManager) {
        TaskGroup carsTaskGroup = new CommonTaskGroup();
        LoadCarsTask loadCarsTask = new LoadCarsTask();
        loadCarsTask.setParams(cityCode);
        loadCarsTask.addTaskResultListener(new Task.TaskResultListener<List<Car>>() {
            @Override
            public void onSuccess(BaseTask task, List<Car> result) {
                if (result != null) {
                    // Reset replaces the painter's car data before draw renders it; drawing first
                    // would show the old cars.
                    mapPainterManager.getCarIconPainterGroup().reset(result);
                    mapPainterManager.getCarIconPainterGroup().draw();
                }
            }

            @Override
            public void onFail(BaseTask task, int code, String why) {

            }
        });
        carsTaskGroup.addTask(loadCarsTask);
        return carsTaskGroup;
    }


    /**
     * Same group shape as assembleLoadCarsTask, but its listener ignores both outcomes and touches
     * no painter.
     */
    public static Task initLoadCarTasks(String cityCode) {
        TaskGroup carsTaskGroup = new CommonTaskGroup();
        LoadCarsTask loadCarsTask = new LoadCarsTask();
        loadCarsTask.setParams(cityCode);
        loadCarsTask.addTaskResultListener(new Task.TaskResultListener<List<Car>>() {
            @Override
            public void onSuccess(BaseTask task, List<Car> result) {

            }

            @Override
            public void onFail(BaseTask task, int code, String why) {

            }
        });
        carsTaskGroup.addTask(loadCarsTask);
        return carsTaskGroup;
    }

}
