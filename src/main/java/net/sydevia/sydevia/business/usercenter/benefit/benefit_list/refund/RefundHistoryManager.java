/*
 * Provides one lazily created shared instance that turns page and count numbers into a parameter
 * map for RefundHistoryLoader. getInstance uses double-checked locking, and loadRefundPage puts
 * both numbers into the map as strings and hands it, with the callback, to the loader.
 */
package net.sydevia.sydevia.business.usercenter.benefit.benefit_list.refund;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.refund.RefundHistoryBean;

public class RefundHistoryManager {

    private static RefundHistoryManager instance;

    private IDataSource loader;

    private RefundHistoryManager() {
        loader = new RefundHistoryLoader();
    }

    public static RefundHistoryManager getInstance() {
        if (instance == null) {
            synchronized (RefundHistoryManager.class) {
                if (instance == null) {
                    instance = new RefundHistoryManager();
                }
            }
        }
        return instance;
    }

    public void loadRefundPage(int page, int count, IDataSource.LoadDataCallback<List<RefundHistoryBean>> callback) {
        HashMap hashMap = new HashMap();
        // Both values are sent as strings, e.g. page 2 and count 10 become "2" and "10".
        hashMap.put("count", String.valueOf(count));
        hashMap.put("page", String.valueOf(page));
        loader.loadData(hashMap, callback);
    }


}
