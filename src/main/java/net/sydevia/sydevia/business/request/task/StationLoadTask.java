/*
 * Loads the stations of one city id through the StationRepository singleton and passes the
 * repository callback straight on. The loaded list becomes the task's success result, and an error
 * code and message become its error.
 */
package net.sydevia.sydevia.business.request.task;

import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.station.StationRepository;
import net.sydevia.sydevia.task.base.BaseTask;

public class StationLoadTask extends BaseTask<String, List<Station>> {
    @Override
    protected void execute(String cityId) {

        // The city id goes to the repository unchanged, and this task does no null or empty check
        // on it.
        StationRepository.getInstance().loadStations(cityId, new IDataSource.LoadDataCallback<List<Station>>() {

            @Override
            public void onDataLoaded(List<Station> data) {
                notifySuccess(data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(code, message);
            }
        });
    }
}
