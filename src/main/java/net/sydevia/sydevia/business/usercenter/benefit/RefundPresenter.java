/*
 * Collects a refund request for an order on one of four tabs of the BenefitPage it is built with,
 * checks the entered order, amount, notes and photos, and uploads them with the chosen refund
 * channel. confirmRefund validates, builds a ReturnTypeDialog and loads refund info into it; the
 * dialog's confirm button runs submit, which validates again and hands everything to submitRefund
 * for a multipart upload. Photos arrive through showPhotoPicker, then onPhotoResult, which
 * compresses them with Luban and files them with saveImage into the map for the page's pickerType.
 * The fields imageName, amount, selectedImages and returnTypeDialog carry state between these
 * calls, so submit and loadRefundInfo need confirmRefund to have run first.
 */
package net.sydevia.sydevia.business.usercenter.benefit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.PathConfig;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.refund.RefundBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.dialog.ReturnTypeDialog;
import net.sydevia.sydevia.business.main.page.addAlipay.AddAliPage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.tools.UriPathResolver;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class RefundPresenter extends BasePresenter<BenefitPage> {
    /**
     * Name of the photo being picked, set by showPhotoPicker and read by onPhotoResult and
     * addImageName; a new pick overwrites it.
     */
    private String imageName;
    /**
     * Each photo map goes from image name to compressed file, so saving under a name already
     * present replaces the earlier file.
     */
    private HashMap<String, File> orderPhotos = new HashMap<>();
    private HashMap<String, File> parkingPhotos = new HashMap<>();
    private HashMap<String, File> partPhotos = new HashMap<>();
    private HashMap<String, File> otherPhotos = new HashMap<>();
    /**
     * Each name list keeps the pick order of its category so removeImage can turn a list position
     * into a map key.
     */
    private List<String> orderPhotoNames = new ArrayList<>();
    private List<String> parkingPhotoNames = new ArrayList<>();
    private List<String> partPhotoNames = new ArrayList<>();
    private List<String> otherPhotoNames = new ArrayList<>();
    ConfirmDialog loadingDialog;
    /**
     * Set by checkInput from the amount field of the current tab; loadRefundInfo and submit send
     * whatever value was last stored.
     */
    String amount = null;
    /**
     * After checkInput this points at one of the four photo maps itself, not a copy, so later
     * picks in that category show up here.
     */
    HashMap selectedImages = new HashMap();
    ReturnTypeDialog returnTypeDialog;
    boolean hasOrderPhoto, hasParkingPhoto, hasPartPhoto, hasOtherPhoto;

    public RefundPresenter(BenefitPage page) {
        super(page);
    }


    /**
     * Returns false and shows a toast when the current tab's order number field is empty. On
     * success it also fills amount and selectedImages for that tab. Tab 6 skips the order check
     * when the page was opened with fromBenefit. Any tab other than 1, 3, 6 or 11 passes without
     * touching amount or selectedImages.
     */
    private boolean checkInput() {
        if (getPresenter().currentTab == 1) {
            if (TextUtils.isEmpty(getPresenter().getBinding().orderNoTextOne.getText().toString().trim())) {
                MToast.makeTextFromString(getPresenter().getContext(), "请选择订单", Toast.LENGTH_SHORT).show();
                return false;
            }
            amount = getPresenter().getBinding().phoneInput.getText().toString().trim();
            selectedImages = orderPhotos;
        } else if (getPresenter().currentTab == 6) {
            if (!getPresenter().fromBenefit) {
                if (TextUtils.isEmpty(getPresenter().getBinding().orderNoTextSix.getText().toString().trim())) {
                    MToast.makeTextFromString(getPresenter().getContext(), "请选择订单", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            amount = getPresenter().getBinding().reasonInput.getText().toString().trim();
            selectedImages = parkingPhotos;
        } else if (getPresenter().currentTab == 3) {
            if (TextUtils.isEmpty(getPresenter().getBinding().orderNoTextThree.getText().toString().trim())) {
                MToast.makeTextFromString(getPresenter().getContext(), "请选择订单", Toast.LENGTH_SHORT).show();
                return false;
            }
            amount = getPresenter().getBinding().amountInput.getText().toString().trim();
            selectedImages = partPhotos;
        } else if (getPresenter().currentTab == 11) {
            if (TextUtils.isEmpty(getPresenter().getBinding().orderNoTextFour.getText().toString().trim())) {
                MToast.makeTextFromString(getPresenter().getContext(), "请选择订单", Toast.LENGTH_SHORT).show();
                return false;
            }
            amount = getPresenter().getBinding().amountInputEleven.getText().toString().trim();
            selectedImages = otherPhotos;
        }
        return true;
    }

    /**
     * Marks the page as busy, posts the fields as strings together with the files under the part
     * name "refund_img[]" to "/order/refund", and clears the busy state in both callbacks.
     */
    private void submitRefund(int channel, String memo, int refundFrom, String orderId, String parkAddress, String money, int type, HashMap<String, File> selectedImages) {
        // Must be balanced by onEnter; each callback below calls it so the page is not left busy
        // after success or failure.
        getPresenter().onLeave();
        Type typeOfObject = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("money", String.valueOf(money));
        params.put("type", String.valueOf(type));
        params.put("channel", String.valueOf(channel));
        params.put("refund_from", String.valueOf(refundFrom));
        params.put("memo", memo);
        params.put("park_address", parkAddress);
        NetUploadUtils.uploadFileMapWithParams(params, selectedImages, "refund_img[]", "/order/refund", typeOfObject, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object object) {
                getPresenter().onEnter();
                MToast.makeTextFromString(getPresenter().getContext(), "提交成功，1-3个工作日会完成退款", Toast.LENGTH_SHORT).show();
                // A page opened with fromBenefit closes its whole activity; otherwise only this
                // page is popped from the page stack.
                if (getPresenter().fromBenefit) {
                    getPresenter().getActivity().finish();
                } else {
                    getPresenter().getPageStack().goBack((BasePage) getPresenter(), null);
                }
            }

            @Override
            public void onError(int code, String message) {
                getPresenter().onEnter();
                MToast.makeTextFromString(getPresenter().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs from the confirm button of the dialog built in confirmRefund, so returnTypeDialog is
     * non-null here. A negative pay type means no channel was picked yet.
     */
    public void submit() {
        boolean hasNote = false;
        if (!checkInput()) return;
        if (returnTypeDialog.getPayType() < 0) {
            MToast.makeTextFromString(getPresenter().getContext(), "请选择退款方式", Toast.LENGTH_SHORT).show();
            return;
        }
        String note = "";
        // Each tab reads its own note field, but only tab 11 requires the note to be non-empty.
        if (getPresenter().currentTab == 1) {
            hasNote = false;
            note = getPresenter().getBinding().inputOne.getText();
        } else if (getPresenter().currentTab == 6) {
            hasNote = false;
            note = getPresenter().getBinding().inputTwo.getText();
        } else if (getPresenter().currentTab == 3) {
            hasNote = false;
            note = getPresenter().getBinding().inputThree.getText();
        } else if (getPresenter().currentTab == 11) {
            hasNote = true;
            note = getPresenter().getBinding().inputFour.getText();
        }

        if (hasNote && TextUtils.isEmpty(note)) {
            MToast.makeTextFromString(getPresenter().getContext(), "请填写备注", Toast.LENGTH_SHORT).show();
            return;
        }

        // The parking address is read from the same field whatever the tab, so tabs other than 6
        // may send an empty value.
        String parkAddress = getPresenter().getBinding().noteInput.getText().toString().trim();

        // Sends refund_from as 0, and the tab number itself as the refund type, so tabs 1, 3, 6
        // and 11 map to types 1, 3, 6 and 11.
        submitRefund(returnTypeDialog.getPayType(), note, 0, getPresenter().orderId, parkAddress, amount, getPresenter().currentTab, selectedImages);
    }


    /**
     * Index 2 gives "fn_benefit_2.jpg"; picking again with the same index reuses the name, so
     * saveImage replaces the earlier photo in that map.
     */
    public String buildImageName(int index) {
        String imageName = "fn_benefit_" + index + ".jpg";
        return imageName;
    }

    public void showPhotoPicker(int index) {
        imageName = buildImageName(index);
        // The chooser gets the page, request code 5 and the target name; the returned dialog is
        // shown only if the helper has not shown it yet.
        loadingDialog = PhotoPickUtils.showPhotoChooser(getPresenter(), 5, imageName);
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    /**
     * Called from confirmRefund after returnTypeDialog is created and amount is filled by
     * checkInput; a null result leaves the dialog unbound but still ends the busy state.
     */
    public void loadRefundInfo() {
        getPresenter().onLeave();
        User.get().getRefundInfo(getPresenter().orderId, amount, getPresenter().currentTab, new User.ResultObjectListener() {
            @Override
            public void onFail(int i, String error) {
                getPresenter().onEnter();
                MToast.makeTextFromString(getPresenter().getContext(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(Object refundBean) {
                getPresenter().onEnter();
                if (refundBean != null) {
                    returnTypeDialog.bindRefund((RefundBean) refundBean);
                }
            }
        });
    }

    /**
     * fromMedia false means the photo was written by the camera to the cached file named by
     * imageName; true means data carries a gallery URI.
     */
    public void onPhotoResult(boolean fromMedia, Intent data) {
        Log.e("RefundPhoto", "  data：" + data);
        final String pickName = imageName;
        final int pickType = getPresenter().pickerType;
        if (!fromMedia) {
            // If the cached file is missing, nothing is saved and no message is shown.
            File file = PhotoPickUtils.getCachedFile(imageName);
            if (file != null) {
                String path = file.getAbsolutePath();
                String parent = file.getParent();
                Log.d("RefundPhoto", "path:" + path + "    parent:" + parent);
                Luban.Builder compressorJet = Luban.with(getPresenter().getContext());
                compressorJet.load(file);
                // Luban leaves files under 100 KB as they are, and writes compressed camera photos
                // next to the original.
                compressorJet.ignoreBy(100);
                compressorJet.setTargetDir(parent);
                compressorJet.setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File compressedImage) {
                        if (compressedImage.exists()) {
                            String path = compressedImage.getAbsolutePath();
                            // The name and picker type are taken when the pick result arrived,
                            // not when compression finishes.
                            saveImage(pickName, compressedImage, pickType);
                            // Decodes the compressed file again so the page can show a preview of
                            // what will be uploaded.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            getPresenter().onBitmapPicked(bitmap);
                            refreshPhotos();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        MToast.makeTextFromString(getPresenter().getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {

                    }
                });
                compressorJet.launch();

            }
        } else {
            Uri uri = data.getData();
            String imagePath;
            // URI to path resolution uses a separate helper from API 19 (KITKAT) onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                imagePath = UriPathResolver.getPath(getPresenter().getContext(), uri);
            } else {
                imagePath = UriPathResolver.getPathLegacy(uri, getPresenter().getContext());
            }
            Log.e("RefundPhoto", "imagePath:" + imagePath);

            File file = new File(imagePath);
            // A path that does not point to an existing file ends the pick with no saved photo.
            if (file.exists()) {
                Luban.Builder compressorJet = Luban.with(getPresenter().getContext());
                compressorJet.load(file);
                compressorJet.ignoreBy(100);
                // Gallery photos are compressed into the app's image directory rather than next to
                // the source, so the user's original file stays untouched.
                compressorJet.setTargetDir(PathConfig.IMAGE_DIR);
                compressorJet.setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File compressedImage) {
                        if (compressedImage.exists()) {
                            String path = compressedImage.getAbsolutePath();
                            saveImage(pickName, compressedImage, pickType);
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            getPresenter().onBitmapPicked(bitmap);
                            refreshPhotos();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        MToast.makeTextFromString(getPresenter().getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        MToast.makeTextFromString(getPresenter().getContext(), "", Toast.LENGTH_SHORT).show();
                    }
                });
                compressorJet.launch();
            }
        }
    }

    public void refreshPhotos() {
    }

    /**
     * Uses the page's current pickerType to pick the category. index is a position in that
     * category's name list; a position outside the list makes the ArrayList removal throw.
     */
    public void removeImage(int index) {
        switch (getPresenter().pickerType) {
            case 51:
                String imageName = orderPhotoNames.remove(index);
                // The name taken from the list is the key into the matching map, so list and map
                // stay in step.
                orderPhotos.remove(imageName);
                orderPhotos.isEmpty();
                break;
            case 53:
                imageName = parkingPhotoNames.remove(index);
                parkingPhotos.remove(imageName);
                parkingPhotos.isEmpty();
                break;
            case 55:
                imageName = partPhotoNames.remove(index);
                partPhotos.remove(imageName);
                partPhotos.isEmpty();
                break;
            case 56:
                imageName = otherPhotoNames.remove(index);
                otherPhotos.remove(imageName);
                otherPhotos.isEmpty();
                break;
        }
        refreshPhotos();
    }

    /**
     * pickerType 51 and 52 both go to order photos and 53 and 54 both go to parking photos; any
     * value not listed stores nothing.
     */
    public void saveImage(String imageName, File compressedImage, int pickerType) {
        switch (pickerType) {
            case 51:
            case 52:
                orderPhotos.put(imageName, compressedImage);
                break;
            case 53:
            case 54:
                parkingPhotos.put(imageName, compressedImage);
                break;
            case 55:
                partPhotos.put(imageName, compressedImage);
                break;
            case 56:
                otherPhotos.put(imageName, compressedImage);
                break;

        }
    }

    /**
     * Appends the current imageName to the name list of the page's pickerType. Repeated calls with
     * the same name add duplicate list entries while the map keeps one file.
     */
    public void addImageName() {
        switch (getPresenter().pickerType) {
            case 51:
                orderPhotoNames.add(imageName);
                break;
            case 53:
                parkingPhotoNames.add(imageName);
                break;
            case 55:
                partPhotoNames.add(imageName);
                break;
            case 56:
                otherPhotoNames.add(imageName);
                break;
        }
    }

    /**
     * Checks run in this order: note for tab 11, parking location for tab 6, then order number and
     * amount, then at least one photo in the tab's map.
     */
    public void confirmRefund() {
        if (getPresenter().currentTab == 11) {
            if (TextUtils.isEmpty(getPresenter().getBinding().inputFour.getText())) {
                MToast.makeTextFromString(getPresenter().getContext(), "请填写备注", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (getPresenter().currentTab == 6) {
            if (TextUtils.isEmpty(getPresenter().getBinding().noteInput.getText().toString())) {
                MToast.makeTextFromString(getPresenter().getContext(), "请填写停车场位置", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (!checkInput()) return;
        if (TextUtils.isEmpty(amount)) {
            MToast.makeTextFromString(getPresenter().getContext(), "请填写金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // selectedImages was just set by checkInput, so this counts only the current tab's photos.
        if (selectedImages == null ||selectedImages.size()==0) {
            MToast.makeTextFromString(getPresenter().getContext(), "请选择照片", Toast.LENGTH_SHORT).show();
            return;
        }
        ReturnTypeDialog.Builder builder = new ReturnTypeDialog.Builder(getPresenter().getContext());
        // Confirming closes the dialog first; submit then checks the inputs again before
        // uploading.
        builder.setConfirmListener("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnTypeDialog.dismiss();
                submit();
            }
        });
        builder.setAlipayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page for adding an Alipay account from inside the refund dialog.
                PageNavigator.openThird(getPresenter().getActivity(), AddAliPage.class);
            }
        });
        returnTypeDialog = builder.create();
        // Only tab 1 hides the dialog's hint; every other tab shows it.
        if (getPresenter().currentTab == 1) {
            returnTypeDialog.setHintHidden(true);
        } else {
            returnTypeDialog.setHintHidden(false);
        }
        // Fetches refund details for the chosen order, amount and tab and binds them into the new
        // dialog when they arrive.
        loadRefundInfo();
    }

}
