/*
 * Loads send-car stations for a parameter map through the repository singleton and forwards the
 * list or error code to notifySuccess or notifyFail; cancel stops the repository's pending
 * request.
 */
package net.sydevia.sydevia.business.taskpool.task.send_car_station;

import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.station.SendStation;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;

public class LoadSendCarStationTask extends BaseTask<Map<String, String>, List<SendStation>> {
    @Override
    protected void run(Map<String, String> data) {
        // The repository reads only "city" and "location" from this map, and calling get on a null
        // map throws.
        SendCarStationRepository.getInstance().loadSendCarStation(data, new IDataSource.LoadDataCallback<List<SendStation>>() {

            @Override
            public void onDataLoaded(List<SendStation> data) {
                notifySuccess(data);
            }

            @Override
            public void onError(int errorNum, String errorMsg) {
                notifyFail(errorNum, errorMsg);
            }
        });
    }

    @Override
    public void cancel() {
        SendCarStationRepository.getInstance().cancelLoad();
    }
}
