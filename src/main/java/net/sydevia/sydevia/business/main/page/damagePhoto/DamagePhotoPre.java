/*
 * Collects damage photos for the current order and uploads them with an optional remark.
 * editPortrait picks a file name for the index and opens the camera/album chooser. onPhotoResult
 * turns the returned image into a file under that same name and adds it to the page's list, so
 * each call pairs with the latest editPortrait. checkCanCommit tracks which of three photo groups
 * have been filled. commit sends every page image plus the order id, then closes the page on
 * success.
 */
package net.sydevia.sydevia.business.main.page.damagePhoto;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.tools.CameraResultUtils;
import net.sydevia.sydevia.fnframe.tools.CameraUtil;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DamagePhotoPre extends IPagePresenter<DamagePhotoPage> {

    private String fileName;
    // one bit per photo group still missing
    private int cur = 0x111;
    CameraResultUtils cameraResultUtils;

    public DamagePhotoPre(DamagePhotoPage iPage) {
        super(iPage);
    }

    public void editPortrait(int index) {
        // Stored in a field so that onPhotoResult, which runs later, writes the image to the file
        // this index chose.
        fileName = getFileName(index);
        ConfirmDialog dialog = CameraUtil.showChooseDialog(getPage(), 5, fileName);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private String getFileName(int index) {
        return "fn_damage_" + index + ".jpg";
    }


    public void onPhotoResult(boolean fromAlbum, Intent data) {
        if (cameraResultUtils == null) {
            // Created lazily on the first result and reused afterwards.
            cameraResultUtils = new CameraResultUtils(getPage().getContext());
        }
        cameraResultUtils.handleResult(fromAlbum, data, fileName, new CameraResultUtils.FileResultCallback() {
            @Override
            public void onFileReady(File file) {
                getPage().updateList(file);
            }
        });
    }


    /**
     * Each group clears its own hex digit. Groups 0 and 1 leave cur at 0x100, and group 2 then
     * brings it to 0. Repeated or out-of-range indices leave cur unchanged.
     */
    public boolean checkCanCommit(int indexParent) {
        if (indexParent == 0)
            cur &= 0x110;
        if (indexParent == 1) {
            cur &= 0x101;
        }
        if (indexParent == 2) {
            cur &= 0x11;
        }
        // True only once all three groups have cleared their digits and cur is zero.
        return !(cur > 0);
    }


    public void commit() {
        List<File> mPhotos = getPage().imageFiles;
        if (mPhotos != null) {
            HashMap<String, File> map = new HashMap<>();
            for (int i = 0; i < mPhotos.size(); i++)
                map.put("fn_damage_" + i, mPhotos.get(i));
            requestLoad(map);
        }
    }

    private void requestLoad(HashMap<String, File> postPhotos) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        String remark = getPage().remarkInput.getText().toString().trim();
        // Memo is sent only when the remark is non-empty after trimming.
        if (!TextUtils.isEmpty(remark))
            datas.put("memo", remark);
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestFiles(datas, postPhotos, "car_img[]", "/order/car-damage", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), "上报成功", Toast.LENGTH_SHORT).show();
                // On success the whole activity closes. On error the page stays open with its
                // photos, so the user can commit again.
                getPage().getActivity().finish();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
