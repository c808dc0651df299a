/*
 * Provides one shared entry point for loading paged violation records from the remote data source.
 * getInstance creates it lazily and destroyInstance drops it, so the next getInstance builds a
 * fresh repository with a new remote source.
 */
package net.sydevia.sydevia.business.data.peccancy;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.peccancy.remote.PeccancyRemoteDataSource;

public class PeccancyReposity {

    private static PeccancyReposity INSTANCE;

    private IDataSource dataSource;


    private PeccancyReposity() {
        this.dataSource = new PeccancyRemoteDataSource();
    }


    public static void  destroyInstance(){
        INSTANCE = null;
    }

    /**
     * Checks INSTANCE once without the lock and once with it, so that only the first caller pays
     * for synchronization.
     */
    public static PeccancyReposity getInstance() {
        if (INSTANCE == null) {
            synchronized (PeccancyReposity.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PeccancyReposity();
                }

            }
        }

        return INSTANCE;
    }


    /**
     * Passes the cancel to the data source, which cancels only the request it sent most recently.
     */
    public void cancelLoad() {
        dataSource.cancel();
    }


    /**
     * Turns page, count and history into strings under those keys, e.g. page 2, count 20 becomes
     * "2" and "20", then hands the map and the callback on unchanged.
     */
    public void loadMessages( int page, int count, int history, IDataSource.LoadDataCallback<List<PeccancyInfo>> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("count", String.valueOf(count));
        hashMap.put("page", String.valueOf(page));
        hashMap.put("history", String.valueOf(history));
        dataSource.loadData(hashMap,callback);

    }
}
