/*
 * Collects three photos (start dashboard, end dashboard and receipt) and uploads them with the
 * refuel amount for the current order. takePhoto opens the camera chooser under a slot-based file
 * name, and savePic then records the returned file in its slot through checkPic. checkCommit sends
 * only once all three slots are filled and an amount has been entered. commit picks one of two
 * upload routes from the local user's oss switch; each route hides the progress dialog on every
 * outcome and closes the activity on success.
 */
package net.sydevia.sydevia.business.main.page.usecar.selfOil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.usecar.oilHistory.OilHistoryPage;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.request.FileParam;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;
import net.sydevia.sydevia.fnframe.tools.CameraUtil;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class SelfOilPre extends IPagePresenter<SelfOilPage> {
    /**
     * Files for slots 1, 2 and 3, filled by checkPic and sent by commit as the start dashboard,
     * end dashboard and ticket images in that order.
     */
    private File picOne;
    private File picTwo;
    private File picThree;
    /**
     * Each flag is set once its slot has a file and is never cleared here, so retaking a photo
     * only replaces the file.
     */
    private boolean hasOne, hasTwo, hasThree;
    /**
     * Keyed by the most recent generated file name and written only in savePic.
     */
    private Map<String, File> map = new HashMap<>();
    /**
     * Holds the name from the last getPhotoName call, which savePic reads, so savePic must follow
     * the takePhoto for the same slot or the file is stored under another slot's name.
     */
    private String fileName;

    public SelfOilPre(SelfOilPage page) {
        super(page);
    }

    public void gotoHistory() {
        ActivitySwitcher.switchAcitivity(getPage().getActivity(), NormalActivity.class, OilHistoryPage.class);
    }

    public void takePhoto(int type, String name) {
        // The last flag is true only for slot 3, the ticket photo.
        CameraUtil.showChooseDialog(getPage(), 5, getPhotoName(type), name, type == 3);
    }

    public String getPhotoName(int picType) {
        // Example: type 2 gives "oil_pic_2.jpg", which also replaces the stored fileName.
        fileName = "oil_pic_" + picType + ".jpg";
        return fileName;
    }

    public void savePic(File file, ImageView imageView, int type) {
        String path = file.getAbsolutePath();
        // Saving the same slot again replaces the earlier entry under that name.
        map.put(fileName, file);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (imageView != null)
            imageView.setImageBitmap(bitmap);
        // Only the slot 1 image is also written to the media store.
        if (type == 1) {
            CameraUtil.saveImageToMediaStore(getPage().getContext(), bitmap, fileName);
        }
        checkPic(type, file);
    }

    public void checkPic(int type, File file) {
        switch (type) {
            case 1:
                hasOne = true;
                picOne = file;
                break;
            case 2:
                hasTwo = true;
                picTwo = file;
                break;
            case 3:
                hasThree = true;
                picThree = file;
                break;
        }
    }

    public void checkCommit(String money) {
        // A missing photo stops here before the amount is looked at; an empty amount then returns
        // before any request.
        if (!hasOne || !hasTwo || !hasThree) {
            MToast.makeText(getPage().getContext(), "请补全照片", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(money)) {
                MToast.makeText(getPage().getContext(), "请输入加油金额", Toast.LENGTH_SHORT).show();
                return;
            }
            commit(money);
        }
    }

    private void commit(String money) {
        // Without a current order, nothing is sent and no dialog is shown.
        if (User.get().getCurOrderDetail() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
        params.put("money", money);
        Type repType = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().showProgressDialog();
        // A null local user info takes the else branch, the same as a false switch.
        if (User.get().getUserInfoLocal() != null && User.get().getUserInfoLocal().getOssSwitch()) {
            HashMap<String, File> files = new HashMap<>();
            files.put("start_dashboard_img", picOne);
            files.put("end_dashboard_img", picTwo);
            files.put("ticket_img", picThree);
            // This route uses plain field names, and every error goes to the shared network error
            // handler.
            VolleyRequestUtils.requestFiles(params, files, "oss_img", "/order/add-oil", repType, new IDataSource.LoadDataCallback<Object>() {

                @Override
                public void onDataLoaded(Object response) {
                    getPage().hideProgressDialog();
                    MToast.makeText(getPage().getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    getPage().getActivity().finish();
                }

                @Override
                public void onError(int error_code, String msg) {
                    getPage().hideProgressDialog();
                    RequestCommonHandler.handleNetError(error_code, msg, false);
                }
            });
        } else {
            // The else route builds the URL itself: the path is completed first, then
            // fixOrderIdUrl adds the order id to it, and the id is still sent as a form parameter.
            String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/add-oil"), String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
            FNRequest<Object> request = FNRequest.Creator.createPartFilesRequest(url, repType, new FNResponse<Object>() {
                @Override
                public void onSuccess(Object response) {
                    getPage().hideProgressDialog();
                    MToast.makeText(getPage().getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    getPage().getActivity().finish();
                }

                @Override
                public void onError(int error_code, String msg) {
                    getPage().hideProgressDialog();
                    // Server errors show their message directly, while network errors use the
                    // shared handler.
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNetError(int error_code, String msg) {
                    getPage().hideProgressDialog();
                    RequestCommonHandler.handleNetError(error_code, msg, false);
                }
            });
            // This route uses array-style field names, one part per slot in the same order as the
            // other route.
            List<FileParam> files = new ArrayList<>();
            files.add(new FileParam(picOne, "start_dashboard_img[]", FileParam.FileImageFormat.PNG));
            files.add(new FileParam(picTwo, "end_dashboard_img[]", FileParam.FileImageFormat.PNG));
            files.add(new FileParam(picThree, "ticket_img[]", FileParam.FileImageFormat.PNG));
            // Files and parameters are attached before send, and the callbacks above fire only
            // after send.
            request.addFiles(files);
            request.addMapParams(params);
            request.send();
        }
    }

}
