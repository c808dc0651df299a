/*
 * Shows the user's share poster and shares it as an image. When the view holder is built, it loads
 * the image at User's share image URL into the layout's poster ImageView. Tapping the share button
 * builds an image-type ShareInfo from the user's share URI and share image URL and hands it to
 * ShareHelper. The lifecycle hooks are empty, so nothing else happens on start, pause or destroy.
 */
package net.sydevia.sydevia.business.usercenter.invite_new.share_post;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.share.ShareHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.share.model.ShareInfo;

public class SharePostPage extends CommonBasePage<SharePostPresenter, SharePostPage.SharePostHolder> {
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("分享海报");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public SharePostPresenter createPresenter() {
        return new SharePostPresenter(this);
    }

    @Override
    public SharePostHolder createViewHolder(View rootView) {
        return new SharePostHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReady) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_page_invite_share_post;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    /**
     * If the share URI is empty, the ShareInfo is shared with only its type set. Otherwise a
     * bitmap is made from the URI and the image URL is attached. Every click returns false.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                ShareInfo info = new ShareInfo();
                info.setShareType("img");
                if (!TextUtils.isEmpty(User.get().getShareUri())) {
                    User.get().getShareUri();
                    info.setMediaBitmap(BitmapUtils.toBitmap(User.get().getShareUri()));
                    info.setImageUrl(User.get().getShareImg());
                }
                ShareHelper.share(getContext(), info, true);
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    public class SharePostHolder extends ViewDelegate.ViewHolder {

        private ImageView posterView;

        public SharePostHolder(View rootView) {
            super(rootView);
            // The poster is requested in the constructor, so loading starts as soon as
            // createViewHolder builds the holder.
            posterView = rootView.findViewById(R.id.poster_image);
            Glide.with(SharePostPage.this.getContext()).load(User.get().getShareImg()).into(posterView);
        }
    }
}
