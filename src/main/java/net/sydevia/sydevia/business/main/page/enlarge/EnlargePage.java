/*
 * Shows one image full screen on a black window and can save a remote image. onPageCreate picks
 * the source from the page arguments. A non-empty "drive_licensse" URL is loaded through
 * ImageLoaderHelper and kept in licenseUrl. A non-empty "photoPath" is shown from the local file
 * with the save button hidden. With no arguments at all, the first cached bitmap from User is
 * shown instead. Tapping the save view downloads licenseUrl in the background and reports the
 * outcome in a toast.
 */
package net.sydevia.sydevia.business.main.page.enlarge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.io.File;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.bitmap.BitmapDownloader;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.touchImageView.TouchImageView;

public class EnlargePage extends CommonBasePage<EnlargePresenter, EnlargePage.EnlargeViewHolder> {
    /**
     * Remote image address taken from the "drive_licensse" argument. The save action downloads
     * this same value, so it stays null when the page was opened from a local path or the cache.
     */
    String licenseUrl;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // The page has no title bar; the btn_back view in the layout closes the activity instead.
        titleBar.setVisibility(View.GONE);
    }


    @Override
    public EnlargePresenter createPresenter() {
        return new EnlargePresenter(this);
    }

    @Override
    public EnlargeViewHolder createViewHolder(View rootView) {
        return new EnlargeViewHolder(rootView);
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_enlarge;
    }

    @Override
    public void onPageStop() {

    }

    @Override
    public void onPageDestroy() {

    }

    /**
     * Logs the address, then loads it into the zoomable image view with the helper's default
     * placeholder.
     */
    public void showImageFromUrl(String logoPath) {
        AppLogger.errorWithTag("fseesfs", "url:" + logoPath);
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), getViewHolder().imageView, logoPath);
    }


    /**
     * Used when no arguments were passed. The save button is hidden because there is no URL to
     * download. Only the first entry of User's touch images is shown, and it is cast to Bitmap. A
     * null or empty list leaves the view blank.
     */
    public void showCachedImage() {
        getViewHolder().saveButton.setVisibility(View.GONE);

        if (User.get().getTouchImages() != null && User.get().getTouchImages().size() > 0) {
            getViewHolder().imageView.setImageBitmap((Bitmap) User.get().getTouchImages().get(0));
        }

    }

    @Override
    public void onPageCreate(@Nullable Bundle state, boolean restored) {
        // Black window background plus the full-screen flag, so the image is shown without the
        // status bar.
        getActivity().getWindow().setBackgroundDrawableResource(R.color.black);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("drive_licensse"))) {
                licenseUrl = getArguments().getString("drive_licensse");
                AppLogger.errorWithTag("fseesfs", "" + licenseUrl);
                showImageFromUrl(licenseUrl);
            }

            // Checked after the URL key, so when both keys are present the local file is set last
            // and the save button is hidden.
            if (!TextUtils.isEmpty(getArguments().getString("photoPath"))) {
                getViewHolder().saveButton.setVisibility(View.GONE);
                getViewHolder().imageView.setImageURI(Uri.fromFile(new File(getArguments().getString("photoPath"))));
            }

        } else {
            AppLogger.errorWithTag("fseesfs", "nununnuunu");
            showCachedImage();
        }

    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_save:
                BitmapDownloader.getInstance().downloadQuietly(licenseUrl, "car_card", new BitmapDownloader.DownloadListener() {
                    @Override
                    public void onFinish(int status, File file) {
                        // Only status 0 with a non-null file counts as saved; any other status or
                        // a null file shows the failure toast.
                        if (status == 0 && file != null) {

                            MToast.makeText(getContext(), "图片已保存至相册", Toast.LENGTH_SHORT).show();
                            scanMediaFile(getContext(), file);
                        } else {
                            MToast.makeText(getContext(), "图片下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;

        }
        return false;
    }


    /**
     * Holds the zoomable image view and the save text view found in page_enlarge.
     */
    public class EnlargeViewHolder extends ViewDelegate.ViewHolder {


        TouchImageView imageView;
        TextView saveButton;


        public EnlargeViewHolder(View rootView) {
            super(rootView);
            saveButton = rootView.findViewById(R.id.tv_save);
            imageView = rootView.findViewById(R.id.add_img);
        }
    }

}
