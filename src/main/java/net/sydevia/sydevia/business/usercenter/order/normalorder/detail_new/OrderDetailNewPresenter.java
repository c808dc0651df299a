/*
 * Drives the order detail page by loading order data from the network or the cache and handing
 * each result to the page's view holder. setup must run first: it stores the map controller, reads
 * the bundle, and either takes the user's current cached order or loads the trace and detail for
 * the bundle's order_id. It then loads the evaluation, the problem list and the red packet or
 * coupon flow. The fields orderId, orderDetail, evaluateMsg and shareDetail are filled by these
 * loads and read later by the actions the page triggers: phone call, evaluation submit and
 * red-packet share.
 */
package net.sydevia.sydevia.business.usercenter.order.normalorder.detail_new;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.trace.LBSTraceClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.bitmap.BitmapDownloader;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.share.ShareHelper;
import net.sydevia.sydevia.share.model.ShareInfo;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.ProblemListHelper;
import net.sydevia.sydevia.business.common.map.infowindow.TraceInfoAdapter;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.EvaluateBean;
import net.sydevia.sydevia.business.data.bean.OrderExpendBean;
import net.sydevia.sydevia.business.data.bean.OrderFinishPacketBean;
import net.sydevia.sydevia.business.data.bean.ProblemBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.OrderRepository;
import net.sydevia.sydevia.business.data.order.bean.TraceInfo;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.redpicket.RedPicketInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.search.GeoSearcher;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.GridSpacingItemDecoration;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every callback reaches the page side through getPresenter(), which supplies the context, the
 * view holder, the loading indicator and the attached state.
 */
public class OrderDetailNewPresenter extends BasePresenter<OrderDetailPageNew> {

    /**
     * When non-null at the end of setup, its order id replaces whatever orderId the bundle
     * supplied.
     */
    OrderDetail.OrderInfo orderInfo;
    /**
     * Taken from the bundle; loadEvaluate and submitEvaluate parse it with Integer.parseInt, so a
     * non-numeric value throws NumberFormatException there.
     */
    public String orderId;
    /**
     * Null until a detail is bound, either from the cache in setup or from loadOrderDetail;
     * requestPhoneCall dereferences it without a check.
     */
    private OrderDetail orderDetail;
    private MapManager mapController;
    /**
     * Set only by loadEvaluate when the response carries a msg; while it is null submitEvaluate
     * does nothing.
     */
    private EvaluateBean.MsgBean evaluateMsg;
    /**
     * Created only in setup's order_id branch, and shareRedPacket calls into it, so sharing needs
     * that branch to have run.
     */
    OrderDetail shareDetail;
    /**
     * Copied from the red-packet response's is_show flag before refreshShareButton is called,
     * whichever dialog branch was taken.
     */
    public boolean showCouponWindow;

    /**
     * Read from the bundle key "orderFinish", defaulting to false; it picks the red-packet source
     * value and whether the justify dialog gates loadRedPacket.
     */
    boolean orderFinished;

    public OrderDetailNewPresenter(OrderDetailPageNew page) {
        super(page);
    }

    /**
     * Chooses one of three outcomes from the response: a bucket with a positive id opens the
     * native coupon dialog, otherwise a true valid_coupon_count opens the web coupon dialog,
     * otherwise onFallback runs.
     */
    private void loadRedPacket() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        // Source is "0" for a finished order and "1" otherwise.
        map.put("source", orderFinished ? "0" : "1");

