package net.sydevia.sydevia.fnframe.network.impl;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.fnframe.network.request.BitmapUploadBean;
import net.sydevia.sydevia.fnframe.network.request.FileUploadBean;

/**
 * One request of the Volley request family (NormalVolleyRequest and its multipart subclasses):
 * form values, bitmaps, files and options, dispatched by send and abortable through cancelReq.
 */
public interface IRequest {

    void send();

    void cancelReq();

    void addBitmap(BitmapUploadBean entity);

    void addBitmapList(List<BitmapUploadBean> beanList);

    void addFile(FileUploadBean entity);

    void addFiles(List<FileUploadBean> list);

    void addParam(String key, String value);

    void addMapParams(HashMap param);

    void setCache(boolean cache);

    void setTimeOutMills(int timeOutMills);

    void setNeedCsrf(boolean needCsrf);
}
