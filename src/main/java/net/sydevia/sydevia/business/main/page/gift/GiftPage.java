/*
 * Shows a full-screen gift page with a falling-rain animation, the user's gift amount, an advert
 * image and an invite share button. onCreate2 starts the rain and fades in the decor image; only
 * when that fade ends are the share button, amount text and advert made visible. The amount is
 * filled in once a gift-money request succeeds. Tapping the advert asks AppManager to replace it,
 * and tapping share builds an invite link from the AES-encrypted user id and shares it with a
 * downloaded thumbnail. The day-first-show mark is set on create and again on every pause.
 */
package net.sydevia.sydevia.business.main.page.gift;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.File;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.bitmap.BitmapDownloader;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.share.ShareHelper;
import net.sydevia.sydevia.share.model.ShareInfo;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.app.AppManager;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.utils.AesUtils;

public class GiftPage extends CommonBasePage<GiftPresenter, GiftPage.GiftHolder> {
    @Override
    protected void initTitleBar(FNTitleBar bar) {
        bar.setVisibility(View.GONE);
    }

    @Override
    public GiftPresenter createPresenter() {
        return new GiftPresenter(this);
    }

    @Override
    public void onStart2() {


    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstStart) {
        // Changes the whole activity window background, not just this page's view.
        getActivity().getWindow().setBackgroundDrawableResource(R.color.main_color);
        getBinding().startRain();
        getBinding().fadeInView(getBinding().decorImage);
        // On failure the amount text is never set, yet it still becomes visible when the fade
        // ends.
        User.get().getGiftMoney(new User.RequestListener() {
            @Override
            public void onSuccess() {
                // The money_tip format string is filled from the no-argument getGiftMoney once the
                // request reports success.
                getBinding().moneyText.setText(String.format(getResources().getString(R.string.money_tip), User.get().getGiftMoney()));
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
        AppManager.get().setDayFirstShow();
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_1:
                // btn_1 is the advert ImageView bound as advertImage in GiftHolder, not a Button.
                AppManager.get().replaceAdvert(this);
                break;
            case R.id.share_invite:
                shareInvite();
                break;

        }
        return false;
    }

    public void shareInvite() {

        String shareUrl = "https://api.carshare.example/mweb/user/active?invit=";
        String path;
        String key = "YOUR_AES_KEY";
        String plainText = User.get().getmUserInfo().getUser_id();
        // The encrypted user id becomes the value of the invit query parameter appended to the
        // share URL.
        path = AesUtils.encryptAes(key, plainText);
        shareUrl += path;
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle("老司机请你免费开蓝鲸共享汽车");
        shareInfo.setSummary("快来领取新人免费用车券，蓝鲸共享车-趣享自由生活");
        shareInfo.setShareType("webpage");
        shareInfo.setMediaUrl(shareUrl);
        // Sharing starts only from this download callback, so it always waits for the thumbnail
        // attempt to finish.
        BitmapDownloader.getInstance().download("https://api.carshare.example/mweb-html/imgs/activity-share.jpg", "share", new BitmapDownloader.DownloadListener() {
            @Override
            public void onFinish(int code, File result) {
                // A nonzero code or a null file still shares, only without a thumbnail.
                if (code == 0 && result != null) {
                    Bitmap bitmap = BitmapUtils.decodeFile(result.getAbsolutePath());
                    shareInfo.setThumbnail(bitmap);
                }
                ShareHelper.share(getContext(), shareInfo);
            }
        });
    }


    @Override
    public void onPause2() {
        // Repeats the onCreate2 call, so it also runs each time the page is paused.
        AppManager.get().setDayFirstShow();
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int responseCode, Intent data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift;
    }


    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public GiftHolder createViewHolder(View rootView) {
        return new GiftHolder(rootView);
    }

    /**
     * Finds the gift page views; its private fields and methods are used directly by GiftPage,
     * which Java allows inside one top-level class.
     */
    public class GiftHolder extends ViewDelegate.ViewHolder {

        private GiftRainView rainView;
        private ImageView decorImage;
        private ImageView advertImage;
        Button actionButton;
        TextView moneyText;

        public GiftHolder(View view) {
            super(view);
            rainView = view.findViewById(R.id.rain_drop);
            rainView.setImages(R.drawable.ic_rain_drop, R.drawable.ic_diamond);
            decorImage = view.findViewById(R.id.gift_decor);
            actionButton = view.findViewById(R.id.share_invite);
            moneyText = view.findViewById(R.id.gift_money_text);
            // Bound by the btn_1 id that doClick handles as the advert tap.
            advertImage = view.findViewById(R.id.btn_1);
        }

        /**
         * Loads the fade_in animation on the given view and, when it ends, sets the share button,
         * amount text and advert to VISIBLE, so they appear after the fade rather than with it.
         */
        private void fadeInView(View view) {
            Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            view.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    actionButton.setVisibility(View.VISIBLE);
                    moneyText.setVisibility(View.VISIBLE);
                    advertImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


        private void startRain() {
            rainView.start();
        }



    }
}
