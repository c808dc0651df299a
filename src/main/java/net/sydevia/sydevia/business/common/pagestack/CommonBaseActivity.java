/*
 * Base activity that, in onPrepare, looks up the optional content frame and title bar and sets the
 * status bar style, and reports resume and pause to Umeng analytics. Subclasses name their layout
 * and root page through getLayoutResId and getPageClass, which feed the framework's getLayoutId
 * and getRootPageClass. Pages reach the title bar, the content sequencer and one shared progress
 * dialog through this activity. The dialog is created lazily by showProgressDialog, released by
 * dismissProgressDialog, and torn down in onDestroy.
 */
package net.sydevia.sydevia.business.common.pagestack;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.MProgressDialog;

/**
 * 所有Activity基类
 */
public abstract class CommonBaseActivity extends BaseActivity {

    private FNTitleBar titleBar;//标题栏
    private LayoutSequencer contentLoader;

    @Override
    protected void onPageCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Both frames are optional: without content_frame, contentLoader stays null and
        // updateContent returns null; without title_bar_frame, getTitleBar returns null.
        if (findViewById(R.id.content_frame) != null) {
            ViewGroup contentFrame = findViewById(R.id.content_frame);
            contentLoader = new LayoutSequencer(contentFrame, getLayoutInflater());
        }
        if (findViewById(R.id.title_bar_frame) != null) {
            titleBar = findViewById(R.id.title_bar_frame);
        }
        // From API 23, the light-status-bar flag gives dark status icons and LAYOUT_FULLSCREEN
        // draws content under the status bar; older versions use StatusBarUtils instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            StatusBarUtils.setStatusBarDarkMode(this, true);  //状态栏颜色变成黑色
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public FNTitleBar getTitleBar() {
        return titleBar;
    }

    private MProgressDialog progressDialog;

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Dropping the reference makes the next showProgressDialog build a fresh dialog rather
            // than reshow this one.
            progressDialog = null;
        }
    }

    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    // The page class and layout under the names the activities declare them by.
    @Override
    protected int getLayoutId() {
        return getLayoutResId();
    }

    @Override
    protected Class<? extends BasePage> getRootPageClass() {
        return getPageClass();
    }

    protected abstract int getLayoutResId();

    protected abstract Class<? extends BasePage> getPageClass();

    /**
     * Null layouts, as pages pass on creation, are still forwarded to setLayouts; the sequencer
     * returned is null when the layout had no content frame.
     */
    public LayoutSequencer updateContent(int[] layouts, String className) {
        if (contentLoader != null) {
            contentLoader.setLayouts(layouts, className);
        }
        return contentLoader;
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MProgressDialog(this);
        }
        progressDialog.show();
    }

}
