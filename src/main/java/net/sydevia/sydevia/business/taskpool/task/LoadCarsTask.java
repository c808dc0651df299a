/*
 * Loads cars for the string parameter through CarsRepository. It reports the list as task success,
 * or the error code and message as task failure.
 */
package net.sydevia.sydevia.business.taskpool.task;

import java.util.List;

import net.sydevia.sydevia.business.data.car.CarsRepository;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;

/**
 * 功能：获取车辆信息任务
 */
public class LoadCarsTask extends BaseTask<String, List<Car>> {
    @Override
    protected void run(String params) {
        CarsRepository.getInstance().loadCars(params, new IDataSource.LoadDataCallback<List<Car>>() {
            @Override
            public void onDataLoaded(List<Car> result) {
                notifySuccess(result);
            }

            @Override
            public void onError(int code, String why) {
                notifyFail(code, why);
            }
        });
    }

    /**
     * Cancellation goes to the repository obtained from getInstance, not to this single request.
     */
    @Override
    public void cancel() {
        CarsRepository.getInstance().cancelLoad();
    }
}
