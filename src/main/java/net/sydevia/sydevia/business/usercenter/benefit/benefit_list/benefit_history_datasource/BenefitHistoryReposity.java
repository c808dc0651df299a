/*
 * Lazily created singleton through which refund history pages are loaded. It owns one remote data
 * source and turns a page number and page size into that source's parameter map. Loads and cancels
 * are passed straight to the source, so all callers share its single request slot.
 */
package net.sydevia.sydevia.business.usercenter.benefit.benefit_list.benefit_history_datasource;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.refund.RefundHistoryBean;

public class BenefitHistoryReposity {
    private static BenefitHistoryReposity INSTANCE = null;

    private IDataSource dataSource;

    private BenefitHistoryReposity() {
        dataSource = new BenefitHistoryRemoteDataSource();
    }

    public static BenefitHistoryReposity getInstance() {
        if (null == INSTANCE) {
            // Double-checked creation: the second null test inside the lock stops two threads that
            // both saw null from each building an instance.
            synchronized (BenefitHistoryReposity.class) {
                if (null == INSTANCE) {
                    INSTANCE = new BenefitHistoryReposity();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * After this, the next getInstance call builds a fresh repository with a new data source.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }


    public void loadMessages(int pageNum,
                             int pageLimit,
                             IDataSource.LoadDataCallback<List<RefundHistoryBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // For example, page 2 with a limit of 10 sends count=10 and page=2, both as strings.
        params.put("count", String.valueOf(pageLimit));
        params.put("page", String.valueOf(pageNum));
        dataSource.loadData(params, callback);
    }

    public void cancelLoad() {
        dataSource.cancel();
    }
}
