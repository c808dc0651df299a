/*
 * Base page that wires each page into its host CommonBaseActivity. On activity creation it
 * disables the main drawer, rebuilds the shared title bar through the subclass's initTitleBar, and
 * resets the shared content sequencer. It reports page start and end to Umeng by simple class
 * name. It hides the activity's progress dialog on enter and shows it on leave. gotoNextPage picks
 * the next page, either city selection or the result of a router chain.
 */
package net.sydevia.sydevia.business.common.pagestack;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.core.flow.router.PageRouter;
import net.sydevia.sydevia.business.core.flow.router.impl.IdleRouter;
import net.sydevia.sydevia.business.core.flow.router.impl.OrderStatusRouter;
import net.sydevia.sydevia.business.core.flow.router.impl.SendCarRouter;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.changecity.ChangeCityPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

/**
 * 所有Page基类
 */
public abstract class CommonBasePage<T extends BasePresenter, V extends ViewDelegate.ViewHolder> extends BasePage<T, V> implements PathConfig {
    protected LayoutSequencer contentLoader;


    public void scanMediaFile(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }


    /**
     * Delegates to the host activity's sequencer; the cast assumes the page lives in a
     * CommonBaseActivity.
     */
    public LayoutSequencer updateContent(int[] layouts, String className) {
        return ((CommonBaseActivity) getActivity()).updateContent(layouts, className);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getDrawerControl().setDrawerEnabled(false); //关闭滑动抽屉
        }
        // The title bar is shared by every page of the activity, so the previous page's views are
        // cleared before this page adds its own.
        getTitleBar().clearViews();
        initTitleBar(getTitleBar());
        // Null layouts reset the activity's content sequencer for this page before the framework's
        // own creation steps run in super.
        updateContent(null, null);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StringFormatUtils.logDebug("haaaaaa!!!!!!! onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StringFormatUtils.logDebug("haaaaaa!!!!!!! onDestroyView");
        // The page can be detached from its activity by now, so the activity is checked before the
        // dialog is dismissed.
        if (((CommonBaseActivity) getActivity()) != null) {
            ((CommonBaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    /**
     * Final so every page reports to analytics; onPageEnd here pairs with onPageStart in onResume
     * under the same simple class name.
     */
    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    /**
     * Dialog work is posted to the UI thread, and the activity is checked again inside the
     * runnable because the page may be detached by the time it runs.
     */
    @Override
    public void onEnter() {
        if (getActivity() != null) {
            ((CommonBaseActivity)
                    getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonBaseActivity currentActivity = ((CommonBaseActivity)
                            getActivity());
                    if (currentActivity != null) {
                        ((CommonBaseActivity)
                                getActivity()).dismissProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * Mirror of onEnter: a page that is left shows the shared progress dialog, which stays up
     * until a page's onEnter dismisses it.
     */
    @Override
    public void onLeave() {
        if (getActivity() != null) {
            ((CommonBaseActivity)
                    getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonBaseActivity currentActivity = ((CommonBaseActivity)
                            getActivity());
                    if (currentActivity != null) {
                        ((CommonBaseActivity)
                                getActivity()).showProgressDialog();
                    }
                }
            });
        }

    }

    /**
     * Returns null once the page is no longer attached to an activity.
     */
    public FNTitleBar getTitleBar() {
        return ((CommonBaseActivity)
                getActivity()) != null ? ((CommonBaseActivity)
                getActivity()).getTitleBar() : null;
    }


    /**
     * Replaced on each gotoNextPage call; it holds the arguments of the last page opened that way.
     */
    Bundle args;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 打开城市选择页；已选城市时由路由链决定下一页
     */
    public  void gotoNextPage() {
        // Without a checked city the next page is always city selection, opened with from_init set
        // to true.
        Class nextPageClass = ChangeCityPage.class;
        args = new Bundle();
        args.putBoolean("from_init", true);
         if (User.get().getCheckedCity()!=null){
             PageRouter idleRouter = new IdleRouter();
             PageRouter sendCarRouter = new SendCarRouter();
             OrderStatusRouter orderStatusRouter = new OrderStatusRouter();

             // The routers are linked idle, then send-car, then order-status through their next
             // fields, and resolution starts at the idle router.
             idleRouter.next = sendCarRouter;
             sendCarRouter.next = orderStatusRouter;

             // The returned class replaces ChangeCityPage while the same from_init arguments are
             // kept; the result listener is empty, so only the returned class is used.
             nextPageClass = idleRouter.resolve(this, new User.ResuletListener() {
                 @Override
                 public void onResult() {
                 }
             });
         }

        AppLogger.printToConsole("======gotoNextPage========" + nextPageClass);
        getPageStack().open(nextPageClass, args);
    }

    protected abstract void initTitleBar(FNTitleBar titleBar);

    @Override
    public abstract boolean doClick(View view);
}
