/*
 * Stores and post-processes captured slot photos for TakePhotoPage and decides which slot comes
 * next. savePhoto writes the bitmap as a JPEG at quality 100 to a per-slot file under
 * PathConfig.photoDir and passes that file to CameraResultUtils.cropFile. Its callback decodes the
 * result, deletes that file and posts a BaseEventMsg carrying the slot, the tag "condition_page"
 * and the bitmap on the greenrobot EventBus. computeNextSlot updates the page's public has…Photo
 * flags, so the page calls it after each capture. allSlotsFilled and firstEmptySlot only inspect
 * the four bitmaps passed in.
 */
package net.sydevia.sydevia.business.main.page.takePhoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.pagestack.PathConfig;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CameraResultUtils;
import net.sydevia.sydevia.fnframe.utils.ConfigStore;

public class TakePhotoPresenter extends BasePresenter<TakePhotoPage> {

    private Map<Integer, Bitmap> bitmapMap = new HashMap<>();

    public TakePhotoPresenter(TakePhotoPage page) {
        super(page);
    }

    /**
     * Builds the fixed file path for a slot, e.g. index 3 gives photoDir followed by
     * "fn_condition_3.jpg", so a retake of a slot writes to the same file.
     */
    public String getPhotoPath(int index) {
        return PathConfig.photoDir + "fn_condition_" + index + ".jpg";
    }

    /**
     * Marks the given slot as taken on the page before looking for the next empty slot.
     */
    public int computeNextSlot(int position) {
        switch (position) {
            case 1:
                getPage().hasFrontLeftPhoto = true;
                break;
            case 2:
                getPage().hasFrontRightPhoto = true;
                break;
            case 3:
                getPage().hasRearRightPhoto = true;
                break;
            case 4:
                getPage().hasRearLeftPhoto = true;
                break;
        }
        // first slot still without a photo, 5 when all four are taken
        int nextIndex = 4;
        // The checks run from slot 4 down to slot 1, so the lowest empty slot wins; e.g. slots 1,
        // 2 and 4 taken gives 3, only slot 4 missing gives 4, and all four taken gives 5.
        if (getPage().hasRearLeftPhoto) {
            nextIndex = 5;
        }
        if (!getPage().hasRearRightPhoto) {
            nextIndex = 3;
        }
        if (!getPage().hasFrontRightPhoto) {
            nextIndex = 2;
        }
        if (!getPage().hasFrontLeftPhoto) {
            nextIndex = 1;
        }
        return nextIndex;
    }

    public void savePhoto(final int position, final Bitmap bitmap) {
        BufferedOutputStream bos = null;
        try {
            String sdStatus = Environment.getExternalStorageState();
            if (sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                File file = new File(getPhotoPath(position));
                File dir = new File(PathConfig.photoDir);
                // The directory is created before the file so that createNewFile has a parent
                // folder.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                AppLogger.error("###111==> " + file.length());
                // Opening a FileOutputStream replaces any earlier photo stored for this slot.
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                CameraResultUtils utils = new CameraResultUtils(getPage().getContext());
                // The saved JPEG is passed to cropFile with 200; the result arrives in the
                // callback, not as a return value.
                utils.cropFile(file, 200, new CameraResultUtils.FileResultCallback() {
                    @Override
                    public void onFileReady(File resultFile) {
                        AppLogger.error("###222==> " + resultFile.length());
                        Bitmap resultMap = BitmapFactory.decodeFile(resultFile.getAbsolutePath());
                        // The processed file is removed once it has been decoded, so only the
                        // bitmap in the event remains.
                        ConfigStore.deleteFile(resultFile);
                        de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(position, "condition_page", resultMap));
                    }
                });
            } else {
                Toast.makeText(getPage().getContext(), "没有检测到内存卡", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.flush();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean allSlotsFilled(Bitmap front_left, Bitmap front_right, Bitmap rear_right, Bitmap rear_left) {
        return front_left != null && front_right != null && rear_right != null &&
                rear_left != null;
    }

    public int firstEmptySlot(Bitmap front_left, Bitmap front_right, Bitmap rear_right, Bitmap rear_left) {
        if (front_left == null) return 1;
        if (front_right == null) return 2;
        if (rear_right == null) return 3;
        if (rear_left == null) return 4;
        // With all four slots filled it returns 1, the same as the page's default position.
        return 1;
    }
}
