/*
 * Lazy singleton that turns paging and status arguments into a string parameter map. It passes
 * that map to an InviteRecordRemoteSource, which answers through the caller's callback.
 */
package net.sydevia.sydevia.business.usercenter.invite_new.invite_record.data;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.invite.InviteRecord;

public class InviteRecordRepository {

    private IDataSource dataSource;
    private static InviteRecordRepository instance;

    private InviteRecordRepository() {
        dataSource = new InviteRecordRemoteSource();
    }

    public static InviteRecordRepository getInstance() {
        if (instance == null) {
            instance = new InviteRecordRepository();
        }
        return instance;
    }

    /**
     * All three numbers are sent as strings under the keys count, page and status; page 2, count
     * 20, state 1 becomes {count=20, page=2, status=1}.
     */
    public void loadRecords(int page, int count, int state, IDataSource.LoadDataCallback<List<InviteRecord>> callback) {
        HashMap map = new HashMap();
        map.put("count", String.valueOf(count));
        map.put("page", String.valueOf(page));
        map.put("status", String.valueOf(state));
        dataSource.loadData(map, callback);
    }

}
