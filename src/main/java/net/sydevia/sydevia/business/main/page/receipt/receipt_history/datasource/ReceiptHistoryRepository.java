/*
 * Single shared entry point for loading receipt history. It turns the page, count and ticket
 * source numbers into string request parameters and hands them to one network data source created
 * with the instance.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history.datasource;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.receipt.receipt_history.ReceiptHistoryBean;

public class ReceiptHistoryRepository {

    private static ReceiptHistoryRepository instance;
    private IDataSource dataSource;
    private ReceiptHistoryRepository(){
        dataSource = new ReceiptHistoryDataSource();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ReceiptHistoryRepository getInstance(){
        if (instance == null){
            instance = new ReceiptHistoryRepository();
        }
        return instance;
    }

    public void loadReceipts(int ticketSource, int page, int count, IDataSource.LoadDataCallback<List<ReceiptHistoryBean>> loadDataCallback){
        // All three values are sent as decimal strings; for example, page 2 and count 20 become
        // "2" and "20".
        HashMap<String, String> args = new HashMap<>();
        args.put("count", String.valueOf(count));
        args.put("page", String.valueOf(page));
        args.put("ticket_source", String.valueOf(ticketSource));
        dataSource.loadData(args, loadDataCallback);
    }
}
