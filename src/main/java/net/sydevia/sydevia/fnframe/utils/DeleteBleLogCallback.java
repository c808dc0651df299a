/*
 * A callback that clears the BluetoothManager's report log list when the request succeeds; errors
 * leave the list untouched.
 */
package net.sydevia.sydevia.fnframe.utils;

import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.data.common.IDataSource;

final class DeleteBleLogCallback implements IDataSource.LoadDataCallback<Object> {


    @Override
    public void onDataLoaded(Object useBleBooleanFNResponseData) {
        BluetoothManager.getBluetoothManager().getReportLogs().clear();
    }

    @Override
    public void onError(int errorType, String message) {
    }
}
