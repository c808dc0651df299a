/*
 * Lazily created process-wide singleton that passes load and cancel calls to the one
 * RemoteDataSource built in its private constructor.
 */
package net.sydevia.sydevia.business.common.listpage.data;

import java.util.HashMap;

import net.sydevia.sydevia.business.data.common.ILoadData;

public class DataReposity {
    private static DataReposity dataReposity;
    private ILoadData dataSource;

    private DataReposity() {
        dataSource = new RemoteDataSource();
    }

    public static DataReposity getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two racing threads from each building one.
        if (dataReposity == null) {
            synchronized (DataReposity.class) {
                if (dataReposity == null) {
                    dataReposity = new DataReposity();
                }
            }
        }
        return dataReposity;
    }

    public <D> void loadRemoteDate(String url, HashMap<String, String> params, Class<D> clazz, final ILoadData.LoadDataCallback<D> callback) {
        dataSource.loadData(url, params, clazz, callback);
    }

    /**
     * Cancels only the request most recently started, because the data source keeps just one.
     */
    public void cancelLoad(){
        dataSource.cancel();
    }
}
