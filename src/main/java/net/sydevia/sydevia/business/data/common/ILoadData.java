/*
 * Fetches a URL with parameters and reports back either a list of the given class or an error code
 * and message.
 */
package net.sydevia.sydevia.business.data.common;

import java.util.HashMap;
import java.util.List;

public interface ILoadData {

    <D> void loadData(String url, HashMap parameter, Class<D> cla, LoadDataCallback<D> callback);

    void cancel();

    interface LoadDataCallback<D> {

        void onDataLoaded(List<D> data);

        void onError(int errorCode, String message);
    }

}
