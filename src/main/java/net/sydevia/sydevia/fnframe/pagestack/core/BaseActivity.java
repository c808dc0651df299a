/*
 * Hosts a stack of BasePage fragments. onCreate sets the layout, registers the activity as the
 * current one, builds a PageRouter and navigates to the first page, which is either the class
 * named in the intent or the subclass's root page. Clicks from views wired to doClick, and back
 * presses, go to the visible page first; back presses it does not handle finish the activity, and
 * on the task root a second press within one second is needed. Activity results carrying extras
 * are also rebroadcast as sticky EventBus messages.
 */
package net.sydevia.sydevia.fnframe.pagestack.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.navigation.PageRouter;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.fnframe.tools.ClickDebouncer;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.floatingView.FloatViewManager;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Built in onCreate before onPrepare runs, so it is null until then.
     */
    private PageRouter pageStack;

    /**
     * Starts at 0, so the first back press on the task root always shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Only intents that carry extras are forwarded, wrapped as a BaseEventMsg with code 2001, to
     * EventBus.getDefault().postSticky.
     */
    private void postIntentExtras(Intent data) {
        if (data != null && data.getExtras() != null) {
            BaseEventMsg msg = new BaseEventMsg(FNPageConstant.IDCARD_LICENSE_CODE, data.getExtras());
            EventBus.getDefault().postSticky(msg);
        }
    }

    @Keep
    public void doClick(View v) {
        // Repeated fast clicks are dropped; if no page is visible the click goes nowhere.
        if (!ClickDebouncer.isFastClick()) {
            BasePage page = getCurrentPage();
            if (page != null) {
                page.dispatchClick(v);
            }
        }
    }


    public BasePage getCurrentPage() {
        BasePage currentPage = null;
        List<Fragment> subs = getSupportFragmentManager().getFragments();
        // Returns the first visible BasePage in the fragment manager's list, or null when none is
        // visible.
        for (Fragment frg : subs) {
            if (frg != null && frg.isVisible() && frg instanceof BasePage) {
                currentPage = (BasePage) frg;
                break;
            }
        }
        return currentPage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debug(" *** onActivityResult  ****** " + getClass().getSimpleName());
        super.onActivityResult(requestCode, resultCode, data);
        postIntentExtras(data);
    }

    @Override
    public void onBackPressed() {
        AppLogger.debug(" *** onBackPressed ******  " + getClass().getSimpleName() + "-"
                + isTaskRoot());
        // The page gets the first chance; the activity acts only when there is no page or the page
        // returns false.
        if (getCurrentPage() == null || !getCurrentPage().handleBackPress()) {
            if (isTaskRoot()) {
                // Example: a press at 5000 ms stores 5000 and shows the toast; another at 5600
                // comes 600 ms later and exits, while one at 6200 comes 1200 ms later, so it shows
                // the toast again and stores 6200.
                if (System.currentTimeMillis() - lastBackPressTime < 1000) {
                    UmengConstant.umPoint(this, "Q001");
                    ActivityCompat.finishAfterTransition(this);
                    // The floating view is dismissed only on this exit, not when a non-root
                    // activity finishes.
                    FloatViewManager.getInstance().dismiss();
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    MToast.makeTextFromString(getBaseContext(), "再按一次退出示例应用", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                ActivityCompat.finishAfterTransition(this);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppLogger.debug(" *** onCreate ****** " + getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        // A layout id of 0 means no content view is set here.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        ActivityTracker.getInstance().setCurrentPage(this);

        pageStack = new PageRouter(this);

        // Subclasses prepare after the router exists but before any page is opened.
        onPrepare(savedInstanceState);

        Bundle args = getIntent().getExtras();
        if (args != null && args.getSerializable("page_class_name") != null) {
            Class<? extends BasePage> clazz =
                    (Class<? extends BasePage>) args.getSerializable("page_class_name");

            // The class name is removed and root is set to true, so the first page's arguments
            // carry the root flag but not the class.
            args.remove("page_class_name");
            args.putBoolean("root", true);

            pageStack.navigateTo(null, clazz, args, false);
        } else {
            // Without extras a new Bundle is made, so the root page still gets root=true.
            if (args == null)
                args = new Bundle();
            args.putBoolean("root", true);

            pageStack.navigateTo(null, getRootPageClass(), args, false);
        }

        // Called after the first navigation has been requested.
        onPageCreated(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        AppLogger.debug(" *** onDestroy ******  " + getClass().getSimpleName());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AppLogger.debug(" *** onPause  ****** " + getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        AppLogger.debug(" *** onRequestPermissionsResult  ****** " + getClass().getSimpleName());
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppLogger.debug(" *** onResume ******  " + getClass().getSimpleName());
        super.onResume();
    }

    public PageRouter getPageStack() {
        return pageStack;
    }

    public PageRouter getPageSwitcher() {
        return getPageStack();
    }

    protected abstract int getLayoutId();

    protected abstract Class<? extends BasePage> getRootPageClass();

    protected abstract void onPrepare(Bundle savedInstanceState);

    protected abstract void onPageCreated(Bundle savedInstanceState);
}
