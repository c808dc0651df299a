/*
 * Loads stations for the string parameter through StationRepository. It reports the list as task
 * success, or the error code and message as task failure.
 */
package net.sydevia.sydevia.business.taskpool.task;

import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.station.StationRepository;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;

/**
 * 功能：加载网点数据任务
 */
public class LoadStationsTask extends BaseTask<String, List<Station>> {
    @Override
    protected void run(String param) {
        // The parameter is handed to the repository as given.
        StationRepository.getInstance().loadStations(param, new IDataSource.LoadDataCallback<List<Station>>() {
            @Override
            public void onDataLoaded(List<Station> result) {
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
        StationRepository.getInstance().cancelLoad();
    }
}
