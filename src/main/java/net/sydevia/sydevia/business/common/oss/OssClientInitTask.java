/*
 * Runs on its own worker thread, started by OssConfigCallback once the upload config is parsed. It
 * prepares a Looper, builds the shared OSSClient from the static provider and config and the
 * owner's endpoint, and reports the upload path.
 */
package net.sydevia.sydevia.business.common.oss;

import android.os.Looper;

import com.alibaba.sdk.android.oss.OSSClient;

import net.sydevia.sydevia.app.component.ActivityTracker;

class OssClientInitTask implements Runnable {
    final OssConfigCallback owner;

    OssClientInitTask(OssConfigCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //Looper.prepare()表示为当前线程创建一个消息Looper（消息泵，意思就是可以不停的接收消息），供本线程使用。
        Looper.prepare();

        // credentialProvider and clientConfig must already be set; OssConfigCallback assigns both
        // before starting this thread.
        OssUploader.ossClient = new OSSClient(ActivityTracker.getInstance().getAppContext(),
                owner.uploader.endpoint, OssUploader.credentialProvider, OssUploader.clientConfig);
        // The result callback runs on this worker thread, not on the UI thread.
        owner.callback.callback(owner.uploader.uploadUrl);

        // Let loop() drain the messages already queued and then return, so the thread ends.
        Looper.myLooper().quitSafely();
        //Looper.loop()开始循环处理本线程的消息队列
        Looper.loop();
    }
}
