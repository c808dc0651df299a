/*
 * Downloads a file over HTTP on a pool thread and reports the result to a callback on the caller's
 * thread. download and downloadOut run the same steps and differ only in the StorageManager method
 * that creates the target file. Each call builds a name from the gid and the last URL segment,
 * sends a GET with a five-second connect timeout, and copies the body to the file on status 200.
 * notifyCallback then posts a code: 0 with the file on success, the HTTP status for any other
 * response, or 1, 2 or 3 for protocol, malformed-URL and other I/O errors.
 */
package net.sydevia.sydevia.fnframe.file.bitmap;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.sydevia.sydevia.fnframe.file.storage.StorageManager;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class BitmapDownloader {

    /**
     * Holder-class idiom: the instance is built on the first call, and class initialization makes
     * that creation thread-safe without a lock.
     */
    public static BitmapDownloader getInstance() {
        return Holder.INSTANCE;
    }

    private ExecutorService executors;

    private static class Holder {
        public final static BitmapDownloader INSTANCE = new BitmapDownloader();
    }

    private BitmapDownloader() {
        // A cached pool starts a new thread whenever none is idle, so downloads that run at the
        // same time are not queued; each thread's name includes its id so it can be told apart in
        // logs.
        executors = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("BitmapDownloader:"+thread.getId());
                Log.i("KIMLOUP", "------ Thread name:"+ thread.getName());
                return thread;
            }
        });
    }

    public interface DownloadCallback {
        void onFinish(int code, File file);
    }

    /**
     * Posting through the given Handler makes the callback run on the thread that called download,
     * not on the pool thread; with a null callback nothing is posted.
     */
    private void notifyCallback(Handler handler, final int code, final File file, final DownloadCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(code, file);
                }
            });
        }
    }

    public void download(final String surl,final String gid, final DownloadCallback callback) {
        // new Handler() binds to the calling thread's Looper, so download must be called from a
        // thread that has one, such as the main thread, or this line throws.
        final Handler handler = new Handler();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                String fileName=gid+"_";
                String[] parts = surl.split("/");
                if(parts!=null&&parts.length>1){
                    fileName+=parts[parts.length-1];
                }
                MLog.e("===download bitmap filename:"+fileName);
                MLog.e("===download bitmap filename NEW:"+fileName);
                try {
                    File file = StorageManager.getInstance().createFile(fileName);

                    URL url = new URL(surl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Only the connect phase is limited, to 5000 ms; no read timeout is set here,
                    // so reading the body waits as long as the connection's default allows.
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);

                    int code = urlConnection.getResponseCode();
                    if (code == 200) {
                        InputStream inputStream = urlConnection.getInputStream();
                        try {
                            FileOutputStream outputStream = new FileOutputStream(file);
                            try {
                                // Copies in 1024-byte chunks and writes only len bytes each time,
                                // because the last read usually fills just part of the buffer.
                                byte[] b = new byte[1024];
                                int len;
                                while ((len = inputStream.read(b)) != -1) {
                                    outputStream.write(b, 0, len);
                                }
                            } finally {
                                outputStream.close();
                            }
                        } finally {
                            inputStream.close();
                        }
                        notifyCallback(handler,0, file, callback);
                    } else {
                        notifyCallback(handler,urlConnection.getResponseCode(), null, callback);
                    }
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    notifyCallback(handler,1, null, callback);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    notifyCallback(handler,2, null, callback);
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyCallback(handler,3, null, callback);
                }
            }
        });
    }
    /**
     * Same steps as download, except that the file comes from createFileOut instead of createFile.
     */
    public void downloadOut(final String surl,final String gid, final DownloadCallback callback) {
        final Handler handler = new Handler();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                String fileName=gid+"_";
                String[] parts = surl.split("/");
                if(parts!=null&&parts.length>1){
                    fileName+=parts[parts.length-1];
                }
                MLog.d("===download bitmap filename:"+fileName);
                try {
                    File file = StorageManager.getInstance().createFileOut(fileName);

                    URL url = new URL(surl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);

                    int code = urlConnection.getResponseCode();
                    if (code == 200) {
                        InputStream inputStream = urlConnection.getInputStream();
                        try {
                            FileOutputStream outputStream = new FileOutputStream(file);
                            try {
                                byte[] b = new byte[1024];
                                int len;
                                while ((len = inputStream.read(b)) != -1) {
                                    outputStream.write(b, 0, len);
                                }
                            } finally {
                                outputStream.close();
                            }
                        } finally {
                            inputStream.close();
                        }
                        notifyCallback(handler,0, file, callback);
                    } else {
                        notifyCallback(handler,urlConnection.getResponseCode(), null, callback);
                    }
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    notifyCallback(handler,1, null, callback);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    notifyCallback(handler,2, null, callback);
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyCallback(handler,3, null, callback);
                }
            }
        });
    }

}
