/*
 * Lazily created singleton that turns paging values into request parameters and forwards message
 * loading to its one remote source. destroyInstance drops the reference, so the next getInstance
 * builds a fresh repository and source.
 */
package net.sydevia.sydevia.business.data.message;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.message.source.remote.MessageRemoteDataSource;

public class MessageRepository {
    private static MessageRepository INSTANCE = null;
    private IDataSource mRemoteDataSource;

    private MessageRepository() {
        mRemoteDataSource = new MessageRemoteDataSource();
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }
    public void cancelLoad() {
        mRemoteDataSource.cancel();
    }
    public static MessageRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MessageRepository();
        }
        return INSTANCE;
    }

    public void loadMessages(int page, int pageCount, final IDataSource.LoadDataCallback<List<FNMessage>> callback) {
        HashMap<String,String> map=new HashMap<String,String>();
        // Both values are sent as strings; for example, page 2 with pageCount 20 sends count=20
        // and page=2.
        map.put("count",String.valueOf(pageCount));
        map.put("page",String.valueOf(page));
        mRemoteDataSource.loadData(map,callback);
    }
}
