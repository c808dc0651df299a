/*
 * Declares a request builder: string parameters, maps, bitmap and file attachments, CSRF, timeout
 * and caching options, plus send to dispatch the request and cancelReq to cancel it.
 */
package net.sydevia.sydevia.app.network.request;

import java.util.HashMap;
import java.util.Map;
import java.util.List;

import net.sydevia.sydevia.fnframe.network.request.BitmapParam;
import net.sydevia.sydevia.fnframe.network.request.FileParam;

public interface RequestParams {

    void send();

    void addBitmap(BitmapParam param);

    void addBitmapList(List<BitmapParam> paramList);

    void addFile(FileParam param);

    void addFiles(List<FileParam> paramList);

    void setNeedCsrf(boolean needCsrf);

    void addParam(String key, String value);

    void addMapParams(Map<String, String> params);

    void cancelReq();

    void setTimeOutMills(int timeOutMills);

    void setCache(boolean isCache);
}
