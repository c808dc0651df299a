/*
 * Lazily created singleton that turns a page request into a parameter map for an
 * ActivityRemoteDataSource, which reports back through the given callback.
 */
package net.sydevia.sydevia.business.data.activity;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.activity.bean.ActivityBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;

public class ActivityReposity {

    private static ActivityReposity INSTANCE;


    private IDataSource mRemoteDataSource = new ActivityRemoteDataSource();

    private ActivityReposity() {

    }

    /**
     * The next getInstance call builds a new repository with a new data source.
     */
    public static void destroyInstance()
    {
        INSTANCE = null;
    }


    public static ActivityReposity getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ActivityReposity();
        }
        return INSTANCE;
    }

    public void cancelLoad() {
        mRemoteDataSource.cancel();
    }

    /**
     * Example: loadMessages(2, 20, cb) sends count=20 and page=2 along with the checked city's
     * name; a checked city must be set, and a null name is sent as the text null.
     */
    public void loadMessages(int index, int pageSize, final IDataSource.LoadDataCallback<List<ActivityBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("count", String.valueOf(pageSize));
        map.put("page", String.valueOf(index));
        map.put("city", String.valueOf(User.get().getCheckedCity().getName()));
        mRemoteDataSource.loadData(map, callback);
    }
}
