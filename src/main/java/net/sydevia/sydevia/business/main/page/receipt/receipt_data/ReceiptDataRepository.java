/*
 * Builds the query parameters for a page of receipt records and hands them to one remote data
 * source, which sends the request and reports back through the caller's callback. The repository
 * is one shared instance, created on the first getInstance call. After destroyInstance, the next
 * getInstance builds a fresh one with a new data source.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.receipt.ReceiptBean;

public class ReceiptDataRepository {

    private static ReceiptDataRepository INSTANCE = null;
    private IDataSource mRemoteDataSource;

    private ReceiptDataRepository() {
        mRemoteDataSource = new ReceiptDataSource();
    }

    public static ReceiptDataRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ReceiptDataRepository();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    public void loadMessages(String value, int type, int page, int count, IDataSource.LoadDataCallback<List<ReceiptBean>> callBack) {
        HashMap params = new HashMap();
                params.put("count", String.valueOf(count));
                params.put("page", String.valueOf(page));
                params.put("type", String.valueOf(type));
        // An empty or null value leaves ticket_id out, so the request is not narrowed to a single
        // ticket.
        if (!TextUtils.isEmpty(value)) {
            params.put("ticket_id", value);
        }
        mRemoteDataSource.loadData(params, callBack);
    }

    public void cancelLoad() {
        mRemoteDataSource.cancel();
    }

}
