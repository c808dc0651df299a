/*
 * Loads an order for OrderDetailPage and runs the page's share and drive-trace actions. loadOrder
 * either requests the order by the order_id argument and binds it when the request succeeds, or
 * binds the cached current order at once. Along the way it records orderId where it can, and the
 * later actions depend on that id. The share methods fetch share data through orderDetail, may
 * download a thumbnail, and pass a webpage ShareInfo to ShareHelper; failures are reported as
 * toasts.
 */
package net.sydevia.sydevia.business.usercenter.order.normalorder.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.bitmap.BitmapDownloader;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.share.ShareHelper;
import net.sydevia.sydevia.share.model.ShareInfo;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.OrderShareInfo;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.redpicket.RedPicketInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.order.normalorder.drivetrace.DriveTracePage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class OrderDetailPresenter extends BasePresenter<OrderDetailPage> {

    /**
     * Set by loadOrder. The share methods make their requests through it, so it has to be assigned
     * before they run.
     */
    OrderDetail orderDetail;
    /**
     * Set only on the cached-order path. When it is non-null, it supplies orderId at the end of
     * loadOrder.
     */
    OrderDetail.OrderInfo orderInfo;
    /**
     * Taken from the "order_id" argument, or else from the cached current order. Both share
     * methods refuse to run while it is null or empty.
     */
    public String orderId;

    public OrderDetailPresenter(OrderDetailPage page) {
        super(page);
    }

    public void openDriveTrace() {
        Bundle bundle = new Bundle();
        // String.valueOf turns a null orderId into the text null, so the key is always present in
        // the bundle.
        bundle.putString("order_id", String.valueOf(orderId));
        getPage().getActivity();
        ActivityLauncher.startActivityWithBundle(getPage().getActivity(), NormalActivity.class, DriveTracePage.class, bundle);
    }

    public void loadOrder(Bundle arguments) {
        // Whether the key is present picks the path: with it, the order is fetched by id; without
        // it, the cached current order is bound synchronously.
        if (arguments != null && arguments.containsKey("order_id"))
        {
            orderId = arguments.getString("order_id");
            if (!TextUtils.isEmpty(orderId)) {
                // orderDetail is created here; without the key it is the cached current order,
                // whose order_info gives orderId below. With neither, orderId stays null, so the
                // empty-id checks in the share methods return before orderDetail is used.
                orderDetail = new OrderDetail();
                // The success callback binds User.get().getCurOrderDetail() rather than
                // orderDetail, and binds nothing if that is null. onFail is empty, so a failed
                // load leaves the page unbound and shows no message.
                orderDetail.updatePlanOrderDetail(orderId,new Order.OperateCallback() {
                    @Override
                    public void onSuccess() {
                        //将订单详情显示到UI中
                        if (User.get().getCurOrderDetail() != null) {
                            getPage().getViewHolder().bindOrder(User.get().getCurOrderDetail());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                });
            }
        }else
        {
            orderDetail = User.get().getCurOrderDetail();
            if (orderDetail != null) {
                getPage().getViewHolder().bindOrder(orderDetail);
                orderInfo = orderDetail.getOrder_info();
            }
        }

        // On the cached path this replaces orderId with the order info's id as text, so an id of
        // 42 becomes "42".
        if (orderInfo != null) {
            orderId = String.valueOf(orderInfo.getOrder_id());
            String.valueOf(orderInfo.getOrder_no());
        }
    }

    public void shareRedPacket() {
        // Shares its guard with shareOrder: a null or empty id shows an error toast and sends no
        // request.
        if (TextUtils.isEmpty(orderId)) {
            MToast.makeTextFromString(getPage().getContext(), "错误:订单不存在", 0).show();
            return;
        }

        orderDetail.requestRedPacketShareInfo(orderId, new User.ResultObjectListener() {
            @Override
            public void onFail(int status, String message) {
                MToast.makeTextFromString(getPage().getContext(), message, 0).show();
            }

            @Override
            public void onResult(Object obj) {
                if (obj != null) {
                    // A non-null result is cast to RedPicketInfo and mapped to a webpage share,
                    // with the title, the description as summary, and the page URL as media.
                    RedPicketInfo orderShareInfo = (RedPicketInfo) obj;
                    final ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle(orderShareInfo.getTitle());
                    shareInfo.setSummary(orderShareInfo.getDescription());
                    shareInfo.setShareType("webpage");
                    shareInfo.setMediaUrl(orderShareInfo.getWebpageUrl());
                    if (orderShareInfo.getThumbUrl() != null) {
                        //需要同时启动下载 下载完毕则塞进去调用 不然就直接用
                        BitmapDownloader.getInstance().download(orderShareInfo.getThumbUrl(),
                                "s" + orderId, new BitmapDownloader.DownloadListener() {

                                    @Override
                                    public void onFinish(int code, File file) {
                                        // The share runs whatever the download outcome. Only code
                                        // 0 together with a file adds the decoded thumbnail.
                                        if (code == 0 && file != null) {
                                            Bitmap bm = BitmapUtils.decodeFile(file.getAbsolutePath());
                                            shareInfo.setThumbnail(bm);
                                        }
                                        ShareHelper.share(getPage(), shareInfo);
                                    }
                                });
                    } else {
                        ShareHelper.share(getPage(), shareInfo);
                    }
                } else {
                    // A null result shows a not-found toast, and nothing is shared.
                    MToast.makeTextFromString(getPage().getContext(), "订单不存在", 0).show();
                }
            }
        });
    }


    public void shareOrder() {
        if (TextUtils.isEmpty(orderId)) {
            MToast.makeTextFromString(getPage().getContext(), "错误:order = null", 0).show();
            return;

        }
        orderDetail.requestShareInfo(orderId, new Order.ShareInfoCallback() {
            @Override
            public void onFail(int status, String message) {
                MToast.makeTextFromString(getPage().getContext(), message, 0).show();
            }

            @Override
            public void onSuccess(OrderShareInfo shareInfo) {
                // A share is built only when both the info and its URL are present; otherwise an
                // error toast is shown.
                if (shareInfo != null && shareInfo.getUrl() != null) {
                    final ShareInfo shareInfo2 = new ShareInfo();
                    shareInfo2.setTitle(shareInfo.getTitle());
                    shareInfo2.setSummary(shareInfo.getDesc());
                    shareInfo2.setShareType("webpage");
                    shareInfo2.setMediaUrl(shareInfo.getUrl());
                    if (shareInfo.getImage() != null) {
                        //需要同时启动下载 下载完毕则塞进去调用 不然就直接用
                        BitmapDownloader.getInstance().download(shareInfo.getImage(),
                                "s" + orderId, new BitmapDownloader.DownloadListener() {
                                    @Override
                                    public void onFinish(int code, File file) {
                                        if (code == 0 && file != null) {
                                            Bitmap bm = BitmapUtils.decodeFile(file.getAbsolutePath());
                                            shareInfo2.setThumbnail(bm);
                                        }
                                        ShareHelper.share(getPage(), shareInfo2);
                                    }
                                });
                    } else {
                        ShareHelper.share(getPage(), shareInfo2);
                    }

                } else {
                    MToast.makeTextFromString(getPage().getContext(), "错误:null", 0).show();
                }
            }
        });
    }
}
