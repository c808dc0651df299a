/*
 * Handles picking and uploading violation photos. editPortrait opens the CameraUtil choose dialog
 * for one panel and remembers that panel's file name. onPhotoResult processes the returned image
 * under that name and adds the resulting file to the view holder. commit sends every collected
 * file with the violation id in one multipart request. Because fileName is a single shared field,
 * each onPhotoResult belongs to the most recent editPortrait call, and checkCanCommit tracks which
 * panels have been visited through bit flags in cur.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.peccancy_deal;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.CameraResultUtils;
import net.sydevia.sydevia.fnframe.tools.CameraUtil;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PeccancyUploadPre extends IPagePresenter<PeccancyUploadPage> {


    // pending-upload flags, cleared per position in checkCanCommit
    private int cur = 16 + 1;
    private String fileName;
    CameraResultUtils cameraResultUtils;

    public PeccancyUploadPre(PeccancyUploadPage page) {
        super(page);
    }

    public void init() {

    }

    public void editPortrait(int panelPosition) {
        fileName = getFileName(panelPosition);
        ConfirmDialog dialog = CameraUtil.showChooseDialog(getPage(), 5, fileName);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private String getFileName(int i) {
        return "fn_peccancy_" + i + ".jpg";
    }

    public void onPhotoResult(boolean isEdit, Intent data) {
        // CameraResultUtils is created on the first result and reused for later ones.
        if (cameraResultUtils == null) {
            cameraResultUtils = new CameraResultUtils(getPage().getContext());
        }
        cameraResultUtils.onPhotoResult(isEdit, data, fileName, new CameraResultUtils.OnSuccessListener() {
            @Override
            public void onSuccess(File file) {
                ((PeccancyUploadPage.ViewHolder) getPage().getViewHolder()).addPhoto(file);
            }
        });
    }


    /**
     * Because + binds tighter than &, the masks are 272 and 257. Starting from 17, position 0
     * gives 17 & 272 = 16, then position 1 gives 16 & 257 = 0. In the other order, 17 & 257 = 1,
     * then 1 & 272 = 0. So true comes only after both positions have been passed, in either order.
     * Nothing here resets cur, so once it reaches 0 every later call returns true.
     */
    public boolean checkCanCommit(int currPosition) {
        if (currPosition == 0) {
            cur = cur & 256 + 16;
        }
        if (currPosition == 1) {
            cur = cur & 256 + 1;
        }
        if (cur > 0) {
            return false;
        }
        return true;
    }


    public void commit(String id) {
        List<File> files = ((PeccancyUploadPage.ViewHolder) getPage().getViewHolder()).imageFiles;
        // Files are keyed fn_peccancy_0, fn_peccancy_1 and so on by list index, not by the panel
        // position used in getFileName. A null list sends nothing and shows no message.
        if (files != null) {
            HashMap<String, File> fileHashMap = new HashMap<>();
            for (int i = 0; i < files.size(); i++) {
                fileHashMap.put("fn_peccancy_" + i, files.get(i));
            }
            requestLoad(fileHashMap, id);
        }
    }

    private void requestLoad(HashMap<String, File> fileHashMap, String id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", "" + id);
        Type cancelTy = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().showProgressDialog();
        // The files go under the illegal_img field with the id as a form parameter. On success the
        // page goes back in the page stack; on error it stays open and shows a toast of the
        // message.
        VolleyRequestUtils.requestFiles(param, fileHashMap, "illegal_img", "/user/illegal-upload", cancelTy, new IDataSource.LoadDataCallback<Object>() {

            @Override
            public void onDataLoaded(Object data) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), "上传成功", Toast.LENGTH_SHORT).show();
                getPage().getPageSwitcher().goBack((BasePage) getPage(), null);
            }

            @Override
            public void onError(int errorCode, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