        // The anonymous TypeToken subclass keeps the generic type
        // FNResponseData<OrderFinishPacketBean> at runtime so the response can be parsed into that
        // bean.
        Type dataType = new TypeToken<FNResponseData<OrderFinishPacketBean>>() {
        }.getType();
        NetUploadUtils.postCached(map, "/v2/order/get-red-packet", dataType, new IDataSource.LoadDataCallback<OrderFinishPacketBean>() {

            @Override
            public void onDataLoaded(OrderFinishPacketBean bean) {
                if (bean != null) {
                    // A bucket whose id is 0 counts as no bucket, so the coupon-count check runs
                    // instead.
                    if (bean.getBucket() != null && bean.getBucket().getId() > 0) {
                        DialogHelper.showCouponDialog(getPresenter().getContext(), bean.getBucket(), OrderDetailNewPresenter.this::onDialogClosed);
                    } else if (bean.isValid_coupon_count()) {
                        showCouponDialog();
                    } else {
                        onFallback();
                    }
                    showCouponWindow = bean.isIs_show();
                } else {
                    onFallback();
                }
                // The share button is refreshed after any successful response, even a null bean,
                // but not after onError.
                getPresenter().getViewHolder().refreshShareButton();
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                onFallback();
            }
        });
    }

    /**
     * Both coupon dialogs pass this as their close callback, so closing either ends in onFallback.
     */
    private void onDialogClosed() {
        onFallback();
    }

    /**
     * The reverse geocode is asynchronous; the marker's snippet is filled with the callback's
     * errorMsg and the info window is shown only once the result arrives.
     */
    private void showStopAddress(final TraceInfo.CarTrace carTrace, final Marker marker) {
        GeoSearcher geoSearcher = new GeoSearcher(getPresenter().getContext());
        geoSearcher.reverseGeocode(carTrace.getLatlng(), new GeoSearcher.ReverseGeoCallback() {

            @Override
            public void onResult(int errorCode, String errorMsg, RegeocodeResult result) {
                marker.setSnippet(errorMsg);
                marker.showInfoWindow();
            }
        });
    }

    /**
     * Returns early if the page is gone or not added, because each map call below needs a live
     * context.
     */
    private void drawTrace(TraceInfo traceInfo) {
        if (getPresenter() == null || !getPresenter().isAdded()) return;
        // Location display is switched off before the null checks, so even a trace with no track
        // or points leaves it off.
        mapController.setLocationEnabled(false);
        if (traceInfo.getTrack() == null || traceInfo.getLatlngs() == null)
            return;
        // The point list is copied into an array because showMarkers takes the points as varargs.
        LatLng[] latLngs = new LatLng[traceInfo.getLatlngs().size()];
        traceInfo.getLatlngs().toArray(latLngs);
        // First fit covers every track point with 5 dp padding.
        mapController.showMarkers(CommonUtils.dpToPx(getPresenter().getContext(), 5.0f), latLngs);
        mapController.addPolyline(traceInfo.getLatlngs(), "#4694d1",
                CommonUtils.dpToPx(getPresenter().getContext(), 3.0f), false);
        // 添加轨迹途经点
        for (TraceInfo.CarTrace carTrace : traceInfo.getStops()) {
            // getStops() is iterated with no null check, so a trace with points but no stops list
            // throws here.
            Marker marker = mapController.addMarker(carTrace.getLatlng(), R.drawable.ic_trace_way_point);
            // Centres the waypoint icon on its coordinate rather than on the default anchor.
            marker.setAnchor(0.5f, 0.5f);
            // The CarTrace stored on the marker is how the click listener tells waypoint markers
            // apart from start and end markers.
            marker.setObject(carTrace);
        }

        // 注册途经点点击事件
        mapController.setInfoWindowAdapter(new TraceInfoAdapter(getPresenter().getContext()));
        mapController.setMarkerClickListener(new MapManager.MarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only waypoint markers carry a CarTrace, so clicks on the start, end or track
                // markers fall through without a geocode.
                if (marker.getObject() != null
                        && marker.getObject() instanceof TraceInfo.CarTrace) {
                    TraceInfo.CarTrace carTrace = (TraceInfo.CarTrace) marker.getObject();
                    showStopAddress(carTrace, marker);
                }
                // Returning false does not consume the click.
                return false;
            }
        });
        // 开始点
        mapController.addMarker(traceInfo.getStart(), R.drawable.ic_circle_start);
        // 结束点
        mapController.addMarker(traceInfo.getEnd(), R.drawable.ic_circle_end);
        // Second fit uses a padding of 200 around just the end and start points.
        mapController.showMarkers(200, traceInfo.getEnd(), traceInfo.getStart());
        LBSTraceClient.getInstance(getPresenter().getContext());
    }

    /**
     * A non-empty phone number on the order means a protected call can be requested; otherwise the
     * user is told protection has lapsed and is offered the customer-service contact dialog.
     */
    public void callOrderPhone() {
        if (orderDetail != null && orderDetail.getOrder_info() != null
                && !TextUtils.isEmpty(orderDetail.getOrder_info().getPhone_num())) {
            requestPhoneCall();
        } else {
            UserHelper.showOptionalDialog(getPresenter().getContext(), "取消", "联系客服",
                    "号码保护已失效", "当前订单超过48小时无法为您加密呼叫，建议您联系客服",
                    true, new ThrottledClickListener() {
                        @Override
                        public void doClick(View v) {
                            MiscUtils.showContactDialog(getPresenter().getContext(), "",
                                    "OrderDetailPage", "客服中心");
                        }
                    }, null);
        }
    }

    /**
     * A null result leaves any previously bound detail in place; the loading indicator is hidden
     * on success and on error.
     */
    public void loadOrderDetail() {
        getPresenter().showLoading();
        OrderRepository.getInstance().getOrderInfo(orderId, new IDataSource.LoadDataCallback<OrderDetail>() {
            @Override
            public void onDataLoaded(OrderDetail orderDetail) {
                getPresenter().hideLoading();
                if (orderDetail != null) {
                    OrderDetailNewPresenter.this.orderDetail = orderDetail;
                    getPresenter().getViewHolder().bindOrder(orderDetail);
                }
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                getPresenter().hideLoading();
            }
        });
    }

    //  评价接口
    public void loadEvaluate() {
        // Returns without a request when no orderId was set, as in setup's cached-order path.
        if (TextUtils.isEmpty(orderId)) return;
        OrderCancelDialogs.loadCommentOptions(Integer.parseInt(orderId), 0,
                new ResultCallback<EvaluateBean>() {
                    @Override
                    public void callback(EvaluateBean result) {
                        // A pending msg wins over history, and only the msg branch stores
                        // evaluateMsg for a later submitEvaluate.
                        if (result != null) {
                            if (result.getMsg() != null) {
                                evaluateMsg = result.getMsg();
                                getPresenter().getViewHolder().bindEvaluate(result.getMsg());
                            } else if (result.getHistory() != null) {
                                getPresenter().getViewHolder().bindHistory(result.getHistory());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    //  问题列表: the common problems, each opening customer service with its name
    public void loadProblems() {
        // The callback type is fully qualified because a different ResultCallback class is already
        // imported.
        ProblemListHelper.getProblemList(0, new net.sydevia.sydevia.business.common.impl.ResultCallback<List<ProblemBean>>() {
            @Override
            public void callback(List<ProblemBean> problems) {
                // The list is passed on as received, including null or empty.
                getPresenter().getViewHolder().showProblems(problems);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    //  /order/order-illegal
    public void loadIllegalOrders() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        Type dataType = new TypeToken<FNResponseData<List<OrderExpendBean>>>() {
        }.getType();
        NetUploadUtils.postCached(map, "/order/order-illegal", dataType,
                new IDataSource.LoadDataCallback<List<OrderExpendBean>>() {

                    // The cast is needed because showExpendList is declared on DetailViewHolder,
                    // not on the general view holder type.
                    @Override
                    public void onDataLoaded(List<OrderExpendBean> bean) {
                        ((OrderDetailPageNew.DetailViewHolder) getPresenter().getViewHolder()).showExpendList(bean);
                    }

                    @Override
                    public void onError(int errorType, String errorMsg) {
                    }
                });
    }

    //  /order-record-plan/get-op-num
    public void requestPhoneCall() {
        // Requires orderDetail and its order info to be non-null; callOrderPhone checks this
        // before calling.
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderDetail.getOrder_info().getOrder_id() + "");
        // The payload is typed as Object and later re-serialised with Gson into a JSONObject, so
        // phone_num can be looked up without a bean class.
        Type typeString = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPresenter().showLoading();
        NetUploadUtils.postCached(map, "/order-record-plan/get-op-num", typeString,
                new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object bean) {
                        getPresenter().hideLoading();
                        try {
                            Gson mGson = new Gson();
                            JSONObject json = new JSONObject(mGson.toJson(bean));
                            // With phone_num present, the bind dialog gets both the user's own
                            // number and the returned number; without it, the customer-service
                            // number from resources is dialled.
                            if (json.has("phone_num")) {
                                String phone_num = json.getString("phone_num");
                                UserHelper.showPhoneBindDialog((BasePage) getPresenter(), User.get().getPhoneNum(), phone_num, orderDetail.getOrder_info().getOrder_id() + "");
                            } else {
                                CommonUtils.dialPhone(getPresenter().getContext(),
                                        getPresenter().getContext().getResources().getString(R.string.customer_service_phone_num));
                            }
                        } catch (JSONException e) {
                            // A malformed payload dials the customer service number too.
                            e.printStackTrace();
                            CommonUtils.dialPhone(getPresenter().getContext(),
                                    getPresenter().getContext().getResources().getString(R.string.customer_service_phone_num));
                        }
                    }

                    @Override
                    public void onError(int errorType, String errorMsg) {
                        getPresenter().hideLoading();
                        // On failure the server's error message is shown as a toast after loading
                        // is hidden.
                        MToast.showToast(getPresenter().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A null trace only hides the loading indicator; an error also shows the message as a toast.
     */
    public void loadOrderTrace2() {
        getPresenter().showLoading();
        OrderRepository.getInstance().loadOrderTrace(orderId, new IDataSource.LoadDataCallback<TraceInfo>() {
            @Override
            public void onDataLoaded(TraceInfo bean) {
                getPresenter().hideLoading();
                if (bean == null) return;
                drawTrace(bean);
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                getPresenter().hideLoading();
                MToast.showToast(getPresenter().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Example: a bundle with order_id "123" and orderFinish true gives orderId "123", starts the
     * trace and detail loads, creates shareDetail, loads the evaluation and problems, and loads
     * the red packet only if the justify dialog was not shown.
     */
    public void setup(Bundle bundle, MapManager mapController) {
        this.mapController = mapController;
        if (bundle != null) {
            orderFinished = bundle.getBoolean("orderFinish", false);
        }
        // Without an order_id key the user's current cached order is bound directly, no network
        // load runs, and orderId stays unset unless orderInfo supplies it.
        if (bundle == null || !bundle.containsKey("order_id")) {
            OrderDetail orderDetail = User.get().getCurOrderDetail();
            if (orderDetail != null) {
                this.orderDetail = orderDetail;
                getPresenter().getViewHolder().bindOrder(orderDetail);
            }
        } else {
            orderId = bundle.getString("order_id");
            // An empty order_id skips the trace and detail loads and leaves shareDetail null.
            if (!TextUtils.isEmpty(orderId)) {
                loadOrderTrace2();
                shareDetail = new OrderDetail();
                loadOrderDetail();
            }
        }
        if (orderInfo != null) {
            orderId = String.valueOf(orderInfo.getOrder_id());
            String.valueOf(orderInfo.getOrder_no());
        }

        // These two loads run in every path; loadEvaluate itself returns early when orderId is
        // empty.
        loadEvaluate();
        loadProblems();
        // For a finished order the red packet loads only when showJustifyDialog returns false; an
        // unfinished order always loads it.
        if (orderFinished) {
            if (!DialogHelper.showJustifyDialog(getPresenter().getContext())) {
                loadRedPacket();
            }
        } else {
            loadRedPacket();
        }
    }

    /**
     * Lays the list out in two columns with 15 dp spacing between items.
     */
    public void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getPresenter().getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                DensityUtil.dpToPx(getPresenter().getContext(), 15.0f), false));
    }

    /**
     * Sends 1 for a good rating and 0 otherwise, against the evaluation id from loadEvaluate;
     * loading is hidden whether the submit succeeds or fails.
     */
    public void submitEvaluate(boolean isGood) {
        if (evaluateMsg != null) {
            getPresenter().showLoading();
            OrderCancelDialogs.submitExperience(Integer.parseInt(orderId), evaluateMsg.getId(), isGood ? 1 : 0, new ResultCallback<Object>() {
                @Override
                public void callback(Object result) {
                    getPresenter().hideLoading();
                }

                @Override
                public void onError(int errorType, String msg) {
                    getPresenter().hideLoading();
                }
            });
        }
    }

    /**
     * Stops with a toast when orderId is empty; otherwise asks for the share info and builds a
     * webpage share from its title, description and URL.
     */
    public void shareRedPacket() {
        if (TextUtils.isEmpty(orderId)) {
            MToast.showToast(getPresenter().getContext(), "错误:订单不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        shareDetail.requestRedPacketShareInfo(orderId, new User.ResultObjectListener() {
            @Override
            public void onFail(int errorType, String errorMsg) {
                MToast.showToast(getPresenter().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(Object result) {
                if (result != null) {
                    // The listener delivers Object, so a non-null result is cast to RedPicketInfo.
                    final RedPicketInfo info = (RedPicketInfo) result;
                    final ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle(info.getTitle());
                    shareInfo.setSummary(info.getDescription());
                    shareInfo.setShareType("webpage");
                    shareInfo.setMediaUrl(info.getWebpageUrl());
                    if (info.getThumbUrl() != null) {
                        // The thumbnail is downloaded under the key "s" plus orderId before
                        // sharing.
                        BitmapDownloader.getInstance().download(
                                info.getThumbUrl(), "s" + orderId, new BitmapDownloader.DownloadListener() {

                                    @Override
                                    public void onFinish(int result, File file) {
                                        // Only a result of 0 with a file attaches the decoded
                                        // thumbnail; any other result still shares, just without
                                        // an image.
                                        if (result == 0 && file != null) {
                                            Bitmap bitmap = BitmapUtils.decodeBitmap(file.getAbsolutePath());
                                            shareInfo.setThumbnail(bitmap);
                                        }
                                        ShareHelper.share((BasePage) getPresenter(), shareInfo);
                                    }
                                });
                    } else {
                        ShareHelper.share((BasePage) getPresenter(), shareInfo);
                    }
                } else {
                    MToast.showToast(getPresenter().getContext(), "订单不存在", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reached whenever the red-packet flow shows no dialog, fails, or a coupon dialog closes.
     */
    public void onFallback() {
    }

    /**
     * Opens customer service for the given phone, tagged with this page's name.
     */
    public void contactService(String phone) {
        MiscUtils.openCustomerService(getPresenter().getContext(), phone,
                "OrderDetailPageNew", "客服中心", "");
    }

    /**
     * The dialog is created at once but shown only from onPageFinished, so it appears after the
     * coupon page has loaded.
     */
    public void showCouponDialog() {
        final CommonCustomDialog dialog = DialogHelper.showDismissDialog(getPresenter().getContext(), this::onDialogClosed);
        WebView webView = (WebView) dialog.getContentView().findViewById(R.id.wv_coupon);
        WebPageUtils.configureWebView(webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                getPresenter().hideLoading();
                // Skips showing the dialog when the activity is gone or finishing.
                if (getPresenter().getActivity() == null || getPresenter().getActivity().isFinishing()) {
                    return;
                }
                dialog.show();
            }

            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
                // The loading indicator spans from page start to finish or to a load error.
                getPresenter().showLoading();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                getPresenter().hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Cancelling the handler stops the load when the certificate check fails.
                sslErrorHandler.cancel();
            }
        });
        // Loads the coupon page from the URL constant in NetContract.
        webView.loadUrl(NetContract.URL_COUPON_WINDOW);
    }
}
