/*
 * Turns a car's recorded track into map data: start and end points, a thinned list of points and
 * the places where the car stood still. analysisData compares each point with the one before, adds
 * it only when RouteHelper.calculateDistance puts it at least 1 away, and records a stop when a
 * still stretch lasts 15 whole minutes or more. The start, end, point and stop getters run this
 * analysis lazily while their value is null. Each CarTrace converts its own float pair to a LatLng
 * once and caches it.
 */
package net.sydevia.sydevia.business.data.order.bean;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;

@Keep
public class TraceInfo {

    private String orderId;
    private String start_store;
    private String return_store;
    private String hash_key;
    private List<CarTrace> track;

    private LatLng mStart;
    private LatLng mEnd;
    private List<LatLng> mLatlngs;
    private List<CarTrace> mStops;
    /**
     * Package-private and kept between analysisData calls; it holds the first point of the current
     * still stretch, so a leftover value carries into a later run.
     */
    CarTrace mTempTrace;

    /**
     * Fills mStart, mEnd, mLatlngs and mStops from track; with a null or empty track it does
     * nothing, so all four stay null.
     */
    private void analysisData() {
        if (null != track && track.size() > 0) {
            mStart = track.get(0).getLatlng();
            mEnd = track.get(track.size() - 1).getLatlng();
            mLatlngs = new ArrayList<>();
            mStops = new ArrayList<>();
            // The start is added even if its LatLng is null, while later points are added only
            // when they moved.
            mLatlngs.add(mStart);
            for (int i = 1; i < track.size(); i++) {
                CarTrace preTrace = track.get(i - 1);
                CarTrace curTrace = track.get(i);
                LatLng preLatlng = preTrace.getLatlng();
                LatLng curLatlng = curTrace.getLatlng();
                // A pair with an unconvertible point is skipped, leaving mTempTrace and the lists
                // unchanged.
                if (null == preLatlng || null == curLatlng) {
                    continue;
                }
                // Equal points or points less than 1 apart count as standing still, and only the
                // first point of such a run is remembered.
                if (preLatlng.equals(curLatlng)
                        || RouteHelper.calculateDistance(curLatlng, preLatlng) < 1) { //相邻两点重复
                    if (null == mTempTrace) {
                        mTempTrace = preTrace;
                    }
                } else {
                    // Movement resumed, so the still stretch ran from mTempTrace to preTrace, its
                    // last still point.
                    if (null != mTempTrace) {  //之前在静止
                        long sTime = mTempTrace.getCreate_time();
                        long eTime = preTrace.getCreate_time();
                        long diffTime = eTime - sTime;
                        // create_time is in seconds (getCreateTime multiplies by 1000 for Date).
                        // The long division drops the remainder before the +0.5, so 959 s gives 15
                        // and 899 s gives 14.
                        double minute = diffTime / 60;
                        int minuteDiff = (int) (minute + 0.5);
                        AppLogger.debug("=========时间差===" + diffTime);
                        // Stretches of 15 minutes or more become stops that carry their length;
                        // shorter ones are dropped.
                        if (minuteDiff >= 15) { //静止大于15分钟，计入站和时间维度
                            mTempTrace.setStopTime(minuteDiff);
                            mStops.add(mTempTrace);
                        }
                    }
                    // The stretch is cleared before the moved point is added, so the next still
                    // run starts fresh. A still run that lasts to the last point is never closed
                    // and does not reach mStops.
                    mTempTrace = null;
                    mLatlngs.add(curTrace.getLatlng());
                }
            }
        }
    }


    /**
     * Runs the analysis while mEnd is null; an empty track or an unconvertible last point keeps it
     * null, so every call repeats the analysis.
     */
    public LatLng getEnd() {
        if (null == mEnd) {
            analysisData();
        }
        return mEnd;
    }

    public String getHash_key() {
        return hash_key;
    }

    /**
     * The returned list holds only points that moved, so it can be shorter than track.
     */
    public List<LatLng> getLatlngs() {
        if (null == mLatlngs) {
            analysisData();
        }
        return mLatlngs;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getReturn_store() {
        return return_store;
    }

    public LatLng getStart() {
        if (null == mStart) {
            analysisData();
        }
        return mStart;
    }

    public String getStart_store() {
        return start_store;
    }

    /**
     * Each entry is the first point of a long still stretch, with stopTime set to its length in
     * minutes.
     */
    public List<CarTrace> getStops() {
        if (null == mStops) {
            analysisData();
        }
        return mStops;
    }

    public List<CarTrace> getTrack() {
        return track;
    }

    public void setHash_key(String hash_key) {
        this.hash_key = hash_key;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReturn_store(String return_store) {
        this.return_store = return_store;
    }

    public void setStart_store(String start_store) {
        this.start_store = start_store;
    }

    /**
     * Does not reset mStart, mEnd, mLatlngs or mStops, so results already computed remain after a
     * new track is set.
     */
    public void setTrack(List<CarTrace> track) {
        this.track = track;
    }

    /**
     * One recorded point, with location as [longitude, latitude] floats and create_time in
     * seconds. It is a non-static inner class, so every instance belongs to a TraceInfo.
     */
    @Keep
    public class CarTrace {
        private LatLng mLatlng;
        private long create_time;
        private float[] location;
        private int stopTime;

        /**
         * Formats create_time, in seconds, as hours and minutes using SimpleDateFormat's default
         * time zone; it returns null when create_time is 0 or negative.
         */
        public String getCreateTime() {
            if (create_time > 0) {
                Date date = new Date(create_time * 1000L);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                return format.format(date);
            }
            return null;
        }

        public long getCreate_time() {
            return create_time;
        }

        /**
         * Converts only when location has exactly two values, reading index 1 as latitude and
         * index 0 as longitude, then caches the result. A later setLocation does not refresh a
         * cached value, and a missing or wrong-length location gives null.
         */
        public LatLng getLatlng() {
            if (null == mLatlng && null != location && location.length == 2) {
                mLatlng = CoordTransform.gpsToAmap(new LatLng(location[1], location[0]));
            }
            return mLatlng;
        }

        public float[] getLocation() {
            return location;
        }

        public int getStopTime() {
            return stopTime;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setLocation(float[] location) {
            this.location = location;
        }

        public void setStopTime(int stopTime) {
            this.stopTime = stopTime;
        }
    }
}
