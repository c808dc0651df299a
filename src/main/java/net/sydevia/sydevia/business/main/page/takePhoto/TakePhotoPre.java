/*
 * Presenter for a four-slot photo page. Each captured bitmap is written to a numbered JPEG under
 * FNPageConstant.parent and handed to CameraResultUtils for cropping. The cropped file is then
 * decoded, passed to ConfigStore.deleteFile and posted on the default EventBus with its slot
 * number. The other methods track which of the four slots are filled, either through the page's
 * hasShow1 to hasShow4 flags or from four bitmaps passed in, and show or hide a progress dialog
 * that is created once and reused.
 */
package net.sydevia.sydevia.business.main.page.takePhoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.tools.CameraResultUtils;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.ConfigStore;
import net.sydevia.sydevia.fnframe.widget.MProgressDialog;

public class TakePhotoPre extends IPagePresenter<TakePhotoPage> {

    private HashMap<String, File> picMap = new HashMap<>();
    /**
     * Created on the first showProgress call and reused after that; hideProgress does nothing
     * while it is still null.
     */
    private MProgressDialog progressDialog;

    public TakePhotoPre(TakePhotoPage takePhotoPage) {
        super(takePhotoPage);
    }

    /**
     * 获取路径下的文件名
     *
     * @param type
     */
    public String getFileName(int type) {
        // The slot number goes straight into the name, so type 3 gives parent +
        // "fn_condition_3.jpg", and a new capture for a slot overwrites that slot's file.
        return FNPageConstant.parent + "fn_condition_" + type + ".jpg";
    }

    /**
     * 暂存包含具体信息的图片
     * @param i
     * @param bitmap
     */
    public void savePicToMap(final int i, Bitmap bitmap) {//保存本地
        BufferedOutputStream bos = null;
        try {
            // Nothing is written unless external storage is mounted; otherwise only a short toast
            // is shown and no event is posted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断是否有存储卡
                File file = new File(getFileName(i));
                final File dirFile = new File(FNPageConstant.parent);
                // Parent directories are created before the file because createNewFile fails when
                // they are missing.
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                MLog.e("###111==> " + file.length());

                // Quality 100 keeps the full JPEG quality; the stream is flushed and closed here
                // so the file is complete before cropFile reads it.
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                CameraResultUtils cameraResultUtils = new CameraResultUtils(getPage().getContext());
                // The result comes back through the callback rather than a return value: the
                // returned file is decoded and passed to ConfigStore.deleteFile, and the bitmap is
                // posted with slot i and the tag "condition_page" for EventBus subscribers.
                cameraResultUtils.cropFile(file, 200, new CameraResultUtils.FileResultCallback() {
                    @Override
                    public void onFileReady(File file) {
                        MLog.e("###222==> " + file.length());
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        ConfigStore.deleteFile(file);
                        EventBus.getDefault().post(new BaseEventMsg(i, "condition_page", bitmap));
                    }
                });

            } else {
                Toast.makeText(getPage().getContext(), "没有检测到内存卡", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed a second time here; any exception from this is
            // caught and only printed.
            try {
                bos.flush();
                bos.close();
            } catch (Exception e0) {
                e0.printStackTrace();
            }

        }
    }

    /**
     * Marks the given slot (1 to 4) as shown, then returns the lowest slot still unshown, or 5
     * once all four flags are set; other values mark nothing. Example: with slots 1 and 3 already
     * shown, calling with 2 sets hasShow2 and returns 4.
     */
    public int getNextPosition(int type) {
        switch (type) {
            case 1:
                getPage().hasShow1 = true;
                break;
            case 2:
                getPage().hasShow2 = true;
                break;
            case 3:
                getPage().hasShow3 = true;
                break;
            case 4:
                getPage().hasShow4 = true;
                break;
            default:
                break;
        }
        return !getPage().hasShow1 ? 1 : !getPage().hasShow2 ? 2 : !getPage().hasShow3 ? 3 : !getPage().hasShow4 ? 4 : 5;

    }


    /**
     * 显示加载中动画
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new MProgressDialog(getPage().getContext());
        }
        progressDialog.show();
    }

    /**
     * 隐藏加载中动画
     */
    public void hideProgress() {
        // The isShowing check means a call while the dialog is already hidden does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 判断图片是不是都完成了排查，如果是，点击拍照按钮之后回到上一页
     *
     * @param file1
     * @param file2
     * @param file3
     * @param file4
     * @return
     */
    public boolean canAutoBack(Bitmap file1, Bitmap file2, Bitmap file3, Bitmap file4) {
        // True only when all four bitmaps are non-null.
        return file1 != null && file2 != null && file3 != null && file4 != null;
    }

    /**
     * 根据所传入的图片计算当前拍照的位置
     *
     * @param file1
     * @param file2
     * @param file3
     * @param file4
     * @return
     */
    public int resetPosition(Bitmap file1, Bitmap file2, Bitmap file3, Bitmap file4) {
        // Returns the first empty slot, scanning from 1 to 4, and wraps to 1 when all four are
        // present. Example: file1 and file2 set with file3 null gives 3, and a null file1 gives 1
        // whatever the rest hold.
        int hasCameraPosition = 1;
        if (file1 != null) {
            hasCameraPosition = 2;
        } else {
            return hasCameraPosition;
        }
        if (file2 != null) {
            hasCameraPosition = 3;
        } else {
            return hasCameraPosition;
        }
        if (file3 != null) {
            hasCameraPosition = 4;
        } else {
            return hasCameraPosition;
        }
        if (file4 != null) {
            hasCameraPosition = 1;
        } else {
            return hasCameraPosition;
        }
        return hasCameraPosition;
    }
}
