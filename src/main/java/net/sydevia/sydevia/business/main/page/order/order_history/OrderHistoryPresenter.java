/*
 * Presenter for an order history page that loads one order's details, offers two share flows and
 * can send a lock command for the order's car. init stores the order id, creates the OrderDetail
 * used for the share requests and starts the history load, whose result goes straight to the
 * page's view holder. Both share flows build a webpage ShareItem, try to attach a downloaded
 * thumbnail, and then open the share dialog. Most network calls show the progress dialog first and
 * hide it in both the success and the failure callback.
 */
package net.sydevia.sydevia.business.main.page.order.order_history;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.OrderRepository;
import net.sydevia.sydevia.business.data.order.bean.OrderShareInfo;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.redpicket.RedPicketInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.file.bitmap.BitmapDownloader;
import net.sydevia.sydevia.fnframe.file.bitmap.BitmapIOUtils;
import net.sydevia.sydevia.fnframe.network.other.CommonRequest;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.share.ShareHelper;
import net.sydevia.sydevia.fnframe.share.bean.ShareItem;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class OrderHistoryPresenter extends IPagePresenter<OrderHistoryPage> {

    /**
     * Order set by lockCar and read by lockByNetwork; it is separate from orderDetail below.
     */
    private OrderDetail mOrder;
    String order_id;
    /**
     * Empty OrderDetail created in init and used only to issue share requests; loaded history data
     * is passed to the view holder rather than stored here.
     */
    OrderDetail orderDetail ;

    public OrderHistoryPresenter(OrderHistoryPage page) {
        super(page);
    }

    /**
     * Must run before either share method, because both read order_id and the share requests go
     * through orderDetail.
     */
    public void init(String order_id) {
        this.order_id = order_id;
        orderDetail = new OrderDetail();
        getHistoryInfo();
    }

    public void requestShare() {
        // Guards against calls made before init or with an empty id; the page shows a toast and no
        // request is sent.
        if (TextUtils.isEmpty(order_id) || orderDetail == null) {
            MToast.makeText(getPage().getContext(), "错误:order = null", Toast.LENGTH_SHORT).show();
            return;
        }
        orderDetail.requestShareInfo(order_id, new Order.ShareInfoCallback() {
            @Override
            public void onSuccess(OrderShareInfo shareInfo) {
                // A missing URL is treated as a failure, since the share item's content is that
                // URL.
                if (shareInfo == null || shareInfo.getUrl() == null) {
                    MToast.makeText(getPage().getContext(), "错误:null", Toast.LENGTH_SHORT).show();
                } else {

                    final ShareItem shareItem = new ShareItem();
                    shareItem.setTitle(shareInfo.getTitle());
                    shareItem.setDescription(shareInfo.getDesc());
                    shareItem.setType("webpage");
                    shareItem.setStringContent((shareInfo.getUrl()));
                    // The thumbnail is optional: the dialog opens after the download finishes
                    // whether or not it worked, and in that case simply has no thumb.
                    if (shareInfo.getImage() != null) {
                        // The cache key is "s" plus the order id, the same key the red packet flow
                        // uses.
                        BitmapDownloader.getInstance().download(shareInfo.getImage(), "s" + order_id, new BitmapDownloader.DownloadCallback() {
                            @Override
                            public void onFinish(int status, File bitmapFile) {
                                // Status 0 with a non-null file is the only case treated as a
                                // usable image.
                                if (status == 0 && bitmapFile != null) {
                                    Bitmap bitmap = BitmapIOUtils.readFromFile(bitmapFile.getAbsolutePath());
                                    shareItem.setThumb(bitmap);
                                }

                                ShareHelper.popShareDialog(getPage(), shareItem);
                            }
                        });

                    } else {
                        ShareHelper.popShareDialog(getPage(), shareItem);
                    }
                }
            }

            @Override
            public void onFail(int what, String errorMessage) {
                MToast.makeText(getPage().getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void requestRedPacketShare() {
        // Unlike requestShare, this checks only the id before using orderDetail.
        if (TextUtils.isEmpty(order_id)) {
            MToast.makeText(getPage().getContext(), "错误:订单不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        getPage().showProgressDialog();
        orderDetail.requestRedPacketShareInfo(order_id, new User.ResultObjectListener() {
            @Override
            public void onResult(Object obj) {
                getPage().hideProgressDialog();
                if (obj != null) {
                    // The listener passes a plain Object, so a non-null result is cast to
                    // RedPicketInfo.
                    RedPicketInfo info = (RedPicketInfo) obj;
                    final ShareItem shareItem = new ShareItem();
                    shareItem.setTitle(info.getTitle());
                    shareItem.setDescription(info.getDescription());
                    shareItem.setType("webpage");
                    shareItem.setStringContent((info.getWebpageUrl()));
                    if (info.getThumbUrl() != null) {
                        BitmapDownloader.getInstance().download(info.getThumbUrl(), "s" + order_id, new BitmapDownloader.DownloadCallback() {
                            @Override
                            public void onFinish(int status, File bitmapFile) {
                                if (status == 0 && bitmapFile != null) {
                                    Bitmap bitmap = BitmapIOUtils.readFromFile(bitmapFile.getAbsolutePath());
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
            public void onFail(int what, String errorMessage) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Stores the order so lockByNetwork can read its ids, then sends the lock request at once.
     */
    public void lockCar(OrderDetail order) {
        mOrder = order;
        lockByNetwork();
    }

    /**
     * Needs mOrder to be set first, as lockCar does; calling it directly with no stored order
     * would dereference null.
     */
    public void lockByNetwork() {
        getPage().showProgressDialog();

        HashMap<String, String> params = new HashMap<>();

        // The order id comes from the order info and the car id from the car info, plus the user's
        // current location and the fixed action "lock".
        params.put("order_id", String.valueOf(mOrder.getOrder_info().getOrder_id()));//订单id
        params.put("car_id", mOrder.getCar_info().getCar_id());
        params.put("location", User.get().getStandardLatLng());
        params.put("action", "lock");

        CommonRequest.getInstance().request(params, "/order/control",
                new CommonRequest.RequestListener<Object>() {
                    @Override
                    public void onResult(Object orderDetail) {
                        getPage().hideProgressDialog();
                        MToast.makeText(getPage().getContext(), "锁车成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int what, String message) {
                        getPage().hideProgressDialog();
                        MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the view only for the time left before endTime; both times must be in milliseconds
     * because CountDownTimer counts in milliseconds. For example, currentTime 30000 and endTime
     * 90000 give 60000, so the view is visible for about 60 seconds and then hidden.
     */
    public void canShowLock(final View view, long currentTime, long endTime) {
        long time = endTime - currentTime;
        if (time <= 0) {
            view.setVisibility(View.GONE);
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // Each call starts a new timer with no reference kept, so earlier timers still fire their
        // own onFinish.
        new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                view.setVisibility(View.GONE);
            }
        }.start();

    }

    /**
     * Called from init; a loaded OrderDetail is handed to the view holder, while an error only
     * shows its message.
     */
    public void getHistoryInfo() {
        getPage().showProgressDialog();
        OrderRepository.getInstance().getOrderHistoryInfo(order_id, new IDataSource.LoadDataCallback<OrderDetail>() {
            @Override
            public void onDataLoaded(OrderDetail data) {
                getPage().hideProgressDialog();
                getPage().getViewHolder().updateOrderInfo(data);
            }

            @Override
            public void onError(int what, String error) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
