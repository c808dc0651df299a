/*
 * Holds the upload page's required-photo state and does the photo picking and the upload.
 * checkRequired clears bits in missingPhotoMask as the first two photos arrive, and markMissing
 * sets them again when one is deleted. submitPhotos reads the holder's file list and posts it with
 * the record id. choosePhoto remembers a file name that handleCameraResult then uses to read the
 * picked image back into the holder.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.peccancy_deal;

import android.content.Intent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.CameraResultUtils;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PeccancyUploadPresenter extends BasePresenter<PeccancyUploadPage> {
    // positions 0 and 1 each clear one bit; both required photos are present once it reaches 0
    private int missingPhotoMask = 0x11;

    public PeccancyUploadPresenter(PeccancyUploadPage page) {
        super(page);
    }

    /**
     * Clears a bit and reports whether the mask is now zero. From 0x11, position 0 gives 0x11 &
     * 0x110 = 0x10, and position 1 then gives 0x10 & 0x101 = 0, so the call returns true. Other
     * positions only read the mask.
     */
    public boolean checkRequired(int position) {

        if (position == 0) {
            missingPhotoMask &= 0x110;
        }
        if (position == 1) {
            missingPhotoMask &= 0x101;
        }
        return missingPhotoMask <= 0;
    }

    // Sets the bit that checkRequired clears for position 0 or 1 again.
    public void markMissing(int position) {
        // Once both photos are present the mask is 0; markMissing(1) then makes it 0x10, so
        // checkRequired(-1) returns false until position 1 is filled again.
        missingPhotoMask |= position == 0 ? 0x01 : 0x10;
    }


    /**
     * Sends the id as a form parameter and the files under the field name illegal_img to
     * /user/illegal-upload. On success the page is left; on error only the message is shown.
     */
    private void uploadPhotos(HashMap<String, File> fileMaps, String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", ""+id);
        // The anonymous TypeToken subclass keeps the generic response type available for parsing.
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPresenter3().onLeave();
        NetUploadUtils.uploadFileMapWithParams(params, fileMaps, "illegal_img", "/user/illegal-upload", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(),"上传成功",0).show();
                getPresenter3().getPageStack().goBack((BasePage) getPresenter3(),null);
            }

            @Override
            public void onError(int errCode, String msg) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(),msg,0).show();
            }
        });
    }

    public void onReset() {
    }

    /**
     * Set by choosePhoto and read by handleCameraResult, so a result is read under the name from
     * the most recent choosePhoto call.
     */
    private String photoFileName;

    /**
     * Index 2 gives fn_peccancy_2.jpg.
     */
    private String buildPhotoFileName(int index) {
        return "fn_peccancy_" + index + ".jpg";
    }

    public void submitPhotos(String id) {
       // Cast to the holder type because photoFiles is declared there.
       List<File> fileMaps = ((PeccancyUploadPage.PeccancyUploadHolder) getPresenter3().getBinding()).photoFiles;
        if(fileMaps!=null){
            HashMap<String, File> photos = new HashMap<>();
            for (int i = 0; i < fileMaps.size(); i++) {
                // Keys follow list order: fn_peccancy_0 and fn_peccancy_1 for the required photos,
                // then fn_peccancy_2 onward for extras.
                photos.put("fn_peccancy_" + i, fileMaps.get(i));
            }
            uploadPhotos(photos,id);
        }
    }

    public void choosePhoto(int index) {
        photoFileName = buildPhotoFileName(index);
        // Request code 5 is the one the page's onActivityResult2 treats as a plain pick, not a
        // crop.
        ConfirmDialog dialog = PhotoPickUtils.showPhotoChooser(this.getPresenter3(),
                5, photoFileName);
        if (dialog.isShowing() == false) {
            dialog.show();
        }

    }

    CameraResultUtils cameraResultUtils;

    public void handleCameraResult(boolean fromCrop, Intent data) {
        // Created on the first result and reused after that.
        if (cameraResultUtils == null) {
            cameraResultUtils = new CameraResultUtils(getPresenter3().getContext());
        }
        cameraResultUtils.handleResult(fromCrop, data, photoFileName, new CameraResultUtils.FileResultCallback() {
            @Override
            public void onFileReady(File photoFile) {
                // The file goes to the slot the holder recorded as selected when the tile was
                // tapped.
                getPresenter3().getBinding().addPhoto(photoFile);

            }
        });
    }


}
