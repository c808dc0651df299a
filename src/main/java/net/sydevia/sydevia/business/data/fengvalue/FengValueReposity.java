/*
 * Lazily created holder of one FengValueRemote, turning page and count numbers into string request
 * parameters.
 */
package net.sydevia.sydevia.business.data.fengvalue;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.fengvalue.bean.FengValue;

public class FengValueReposity {

    private static FengValueReposity INSTANCE;
    private IDataSource dataSource;

    private FengValueReposity() {
        dataSource = new FengValueRemote();
    }

    public static FengValueReposity getInstance() {
        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (FengValueReposity.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FengValueReposity();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears the static instance even though it is called on an instance, so the next getInstance
     * builds a new one.
     */
    public void destroyInstance() {
        INSTANCE = null;
    }

    public void loadMessages(int page, int count, IDataSource.LoadDataCallback<List<FengValue>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Both numbers go in as decimal strings; for example, page 2 and count 20 become "2" and
        // "20".
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        // dataSource is a raw IDataSource, so the typed callback is passed through unchecked.
        dataSource.loadData(params, callback);
    }
}
