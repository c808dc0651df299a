/*
 * Loads the car list for one city id through the CarsRepository singleton and passes the
 * repository callback straight on. The loaded list becomes the task's success result, and an error
 * code and message become its error.
 */
package net.sydevia.sydevia.business.request.task;

import java.util.List;

import net.sydevia.sydevia.business.data.car.CarsRepository;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.task.base.BaseTask;

public class CarListLoadTask extends BaseTask<String, List<Car>> {

    @Override
    protected void execute(String cityId) {
        // The city id goes to the repository unchanged, and this task does no null or empty check
        // on it.
        CarsRepository.getInstance().loadCars(cityId, new IDataSource.LoadDataCallback<List<Car>>() {
            @Override
            public void onDataLoaded(List<Car> data) {
                notifySuccess(data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(code, message);
            }
        });
    }


}
