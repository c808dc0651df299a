/*
 * Picks, collects and uploads damage photos for the current order on behalf of DamagePhotoPage.
 * choosePhoto stores the file name for the tapped slot before opening the chooser, and
 * handlePhotoResult reuses it when the result arrives, then hands the file back to the page.
 * checkPhotoSlot tracks which required slots are filled, and submitPhotos uploads the page's files
 * keyed by index with the order id and memo.
 */
package net.sydevia.sydevia.business.main.page.damagePhoto;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.CameraResultUtils;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DamagePhotoPresenter extends BasePresenter<DamagePhotoPage> {
    private String photoName;
    CameraResultUtils cameraResultUtils;
    // One bit group per required photo slot; cleared as each slot gets a photo
    private int pendingPhotoMask = 0b100010001;

    public DamagePhotoPresenter(DamagePhotoPage page) {
        super(page);
    }

    /**
     * Each slot index maps to a fixed name, e.g. 1 gives "fn_damage_1.jpg", so picking the same
     * slot again reuses the name.
     */
    private String buildPhotoFileName(int i) {
        return "fn_damage_" + i + ".jpg";
    }

    private void uploadDamagePhotos(HashMap<String, File> photoFiles) {
        // The anonymous TypeToken subclass keeps the generic type FNResponseData<Object> for
        // parsing the reply.
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {}.getType();
        HashMap<String, String> textMap = new HashMap<>();
        textMap.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        String memo = getPresenter3().memoInput.getText().toString().trim();
        // The memo is trimmed and sent only when something remains.
        if (!TextUtils.isEmpty(memo)) {
            textMap.put("memo", memo);
        }
        getPresenter3().showProgressDialog();
        NetUploadUtils.uploadFileMapWithParams(textMap, photoFiles,
                "car_img[]", "/order/car-damage",
                type, new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object data) {
                        getPresenter3().hideProgressDialog();
                        MToast.makeText(getPresenter3().getContext(), "上报成功", Toast.LENGTH_SHORT).show();
                        // On success the whole hosting activity finishes, not only this page.
                        getPresenter3().getActivity().finish();

                    }

                    @Override
                    public void onError(int code, String msg) {
                        getPresenter3().hideProgressDialog();
                        MToast.makeText(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Bits 0, 4 and 8 stand for slots 0, 1 and 2, and each id ANDs away its bit. Example: after
     * ids 0 and 2 the mask is 0b000010000, 16, so the result stays false until id 1 clears it to
     * 0. Other ids, such as -1, change nothing, and no bit is ever set again.
     */
    public boolean checkPhotoSlot(int id) {
        if (id == 0) {
            pendingPhotoMask &= 0b100010000;
        }
        if (id == 1) {
            pendingPhotoMask &= 0b100000001;
        }
        if (id == 2) {
            pendingPhotoMask &= 0b000010001;
        }
        return pendingPhotoMask <= 0;
    }

    public void submitPhotos() {
        List<File> photoFiles = getPresenter3().photoFiles;
        if (photoFiles != null) {
            HashMap<String, File> imgResources = new HashMap<>();
            for (int i = 0; i < photoFiles.size(); i++) {
                // Keys follow the photoFiles index, so each photo gets its own map entry.
                imgResources.put("fn_damage_" + i, photoFiles.get(i));
            }
            uploadDamagePhotos(imgResources);
        }
    }


    public void choosePhoto(int i) {
        photoName = buildPhotoFileName(i);
        // Request code 5 is the one DamagePhotoPage routes to handlePhotoResult.
        ConfirmDialog dialog = PhotoPickUtils.showPhotoChooser(getPresenter3(), 5, photoName);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void handlePhotoResult(boolean fromCamera, Intent data) {
        // Created on the first result and reused afterwards.
        if (cameraResultUtils == null) {
            cameraResultUtils = new CameraResultUtils(getPresenter3().getContext());
        }
        cameraResultUtils.handleResult(fromCamera, data, photoName, new CameraResultUtils.FileResultCallback() {
            @Override
            public void onFileReady(File file) {
                getPresenter3().onPhotoTaken(file);
            }

        });

    }
}
