/*
 * Handles a vehicle-condition photo step: takes or picks photos, compresses them, tracks the files
 * to upload and decides when the submit button is enabled. takePhoto records the name of the shot
 * in progress, and onPhotoResult later reads that name to key the compressed file in photoFiles.
 * uploadPhotos sends every file in photoFiles with the current condition id. After a successful
 * upload it deletes the cached files and finishes the activity with a result. The four taken flags
 * and the page's face-to-face mode together drive updateSubmitButton.
 */
package net.sydevia.sydevia.business.main.page.condition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.PathConfig;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.BitmapUtil;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.tools.UriPathResolver;
import net.sydevia.sydevia.fnframe.utils.ConfigStore;
import net.sydevia.sydevia.fnframe.widget.MToast;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ConditionPresenter extends BasePresenter<ConditonPage> {
    boolean frontTaken = false;
    boolean leftTaken = false;
    boolean rightTaken = false;
    boolean rearTaken = false;
    /**
     * Maps a photo name from buildPhotoFileName to the file to upload, so a second photo of the
     * same type replaces the first. uploadPhotos sends these files, and deleteCachedFiles removes
     * them from disk after a successful upload.
     */
    private HashMap<String, File> photoFiles = new HashMap<>();
    /** The extra photos' names in the grid's order, so a deleted cell's file leaves photoFiles. */
    private List<String> extraPhotoNames = new ArrayList<>();
    /**
     * The name of the shot in progress, set by takePhoto and read by onPhotoResult when the camera
     * returns.
     */
    private String currentPhotoName;

    public ConditionPresenter(ConditonPage p) {
        super(p);
    }

    private void deleteCachedFiles() {
        for (File file : photoFiles.values()) {
            ConfigStore.deleteFile(file);
        }
    }

    /**
     * Finishes with RESULT_OK and a "type" extra of true. The null checks make this a no-op once
     * the page or its activity is gone.
     */
    private void returnResult() {
        if (getPresenter3() == null || getPresenter3().getActivity() == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("type", true);
        getPresenter3().getActivity().setResult(Activity.RESULT_OK, result);
        getPresenter3().getActivity().finish();
    }

    /**
     * Does nothing when there is no current order detail. Otherwise it either finishes at once in
     * face-to-face mode or uploads photoFiles, with isComplete sent as 1 or 0.
     */
    public void uploadPhotos(boolean isComplete) {
        if (User.get().getCurOrderDetail() == null) {
            return;
        }
        // Face-to-face handover without new photos needs no upload
        if (getPresenter3().isFaceToFace && photoFiles.size() == 0) {
            // A complete handover finishes with a bare RESULT_OK, while a partial one goes through
            // returnResult and carries the "type" extra.
            if (isComplete) {
                getPresenter3().getActivity().setResult(Activity.RESULT_OK);
                getPresenter3().getActivity().finish();
            } else {
                returnResult();
            }
            return;
        }
        // onLeave here is paired with onEnter in both callbacks below, so the page's leave/enter
        // state is restored on either outcome.
        getPresenter3().onLeave();
        User.get().uploadUsePhotos(String.valueOf(User.get().getContionId()),
                photoFiles,
                isComplete ? 1 : 0,
                getPresenter3().status,
                new User.RequestListener() {
                    @Override
                    public void onFail(int code, String msg) {
                        getPresenter3().onEnter();
                        // For an order-locked code, the app opens the current order page and
                        // closes this activity afterwards; any other failure only shows the server
                        // message.
                        if (OrderCancelDialogs.isOrderLockedCode(code)) {
                            OrderCancelDialogs.navigateToCurrentOrderPage((BasePage) getPresenter3(), () -> finishActivity());
                        } else {
                            MToast.makeText(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        getPresenter3().onEnter();
                        // Files are deleted only after the server accepted them, so a failed
                        // upload keeps them available for a retry.
                        deleteCachedFiles();
                        if (isComplete) {
                            getPresenter3().getActivity().setResult(Activity.RESULT_OK);
                            getPresenter3().getActivity().finish();
                        } else {
                            returnResult();
                        }
                    }

                    private void finishActivity() {
                        if (getPresenter3() != null && getPresenter3().getActivity() != null) {
                            getPresenter3().getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Builds the key and file name for a photo type, for example type 3 gives
     * "fn_condition_3.jpg".
     */
    public String buildPhotoFileName(int type) {
        StringBuilder sb = new StringBuilder();
        sb.append("fn_condition_")
                .append(type)
                .append(".jpg");
        return sb.toString();
    }

    public void takePhoto(int type) {
        currentPhotoName = buildPhotoFileName(type);
        // currentPhotoName must be set before the camera opens, because onPhotoResult looks up the
        // cached capture by this name.
        PhotoPickUtils.openLandscape(getPresenter3(), 5, currentPhotoName, "");
    }

    /**
     * Both callbacks are empty, so this presenter ignores the outcome of the request.
     */
    public void refreshCurrentOrder() {
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * A null bitmap stops with a prompt to take a photo first. Otherwise the bitmap is written to
     * a file, and its path goes to the enlarge page as "photoPath".
     */
    public void openPhotoPage(Bitmap photo) {
        if (photo == null) {
            MToast.makeText(getPresenter3().getContext(), "请先拍照", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("photoPath", BitmapUtil.saveBitmapToFile(photo, false).getPath());
        PageNavigator.showEnlarge(getPresenter3().getActivity(), bundle);
    }

    /**
     * isSelect false means a camera capture, looked up by currentPhotoName. True means a gallery
     * pick, read from the intent's data URI.
     */
    public void onPhotoResult(boolean isSelect, Intent data) {
        if (!isSelect) {
            File file = PhotoPickUtils.getCachedFile(currentPhotoName);
            // Copied before the asynchronous compression starts, so a later takePhoto cannot
            // change which key this result is stored under.
            final String photoName = currentPhotoName;
            if (file != null) {
                File flieDir = new File(PathConfig.IMAGE_DIR);
                if (!flieDir.exists()) {
                    flieDir.mkdirs();
                }
                Luban.Builder cb = Luban.with(getPresenter3().getContext());
                cb.load(file);
                // Luban leaves inputs under 100 KB uncompressed, so small captures are passed
                // through as they are.
                cb.ignoreBy(100);
                cb.setTargetDir(PathConfig.IMAGE_DIR);
                cb.setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file.exists()) {
                            String fileName = file.getAbsolutePath();
                            // The key is read when compression was started, not when this
                            // callback runs.
                            photoFiles.put(photoName, file);
                            // Each stored capture also appends its name here in grid order, so
                            // removeExtraPhoto can map a cell index back to its photoFiles key.
                            extraPhotoNames.add(photoName);
                            Bitmap resultBitmap = BitmapFactory.decodeFile(fileName);
                            getPresenter3().showPhoto(resultBitmap);
                            updateSubmitButton();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MToast.makeText(getPresenter3().getContext(), "Error:" + e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
                cb.launch();
            }
        } else {
            Uri imageUri = data.getData();
            String picPath;
            // The URI-to-path resolver is chosen by API level, with KitKat (API 19) and later
            // using getPathFromUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                picPath = UriPathResolver.getPathFromUri(getPresenter3().getContext(), imageUri);
            } else {
                picPath = UriPathResolver.getPathLegacy(imageUri, getPresenter3().getContext());
            }
            Luban.Builder cb = Luban.with(getPresenter3().getContext());
            cb.load(picPath);
            cb.ignoreBy(100);
            cb.setTargetDir(PathConfig.IMAGE_DIR);
            cb.setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    String fileName = file.getAbsolutePath();
                }

                @Override
                public void onError(Throwable e) {
                    MToast.makeText(getPresenter3().getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            cb.launch();
        }
    }

    /**
     * Removes the name at the grid index. The file leaves photoFiles only when no other cell still
     * holds that name. For example, with names [fn_condition_5.jpg, fn_condition_5.jpg], removing
     * index 0 keeps the map entry. An index outside the list throws IndexOutOfBoundsException.
     */
    public void removeExtraPhoto(int index) {
        String name = extraPhotoNames.remove(index);
        if (!extraPhotoNames.contains(name)) {
            photoFiles.remove(name);
        }
    }

    /**
     * Saves the bitmap to a file under the name for its type, replacing any earlier file for that
     * type, then re-evaluates the submit button.
     */
    public void savePhoto(int type, Bitmap photo) {
        photoFiles.put(buildPhotoFileName(type), BitmapUtil.saveBitmapToFile(photo, false));
        updateSubmitButton();
    }

    /**
     * Face-to-face mode always enables submit. Otherwise all four taken flags must be true, and
     * any missing one greys the button and disables it.
     */
    public void updateSubmitButton() {
        if (getPresenter3().isFaceToFace) {
            getPresenter3().getBinding().submitButton.setEnabled(true);
            getPresenter3().getBinding().submitButton.setBackgroundResource(R.drawable.button_yellow_bg);
        } else if (frontTaken && leftTaken && rightTaken && rearTaken) {
            getPresenter3().getBinding().submitButton.setEnabled(true);
            getPresenter3().getBinding().submitButton.setBackgroundResource(R.drawable.button_yellow_bg);
        } else {
            getPresenter3().getBinding().submitButton.setEnabled(false);
            getPresenter3().getBinding().submitButton.setBackgroundResource(R.drawable.shape_grey);
        }
    }
}
