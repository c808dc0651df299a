/*
 * Fragment navigation inside one BaseActivity: BasePage fragments go into R.id.fragment_container
 * and are tracked on the activity's support FragmentManager back stack. Public overloads build the
 * page from its class through a public no-argument constructor and hand it to private add, replace
 * or reset methods; if reflection fails, the error is only printed and no page appears.
 * replacePage names the back stack entry after the target's simple class name and links the target
 * to its source with setTargetFragment. goBack and goBackImmediate use that link to send a result
 * to the source before popping.
 */
package net.sydevia.sydevia.fnframe.pagestack.switcher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.pagestack.core.PageConstants;

/**
 * A fragment page management tool
 *
 */

public class PageSwitcher implements PageConstants {

    /**
     * Every method here uses this activity's support FragmentManager, so the activity must contain
     * R.id.fragment_container.
     */
    private BaseActivity mActivity;

    public PageSwitcher(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * With no source page and canReturn false, the new page replaces the current one without a
     * back stack entry, so popping cannot bring the replaced page back.
     */
    public void replacePage(Class<? extends BasePage> targetPage) {
        replacePage(null, targetPage, PageConstants.REQ_CODE_DEF, null, false, null);
    }

    public void replacePage(Class<? extends BasePage> targetPage,Bundle bundle) {
        replacePage(null, targetPage,  PageConstants.REQ_CODE_DEF, bundle, false, null);
    }

    /**
     * Overloads that take a source page pass canReturn true, so the target gets a back stack entry
     * and the source as its target fragment, with REQ_CODE_DEF unless a reqCode is given.
     */
    public void replacePage(BasePage sourcePage, Class<? extends BasePage> targetPage) {
        replacePage(sourcePage, targetPage, PageConstants.REQ_CODE_DEF, null, true, null);
    }

    /**
     * ainm is used as the anims array: only exactly four animation ids (enter, exit, popEnter,
     * popExit) are applied, and any other length is ignored.
     */
    public void replacePage(BasePage sourcePage, Class<? extends BasePage> targetPage,Bundle bundle,int []ainm) {
        replacePage(sourcePage, targetPage, PageConstants.REQ_CODE_DEF,bundle , true, ainm);
    }

    public void replacePage(BasePage sourcePage, Class<? extends BasePage> targetPage,Bundle bundle) {
        replacePage(sourcePage, targetPage, PageConstants.REQ_CODE_DEF,bundle , true, null);
    }

    public void replacePage(BasePage sourcePage, Class<? extends BasePage> targetPage,
                            int reqCode) {
        replacePage(sourcePage, targetPage, reqCode, null, true, null);
    }

    /**
     * If the page class has no public no-argument constructor or that constructor throws, the
     * exception is printed and no transaction is made.
     */
    public void replacePage(BasePage sourcePage, Class<? extends BasePage> targetPage,
                            int reqCode, Bundle bundle, boolean canReturn, int[] anims) {
        try {
            replacePage(sourcePage, targetPage.getConstructor().newInstance(),
                    reqCode, bundle, canReturn, anims);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载新页面，可以带参数回来。
     *
     * @param sourcePage 原始页面
     * @param targetPage 新增加页面
     * @param bundle     新页面加载的参数
     * @param canReturn  新页面是否可以返回
     */
    public void addPage(BasePage sourcePage,
                        Class<? extends BasePage> targetPage,
                        Bundle bundle, boolean canReturn) {
        // The new page is layered over the current one with add, which keeps the current page in
        // the container; its back stack entry is named after the source page's class, whereas
        // replacePage uses the target's name.
        try {
            addPage(sourcePage, targetPage.getConstructor().newInstance(), bundle, canReturn);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 不需要 Fragment return 结果
     */
    public void resetPage(Class<? extends BasePage> target) {
        // Clears the whole back stack and makes the new page the container's only page; no target
        // fragment is set, so no result can come back.
        try {
            resetPage(target.getConstructor().newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注意 这个是pop到某一层
     *
     * @param target
     */
    public void skipToSpecifiedPage(Class<? extends BasePage> target) {

        // The reflected instance only supplies its class name; it is never added to the container.
        try {
            skipToSpecifiedPage(target.getConstructor().newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the source has a target fragment, that fragment's onActivityResult is called directly
     * with the source's target request code, -1 (Activity.RESULT_OK) and the bundle, which gains
     * IS_BACK=true in place. The pop is queued afterwards, so it runs after this method returns.
     */
    public void goBack(BasePage sourcePage,Bundle bundle) {

        if (sourcePage.getTargetFragment() != null) {
            if (bundle ==null){
                bundle = new Bundle();
                bundle.putBoolean(IS_BACK,true);
            }else {
                bundle.putBoolean(IS_BACK,true);
            }
            Intent intent = new Intent();
            intent.putExtras(bundle);
            sourcePage.getTargetFragment()
                    .onActivityResult(sourcePage.getTargetRequestCode(), -1, intent);
        }
        mActivity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Sends the result the same way as goBack, but popBackStackImmediate pops synchronously, so
     * the fragment list logged next no longer includes the popped page.
     */
    public void goBackImmediate(BasePage sourcePage, Bundle bundle) {

        if (sourcePage.getTargetFragment() != null) {
            if (bundle ==null){
                bundle = new Bundle();
                bundle.putBoolean(IS_BACK,true);
            }else {
                bundle.putBoolean(IS_BACK,true);
            }
            Intent intent = new Intent();
            intent.putExtras(bundle);
            sourcePage.getTargetFragment()
                    .onActivityResult(sourcePage.getTargetRequestCode(), -1, intent);
        }
        mActivity.getSupportFragmentManager().popBackStackImmediate();
        Log.e("Current:","current page pop -----------------------:"+mActivity.getSupportFragmentManager().getFragments());
    }

    /**
     * Queues a pop of the top entry without sending any result.
     */
    public void goBack() {
        mActivity.getSupportFragmentManager().popBackStack();
    }

    private void resetPage(BasePage rootPage) {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the bottom entry itself is popped and the whole
            // stack is cleared; this pop is queued before the replace below and runs first.
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), 1);
        }
        // Because this replace is not added to the back stack, rootPage is left with nothing to
        // pop back to.
        transaction.replace(R.id.fragment_container, rootPage);
        transaction.commit();
    }

    private void skipToSpecifiedPage(BasePage targetPage) {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String backStackName = targetPage.getClass().getSimpleName();
            // Flag 0 pops the entries above the most recent entry with this name and keeps that
            // entry on top. replacePage names entries after the target class, while addPage names
            // them after the source class.
            fragmentManager.popBackStack(targetPage.getClass().getSimpleName(), 0);
            transaction.commit();

        }
    }

    /**
     * transaction.add(R.id.fragment_container, targetPage):不会回调onDetach/onAttach；
     * transaction.replace(R.id.fragment_container, targetPage):会回调onDetach->......onAttach；
     * replace 相同的fragment 不会加到BackStack里面
     */
    private void addPage(BasePage sourcePage,
                            BasePage targetPage,
                            Bundle bundle, boolean canReturn) {
        // The arguments go on the new instance before it is added; a null bundle leaves
        // getArguments null.
        targetPage.setArguments(bundle);
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, targetPage);
        // Without canReturn and a source, the add gets no back stack entry, so a pop will not
        // remove the added page.
        if (canReturn && sourcePage != null) {
            transaction.addToBackStack(sourcePage.getClass().getSimpleName());
        }
        transaction.commit();
    }

    private void replacePage(BasePage sourcePage,
                             BasePage targetPage,
                             int reqCode, Bundle bundle, boolean canReturn, int[] anims) {
        targetPage.setArguments(bundle);
        FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // setCustomAnimations must come before replace to affect it, and it is used only when
        // exactly four ids are given.
        if (anims != null && anims.length == 4) {
            transaction.setCustomAnimations(anims[0], anims[1], anims[2], anims[3]);
        }
        // The tag is the simple class name, so findFragmentByTag can locate the page, and two
        // instances of the same class share one tag.
        transaction.replace(R.id.fragment_container, targetPage, targetPage.getClass().getSimpleName());
        if (canReturn && sourcePage != null) {
            // Set only when the page goes onto the back stack; goBack uses this link to deliver a
            // result to sourcePage with reqCode.
            targetPage.setTargetFragment(sourcePage, reqCode);
            transaction.addToBackStack(targetPage.getClass().getSimpleName());
        }
        Log.e("Current:","fragmentManager page ---------------------------:"+ manager.getFragments());
        List<Fragment> fragments = manager.getFragments();
        // commitAllowingStateLoss lets the replace go ahead even after the activity has saved its
        // state, but this change can then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public void clearStackPages(){
        final FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, returning the
        // container to what it held before the first entry.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @SuppressLint("WrongConstant")
    public void clearStackNotTarget(String initTag){
        final FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Pops the entries above the most recent one named initTag and keeps that entry; a null
        // initTag pops only the top entry.
        manager.popBackStack(initTag,0);
    }
    public void removeTargetFragment(BasePage basePage){
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A plain commit throws IllegalStateException if the activity has already saved its state,
        // unlike replacePage's commitAllowingStateLoss.
        transaction.remove(basePage);
        transaction.commit();
    }
}
