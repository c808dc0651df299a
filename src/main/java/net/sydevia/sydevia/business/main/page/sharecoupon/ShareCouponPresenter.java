/*
 * Turns the current order's red-packet share info into a webpage ShareInfo and hands it to
 * ShareHelper, adding a thumbnail when one can be downloaded. All data comes from the order detail
 * held by User, and the presenter stores nothing itself.
 */
package net.sydevia.sydevia.business.main.page.sharecoupon;

import android.graphics.Bitmap;

import java.io.File;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.bitmap.BitmapDownloader;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.share.model.ShareInfo;
import net.sydevia.sydevia.share.ShareHelper;
import net.sydevia.sydevia.business.data.redpicket.RedPicketInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ShareCouponPresenter extends BasePresenter<ShareCouponPage> {


    public ShareCouponPresenter(ShareCouponPage page) {
        super(page);
    }

    public void shareRedPacket() {
        // The current order's id is sent as a string; the listener then gets either the info
        // object or a failure code and message.
        User.get().getCurOrderDetail().requestRedPacketShareInfo(String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()), new User.ResultObjectListener() {
            @Override
            public void onResult(Object result) {
                if (result == null) {
                    // String.valueOf(result) is "null" here, so the toast shows the error prefix
                    // followed by "null".
                    MToast.makeTextFromString(getPresenter3().getContext(), "错误:" + String.valueOf(result), 0).show();
                    return;
                }
                // A non-null result is cast to RedPicketInfo; any other type would throw
                // ClassCastException.
                RedPicketInfo info = (RedPicketInfo) result;
                final ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(info.getTitle());
                shareInfo.setSummary(info.getDescription());
                shareInfo.setShareType("webpage");
                shareInfo.setMediaUrl(info.getWebpageUrl());

                if (info.getThumbUrl() != null) {
                    // The second argument is "r" plus the order id, so order 42 gives "r42".
                    BitmapDownloader.getInstance().download(info.getThumbUrl(),
                            "r" + User.get().getCurOrderDetail().getOrder_info().getOrder_id(), new BitmapDownloader.DownloadListener() {
                                @Override
                                public void onFinish(int code, File bitmapFile) {
                                    // Sharing goes ahead even when the download fails; a code
                                    // other than 0 or a null file only leaves the share without a
                                    // thumbnail.
                                    if (code == 0 && bitmapFile != null) {
                                        Bitmap thumbnail = BitmapUtils.decodeFile(bitmapFile.getAbsolutePath());
                                        shareInfo.setThumbnail(thumbnail);
                                    }
                                    ShareHelper.share((BasePage) getPresenter3(), shareInfo);
                                }
                            });
                } else {
                    ShareHelper.share((BasePage) getPresenter3(), shareInfo);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
            }
        });
    }
}
