/*
 * Collects the three photos of a self-paid refuelling record, checks them together with the
 * amount, and posts everything to /order/add-oil for the user's current order. The page reports
 * each camera result through onPhotoTaken, which shows the bitmap as a preview and then records
 * the file for its slot in savePhotoFile. checkAndSubmit needs all three slot flags and a
 * non-empty amount before submitOrder runs. submitOrder picks one of two upload paths from the
 * user's OSS switch; on success, both paths show a toast and finish the activity.
 */
package net.sydevia.sydevia.business.main.page.usecar.selfOil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.usecar.oilHistory.OilHistoryPage;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.request.FileParam;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.PhotoPickUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class SelfOilPresenter extends BasePresenter<SelfOilPage> {

    /*************data*************/
    private File startDashboardFile;
    private File endDashboardFile;
    private File ticketFile;
    private Map<String, File> photoFiles = new HashMap<>();
    /**
     * Last name made by buildPhotoName; onPhotoTaken uses it as the map key and as the gallery
     * title, so it has to stay the same between opening the chooser and receiving the result.
     */
    private String currentFileName;

    /**
     * Set only in savePhotoFile and never cleared, so retaking a photo keeps its flag and only
     * replaces the file.
     */
    private boolean hasStartImage;
    private boolean hasEndImage;
    private boolean hasTicketImage;

    public SelfOilPresenter(SelfOilPage caller) {
        super(caller);
    }

    private void submitOrder(String amount) {
        // Without a current order nothing is sent and no message is shown.
        if (User.get().getCurOrderDetail() == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
        params.put("money", amount);
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {
        }.getType();
        // Every callback on both paths calls onEnter, the counterpart of this onLeave, before it
        // reports the outcome.
        getPresenter3().onLeave();
        // With the OSS switch on, the files go as a field-name-to-file map through NetUploadUtils
        // with the extra "oss_img" argument; otherwise a request with attached files is built
        // directly.
        if (User.get().getUserInfoLocal() != null && User.get().getUserInfoLocal().getOssSwitch()) {
            HashMap<String, File> photo = new HashMap<>();
            photo.put("start_dashboard_img", startDashboardFile);
            photo.put("end_dashboard_img", endDashboardFile);
            photo.put("ticket_img", ticketFile);
            NetUploadUtils.uploadFileMapWithParams(params, photo, "oss_img", "/order/add-oil", type, new IDataSource.LoadDataCallback<Object>() {
                @Override
                public void onDataLoaded(Object result) {
                    getPresenter3().onEnter();
                    MToast.makeTextFromString(getPresenter3().getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    getPresenter3().getActivity().finish();
                }

                @Override
                public void onError(int errorCode, String message) {
                    getPresenter3().onEnter();
                    RequestCommonHandler.handleNetError(errorCode, message, false);
                }
            });
        } else {
            // On this path the order id is also put into the URL through fixOrderIdUrl, besides
            // being sent as a parameter.
            FNRequest fnRequest = FNRequest.RequestFactory.createDefault(RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/add-oil"),
                    String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id())), type, new FNResponse<Object>() {

                @Override
                public void onError(int code, String msg) {
                    getPresenter3().onEnter();
                    // Server-reported errors show the server's message directly, while network
                    // errors go to the shared handler.
                    MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNetError(int errorCode, String msg) {
                    getPresenter3().onEnter();
                    RequestCommonHandler.handleNetError(errorCode, msg, false);
                }

                @Override
                public void onSuccess(Object result) {
                    getPresenter3().onEnter();
                    MToast.makeTextFromString(getPresenter3().getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    getPresenter3().getActivity().finish();
                }
            });
            List<FileParam> files = new ArrayList<>();
            // Field names on this path end in [], unlike the plain keys used on the map path.
            files.add(new FileParam(startDashboardFile, "start_dashboard_img[]", FileParam.FileImageFormat.PNG));
            files.add(new FileParam(endDashboardFile, "end_dashboard_img[]", FileParam.FileImageFormat.PNG));
            files.add(new FileParam(ticketFile, "ticket_img[]", FileParam.FileImageFormat.PNG));
            fnRequest.addFiles(files);
            fnRequest.addMapParams(params);
            // Files and parameters must be attached before send, which starts the request.
            fnRequest.send();
        }
    }


    public void checkAndSubmit(String amount) {
        // Photos are checked before the amount, so when both are missing only the photo message
        // appears.
        if (!hasStartImage || !hasEndImage || !hasTicketImage) {
            MToast.makeTextFromString(getPresenter3().getContext(), "请补全照片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(amount)) {
            MToast.makeTextFromString(getPresenter3().getContext(), "请输入加油金额", Toast.LENGTH_SHORT).show();
            return;
        }
        submitOrder(amount);
    }

    public void savePhotoFile(int photoType, File photoFile) {
        // Slot numbers other than 1 to 3 are ignored and leave every flag unchanged.
        switch (photoType) {
            case 1:
                hasStartImage = true;
                startDashboardFile = photoFile;
                break;
            case 2:
                hasEndImage = true;
                endDashboardFile = photoFile;
                break;
            case 3:
                hasTicketImage = true;
                ticketFile = photoFile;
                break;
        }
    }

    public String buildPhotoName(int photoType) {
        // Assigns and returns in one step: slot 3, for example, gives oil_pic_3.jpg and makes it
        // the current name.
        return currentFileName = "oil_pic_" + photoType + ".jpg";
    }

    public void openOilHistory() {
        ActivityLauncher.startActivity(getPresenter3().getActivity(), NormalActivity.class, OilHistoryPage.class);
    }

    public void onPhotoTaken(File photoFile, ImageView targetImage, int photoType) {
        String localImgPath = photoFile.getAbsolutePath();
        photoFiles.put(currentFileName, photoFile);
        Bitmap imgBitmap = BitmapFactory.decodeFile(localImgPath);
        if (targetImage != null) {
            targetImage.setImageBitmap(imgBitmap);
        }
        // Only the start dashboard photo is also copied to the gallery, under the current file
        // name.
        if (photoType == 1)
            PhotoPickUtils.insertImageToGallery(getPresenter3().getContext(), imgBitmap, currentFileName);

        // The file is recorded last, so a slot counts as filled only after its preview has been
        // set.
        savePhotoFile(photoType, photoFile);
    }

    /**
     * Sets the current file name through buildPhotoName before opening the chooser, and passes as
     * the last argument whether this is the receipt slot.
     */
    public void takePhoto(int photoType, String title) {
        // request code 5 is handled in SelfOilPage.onActivityResult2
        PhotoPickUtils.showChooserForTouchImage(getPresenter3(),
                5, buildPhotoName(photoType), title, photoType == 3);
    }
}
