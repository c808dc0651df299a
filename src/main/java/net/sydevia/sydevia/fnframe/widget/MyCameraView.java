/*
 * Wraps the legacy android.hardware.Camera in a SurfaceView that shows the preview and captures
 * watermarked JPEG photos. The constructors open the camera and register the view as the surface
 * callback. surfaceCreated binds the preview, surfaceChanged applies parameters, starts the
 * preview and enables capture, and surfaceDestroyed releases the camera. takePicture and
 * takePictureInto store their options in fields and hand a PictureSaver to the camera.
 * PictureSaver later reads those fields, gives the bitmap to a CaptureListener, may write it to a
 * file, then restarts the preview and re-enables capture.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.cache.file.FileCache;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.utils.ImageWatermark;

/**
 * 封装的拖照类
 */
public class MyCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera
        .AutoFocusCallback {
    private String TAG = "MyCameraView";
    private Camera camera;
    private SurfaceHolder holder;
    private int previewWidth;
    private int screenHeight;
    private Context context;
    private SizeComparator sizeComparator = new SizeComparator();
    private String savePath;
    /**
     * Set true once the preview runs and again after each picture callback; each take call sets it
     * false, so calls made while a capture is pending return without effect.
     */
    private boolean canCapture;
    /**
     * Set by takePictureInto and never cleared, so later takePicture captures are shown in it too.
     */
    private ImageView imageView;
    private boolean rotated = false;
    private boolean saveToFile = false;
    private int displayDegree = 0;

    /**
     * Prefers exactly 1280x720; otherwise it takes the narrowest size whose width/height equals
     * 16/9 as a float, e.g. from 640x480, 960x540 and 1920x1080 it returns 960x540; returns null
     * when neither exists, leaving the caller to fall back.
     */
    private Size chooseSize(List<Size> sizes, float screenRatio) {
        Size result;
        Log.i(TAG, "screenRatio=" + screenRatio);
        // Sorts the camera's list in place by ascending width, so the 16:9 search below finds the
        // smallest match first.
        Collections.sort(sizes, sizeComparator);
        result = null;
        for (Size size : sizes) {
            if (size.width == 1280 && size.height == 720) {
                result = size;
                break;
            }
        }
        if (result == null) {
            for (Size size : sizes) {
                // Exact float comparison: 1920/1080 and 16/9f round the same ratio and match,
                // while a ratio that is only close to 16:9 does not.
                if ((float) size.width / size.height == 16 / 9f) {
                    result = size;
                    break;
                }
            }
        }

        return result;
    }

    public Camera getCamera() {
        return camera;
    }

    public MyCameraView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Opens the default camera right away, before any surface exists, and computes the dimensions
     * that applyParameters uses later.
     */
    public void init(Context context) {
        this.context = context;
        camera = Camera.open();
        //屏幕宽高
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        previewWidth = outMetrics.widthPixels - DensityUtil.dpToPx(this.context, 150);
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Called from surfaceChanged before startPreview and needs an open camera; a missing 16:9
     * picture size falls back to the camera's current picture size, while a missing preview size
     * leaves the preview size unchanged.
     */
    public void applyParameters() {
        Camera.Parameters parameters = camera.getParameters();

        Size picSize = chooseSize(parameters.getSupportedPictureSizes(), screenHeight / (float)
                previewWidth);
        if (null == picSize) {
            AppLogger.errorWithTag(TAG, "null == picSize");
            picSize = parameters.getPictureSize();
        }

        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        parameters.setPictureSize(picSize.width, picSize.height);
        Size previewSize = chooseSize(parameters.getSupportedPreviewSizes(), screenHeight / (float) previewWidth);
        if (previewSize != null) parameters.setPreviewSize(previewSize.width, previewSize
                .height);

        parameters.setJpegQuality(100);
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters
                .FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // Reapplies the orientation stored by setRotate, so a rotation set earlier survives this
        // parameter setup.
        camera.setDisplayOrientation(displayDegree);
        camera.setParameters(parameters);
    }

    /**
     * Only changes the stored dimensions; they take effect the next time applyParameters runs,
     * e.g. on the next surfaceChanged.
     */
    public void updateViewSize(int xDpOffset, int yDpOffset) {
        //屏幕宽高
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels - DensityUtil.dpToPx(context, yDpOffset);
        previewWidth = outMetrics.widthPixels - DensityUtil.dpToPx(context, xDpOffset);
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            holder = null;
        }
    }

    /**
     * Ignored unless the camera is open and ready to capture. PictureSaver reads savePath and
     * saveToFile from fields when the callback runs, so they hold the values of the latest call;
     * the raw callback is null and the shutter callback does nothing.
     */
    public void takePicture(final int position, boolean saveToFile,
                            String savePath, CaptureListener listener) {
        if (null == camera || !canCapture) {
            return;
        }
        this.savePath = savePath;
        this.saveToFile = saveToFile;
        camera.takePicture(new Camera.ShutterCallback() {//快门被按下的回调
            public void onShutter() {
            }
        }, null, new PictureSaver(position, listener));
        // Blocks further captures until PictureSaver's finally block sets the flag back after
        // restarting the preview.
        canCapture = false;

    }

    /**
     * Like takePicture, but also shows a 720x480 scaled copy in imageView; saveToFile and savePath
     * keep whatever the last takePicture call set.
     */
    public void takePictureInto(final int position, ImageView imageView, CaptureListener
            listener) {
        if (null == camera || !canCapture) {
            return;
        }
        this.imageView = imageView;
        camera.takePicture(new Camera.ShutterCallback() {//快门被按下的回调
            public void onShutter() {
            }
        }, null, new PictureSaver(position, listener));
        canCapture = false;
    }

    public class PictureSaver implements Camera.PictureCallback {

        private CaptureListener listener;
        private int position;

        public PictureSaver(int position, CaptureListener listener) {
            this.listener = listener;
            this.position = position;
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            BufferedOutputStream bos = null;
            try {
                //根据返回的byte数组生成一个bitmap，以进行旋转。
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix;
                // rotated is set only by setRotate, and the bitmap is always turned by 90 degrees
                // whatever degree was passed there.
                if (rotated) {
                    matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(90);
                    bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix,
                            true);
                }
                // Adds a watermark through ImageWatermark.addWatermark, then composes the
                // logo_watermark drawable onto it; this result is what the listener, the ImageView
                // and the file all receive.
                Bitmap marked = ImageWatermark.addWatermark(context, bm, 30, 79, 80);
                Bitmap watermark = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable
                                .logo_watermark);
                Bitmap result = ImageWatermark.composeBitmaps(marked, watermark, 0.01f, 0.01f);
                AppLogger.error("bitmap count ==> " + bm.getByteCount());
                // The ImageView gets a 720x480 copy, while the listener still receives the
                // full-size result.
                if (imageView != null) {
                    Bitmap scaleBm = Bitmap.createScaledBitmap(result, 720, 480, true);
                    AppLogger.error("bitmap count scaled ==> " + scaleBm.getByteCount());
                    imageView.setImageBitmap(scaleBm);
                }
                // Called before any file is written, so a failed save does not stop delivery; an
                // exception earlier in this block skips the listener entirely.
                listener.onCapture(result, position);
                // Writes only when external storage is mounted; otherwise a toast is shown and the
                // bitmap goes only to the listener.
                if (saveToFile)
                    if (Environment.getExternalStorageState().equals(Environment
                            .MEDIA_MOUNTED)) {
                        //新生成照片，根据生成的bitmap写进File。
                        File mPhotoFile = FileCache.getInstance().createCameraFile(savePath);
                        if (!mPhotoFile.exists()) {
                            mPhotoFile.getParentFile().mkdir();
                            mPhotoFile.createNewFile();
                        }
                        bos = new BufferedOutputStream(new FileOutputStream(mPhotoFile));
                        result.compress(Bitmap.CompressFormat
                                .JPEG, 100, bos);
                    } else {
                        Toast.makeText(context, "没有检测到内存卡", Toast.LENGTH_SHORT).show();
                    }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success or failure: closes the file stream if one was opened,
                // restarts the preview that the legacy Camera stops after takePicture, and
                // re-enables capture.
                try {
                    if (saveToFile && bos != null) {
                        bos.flush();
                        bos.close();
                    }
                    MyCameraView.this.camera.stopPreview();
                    MyCameraView.this.camera.startPreview();
                    canCapture = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Log.e(TAG, "onAutoFocus==> " + success);
    }

    //surface改变
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        // The camera is null after surfaceDestroyed until surfaceCreated reopens it; parameters
        // are set before startPreview.
        if (camera != null) {
            applyParameters();
            camera.startPreview();
            canCapture = true;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reopens the camera if releaseCamera ran when a previous surface was destroyed;
        // setPreviewDisplay has to happen before the startPreview in surfaceChanged.
        if (camera == null) camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        releaseCamera();
    }

    public MyCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Needs an open camera. applyParameters reapplies this display orientation.
     */
    public void setRotate(int degree) {
        rotated = true;
        displayDegree = degree;
        camera.setDisplayOrientation(degree);
    }

    /**
     * Orders sizes by width alone, ascending; sizes of equal width compare as equal and keep their
     * list order, since Collections.sort is stable.
     */
    public class SizeComparator implements Comparator<Size> {
        @Override
        public int compare(Size frontCameraSize, Size backCameraSize) {
            return frontCameraSize.width == backCameraSize.width ? 0 : (frontCameraSize.width >
                    backCameraSize.width ? 1 : -1);
        }
    }

    /**
     * Receives the full-size watermarked bitmap and the position passed to the take call.
     */
    public interface CaptureListener {
        void onCapture(Bitmap bmp, int position);
    }

}
