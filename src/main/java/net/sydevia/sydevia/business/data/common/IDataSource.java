/*
 * A call takes a parameter map and reports back either one value of type V or an error code and
 * message.
 */
package net.sydevia.sydevia.business.data.common;

import java.util.HashMap;

/**
 * 数据加载的接口
 */
public interface IDataSource<V> {

    void loadData(HashMap parameters, LoadDataCallback<V> callback);

    void cancel();

    interface LoadDataCallback<V> {

        void onDataLoaded(V data);

        void onError(int code, String message);
    }
}
