/*
 * Resizes an Activity's root content view to the area the window can see, so that a soft keyboard
 * does not cover the content. attach() registers a global layout listener; the first layout
 * records the content height, and each later layout that changes the visible height sets an
 * explicit height on the content's layout params and requests a new layout.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowHeightAdjuster {

    private View contentChild;//android.R.id.content的子View

    /**
     * Read from the platform dimen "status_bar_height" through getIdentifier.
     */
    private int statusBarHeight;

    /**
     * Lets the first layout pass record the content's natural height, which is restored once the
     * keyboard closes.
     */
    private boolean firstLayout = true;
    private int initialHeight;

    /**
     * Starts at 0, so the first layout callback always runs one adjustment.
     */
    private int previousVisibleHeight;//上次回调时的内容区高度

    private FrameLayout.LayoutParams contentParams;//contentChild的布局参数

    private WindowHeightAdjuster(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(id);
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentChild = content.getChildAt(0);
        // The listener holds this instance, so the instance lives as long as the view tree
        // observer keeps the listener; nothing removes it.
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    initialHeight = contentChild.getHeight();//首次布局时记录内容区域高度
                    firstLayout = false;
                }

                adjustContentHeight();
            }
        });
        // Assigned after the listener is registered; this is fine because layout callbacks arrive
        // later on the UI thread, after the constructor returns.
        contentParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
    }

    /*
    Activity创建后调用WindowHeightAdjuster.attach()
     */
    public static void attach(Activity activity) {
        // Returns nothing; the registered layout listener keeps the instance alive, so call it
        // once per Activity after its content view is set.
        new WindowHeightAdjuster(activity);
    }

    /*
    计算内容区域可见高度
     */
    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentChild.getWindowVisibleDisplayFrame(r);//获取窗口可见区域，键盘弹出时可见区域会变小
        // The height of the window area not covered by system UI or the keyboard.
        return r.bottom - r.top;
    }

    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        //可见高度变化时，重新设置内容区域高度
        if (visibleHeight != previousVisibleHeight) {
            int rootViewHeight = contentChild.getRootView().getHeight();//rootView.getHeight()包含状态栏高度

            //键盘的高度 = rootViewHeight - visibleHeight
            int keyboardHeight = rootViewHeight - visibleHeight;
            // A quarter of the root height is the threshold for an open keyboard. With a root of
            // 1920 and a visible height of 1000, the keyboard is 920, which is above 480, so the
            // content becomes 1000 tall, plus the status bar on KitKat and later.
            if (keyboardHeight > (rootViewHeight / 4)) {
                //键盘的高度大于根布局高度的1/4，说明键盘弹出了；
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //4.4及以上需要加上状态栏高度
                    contentParams.height = rootViewHeight - keyboardHeight + statusBarHeight;
                } else {
                    //4.4以下的处理方式
                    contentParams.height = rootViewHeight - keyboardHeight;
                }
            } else {
                //键盘已经收起了, 重置布局高度
                contentParams.height = initialHeight;
            }
            // Only runs when the visible height changed, which keeps layouts from looping, since
            // requestLayout itself triggers another global layout.
            contentChild.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }
}
