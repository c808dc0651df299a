/*
 * Loads fence data for the string parameter through FenceRepository. It reports the list as task
 * success, or the error code and message as task failure.
 */
package net.sydevia.sydevia.business.taskpool.task;

import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.fence.CityFence;
import net.sydevia.sydevia.business.data.fence.FenceRepository;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;

/**
 * 功能：加载围栏数据任务
 */
public class LoadFenceTask extends BaseTask<String, List<CityFence>> {
    @Override
    protected void run(String params) {
        // The parameter is handed to the repository as given.
        FenceRepository.getInstance().loadFence(params, new IDataSource.LoadDataCallback<List<CityFence>>() {
            @Override
            public void onDataLoaded(List<CityFence> cityFences) {
                notifySuccess(cityFences);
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
        FenceRepository.getInstance().cancelLoad();
    }
}
