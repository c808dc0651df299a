/*
 * Loads an order's driving trace, draws it on the map and builds a web share for it. loadTrace
 * fetches the trace for the order_id argument and stores it in traceInfo. It then fills the page's
 * store labels and calls drawTrace, which plots the points, route line, stop markers and start and
 * end tags. Tapping a stop marker reverse-geocodes its position through the GeoSearcher created in
 * loadTrace and shows the address in an info window. shareTrace depends on traceInfo, so it only
 * proceeds after a successful load.
 */
package net.sydevia.sydevia.business.usercenter.order.normalorder.drivetrace;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.trace.LBSTraceClient;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.share.ShareHelper;
import net.sydevia.sydevia.share.model.ShareInfo;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.business.common.map.infowindow.TraceInfoAdapter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.OrderRepository;
import net.sydevia.sydevia.business.data.order.bean.TraceInfo;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.search.GeoSearcher;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DriveTracePresenter extends BasePresenter<DriveTracePage> {

    /**
     * Set by the load callback; null until data arrives, and shareTrace refuses to run while it is
     * null.
     */
    private TraceInfo traceInfo;
    private GeoSearcher geoSearcher;

    public DriveTracePresenter(DriveTracePage page) {
        super(page);
    }

    /**
     * Draws nothing beyond turning off the location layer unless both the track and the point list
     * are present; the stops list must then be non-null, since the loop reads it without a check.
     */
    private void drawTrace(final MapManager mapManager) {
        mapManager.setLocationEnabled(false);
        if (traceInfo.getTrack() != null && traceInfo.getLatlngs() != null) {
            // showMarkers takes an array, so the point list is copied into one of matching size;
            // the dots are 5dp and the route line is 3dp wide.
            LatLng[] latlngs = new LatLng[traceInfo.getLatlngs().size()];
            traceInfo.getLatlngs().toArray(latlngs);
            mapManager.showMarkers(CommonUtils.dpToPx(getPresenter3().getContext(), 5), latlngs);
            mapManager.addPolyline(
                    traceInfo.getLatlngs(),
                    "#4694d1",
                    CommonUtils.dpToPx(getPresenter3().getContext(), 3),
                    false);
            for (TraceInfo.CarTrace stopInfo : traceInfo.getStops()) {
                Marker stopMarker = mapManager.addMarker(stopInfo.getLatlng(), R.drawable.trace_normal_white);
                // Centre anchoring places the icon's middle on the stop point, and the attached
                // CarTrace lets the click listener recover which stop was tapped.
                stopMarker.setAnchor(0.5f, 0.5f);
                stopMarker.setObject(stopInfo);
            }
            mapManager.setInfoWindowAdapter(new TraceInfoAdapter(getPresenter3().getContext()));
            mapManager.setMarkerClickListener(new MapManager.MarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Only markers carrying a CarTrace, the stop markers, trigger an address
                    // lookup; no object is set on the start and end tags here. Returning false
                    // leaves the click unconsumed.
                    if (marker.getObject() != null
                        && marker.getObject() instanceof TraceInfo.CarTrace) {
                        TraceInfo.CarTrace carTrace = (TraceInfo.CarTrace) marker.getObject();
                        showCarTraceInfo(carTrace, marker);
                    }
                    return false;
                }
            });
            mapManager.addMarker(traceInfo.getStart(), R.drawable.trace_start_tag);
            mapManager.addMarker(traceInfo.getEnd(), R.drawable.trace_end_tag);
            LBSTraceClient.getInstance(getPresenter3().getContext());
        }
    }


    /**
     * 显示车辆轨迹点Marker的信息框
     */
    private void showCarTraceInfo(TraceInfo.CarTrace carTrace, Marker marker) {
        // The loading indicator is hidden in the callback whatever the result code, and the
        // returned address becomes the marker's snippet before its info window opens.
        getPresenter3().showLoading();
        geoSearcher.reverseGeocode(carTrace.getLatlng(), new GeoSearcher.ReverseGeoCallback() {
            @Override
            public void onResult(int result, String address, RegeocodeResult geocodeResult) {
                getPresenter3().hideLoading();
                marker.setSnippet(address);
                marker.showInfoWindow();
            }
        });

    }


    public void loadTrace(final Bundle arguments, final MapManager mapManager) {
        // Created before the order check, so stop-marker clicks find a searcher once the trace is
        // drawn.
        geoSearcher = new GeoSearcher(getPresenter3().getContext());
        // Without an order_id argument nothing is requested and the map stays empty.
        if (arguments != null && arguments.containsKey("order_id")) {
            String orderId = arguments.getString("order_id");
            getPresenter3().showLoading();
            OrderRepository.getInstance()
                           .loadOrderTrace(
                                   orderId,
                                   new IDataSource.LoadDataCallback<TraceInfo>() {
                                       @Override
                                       public void onDataLoaded(TraceInfo dataList) {
                                           // Loading is hidden on both success and error; a null
                                           // result leaves traceInfo null, so nothing is drawn and
                                           // sharing stays blocked.
                                           getPresenter3().hideLoading();
                                           traceInfo = dataList;
                                           if (traceInfo != null) {
                                               getPresenter3().getBinding().showTraceInfo(traceInfo);
                                               drawTrace(mapManager);
                                           }
                                       }

                                       @Override
                                       public void onError(int code, String msg) {
                                           getPresenter3().hideLoading();
                                           MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT)
                                                 .show();
                                       }
                                   });
        }
    }

    public void shareTrace() {
        if (traceInfo == null || TextUtils.isEmpty(traceInfo.getHash_key())) {
            MToast.makeTextFromString(getPresenter3().getContext(), "错误:order||key = null", Toast.LENGTH_SHORT).show();
            return;
        }
        // The share link is the trace-share web address with the hash key as its key query
        // parameter; the share is sent as a webpage with a fixed title, summary and thumbnail.
        String shareUrl = NetContract.WEB_URL_TRACE_SHARE + "?key=" + traceInfo.getHash_key();
        AppLogger.debug("------分享 url:" + shareUrl);
        ShareInfo sharInfo = new ShareInfo();
        sharInfo.setTitle("行驶轨迹");
        sharInfo.setSummary("原来我走过了这些地方......");
        sharInfo.setThumbnail(
                BitmapUtils.decodeResource(
                        getPresenter3().getContext(),
                        R.drawable.share_thumbnail));
        sharInfo.setShareType("webpage");
        sharInfo.setMediaUrl(shareUrl);
        ShareHelper.share(getPresenter3(), sharInfo);
    }

}
