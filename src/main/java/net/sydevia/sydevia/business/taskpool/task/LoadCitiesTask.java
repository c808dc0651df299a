/*
 * Loads cities through CityRepository. It reports the list as task success, or the error code and
 * message as task failure.
 */
package net.sydevia.sydevia.business.taskpool.task;

import java.util.List;

import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.city.CityRepository;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;

/**
 * 功能：加载城市数据任务
 */
public class LoadCitiesTask extends BaseTask<Object, List<City>> {
    @Override
    protected void run(Object params) {
        // loadCities takes no argument, so the task parameter is never read.
        CityRepository.getInstance().loadCities(new IDataSource.LoadDataCallback<List<City>>() {
            @Override
            public void onDataLoaded(List<City> result) {
                notifySuccess(result);
            }

            @Override
            public void onError(int code, String why) {
                notifyFail(code, why);
            }
        });
    }

    /**
     * Cancellation goes to the repository obtained from getInstance.
     */
    @Override
    public void cancel() {
        CityRepository.getInstance().cancelLoad();
    }
}
