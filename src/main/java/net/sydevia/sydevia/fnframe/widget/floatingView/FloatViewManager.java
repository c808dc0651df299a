/*
 * Keeps one floating window holding one FloatView, through a lazily created singleton. show either
 * builds the window and asks for overlay permission, or only moves the window once permission has
 * been granted. dismiss destroys the window and resets the state, so the next show builds it
 * again. updateInfo passes car data on to the current view.
 */
package net.sydevia.sydevia.fnframe.widget.floatingView;

import android.widget.Toast;

import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.utils.ScreenUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

/**
 * 悬浮view管理
 **/
public class FloatViewManager {

    /**
     * Set to true only by the permission listener's onSuccess. show uses it to choose between
     * building the window and moving it, and dismiss resets it to false.
     */
    private boolean permissionGranted = false;
    private FloatView floatView;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FloatViewManager instance = null;

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }

        return instance;
    }


    //销毁悬浮窗
    public void dismiss() {
        // The flag and the view are cleared even when no window exists. After that, updateInfo has
        // no view to forward to until show runs again.
        permissionGranted = false;
        floatView = null;
        if (FloatWindow.get() != null) {
            FloatWindow.destroy();
        }
    }

    /**
     * Both offsets are measured from the right and bottom screen edges. Example: screen 1080x1920,
     * offsetX 0, measured width 300 → left 320 → x 760; offsetY 200 → y 1720. When offsetX is not
     * positive, the x position comes from the measured view width plus 20.
     */
    public void show(final int offsetX, final int offsetY) {
        if (!permissionGranted) {
            floatView = new FloatView(ActivityTracker.getInstance().getAppContext());
            int left = offsetX;
            if (offsetX <= 0) {
                left = ViewHelper.measureWidth(floatView) + 20;
            }
            FloatWindow.B builder = FloatWindow.with(ActivityTracker.getInstance().getAppContext())
                    .setView(floatView)
                    .setX(ScreenUtils.getScreenWidth(ActivityTracker.getInstance().getAppContext()) - left)
                    .setY(ScreenUtils.getScreenHeight(ActivityTracker.getInstance().getAppContext()) - offsetY)
                    .setMoveType(1)
                    .setDesktopShow(true)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onFail() {
                            MToast.makeTextFromString(ActivityTracker.getInstance().getCurrentPage(), "请开启悬浮窗权限", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess() {
                            permissionGranted = true;
                        }
                    });
            builder.build();
            // build registers the window with the library, and get then returns it so it can be
            // shown.
            FloatWindow.get().show();
        } else {
            //更新悬浮窗坐标
            FloatWindow.get().updateY(ScreenUtils.getScreenHeight(ActivityTracker.getInstance().getAppContext()) - offsetY);
            if (offsetX > 0)
                FloatWindow.get().updateX(ScreenUtils.getScreenWidth(ActivityTracker.getInstance().getAppContext()) - offsetX);
        }
    }

    /**
     * A null o is ignored. show must already have created floatView.
     */
    public void updateInfo(OrderDetail.CarInfo o) {
        if (o != null)
            floatView.setInfo(o);
    }

}
