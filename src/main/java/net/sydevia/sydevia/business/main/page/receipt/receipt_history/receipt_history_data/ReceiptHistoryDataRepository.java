/*
 * Shared entry point for loading pages of receipt history: the single instance turns page
 * arguments into a request map and hands it, with the caller's callback, to its own
 * ReceiptHistoryDataSource.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_data;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.receipt.receipt_history.ReceiptHistoryBean;

public class ReceiptHistoryDataRepository {
    private static ReceiptHistoryDataRepository INSTANCE = null;

    // Prevent direct instantiation.
    private ReceiptHistoryDataRepository() {
    }

    /**
     * Created on the first call; later calls return the same object until destroyInstance runs.
     */
    public static ReceiptHistoryDataRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ReceiptHistoryDataRepository();
        }
        return INSTANCE;
    }

    /**
     * The next getInstance then builds a new repository, with a new data source.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    private IDataSource mRemoteDataSource = new ReceiptHistoryDataSource();

    public void loadMessages(int source, int pageNum, int pageSize,
                             final IDataSource.LoadDataCallback<List<ReceiptHistoryBean>> callback) {
        // Each value becomes a string, e.g. pageNum 2 and pageSize 20 give page "2" and count
        // "20".
        HashMap<String, String> requstBody = new HashMap<>();
        requstBody.put("count", String.valueOf(pageSize));
        requstBody.put("page", String.valueOf(pageNum));
        requstBody.put("ticket_source", String.valueOf(source));
        mRemoteDataSource.loadData(requstBody, callback);
    }

    public void cancelLoad() {
        mRemoteDataSource.cancel();
    }
}
