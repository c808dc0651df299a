/*
 * Loads the list of cities through the CityRepository singleton and ignores the execute argument.
 * The repository callback is passed straight on, with the list as the success result and an error
 * code and message as the error.
 */
package net.sydevia.sydevia.business.request.task;

import java.util.List;

import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.city.CityRepository;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.task.base.BaseTask;

public class CityLoadTask extends BaseTask<Object, List<City>> {
    @Override
    protected void execute(Object o) {

        CityRepository.getInstance().loadCities(new IDataSource.LoadDataCallback<List<City>>() {
            @Override
            public void onDataLoaded(List<City> data) {
                notifySuccess(data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(code, message);
            }
        });
    }
}
