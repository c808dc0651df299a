/*
 * Singleton, created on first use, that turns receipt query arguments into a string parameter map
 * for ReceiptDataSource.
 */
package net.sydevia.sydevia.business.core.source.usercenter.receipt;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.receipt.ReceiptBean;

public class ReceiptRepository {
    private static ReceiptRepository instance;
    private IDataSource dataSource;

    private ReceiptRepository() {
        dataSource = new ReceiptDataSource();
    }

    public static ReceiptRepository getInstance() {
        if (instance == null) {
            instance = new ReceiptRepository();
        }
        return instance;
    }

    /**
     * For example, loadReceipts(null, 1, 2, 10, cb) builds {count=10, page=2, type=1} with no
     * ticket_id and so queries account-ticket; ticket_id is added only for a non-empty id.
     */
    public void loadReceipts(String receiptId, int type, int page, int count, IDataSource.LoadDataCallback<List<ReceiptBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(type));
        if (!TextUtils.isEmpty(receiptId)) {
            params.put("ticket_id", receiptId);
        }
        dataSource.loadData(params, callback);
    }
}
