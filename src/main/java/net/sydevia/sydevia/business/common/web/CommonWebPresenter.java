/*
 * Supplies CommonWebPage's URL from its arguments and turns share data into a share of that URL.
 * share copies the title and description into a webpage-type ShareInfo. If a thumbnail URL is
 * present, it downloads the image and scales it to 200x200. It then passes the result to
 * ShareHelper through shareContent.
 */
package net.sydevia.sydevia.business.common.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

import net.sydevia.sydevia.bitmap.BitmapDownloader;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.share.ShareHelper;
import net.sydevia.sydevia.share.model.ShareInfo;
import net.sydevia.sydevia.business.common.web.core.WebViewPresenter;
import net.sydevia.sydevia.business.data.bean.ShareInfoBean;

public class CommonWebPresenter extends WebViewPresenter<CommonWebPage> {

    public CommonWebPresenter(CommonWebPage commonWebPage) {
        super(commonWebPage);
    }

    /**
     * Returns null when the page has no arguments or no web_url entry.
     */
    @Override
    public String getUrl() {
        String url = null;
        Bundle bundle = getPage().getArguments();
        if (bundle != null) {
            url = bundle.getString("web_url");
        }
        return url;
    }

    /**
     * 分享
     */
    public void share(ShareInfoBean info, String url) {
        // Null share data does nothing at all.
        if (info != null) {
            final ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(info.getTitle());
            shareInfo.setSummary(info.getDescription());
            shareInfo.setShareType("webpage");
            shareInfo.setMediaUrl(url);
            if (!TextUtils.isEmpty(info.getThumbUrl())) {
                // The download is asynchronous, and sharing happens in its callback whether or not
                // a thumbnail was obtained.
                BitmapDownloader.getInstance().download(info.getThumbUrl(), "share", new BitmapDownloader.DownloadListener() {
                    @Override
                    public void onFinish(int state, File file) {
                        // A thumbnail is attached only when the state is 0 and a file is present;
                        // any other outcome shares without one.
                        if (state == 0 && file != null) {
                            Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
                            // Scaled to a fixed 200x200, whatever the source aspect ratio.
                            bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                            shareInfo.setThumbnail(bitmap);
                        }
                        shareContent(shareInfo);
                    }
                });
            } else {
                shareContent(shareInfo);
            }
        }
    }

    private void shareContent(ShareInfo shareInfo) {
        // Skips sharing if getPage() returns null, which matters because this can run after an
        // asynchronous download.
        if (getPage() != null) {
            ShareHelper.share(getPage().getContext(), shareInfo);
        }
    }
}
