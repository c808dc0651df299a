/*
 * Drives an order history screen: loadOrder stores the order id, requests the order info and the
 * price history through OrderRepository, and binds each response to the page's view holder. Within
 * this class the orderId and orderDetail fields are set together only in loadOrder, and both share
 * methods rely on them, so loadOrder must run first for sharing to send a request. Locking works
 * separately: lockCarWithDetail stores a detail that lockCar reads to build its /order/control
 * request. Both share paths build a webpage ShareInfo, optionally download a thumbnail, and then
 * pass it to ShareHelper.
 */
package net.sydevia.sydevia.business.main.page.order_history;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import net.sydevia.sydevia.app.network.api.NetworkRequester;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.share.ShareHelper;
import net.sydevia.sydevia.bitmap.BitmapDownloader;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.OrderRepository;
import net.sydevia.sydevia.business.data.order.bean.OrderShareInfo;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.redpicket.RedPicketInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.share.model.ShareInfo;

public class OrderHistoryPresenter extends BasePresenter<OrderHistoryPage> {

    /**
     * Set by loadOrder; while it is null or empty, shareRedPacket and shareOrder show an error
     * toast and send nothing.
     */
    String orderId;
    /**
     * A fresh, empty OrderDetail created in loadOrder and used only to issue share-info requests;
     * it is not the response that loadOrder binds.
     */
    OrderDetail orderDetail;
    /**
     * Read by lockCar for the order id and car id, so lockCarWithDetail must set it before lockCar
     * runs.
     */
    private OrderDetail currentDetail;

    public OrderHistoryPresenter(OrderHistoryPage page) {
        super(page);
    }

    /**
     * 在到达计划时间前显示该视图，倒计时结束后将其隐藏
     */
    public void showCountdown(View cancelOrder, long currentTimestamp, long scheduleTimestamp) {
        // Example: current 10000 and schedule 70000 shows the view and starts a 60000 ms timer;
        // equal or later current times hide it at once and start no timer.
        if (currentTimestamp < scheduleTimestamp) {
            cancelOrder.setVisibility(View.VISIBLE);
        } else {
            cancelOrder.setVisibility(View.GONE);
            return;
        }
        // Per-second ticks do nothing; only onFinish matters. The timer is not kept anywhere, so
        // this class cannot cancel it.
        CountDownTimer downTimer = new CountDownTimer(scheduleTimestamp - currentTimestamp, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                cancelOrder.setVisibility(View.GONE);
            }
        };
        downTimer.start();
    }

    public void loadOrderHistory() {
        getPage().showProgressDialog();
        OrderRepository.getInstance().getOrderHistoryInfo(orderId, new IDataSource.LoadDataCallback<OrderDetail>() {
            @Override
            public void onDataLoaded(OrderDetail response) {
                // The dialog is hidden on both success and error, so a failed load does not leave
                // the page blocked.
                getPage().hideProgressDialog();
                getPage().getViewHolder().bindPriceDetail(response);
            }

            @Override
            public void onError(int errorCode, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadOrder(String orderId) {
        this.orderId = orderId;
        orderDetail = new OrderDetail();
        // No progress dialog is shown for this request, and a null response leaves the order view
        // unbound.
        OrderRepository.getInstance().getOrderInfo(this.orderId, new IDataSource.LoadDataCallback<OrderDetail>() {
            @Override
            public void onDataLoaded(OrderDetail response) {
                if (response != null) {
                    getPage().getViewHolder().bindOrder(response);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
        // Starts right away rather than after the order info arrives, so the two responses can
        // come back in either order.
        loadOrderHistory();
    }

    public void lockCar() {
        getPage().showProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        // The order id is converted with String.valueOf, while the car id is used as returned.
        param.put("order_id", String.valueOf(currentDetail.getOrder_info().getOrder_id()));
        param.put("car_id", currentDetail.getCar_info().getCar_id());
        param.put("location", User.get().getStandardLatLng());
        param.put("action", "lock");
        // The result payload is ignored; success only hides the dialog and shows a toast.
        NetworkRequester.getInstance().sendRequest(param, "/order/control", new NetworkRequester.Callback<Object>() {
            @Override
            public void onFail(int errorCode, String message) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(Object result) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), "锁车成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void lockCarWithDetail(OrderDetail orderDetail) {
        this.currentDetail = orderDetail;
        lockCar();
    }

    public void shareRedPacket() {
        // Without an order id no dialog is shown and no request is made.
        if (!TextUtils.isEmpty(orderId)) {
            getPage().showProgressDialog();
            orderDetail.requestRedPacketShareInfo(orderId, new User.ResultObjectListener() {
                @Override
                public void onFail(int errorCode, String message) {
                    getPage().hideProgressDialog();
                    MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResult(Object o) {
                    getPage().hideProgressDialog();
                    if (o != null) {
                        // A non-null result is cast to RedPicketInfo, so the request must deliver
                        // that type.
                        RedPicketInfo info = (RedPicketInfo) o;
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setTitle(info.getTitle());
                        shareInfo.setSummary(info.getDescription());
                        shareInfo.setShareType("webpage");
                        shareInfo.setMediaUrl(info.getWebpageUrl());
                        if (info.getThumbUrl() != null) {
                            // The thumbnail key is "s" plus the order id, the same key shareOrder
                            // uses for its image.
                            BitmapDownloader.getInstance().download(info.getThumbUrl(), "s" + orderId, new BitmapDownloader.DownloadListener() {
                                @Override
                                public void onFinish(int result, File file) {
                                    // Only result 0 with a file counts as a successful download;
                                    // otherwise the share still goes ahead, just without a
                                    // thumbnail.
                                    if (result == 0 && file != null) {
                                        Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
                                        shareInfo.setThumbnail(bitmap);
                                    }
                                    ShareHelper.share((BasePage) getPage(), shareInfo);
                                }
                            });
                        } else {
                            ShareHelper.share((BasePage) getPage(), shareInfo);
                        }
                    } else {
                        MToast.makeText(getPage().getContext(), "订单不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            MToast.makeText(getPage().getContext(), "错误:订单不存在", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareOrder() {
        // Unlike shareRedPacket, this also checks orderDetail, and it shows no progress dialog
        // while waiting.
        if (TextUtils.isEmpty(orderId) || orderDetail == null) {
            MToast.makeText(getPage().getContext(), "错误:order = null", Toast.LENGTH_SHORT).show();
            return;
        }

        orderDetail.requestShareInfo(orderId, new Order.ShareInfoCallback() {
            @Override
            public void onFail(int code, String msg) {
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(OrderShareInfo info) {
                // A missing URL is treated the same as a missing info object, because the share
                // type is a webpage that needs one.
                if (info != null && info.getUrl() != null) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle(info.getTitle());
                    shareInfo.setSummary(info.getDesc());
                    shareInfo.setShareType("webpage");
                    shareInfo.setMediaUrl(info.getUrl());
                    if (info.getImage() != null) {
                        BitmapDownloader.getInstance().download(info.getImage(), "s" + orderId, new BitmapDownloader.DownloadListener() {
                            @Override
                            public void onFinish(int result, File file) {
                                if (result == 0 && file != null) {
                                    Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
                                    shareInfo.setThumbnail(bitmap);
                                }
                                ShareHelper.share((BasePage) getPage(), shareInfo);
                            }
                        });
                    } else {
                        ShareHelper.share((BasePage) getPage(), shareInfo);
                    }
                } else {
                    MToast.makeText(getPage().getContext(), "错误:null", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
