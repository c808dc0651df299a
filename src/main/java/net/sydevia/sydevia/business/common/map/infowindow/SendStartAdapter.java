/*
 * Supplies an AMap info window with an animated waiting image and a running time label. A Timer
 * stores whole seconds since the first start in mlCount and messages TimerHandler once a second.
 * The handler writes interval plus that count into the label held in textView. getInfoWindow
 * inflates its view once and reuses it afterwards. Attach and detach events on the label start and
 * stop the timer.
 */
package net.sydevia.sydevia.business.common.map.infowindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.TimeUtil;

public class SendStartAdapter implements AMap.InfoWindowAdapter {
    private Context mContext;
    /**
     * Offset added to the elapsed seconds before formatting: with 30, five ticks show
     * countTime(35).
     */
    long interval;
    TextView textView;
    Handler timeHandler;
    Timer timerCount;
    private int mlCount;
    private long startTime;
    /**
     * True until the first getInfoWindow call. After that the same view is returned and render is
     * not called again on that path.
     */
    boolean flag = true;
    View view;

    public SendStartAdapter(Context context, long interval) {
        this.mContext = context;
        this.interval = interval;
    }

    @Override
    public View getInfoWindow(Marker maker) {
        if (flag) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_send_start, null, false);
            render(maker, (ImageView) view.findViewById(R.id.img_send_waiting),
                    textView = (TextView) view.findViewById(R.id.tv_waiting_time));
            flag = false;
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Unlike getInfoWindow, this inflates and renders on every call and points textView at the
        // new label.
        View infoContent = LayoutInflater.from(mContext).inflate(R.layout.view_send_start, null,
                false);
        render(marker, (ImageView) infoContent.findViewById(R.id.img_send_waiting),
                textView = (TextView) infoContent.findViewById(R.id.tv_waiting_time));
        return infoContent;
    }

    public void render(Marker marker, ImageView image, TextView time) {
        Glide.with(mContext).load(R.drawable.send_waiting).into(image);
        // The Handler binds to the calling thread's looper, so render must run on a looper thread
        // such as the main thread for label updates to run there.
        timeHandler = new TimerHandler();
        startTimer();
        // The timer stops when the shown view leaves the window (the info window is hidden or the
        // map screen is left) and starts again when the view is shown again.
        time.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startTimer();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only the label textView currently points at stops the timer when it is detached.
                // An older label leaving the window has no effect.
                if (v == textView && timerCount != null) {
                    timerCount.cancel();
                    timerCount = null;
                }
            }
        });
    }

    public void startTimer() {
        // Only one Timer runs at a time, even when render runs again.
        if (timerCount == null) {
            if (startTime == 0) startTime = SystemClock.elapsedRealtime();
            timerCount = new Timer();
            // The first tick comes after one second, then one every second.
            timerCount.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Whole seconds since the first start, so time while the view was hidden counts.
                    mlCount = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
                    timeHandler.sendEmptyMessage(1);
                }
            }, 1000, 1000);
        }

    }

    public class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            textView.setText(TimeUtil.countTime(interval + mlCount));
        }
    }


}
