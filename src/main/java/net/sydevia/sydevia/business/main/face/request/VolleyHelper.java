/*
 * Holds a single Volley RequestQueue for the whole process. The first getInstance call stores its
 * context, and later contexts are ignored. The queue is built lazily from the application context.
 * addToRequestQueue sets a 10000 ms timeout with 0 retries and backoff 1.0, so each request is
 * tried once, then enqueues it. It returns false only when no queue could be made because no
 * context was stored.
 */
package net.sydevia.sydevia.business.main.face.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyHelper {
	private static VolleyHelper instance;
	private RequestQueue requestQueue;
	private static Context appContext;

	private VolleyHelper(Context context){
		appContext = context;
		requestQueue = getRequestQueue();
	}

	public static synchronized VolleyHelper getInstance(Context context) {
		if(instance==null){
			instance = new VolleyHelper(context);
		}
		return instance;
	}

	public <T> boolean addToRequestQueue(Request<T> request){
		RequestQueue queue = getRequestQueue();
		if(queue == null)
			return false;
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));

		getRequestQueue().add(request);
		return true;
	}

	public RequestQueue getRequestQueue(){
		if(requestQueue==null){
			if(appContext==null)
				return null;
			requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
		}
		return requestQueue;
	}

}
