/*
 * Lazily created singleton that turns paging and status arguments into a string parameter map and
 * hands it to its remote data source. destroyInstance clears the instance, so the next getInstance
 * builds a new repository and a new data source.
 */
package net.sydevia.sydevia.business.usercenter.invite_new.invite_record.InviteRepository;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.invite.InviteRecord;

public class InviteRecordRepository {
    private static InviteRecordRepository INSTANCE = null;
    private IDataSource mRemoteDataSource;

    private InviteRecordRepository() {
        mRemoteDataSource = new InviteRecordRemoteDataSource();
    }

    public static InviteRecordRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new InviteRecordRepository();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    public void loadRecord(int page, int count, int status, IDataSource.LoadDataCallback<List<InviteRecord>> callback) {
        // Every value is stored as a string, so page 2, count 20 and status 0 become
        // {"count":"20","page":"2","status":"0"}.
        HashMap params = new HashMap();
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        params.put("status",String.valueOf(status));
        mRemoteDataSource.loadData(params, callback);
    }

    public void cancelLoad() {
        mRemoteDataSource.cancel();
    }
}
