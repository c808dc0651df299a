/*
 * Carries out the pay-success page's actions against the order from
 * User.get().getCurOrderDetail(): returning home, opening feedback, opening order detail, and two
 * share flows. Each share flow asks the server for share info about the current order and builds a
 * "webpage" ShareInfo from it. It downloads a thumbnail when an image URL is given and shares
 * after the download finishes, whether or not it succeeded. Request failures and null results are
 * shown as short toasts.
 */
package net.sydevia.sydevia.business.main.page.paysuccess;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.OrderShareInfo;
import net.sydevia.sydevia.business.data.redpicket.RedPicketInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.usercenter.feedback.FeedbackPage;
import net.sydevia.sydevia.bitmap.BitmapDownloader;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.share.ShareHelper;
import net.sydevia.sydevia.share.model.ShareInfo;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PaySuccessPresenter extends BasePresenter<PaySuccessPage> {

    public PaySuccessPresenter(PaySuccessPage presenter) {
        super(presenter);
    }


    /**
     * 完成，返回主界面
     */
    public void finishToMain() {
        // Uses the same reset-and-go-home step that PayForCarPresenter uses after a successful
        // payment.
        OrderCancelDialogs.resetOrderAndGoHome(getPresenter3());
    }

    /**
     * 打开反馈界面
     */
    public void openFeedback() {
        getPresenter3().getPageStack().startPage(getPresenter3(), FeedbackPage.class);
    }

    /**
     * 打开订单详情界面
     */
    public void openOrderInfo() {
        Bundle bundle = new Bundle();
        // The order id is sent as a string, and is_pre is set to false for this non-pre order
        // view.
        bundle.putString("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
        bundle.putBoolean("is_pre", false);
        PageNavHelper.openOrderDetail(getPresenter3().getActivity(), bundle);
    }

    /**
     * 分享
     */
    public void shareRedPacket() {
        // The result object is cast to RedPicketInfo below, so the request must return that type
        // or the cast fails.
        User.get().getCurOrderDetail().requestRedPacketShareInfo(String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()), new User.ResultObjectListener() {
            @Override
            public void onFail(int errInt, String errStr) {
                MToast.makeTextFromString(getPresenter3().getContext(), errStr, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(Object object) {
                if (object != null) {
                    RedPicketInfo info = (RedPicketInfo) object;
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle(info.getTitle());
                    shareInfo.setSummary(info.getDescription());
                    // The share is sent as a web page whose link is the red packet's webpage URL.
                    shareInfo.setShareType("webpage");
                    shareInfo.setMediaUrl(info.getWebpageUrl());
                    if (info.getThumbUrl() != null) {
                        // The second argument is "r" plus the order id, for example "r123" for
                        // order 123, which keeps it apart from the "s123" that shareOrder uses.
                        BitmapDownloader.getInstance().download(info.getThumbUrl(), "r" + User.get().getCurOrderDetail().getOrder_info().getOrder_id(), new BitmapDownloader.DownloadListener() {
                            @Override
                            public void onFinish(int code, File file) {
                                // Only code 0 with a file counts as success; any other outcome
                                // shares without a thumbnail.
                                if (code == 0 && file != null) {
                                    Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
                                    shareInfo.setThumbnail(bitmap);
                                }
                                // Sharing happens inside the listener, so it waits for the
                                // download to finish.
                                ShareHelper.share(getPresenter3(), shareInfo);

                            }
                        });
                    } else {
                        ShareHelper.share(getPresenter3(), shareInfo);

                    }

                } else {
                    // A null result shows the fixed text "错误:null" ("error: null").
                    MToast.makeTextFromString(getPresenter3().getContext(), "错误:null", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 分享
     */
    public void shareOrder() {
        // Unlike shareRedPacket, this callback is typed and the result needs a non-null URL before
        // anything is shared.
        User.get().getCurOrderDetail().requestShareInfo(String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()), new Order.ShareInfoCallback() {
            @Override
            public void onFail(int errInt, String errStr) {
                MToast.makeTextFromString(getPresenter3().getContext(), errStr, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(OrderShareInfo object) {
                // A null result or a missing URL both lead to the error toast.
                if (object != null && object.getUrl() != null) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle(object.getTitle());
                    shareInfo.setSummary(object.getDesc());
                    shareInfo.setShareType("webpage");
                    shareInfo.setMediaUrl(object.getUrl());
                    if (object.getImage() != null) {
                        // Uses "s" plus the order id as the second argument, so it differs from
                        // the red-packet thumbnail's "r" form.
                        BitmapDownloader.getInstance().download(object.getImage(), "s" + User.get().getCurOrderDetail().getOrder_info().getOrder_id(), new BitmapDownloader.DownloadListener() {
                            @Override
                            public void onFinish(int code, File file) {
                                if (code == 0 && file != null) {
                                    Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
                                    shareInfo.setThumbnail(bitmap);
                                }
                                // Runs once the download ends, with or without a thumbnail set.
                                ShareHelper.share(getPresenter3(), shareInfo);

                            }
                        });
                    } else {
                        ShareHelper.share(getPresenter3(), shareInfo);

                    }

                } else {
                    MToast.makeTextFromString(getPresenter3().getContext(), "错误:null", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
