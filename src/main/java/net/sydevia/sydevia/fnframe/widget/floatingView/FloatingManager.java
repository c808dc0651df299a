/*
 * Shows one app-wide floating window holding a FloatView through the FloatWindow library, placed
 * by offsets from the bottom-right corner of the screen. The shared instance keeps the view and an
 * isShow flag. initFloating builds and shows the window until permission has been granted, and
 * after that it only moves the window. updateInfo pushes car details into the view, so
 * initFloating must run first. destroy tears the window down and clears the flag, so the next
 * initFloating builds it again.
 */
package net.sydevia.sydevia.fnframe.widget.floatingView;

import android.widget.Toast;

import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;

import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.ScreenUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class FloatingManager {
    private static volatile FloatingManager INSTANCE;
    private FloatView floatView;
    /**
     * Set true only by the permission success callback, so until then every initFloating call
     * takes the build branch.
     */
    private boolean isShow = false;

    public FloatingManager() {


    }


    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static FloatingManager instance() {
        if (INSTANCE == null) {
            synchronized (FloatingManager.class) {
                if (INSTANCE == null)
                    INSTANCE = new FloatingManager();
            }
        }
        return INSTANCE;
    }

    public void initFloating(int width, int height) {
        if (!isShow) {
            floatView = new FloatView(ContextHolder.getInstance().getApplicationContext());
            // A non-positive width means the offset from the right edge is the view's own width
            // plus 20.
            if (width <= 0) {
                width = ViewHelper.getWidth(floatView) + 20;
            }
            FloatWindow.with(ContextHolder.getInstance().getApplicationContext())
                    .setView(floatView)
                    .setX(ScreenUtils.getScreenWidth(ContextHolder.getInstance().getApplicationContext()) - width)
                    .setY(ScreenUtils.getScreenHeight(ContextHolder.getInstance().getApplicationContext())-height)
                    .setMoveType(1)
                    .setDesktopShow(true)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onSuccess() {
                            isShow = true;
                        }

                        @Override
                        public void onFail() {
                            MToast.makeText(ContextHolder.getInstance().getCurrentActivity(), "请开启悬浮窗权限", Toast.LENGTH_SHORT).show();
                        }
                    }).build();
            FloatWindow.get().show();
        } else {
            // Once shown, y is always moved but x only for a positive width, so passing 0 keeps
            // the current horizontal position.
            FloatWindow.get().updateY(ScreenUtils.getScreenHeight(ContextHolder.getInstance().getApplicationContext())-height);
            if (width>0){
                FloatWindow.get().updateX(ScreenUtils.getScreenWidth(ContextHolder.getInstance().getApplicationContext())-width);
            }
        }

    }

    public void updateInfo(OrderDetail.CarInfo carInfo) {
        // A null car info is ignored and the view keeps its previous content.
        if (carInfo != null) {
            floatView.setInfo(carInfo);
        }
    }

    private ViewStateListener stateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {

        }

        @Override
        public void onShow() {
            MLog.e("################=> onShow");
        }

        @Override
        public void onHide() {
            MLog.e("################=> onHide");
        }

        @Override
        public void onDismiss() {
            MLog.e("################=> onDismiss");
        }

        @Override
        public void onMoveAnimStart() {

        }

        @Override
        public void onMoveAnimEnd() {

        }

        @Override
        public void onBackToDesktop() {
            MLog.e("################=> onBackToDesktop");
        }
    };

    public void destroy() {
        // Clearing the flag makes the next initFloating create a fresh view and window.
        isShow = false;
        floatView = null;
        if (FloatWindow.get() != null) {
            FloatWindow.destroy();
        }
    }


}
