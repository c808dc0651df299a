/*
 * Downloads a file over HTTP GET on a shared background thread pool and saves it under a name
 * built from a prefix and the URL's last path segment. The outcome is posted back to the thread
 * that made the call. download saves into a FileCache cache file and downloadQuietly saves into a
 * FileCache pictures file; otherwise they follow the same path. The listener receives 0 with the
 * file on success, 1, 2 or 3 for a protocol, malformed-URL or I/O exception, or any other HTTP
 * status code with a null file.
 */
package net.sydevia.sydevia.bitmap;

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

import net.sydevia.sydevia.app.cache.file.FileCache;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class BitmapDownloader {


	private BitmapDownloader() {

	}

	/**
	 * Class initialization creates INSTANCE once, on the first getInstance call, even when that
	 * first call happens on several threads at once.
	 */
	private static class InstanceHolder{
		public static final BitmapDownloader INSTANCE = new BitmapDownloader();
	}
	
	public static BitmapDownloader getInstance(){
		return InstanceHolder.INSTANCE;
	}
	
	/**
	 * A cached pool reuses idle threads and starts new ones on demand, so the number of concurrent
	 * downloads has no bound; each thread is named with its id so it can be found in logs.
	 */
	private ExecutorService executor = Executors
			.newCachedThreadPool(new ThreadFactory(){

				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					t.setName("BitmapDownloader:"+t.getId());
					Log.i("DEVLOG","------ Thread name:"+t.getName());
					return t;
				}
				
			});
	
	public void  download(final String url,final String prexFilename,final DownloadListener listener){
		// The no-argument Handler binds to the calling thread's Looper, so download must be called
		// from a thread that has one, such as the main thread; otherwise the constructor throws.
		// The listener later runs on that same thread.
		final Handler handler = new Handler();
		executor.execute(new Runnable(){
			@Override
			public void run() {
				String filename = prexFilename+"_";
				String[] strs =url.split("/");
				if(strs!=null&&strs.length>1){
					filename+=strs[strs.length-1];
				}
				AppLogger.error("===download bitmap filename:"+filename);
				AppLogger.error("===download bitmap filename NEW:"+filename);
				try {
					File picture = FileCache.getInstance().createCacheFile(filename);
					URL httpurl = new URL(url);
					HttpURLConnection orgUrlConnection = (HttpURLConnection) httpurl.openConnection();// 打开连接
			        orgUrlConnection.setConnectTimeout(5000);//连接超时为5秒
			        orgUrlConnection.setRequestMethod("GET");
			        orgUrlConnection.setDoInput(true);
			        // getResponseCode sends the request; any status other than 200 becomes the
			        // result code, e.g. 404 reaches onFinish(404, null).
			        int rs = orgUrlConnection.getResponseCode();
			        if(rs == HttpURLConnection.HTTP_OK){
			        	InputStream is = orgUrlConnection.getInputStream();
			        	// The nested finally blocks close the output stream and then the input
			        	// stream even when a read or write throws; that IOException then reaches
			        	// the catch below and is reported as code 3.
			        	try {
			        	FileOutputStream fos = new FileOutputStream(picture);  
			        	try {
		                byte[] buffer = new byte[1024];  
		                int len = 0;  
		                while ((len = is.read(buffer)) != -1) {  
		                    fos.write(buffer, 0, len);  
		                }  
			        	} finally {
		                fos.close();  
			        	}
			        	} finally {
		                is.close();  
			        	}
		                // Success is posted only after both streams are closed, so the listener
		                // sees a fully written file.
		                postResult(handler,0,picture,listener);
			        }else{
			        	postResult(handler,rs,null,listener);
			        }
				} catch (ProtocolException e) {
					e.printStackTrace();
					postResult(handler,1,null,listener);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					postResult(handler,2,null,listener);
				}catch(IOException e){
					e.printStackTrace();
					postResult(handler,3,null,listener);
				}
			}
		});
	}


	/**
	 * Same flow as download, except that the target comes from createPicturesFile and the file
	 * name is logged at debug level.
	 */
	public void  downloadQuietly(final String url,final String prexFilename,final DownloadListener listener){
		final Handler handler = new Handler();
		executor.execute(new Runnable(){
			@Override
			public void run() {
				String filename = prexFilename+"_";
				String[] strs =url.split("/");
				if(strs!=null&&strs.length>1){
					filename+=strs[strs.length-1];
				}
				AppLogger.debug("===download bitmap filename:"+filename);
				try {
					File picture = FileCache.getInstance().createPicturesFile(filename);
					URL httpurl = new URL(url);
					HttpURLConnection orgUrlConnection = (HttpURLConnection) httpurl.openConnection();// 打开连接
			        orgUrlConnection.setConnectTimeout(5000);//连接超时为5秒
			        orgUrlConnection.setRequestMethod("GET");
			        orgUrlConnection.setDoInput(true);
			        int rs = orgUrlConnection.getResponseCode();
			        if(rs == HttpURLConnection.HTTP_OK){
			        	InputStream is = orgUrlConnection.getInputStream();
			        	try {
			        	FileOutputStream fos = new FileOutputStream(picture);
			        	try {
		                byte[] buffer = new byte[1024];  
		                int len = 0;  
		                while ((len = is.read(buffer)) != -1) {  
		                    fos.write(buffer, 0, len);  
		                }  
			        	} finally {
		                fos.close();  
			        	}
			        	} finally {
		                is.close();  
			        	}
		                postResult(handler,0,picture,listener);
			        }else{
			        	postResult(handler,rs,null,listener);
			        }
				} catch (ProtocolException e) {
					e.printStackTrace();
					postResult(handler,1,null,listener);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					postResult(handler,2,null,listener);
				}catch(IOException e){
					e.printStackTrace();
					postResult(handler,3,null,listener);
				}
			}
		});
	}
	
	/**
	 * With a null listener nothing is posted; otherwise onFinish runs on the handler's thread, not
	 * on the pool thread.
	 */
	private void postResult(Handler handler,final int code,final File file,final DownloadListener listener){
		if(listener!=null){
			handler.post(new Runnable(){

				@Override
				public void run() {
					listener.onFinish(code, file);	
				}
				
			});
		}
	}
	
	/**
	 * code: 0 成功, 1 协议错误, 2 URL格式错误, 3 IO错误, 其他为HTTP响应码
	 */
	public interface DownloadListener{
		public void onFinish(int code,File file);
	}
	
}
