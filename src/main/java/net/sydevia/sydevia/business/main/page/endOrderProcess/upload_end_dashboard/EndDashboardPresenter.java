/*
 * Drives the end-of-order dashboard screen from capture through upload. takePhoto records a mode
 * and a timestamped file name before launching capture, and both are read later when onPhotoResult
 * compresses the returned image. Mode 1 sets the single dashboard photo and enables submission.
 * Mode 0 appends an invoice photo to the PhotoAdapter grid. submit checks the fuel-fee inputs and
 * then uploads through the current order detail. When a fuel fee is claimed, it first builds a
 * refund-method dialog and loads refund info into it. Success in either path returns to
 * BackCarPage.
 */
package net.sydevia.sydevia.business.main.page.endOrderProcess.upload_end_dashboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import image.compress.core.CompressListener;
import image.compress.core.Compressor;

import java.io.File;
import java.util.HashMap;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.PathConfig;
import net.sydevia.sydevia.business.data.refund.RefundBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.dialog.ReturnTypeDialog;
import net.sydevia.sydevia.business.main.page.addAlipay.AddAliPage;
import net.sydevia.sydevia.business.main.page.back_car.BackCarPage;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.tools.UriPathResolver;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class EndDashboardPresenter extends BasePresenter<EndDashboardPage> {

    /**
     * Holds the dashboard photo under the file name it was captured with. A retake with a new name
     * adds another entry instead of replacing the old one.
     */
    private HashMap<String, File> photoFiles = new HashMap<>();
    ConfirmDialog dialog;
    private ReturnTypeDialog returnTypeDialog;
    PhotoAdapter photoAdapter;
    String photoFileName;
    /**
     * Stays false until showPhoto sets it, so the commit button is enabled only after a dashboard
     * photo has loaded.
     */
    boolean invoiceEnabled = false;
    /**
     * The capture mode of the last takePhoto call: 1 for the dashboard photo and any other value
     * for an invoice. It is read when the asynchronous compression finishes.
     */
    int mode;

    public EndDashboardPresenter(EndDashboardPage page) {
        super(page);
    }

    /**
     * The name has second resolution. For example, 12345678 ms gives "fn_dashboard_12345.jpg", and
     * two calls within the same second give the same name.
     */
    public String generatePhotoName() {
        return "fn_dashboard_" + System.currentTimeMillis() / 1000 + ".jpg";
    }

    public void takePhoto(int mode) {
        this.mode = mode;
        photoFileName = generatePhotoName();
        // Both branches use request code 5, which the page handles as a camera result. The page
        // treats request code 105 as a gallery result.
        if (mode == 1) {
            PhotoPickUtils.openLandscape(getPage(), 5,
                    photoFileName, "请打火点亮仪表盘拍照，准确拍取当前油量");
        } else {
            dialog = PhotoPickUtils.showPhotoChooser(getPage(),
                    5, photoFileName);
            // The show call is guarded so that a chooser dialog that is already visible is not
            // shown a second time.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

    }

    public void initPhotoList() {
        // The adapter starts with a null list and creates it on the first addPhoto, so getPhotos
        // can return null until a photo is added.
        photoAdapter = new PhotoAdapter(getPage().getContext(), null);
        GridLayoutManager layoutManager = new GridLayoutManager(getPage().getContext(), 3);
        getPage().getBinding().photoList.setLayoutManager(layoutManager);
        getPage().getBinding().photoList.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new PhotoAdapter.PhotoClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    public void onPhotoResult(boolean isGalleryResult, Intent data) {
        if (isGalleryResult) {
            Uri uri = data.getData();
            String photoPath;
            // From API 19, gallery URIs can be document URIs, so the path is resolved by a
            // different helper than on older versions.
            if (Build.VERSION.SDK_INT >= 19) {
                photoPath = UriPathResolver.getPath(getPage().getContext(), uri);
            } else {
                photoPath = UriPathResolver.getPathLegacy(uri, getPage().getContext());
            }
            Compressor.CompressBuilder builder = Compressor.with(getPage().getContext());
            // Compression runs through the listener, and this method returns before the result
            // arrives. mode and photoFileName are read when onSuccess runs, so a takePhoto call
            // made in between would change where the result goes.
            builder.loadPath(photoPath)
                    .setIgnoreSize(100).setTargetDir(PathConfig.PHOTO_DIR)
                    .setCompressListener(new CompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File result) {
                            // The file is decoded into a bitmap before the mode check, although
                            // only the dashboard branch uses the bitmap.
                            if (result.exists()) {
                                Bitmap bitmap = BitmapFactory.decodeFile(result.getAbsolutePath());
                                if (mode == 1) {
                                    photoFiles.put(photoFileName, result);
                                    getPage().showPhoto(bitmap);
                                    updateSubmitButton();
                                } else {
                                    photoAdapter.addPhoto(result);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            MToast.makeTextFromString(getPage().getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                        }

                    });
            builder.launch();
        } else {
            // The camera branch finds the image by the file name from takePhoto. When no cached
            // file exists, it does nothing and shows no message.
            File originImage = PhotoPickUtils.getCachedFile(photoFileName);
            if (originImage != null) {
                Compressor.CompressBuilder builder = Compressor.with(getPage().getContext());
                builder.loadFile(originImage)
                        .setIgnoreSize(100).setTargetDir(PathConfig.PHOTO_DIR)
                        .setCompressListener(new CompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File result) {
                                if (result.exists()) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(result.getAbsolutePath());
                                    if (mode == 1) {
                                        photoFiles.put(photoFileName, result);
                                        getPage().showPhoto(bitmap);
                                        updateSubmitButton();
                                    } else {
                                        photoAdapter.addPhoto(result);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                MToast.makeTextFromString(getPage().getContext(), "Error:" + error.toString(), Toast.LENGTH_SHORT).show();
                            }

                        });
                builder.launch();
            }
        }
    }

    public void submit() {
        // A checked fuel toggle requires both a non-blank fee amount and at least one invoice
        // photo. Each failed check shows a toast and stops before any network call.
        if (getPage().getBinding().fuelToggle.isChecked() && TextUtils.isEmpty(getPage().getBinding().fuelInput.getText().toString().trim())) {
            Toast.makeText(getPage().getContext(), "请填入油费", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getPage().getBinding().fuelToggle.isChecked() && (photoAdapter.getPhotos() == null || photoAdapter.getPhotos().size() == 0)) {
            Toast.makeText(getPage().getContext(), "请上传油费发票", Toast.LENGTH_SHORT).show();
            return;
        }
        // For a claimed fuel fee, the upload waits for a refund method chosen in ReturnTypeDialog.
        // Without a claim, the upload goes out directly with pay type -1.
        if (getPage().getBinding().fuelToggle.isChecked()) {
            ReturnTypeDialog.Builder builder = new ReturnTypeDialog.Builder(getPage().getContext());
            builder.setConfirmListener("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (User.get().getCurOrderDetail() != null) {
                        // A negative pay type means no refund method has been picked yet, so the
                        // upload is blocked until the user picks one.
                        if (returnTypeDialog.getPayType() < 0) {
                            MToast.makeTextFromString(getPage().getContext(), "请选择退款方式", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // onLeave is called before the upload, and both upload callbacks call
                        // onEnter to undo it.
                        getPage().onLeave();
                        User.get().getCurOrderDetail().uploadEndDashboard(getPage().getBinding().fuelToggle.isChecked(), photoFiles, photoAdapter.getPhotos(), getPage().getBinding().fuelInput.getText().toString().trim(), returnTypeDialog.getPayType(), new User.ResultObjectListener() {
                            @Override
                            public void onResult(Object object) {
                                getPage().onEnter();
                                returnTypeDialog.dismiss();
                                // The dialog reference is cleared after dismissal, which is why
                                // the refund callback checks it for null before binding.
                                returnTypeDialog = null;
                                MToast.makeTextFromString(getPage().getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                                getPage().getPageStack().backTo(BackCarPage.class);
                            }

                            @Override
                            public void onFail(int code, String message) {
                                getPage().onEnter();
                                Toast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
            builder.setAlipayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This opens the page for adding an Alipay account as a refund method.
                    PageNavigator.openThird(getPage().getActivity(), AddAliPage.class);
                }
            });
            returnTypeDialog = builder.create();
            if (User.get().getCurOrderDetail() != null) {
                // Refund info is requested with the order id and the entered fee amount. When it
                // arrives, it is bound into the dialog if the dialog still exists.
                User.get().getRefundInfo(String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()), getPage().getBinding().fuelInput.getText().toString().trim(), 1, new User.ResultObjectListener() {
                    @Override
                    public void onResult(Object object) {
                        getPage().onEnter();
                        if (object != null && returnTypeDialog != null) {
                            returnTypeDialog.bindRefund((RefundBean) object);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        getPage().onEnter();
                        MToast.makeTextFromString(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } else {
            if (User.get().getCurOrderDetail() != null) {
                getPage().onLeave();
                // The dashboard photo map is sent even if it is empty, because this path does not
                // check that a dashboard photo exists.
                User.get().getCurOrderDetail().uploadEndDashboard(getPage().getBinding().fuelToggle.isChecked(), photoFiles, photoAdapter.getPhotos(), getPage().getBinding().fuelInput.getText().toString().trim(), -1, new User.ResultObjectListener() {
                    @Override
                    public void onResult(Object object) {
                        getPage().onEnter();
                        getPage().getPageStack().backTo(BackCarPage.class);

                    }

                    @Override
                    public void onFail(int code, String message) {
                        getPage().onEnter();
                        Toast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * The commit button's enabled state only mirrors invoiceEnabled, so calling this before
     * showPhoto has run keeps the button disabled.
     */
    public void updateSubmitButton() {
        if (invoiceEnabled) {
            getPage().getBinding().commitButton.setEnabled(true);
        } else {
            getPage().getBinding().commitButton.setEnabled(false);
        }
    }
}
