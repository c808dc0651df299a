/*
 * Holds the verification and avatar logic for UserInfoPage, reading and writing through the User
 * singleton and calling back into the page through getPresenter3. The expiry check drives both the
 * color of the page's identity row and the routing in onIdentityVerifyClick. Avatar editing takes
 * two steps: handleCropResult sends a gallery or camera image to cropping with request code 6,
 * then saveAvatar takes the crop's "data" bitmap, stores it as the portrait and shows it, falling
 * back to loadAvatar when the save returns no bitmap. refreshUserInfo refetches user info and
 * ignores failures.
 */
package net.sydevia.sydevia.business.usercenter.userinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.bitmap.cache.BitmapCache.LoadCallback;
import net.sydevia.sydevia.bitmap.cache.BitmapCache.SaveCallback;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class UserInfoPresenter extends BasePresenter<UserInfoPage> {

    public UserInfoPresenter(UserInfoPage page) {
        super(page);
    }

    public boolean isIdentityExpiringSoon() {
        // Epoch seconds are compared with getValid_end_time. The window is 7776000 s, which is 90
        // × 86400. Example: with now at 1,000,000, an end time of 8,000,000 is at most 8,776,000,
        // so the method returns true; an end time of 0 never counts.
        long now = System.currentTimeMillis() / 1000;
        // expiring within 90 days (in seconds)
        if (1 == User.get().getLocalUserState() && User.get() != null &&
                User.get().getmUserInfo() != null && User.get().
                getmUserInfo().getValid_end_time() != 0
                && User.get().getmUserInfo().getValid_end_time() <= now + 7776000L
                )
            return true;

        // Any state other than 1 also yields false.
        return false;
    }

    public void onIdentityVerifyClick() {
        // State 1 reopens certification only if the identity is expiring soon and otherwise shows
        // a toast. States 3 and 4 show fixed messages. State 0 and any unknown value open
        // certification.
        switch (User.get().getLocalUserState()) {
            case 1:
                if (isIdentityExpiringSoon()) {
                    PageNavHelper.openCertificationPage(getPresenter3().getActivity(), false);
                } else {
                    MToast.makeTextFromString(getPresenter3().getContext(), "您已通过认证，无需重新认证", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 3:
                MToast.makeTextFromString(getPresenter3().getContext(), "审核中，请耐心等待", Toast.LENGTH_SHORT).show();
                return;
            case 4:
                MToast.makeTextFromString(getPresenter3().getContext(), "您仍处于实习期,实习期过后,将自动通过审核", Toast.LENGTH_SHORT).show();
                return;
            case 0:
            default:
                PageNavHelper.openCertificationPage(getPresenter3().getActivity(), false);
                return;
        }
    }

    public void onFaceVerifyClick() {
        // Face verification requires both the local-user authentication and the ID verification to
        // have passed; otherwise a toast asks for both documents.
        if (!(UserHelper.isLocalUserAuthed() && UserHelper.isIdVerified())) {
            MToast.makeTextFromString(getPresenter3().getContext(), "请先上传身份证和驾驶证！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Face status 2 means under review and 1 means passed, and both only show a toast; any
        // other value opens the face page.
        switch (User.get().getFaceStatus()) {
            case 2:
                MToast.makeTextFromString(getPresenter3().getContext(), "审核中，请耐心等待", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                MToast.makeTextFromString(getPresenter3().getContext(), "您已通过认证，无需重新认证", Toast.LENGTH_SHORT).show();
                return;
            default:
                PageNavHelper.openFacePage(getPresenter3().getActivity());
        }
    }

    /**
     * Stores the nickname on User first, then mirrors it onto the page.
     */
    public void updateNickname(String nickname) {
        User.get().setNickname(nickname);
        getPresenter3().setNickname(nickname);
    }

    /**
     * Maps face status to a label; unknown values give an empty string.
     */
    public String getFaceStatusText() {
        switch (User.get().getFaceStatus()) {
            case 0:
                return "未提交";
            case 1:
                return "审核通过";
            case 2:
                return "待审核";
            case 3:
                return "未通过";
            default:
                return "";
        }
    }


    public void refreshUserInfo() {
        new Handler();
        // Only the success callback updates the page, refreshing the identity and face rows;
        // onFail leaves them as they were.
        User.get().requestUserInfo(new User.RequestListener() {
            @Override
            public void onSuccess() {
                getPresenter3().setIdentityState(User.get().getUserStateDescription());
                getPresenter3().setFaceState(User.get().getUserFaceState());
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    public void saveAvatar(Intent data) {
        // The crop step returns its bitmap in the "data" extra; missing extras or a missing bitmap
        // end the method without saving.
        Bundle extras = data.getExtras();
        Bitmap bitmap = null;
        if (extras != null) {
            bitmap = extras.getParcelable("data");
        }
        if (bitmap != null) {
            User.get().setUserPortrait(bitmap, new SaveCallback() {
                @Override
                public Bitmap beforeSave(Bitmap bitmap) {
                    return bitmap;
                }

                @Override
                public void afterSaved(Bitmap bitmap) {
                    // A null bitmap after saving falls back to loading the stored portrait from
                    // the cache.
                    if (bitmap != null) {
                        getPresenter3().setAvatar(bitmap);
                    } else {
                        loadAvatar();
                    }
                }
            });
        }
    }

    /**
     * Path passed to getCachedFile to locate the camera capture.
     */
    private String cameraImagePath;

    public void handleCropResult(boolean isFromGallery, Intent data) {
        Uri uri;
        if (isFromGallery) {
            // Gallery images are cropped to 300×300 with request code 6, which the page's
            // onActivityResult2 routes to saveAvatar.
            PhotoPickUtils.startCrop(getPresenter3(), 6, data.getData(), 300, 300);
        } else {
            File cameraImage = PhotoPickUtils.getCachedFile(cameraImagePath);
            // If no cached camera file is found, no crop is started.
            if (cameraImage != null) {
                PhotoPickUtils.fixOrientation(cameraImage);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getPresenter3().getContext(), "net.sydevia.sydevia.fileprovider", cameraImage);
                } else {
                    uri = Uri.fromFile(cameraImage);
                }
                PhotoPickUtils.startCrop(getPresenter3(), 6, uri, 300, 300);
            }
        }
    }

    public void loadAvatar() {
        User.get().getUserPortrait(new LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // A null bitmap leaves the current avatar unchanged.
                if (bitmap != null) {
                    getPresenter3().setAvatar(bitmap);
                }
            }

            @Override
            public void onLoadedOnMain(Bitmap bitmap) {

            }
        });
    }
}
