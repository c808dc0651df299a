/*
 * Full-screen viewer for a single image. On first creation it reads the image sources from the
 * page arguments and shows them in one ImageView. Tapping that image finishes the hosting
 * activity. The title bar is hidden and no presenter is created, so all the work happens in
 * onCreate2 and doClick.
 */
package net.sydevia.sydevia.business.main.page.big_pic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.io.File;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;

public class ShowBigPicPage extends CommonBasePage<BasePresenter, ShowBigPicPage.BigPicHolder> {

    private String imageUrl;


    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public ShowBigPicPage.BigPicHolder createViewHolder(View rootView) {
        return new BigPicHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestored) {
        // The window background is set outside the restore guard, so it is applied on every
        // creation, including restores and pages with no arguments.
        getActivity().getWindow().setBackgroundDrawableResource(2131099675);
        // Arguments are read only on first creation. On a restore this block is skipped and
        // nothing is loaded here.
        if(!isRestored&&getArguments()!=null) {
            imageUrl = getArguments().getString("data");
            // A non-empty remote URL goes through the shared loader, which also shows the default
            // placeholder.
            if(!TextUtils.isEmpty(imageUrl)){
                ImageLoaderHelper.loadImageWithDefaultPlaceholder(attachedContext,getBinding().image,imageUrl);
            }
            // A local photo path writes to the same ImageView as the URL, and its file URI is set
            // after the URL load has been started.
            if(!TextUtils.isEmpty(getArguments().getString("photoPath"))){
                getBinding().image.setImageURI(Uri.fromFile(new File(getArguments().getString("photoPath"))));
            }
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return 2131493075;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean doClick(View v) {
        // Only a tap on the image is handled, and it finishes the activity. The method returns
        // false in every case.
        switch (v.getId()) {
            case R.id.image:
                getActivity().finish();
                break;
        }
        return false;
    }

    /**
     * Holds the single ImageView that the page fills and listens on.
     */
    public class BigPicHolder extends ViewDelegate.ViewHolder {
        ImageView image;
        public BigPicHolder(View rootView) {
            super(rootView);
            image = rootView.findViewById(R.id.image);
        }

    }
}
