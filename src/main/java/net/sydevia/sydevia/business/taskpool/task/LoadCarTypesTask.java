/*
 * Loads car types for the string parameter through CarTypesRepository. It reports the list as task
 * success, or the error code and message as task failure.
 */
package net.sydevia.sydevia.business.taskpool.task;

import java.util.List;

import net.sydevia.sydevia.business.data.car.CarTypesRepository;
import net.sydevia.sydevia.business.data.car.CarsRepository;
import net.sydevia.sydevia.business.data.car.bean.CarTypeBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;

/**
 * 功能：加载车型数据任务
 */
public class LoadCarTypesTask extends BaseTask<String, List<CarTypeBean>> {
    /**
     * The parameter is passed to the repository unchanged.
     */
    @Override
    protected void run(String params) {
        CarTypesRepository.getInstance().loadCarTypes(params, new IDataSource.LoadDataCallback<List<CarTypeBean>>() {
            @Override
            public void onDataLoaded(List<CarTypeBean> result) {
                notifySuccess(result);
            }

            @Override
            public void onError(int code, String why) {
                notifyFail(code, why);
            }
        });
    }

    /**
     * Cancellation goes to the repository obtained from getInstance rather than to one request
     * object.
     */
    @Override
    public void cancel() {
        CarTypesRepository.getInstance().cancelLoad();
    }
}
