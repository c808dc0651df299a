// Stand-in for FloatWindow (com.yhao.floatwindow): one app-wide floating view put on the screen
// through the WindowManager as an overlay window, when the overlay permission is granted.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatWindow {
    private static IFloatWindow current;

    public static B with(Context context) {
        return new B(context.getApplicationContext());
    }

    public static IFloatWindow get() {
        return current;
    }

    public static void destroy() {
        if (current != null) ((Window) current).dismiss();
        current = null;
    }

    public static class B {
        final Context context;
        View view;
        /**
         * moveType and desktopShow are kept but never read, so the view can't be dragged and isn't
         * hidden outside the app as in FloatWindow.
         */
        int x, y, moveType;
        boolean desktopShow;
        PermissionListener permissionListener;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public B setDesktopShow(boolean show) {
            this.desktopShow = show;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            this.permissionListener = listener;
            return this;
        }

        public void build() {
            // Building replaces any window built before; FloatWindow keeps windows by tag and
            // refuses a second one with the same tag.
            destroy();
            current = new Window(this);
        }
    }

    private static class Window implements IFloatWindow {
        private final B b;
        private final WindowManager wm;
        private final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        private boolean added, showing;

        Window(B b) {
            this.b = b;
            wm = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            lp.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            lp.format = PixelFormat.RGBA_8888;
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            lp.gravity = Gravity.START | Gravity.TOP;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.x = b.x;
            lp.y = b.y;
        }

        @Override
        public void show() {
            if (!added) {
                // Without the permission this only reports onFail; FloatWindow itself first asks
                // the user to grant it.
                boolean granted = Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(b.context);
                if (!granted) {
                    if (b.permissionListener != null) b.permissionListener.onFail();
                    return;
                }
                wm.addView(b.view, lp);
                added = true;
                if (b.permissionListener != null) b.permissionListener.onSuccess();
            }
            b.view.setVisibility(View.VISIBLE);
            showing = true;
        }

        @Override
        public void hide() {
            if (added) b.view.setVisibility(View.INVISIBLE);
            showing = false;
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        @Override
        public void updateX(int x) {
            lp.x = x;
            if (added) wm.updateViewLayout(b.view, lp);
        }

        @Override
        public void updateY(int y) {
            lp.y = y;
            if (added) wm.updateViewLayout(b.view, lp);
        }

        void dismiss() {
            if (added) wm.removeView(b.view);
            added = showing = false;
        }
    }
}
