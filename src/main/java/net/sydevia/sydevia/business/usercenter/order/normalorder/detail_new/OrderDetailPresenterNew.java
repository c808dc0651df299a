/*
 * Runs an order's detail page: it loads the order, its driving trace, an evaluation prompt and a
 * finish-time red packet, and pushes each result into the page's view holder. initData is the
 * entry point. It either loads by an order_id from the arguments or reuses the user's cached
 * current order, then starts the evaluation and red-packet requests, which read order_id. Most
 * requests pair showProgressDialog with hideProgressDialog on both the success and error paths.
 * Problem and experience lists share one bottom dialog; its adapter, selected tags and input are
 * kept in fields, and its commit button feeds submit.
 */
package net.sydevia.sydevia.business.usercenter.order.normalorder.detail_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.ProblemListHelper;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.common.map.infowindow.TraceInfoAdapter;
import net.sydevia.sydevia.business.common.web.WebHelper;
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
import net.sydevia.sydevia.business.main.common.OrderHelper;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.file.bitmap.BitmapDownloader;
import net.sydevia.sydevia.fnframe.file.bitmap.BitmapIOUtils;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.search.GeoSearcher;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.share.ShareHelper;
import net.sydevia.sydevia.fnframe.share.bean.ShareItem;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.tools.Utils;
import net.sydevia.sydevia.fnframe.utils.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.GridSpacingItemDecoration;
import net.sydevia.sydevia.fnframe.widget.InputText;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailPresenterNew extends IPagePresenter<OrderDetailPageNew> {
    /**
     * String form of the order id. It comes from the arguments or from the cached order's numeric
     * id, and evaluation calls later parse it with Integer.parseInt.
     */
    public String order_id;
    public String order_no;
    /**
     * Latest order detail, either fetched by getData or taken from the cached order. It stays null
     * until one of those succeeds, and submit, checkPhone and getPhoneNum read it.
     */
    private OrderDetail orderDetailData;
    /**
     * Assigned only in getFinishRedPacket, and only when the red packet response is non-null.
     */
    public boolean canShowRedPacket;
    /**
     * Assigned only when showTrace runs while the page is added; requestShare needs its hash key.
     */
    private TraceInfo traceInfo;
    private MapManager mapManager;
    /**
     * Used only as the requester in requestRedPacketShare. It is created only in the argument
     * branch of initData; the cached branch declares a local of the same name instead.
     */
    OrderDetail orderDetail;
    /**
     * Set only from the cached order. When non-null, initData derives order_id and order_no from
     * it.
     */
    OrderDetail.OrderInfo order;
    /**
     * True when the page was opened right after an order finished. It changes the red-packet flow
     * and the "source" request parameter.
     */
    boolean fromOrderFinish;

    public OrderDetailPresenterNew(OrderDetailPageNew page) {
        super(page);
    }

    /**
     * The mapManager passed here is kept for showTrace, so it must be usable before the trace
     * callback arrives.
     */
    public void initData(Bundle bundle, MapManager mapManager) {
        this.mapManager = mapManager;
        if (bundle != null) {
            // Bundle.getBoolean returns false for a missing key, so pages opened without this flag
            // count as not coming from order finish.
            fromOrderFinish = bundle.getBoolean("orderFinish");
        }
        // An explicit order_id triggers two network loads, the trace and the detail. Without the
        // key, the order already cached on the user is shown at once.
        if (bundle != null && bundle.containsKey("order_id")) {
            order_id = bundle.getString("order_id");
            if (!TextUtils.isEmpty(order_id)) {
                getTraceData();
                // Created before the loads so that requestRedPacketShare has an instance to call
                // on.
                orderDetail = new OrderDetail();
                getData();
            }
        } else {
            // This local shadows the field, so the field orderDetail stays null on this path.
            OrderDetail orderDetail = User.get().getCurOrderDetail();
            if (orderDetail != null) {
                orderDetailData = orderDetail;
                order = orderDetail.getOrder_info();
                getPage().getViewHolder().updateOrder(orderDetail);
            }
        }

        // Only the cached branch sets order, so this overrides order_id only there. For example, a
        // cached order id of 1024 becomes the string "1024".
        if (order != null) {
            order_id = String.valueOf(order.getOrder_id());
            order_no = String.valueOf(order.getOrder_no());
        }
        // Runs on both paths; getEvaluateInfo returns at once if order_id is still empty.
        getEvaluateInfo();
        // After order finish, the red packet is fetched only when showJustifyAppDialog returns
        // false. On any other entry it is always fetched.
        if (fromOrderFinish) {
            if (!DialogHelper.showJustifyAppDialog(getPage().getContext())) {
                getFinishRedPacket();
            }
        } else {
            getFinishRedPacket();
        }

    }


    /**
     * Fetches the detail through OrderRepository. A null result leaves the previous
     * orderDetailData and view untouched, and errors only close the progress dialog.
     */
    public void getData() {
        getPage().showProgressDialog();
        OrderRepository.getInstance().getOrderInfo(order_id, new IDataSource.LoadDataCallback<OrderDetail>() {
            @Override
            public void onDataLoaded(OrderDetail data) {
                getPage().hideProgressDialog();
                if (data != null) {
                    orderDetailData = data;
                    getPage().getViewHolder().updateOrder(data);
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {
                getPage().hideProgressDialog();
            }

        });
    }


    /**
     * Shares a web page of the trace, whose URL is WEB_URL_TRACE_SHARE with "?key=" and the trace
     * hash key appended. With no loaded trace or an empty key, it shows an error toast and stops.
     */
    public void requestShare() {
        if (traceInfo == null || TextUtils.isEmpty(traceInfo.getHash_key())) {
            MToast.makeText(getPage().getContext(), "错误:order||key = null", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = NetContract.WEB_URL_TRACE_SHARE + "?key=" + traceInfo.getHash_key();
        MLog.d("------分享 url:" + url);

        ShareItem item = new ShareItem();
        item.setTitle("行驶轨迹");
        item.setDescription("原来我走过了这些地方......");
        item.setThumb(BitmapIOUtils.readFromRes(getPage().getContext(), R.drawable.share_trace));
        item.setType("webpage");
        item.setStringContent(url);
        ShareHelper.popShareDialog(getPage(), item);
    }


    /**
     * Loads the driving trace for order_id and draws it through showTrace. A null result draws
     * nothing, and an error shows the server message as a toast.
     */
    public void getTraceData() {
        getPage().showProgressDialog();
        OrderRepository.getInstance().loadOrderTrace(order_id, new IDataSource.LoadDataCallback<TraceInfo>() {
            @Override
            public void onDataLoaded(TraceInfo traceInfo) {
                getPage().hideProgressDialog();
                if (traceInfo != null) {
                    showTrace(traceInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), errMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The isAdded check drops results that arrive after the page has been detached. Nothing is
     * drawn unless both the track and the point list are non-null.
     */
    private void showTrace(TraceInfo traceInfo) {
        if (getPage() != null && getPage().isAdded()) {
            this.traceInfo = traceInfo;
            // Hides the live location layer so that only the recorded route is shown.
            mapManager.setLocationLayerVisible(false);
            if (traceInfo.getTrack() != null && traceInfo.getLatlngs() != null) {
                // Copies the point list into an array for fitMapBound, which frames the whole
                // route with 5dp of padding.
                LatLng[] latlngs = new LatLng[traceInfo.getLatlngs().size()];
                traceInfo.getLatlngs().toArray(latlngs);
                mapManager.fitMapBound(Utils.dip2px(getPage().getContext(), 5),
                        latlngs);
                // Draws the route as a single 3dp line in one fixed color.
                mapManager.drawLine(traceInfo.getLatlngs(), "#4694d1",
                        Utils.dip2px(getPage().getContext(), 3), false);
                // Each stop gets a center-anchored marker that carries its CarTrace, so the click
                // listener can get the stop back from the marker.
                for (TraceInfo.CarTrace trace : traceInfo.getStops()) {
                    Marker marker = mapManager.drawMarker(trace.getLatlng(),
                            R.drawable.trace_stop);
                    marker.setAnchor(0.5f, 0.5f);
                    marker.setObject(trace);

                }
                // The info window adapter and the click listener work as a pair. A click on a stop
                // marker reverse-geocodes that stop, and the address appears in its info window.
                mapManager.setInfoWindowAdapter(new TraceInfoAdapter(
                        getPage().getContext()));
                mapManager
                        .addOnMarkerClickListener(new MapManager.OnMarkClickedListener() {

                            @Override
                            public boolean onMarkersClicked(Marker marker) {
                                // The instanceof check skips the start and end markers, which
                                // carry no CarTrace object.
                                if (marker.getObject() != null
                                        && marker.getObject() instanceof TraceInfo.CarTrace) {
                                    TraceInfo.CarTrace trace = (TraceInfo.CarTrace) marker
                                            .getObject();
                                    search(trace, marker);
                                }
                                return false;
                            }
                        });
                // Start and end markers are added without an attached object, so clicks on them do
                // no geocoding.
                mapManager.drawMarker(traceInfo.getStart(), R.drawable.icon_send_start);
                mapManager.drawMarker(traceInfo.getEnd(), R.drawable.location_end);
                // This is called after the first fit and frames only the start and end points,
                // with a fixed padding of 200.
                mapManager.fitMapBound(200, new LatLng[]{traceInfo.getEnd(), traceInfo.getStart()});
            }
        }

    }

    /**
     * Reverse-geocodes the stop's position, puts the returned address into the marker's snippet
     * and opens its info window. The result code is not checked.
     */
    private void search(TraceInfo.CarTrace trace, final Marker marker) {
        new GeoSearcher(getPage().getContext()).reverseGeocode(trace.getLatlng(),
                new GeoSearcher.ReverseGeoCallback() {

                    @Override
                    public void onResult(int code, String address, RegeocodeResult result) {
                        marker.setSnippet(address);
                        marker.showInfoWindow();
                    }
                });
    }


    //问题列表
    public void getProblemList(int type, final boolean isMore) {
        // When isMore is true, it shows progress and opens the list in a read-only dialog. When
        // false, it hands the list straight to the view holder without a progress dialog. Either
        // way an error shows a toast.
        if (isMore) {
            getPage().showProgressDialog();
        }
        ProblemListHelper.getProblemList(type, new ResultCallback<List<ProblemBean>>() {
            @Override
            public void callback(List<ProblemBean> bean) {
                if (isMore) {
                    if (isMore) {
                        getPage().hideProgressDialog();
                    }
                    showProblemDialog(getPage().getContext(), "常见问题咨询", bean, false);
                } else {
                    getPage().getViewHolder().updateProblem(bean);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isMore) {
                    getPage().hideProgressDialog();
                }
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    //体验官评价
    public void getExperienceList(boolean showMore) {
        // Opens the list in a dialog that has a text input and a commit button, so tag choices can
        // be submitted. showMore is passed through to ProblemListHelper unchanged.
        ProblemListHelper.getExperienceList(showMore, new ResultCallback<List<ProblemBean>>() {
            @Override
            public void callback(List<ProblemBean> bean) {
                getPage().hideProgressDialog();
                showProblemDialog(getPage().getContext(), "评价", bean, true);
            }

            @Override
            public void onError(int code, String message) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends an experience rating for the current order. The response body is ignored; only success
     * or failure is shown as a toast.
     */
    public void submit(boolean isAgree, List<String> tags, String msg) {
        if (orderDetailData == null) {
            MToast.makeText(getPage().getContext(), "订单异常", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // "1" means agree and "0" means disagree.
        params.put("type", isAgree ? "1" : "0");
        // The tag list is sent in List.toString form; for example, tags A and B become "[A, B]".
        params.put("tag", tags.toString());
        params.put("order_id", orderDetailData.getOrder_info().getOrder_id() + "");
        // remark is left out entirely when the message is empty.
        if (!TextUtils.isEmpty(msg)) {
            params.put("remark", msg);
        }
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(params, "/car-experience/experience-submit", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), "提交成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(int errCode, String errMessage) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), errMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The dialog's click listeners read this field, not a captured local, so they always act on
     * the most recently built dialog.
     */
    private CommonCustomDialog dialog;
    private ProblemAdapter adapter;
    /**
     * Cleared each time a dialog opens, then set to the title of the last tapped item.
     */
    private String selectTag;
    /**
     * Assigned from adapter.getTags on each tap in submittable mode; submit receives it as the tag
     * list.
     */
    private List<String> selectTagList;
    InputText input;
    TextView tvCommit;

    /**
     * Builds a full-width bottom dialog with a 0.6 dim level that can be closed by a back press or
     * an outside tap. The close button only dismisses it. Commit dismisses it, then submits the
     * page's mAgree value, the selected tags and the trimmed input text.
     */
    public void showProblemDialog(Context context, String title, List<ProblemBean> list, final boolean canSubmit) {
        selectTag = "";
        dialog = new CommonCustomDialog.Builder(context)
                .setCancelTouchEnable(true)
                .setCancelableBack(true)
                .setLightLev(0.6f)
                .setMatchWidth(true)
                .setGravity(Gravity.BOTTOM)
                .setView(R.layout.dialog_problem)
                .addViewClickListener(R.id.iv_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .addViewClickListener(R.id.tv_commit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        String msg = input.getText().trim();
                        submit(getPage().mAgree, selectTagList, msg);
                    }
                })
                .build();
        TextView tvTitle = (TextView) dialog.getView().findViewById(R.id.tv_title);
        tvTitle.setText(title);
        input = (InputText) dialog.getView().findViewById(R.id.et_input);
        tvCommit = dialog.getView().findViewById(R.id.tv_commit);
        // Commit starts disabled and is enabled only once a tap leaves at least one tag selected.
        tvCommit.setEnabled(false);
        // In read-only mode the input and commit button are hidden, and tapping an item opens
        // customer service instead.
        if(!canSubmit) {
            input.setVisibility(View.GONE);
            tvCommit.setVisibility(View.GONE);
        }
        RecyclerView rvList = dialog.getView().findViewById(R.id.rv_list);
        initRecyclerList(rvList);

        adapter = new ProblemAdapter(list, !canSubmit, true);
        adapter.bindToRecyclerView(rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is updated before getTags is read, so the tag list already
                // reflects this tap.
                OrderDetailPresenterNew.this.adapter.updateSelect(position);
                selectTag = ((ProblemBean) adapter.getData().get(position)).getTitle();
                if (!canSubmit) {
                    toService(((ProblemBean) adapter.getData().get(position)).getProblem_name());
                } else {
                    selectTagList = OrderDetailPresenterNew.this.adapter.getTags();
                    // An empty or null tag list disables commit and turns it grey again. A
                    // non-empty list enables it with white text on a red background.
                    if (selectTagList != null && selectTagList.size() > 0) {
                        tvCommit.setEnabled(true);
                        tvCommit.setTextColor(getPage().getResources().getColor(R.color.white));
                        tvCommit.setBackgroundResource(R.drawable.bg_circle_red_corner);
                    } else {
                        tvCommit.setEnabled(false);
                        tvCommit.setTextColor(getPage().getResources().getColor(R.color.c_c));
                        tvCommit.setBackgroundResource(R.drawable.bg_corner_gray_circle);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Two-column grid with 15dp spacing between items.
     */
    public void initRecyclerList(RecyclerView rvList) {
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new GridLayoutManager(getPage().getContext(), 2));
        rvList.addItemDecoration(
                new GridSpacingItemDecoration(2, DensityUtil.dip2px(getPage().getContext(), 15), false));
    }

    /**
     * Opens customer service with the chosen problem's name and this page's identifier.
     */
    public void toService(String s) {
        CommonUtils.callQiyukf(getPage().getContext(), s, "OrderDetailPageNew", "客服中心", "");
    }

    /**
     * Needs a non-empty order_id, and it also calls the orderDetail field, which only the argument
     * path of initData creates. A null result shows an "order not found" toast, and a failure
     * shows the returned message.
     */
    public void requestRedPacketShare() {
        if (TextUtils.isEmpty(order_id)) {
            MToast.makeText(getPage().getContext(), "错误:订单不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        orderDetail.requestRedPacketShareInfo(order_id, new User.ResultObjectListener() {
            @Override
            public void onResult(Object o) {
                if (o != null) {
                    // Casts the untyped result to RedPicketInfo, so the listener must deliver that
                    // type.
                    RedPicketInfo info = (RedPicketInfo) o;
                    ShareItem shareItem = new ShareItem();
                    shareItem.setTitle(info.getTitle());
                    shareItem.setDescription(info.getDescription());
                    shareItem.setType("webpage");
                    shareItem.setStringContent(info.getWebpageUrl());
                    if (null != info.getThumbUrl()) {
                        // The thumbnail is cached under the name "s" plus order_id. The share
                        // dialog opens whether or not the download succeeds, and the thumb is
                        // attached only when code is 0 and the file is non-null.
                        BitmapDownloader.getInstance().download(info.getThumbUrl(), "s" + order_id, new BitmapDownloader.DownloadCallback() {
                            @Override
                            public void onFinish(int code, File f) {
                                if (code == 0 && f != null) {
                                    Bitmap bitmap = BitmapIOUtils.readFromFile(f.getAbsolutePath());
                                    shareItem.setThumb(bitmap);
                                }
                                ShareHelper.popShareDialog(getPage(), shareItem);
                            }
                        });
                    } else {
                        ShareHelper.popShareDialog(getPage(), shareItem);
                    }
                } else {
                    MToast.makeText(getPage().getContext(), "订单不存在", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests a masked number only when the order has a phone number. Otherwise it shows a dialog
     * explaining that number protection has expired after 48 hours, with an option to contact
     * customer service.
     */
    public void checkPhone() {
        if (orderDetailData != null && orderDetailData.getOrder_info() != null &&
                !TextUtils.isEmpty(orderDetailData.getOrder_info().getPhone_num())) {
            getPhoneNum();
        } else {
            UserHelper.showHorizontalDialog(getPage().getContext(), "取消", "联系客服",
                    "号码保护已失效",
                    "当前订单超过48小时无法为您加密呼叫，建议您联系客服",
                    true, new MOnclickListener() {
                        @Override
                        public void doClick(View v) {
                            CommonUtils.showKFWindow(getPage().getContext(), "", "OrderDetailPage", "客服中心");
                        }
                    }, null);
        }
    }

    /**
     * Precondition: orderDetailData and its order_info must be non-null; checkPhone checks this
     * before calling.
     */
    public void getPhoneNum() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderDetailData.getOrder_info().getOrder_id() + "");
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(params, "/order-record-plan/get-op-num", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                getPage().hideProgressDialog();
                try {
                    // The untyped payload is turned back into JSON with Gson so that JSONObject
                    // can read phone_num from it. If the field is missing or parsing fails, the
                    // app dials the service number from resources instead.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(o));
                    if (jsonObject.has("phone_num")) {
                        String secretNum = jsonObject.getString("phone_num");
                        UserHelper.callPhoneDialog(getPage(), User.get().getPhoneNum(), secretNum,
                                orderDetailData.getOrder_info().getOrder_id() + "");
                    } else {
                        Utils.dial(getPage().getContext(), getPage().getContext().getResources().getString(R.string.phone_service));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.dial(getPage().getContext(), getPage().getContext().getResources().getString(R.string.phone_service));
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), errMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the order's expense entries into the view holder. Errors are ignored, so nothing
     * changes on failure.
     */
    public void getOrderIllegal() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        Type type = new TypeToken<FNResponseData<List<OrderExpendBean>>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, "/order/order-illegal", type, new IDataSource.LoadDataCallback<List<OrderExpendBean>>() {
            @Override
            public void onDataLoaded(List<OrderExpendBean> data) {
                getPage().getViewHolder().initExpendShow(data);
            }

            @Override
            public void onError(int errCode, String errMessage) {

            }
        });
    }

    /**
     * Sends source "0" after order finish and "1" otherwise. A bucket with a positive id opens the
     * coupon dialog. Failing that, a valid coupon count opens the web coupon. In all other cases
     * goToJustify runs.
     */
    private void getFinishRedPacket() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("source", fromOrderFinish ? "0" : "1");
        Type type = new TypeToken<FNResponseData<OrderFinishPacketBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, "/v2/order/get-red-packet", type, new IDataSource.LoadDataCallback<OrderFinishPacketBean>() {
            @Override
            public void onDataLoaded(OrderFinishPacketBean data) {
                if (data != null) {
                    if (data.getBucket() != null && data.getBucket().getId() > 0) {
                        DialogHelper.showOrderFinishCouponDialog(getPage().getContext(), data.getBucket(),
                                () -> goToJustify());
                    } else {
                        if (data.isValid_coupon_count()) {
                            showWebCoupon();
                        } else {
                            goToJustify();
                        }
                    }
                    // Updated only for a non-null response; on a null response the earlier value
                    // is kept.
                    canShowRedPacket = data.isIs_show();
                }else {
                    goToJustify();
                }
                // Runs for null and non-null responses alike, but not on error.
                getPage().getViewHolder().showRedPacket();
            }

            @Override
            public void onError(int errCode, String errMessage) {
                goToJustify();
            }
        });

    }

    public void  goToJustify(){

    }
        /**
         * The dialog is built first but shown only after the web page finishes loading. Progress
         * is shown when loading starts and hidden on finish or on error.
         */
        public void showWebCoupon() {
        CommonCustomDialog dialog = DialogHelper.showUserCouponDialog(getPage().getContext(), () -> goToJustify());
        WebView wb = dialog.getView().findViewById(R.id.wb_coupon);

        WebHelper.initWeb(wb);
        wb.setWebChromeClient(new WebChromeClient());
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getPage().hideProgressDialog();
                // Showing a dialog on a finishing or missing activity is skipped, because Android
                // rejects windows whose activity is gone.
                if (getPage().getActivity() != null && !getPage().getActivity().isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getPage().showProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                getPage().hideProgressDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancels the request when the certificate check fails, so the load does not go
                // on.
                handler.cancel();
            }
        });
        wb.loadUrl(NetContract.URL_COUPON_WINDOW);
    }

    /**
     * Set only when the evaluation has no history; postEvaluate does nothing while it is null.
     */
    private EvaluateBean msgBean;

    public void getEvaluateInfo() {
        // order_id must hold a decimal integer here, or Integer.parseInt throws
        // NumberFormatException. Without an order id there is nothing to load.
        if (TextUtils.isEmpty(order_id)) return;
        // Requests evaluation data with type 2. If there is a history it is shown as read-only;
        // otherwise the bean is kept in msgBean and the prompt is shown. Errors and null results
        // change nothing.
        OrderHelper.getEvaluate(Integer.parseInt(order_id), 2, new ResultCallback<EvaluateBean>() {
            @Override
            public void callback(EvaluateBean bean) {
                if (bean != null) {
                    if (bean.getHistory() != null) {
                        getPage().getViewHolder().showHistoryEvaluate(bean.getHistory());
                    } else {
                        msgBean = bean;
                        getPage().getViewHolder().showEvaluate(bean);
                    }

                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Sends 1 for good and 0 otherwise, together with the id of the stored prompt. order_id was
     * already non-empty when msgBean was set, so the parse has a value, and the result only closes
     * the progress dialog.
     */
    public void postEvaluate(boolean isGood) {
        if (msgBean == null) return;
        getPage().showProgressDialog();
        OrderHelper.postEvaluateInfo(Integer.parseInt(order_id), msgBean.getId(), isGood ? 1 : 0, new ResultCallback<Object>() {
            @Override
            public void callback(Object bean) {
                getPage().hideProgressDialog();
            }

            @Override
            public void onError(int code, String message) {
                getPage().hideProgressDialog();
            }
        });
    }
}
