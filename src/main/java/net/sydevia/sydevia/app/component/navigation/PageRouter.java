package net.sydevia.sydevia.app.component.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.InvocationTargetException;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * this class navigates pages in the app by adding or replacing fragments in the activity container
 */
public class PageRouter {
    /**
     * Supplies the FragmentManager. Every page is placed in R.id.activity_container.
     */
    private BaseActivity activity;

    public PageRouter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds the page on top of the container without removing the current one. A back-stack entry,
     * named after the destination class, is recorded only when pushing from a page.
     */
    private void addFragment(BasePage from, BasePage to, Bundle args, boolean isPush) {
        to.setArguments(args);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.activity_container, to);
        if (isPush && from != null) {
            transaction.addToBackStack(to.getClass().getSimpleName());
        }
        transaction.commit();
    }

    /**
     *
     * @param from The Page performing the navigation
     * @param to The destination Page
     * @param requestCode request code passed to the destination Page's target fragment
     * @param args The arguments to pass to destination Page
     * @param isPush whether push or no
     * @param animIds The resource IDs of the animations
     */
    private void replaceFragment(BasePage from, BasePage to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        to.setArguments(args);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Animations apply only with exactly four ids (enter, exit, popEnter, popExit). Any other
        // length is silently ignored.
        if(animIds != null && animIds.length == 4){
            transaction.setCustomAnimations(animIds[0], animIds[1], animIds[2], animIds[3]);
        }
        // Tagged with the simple class name so the page can be found by tag.
        transaction.replace(R.id.activity_container, to, to.getClass().getSimpleName());
        if (isPush && from != null) {
            // The target fragment lets popWithResult hand the result back to from. It is set only
            // when pushing.
            to.setTargetFragment(from, requestCode);
            // The entry is named after the destination class. popToPageInstance and popToTag look
            // pages up by this name.
            transaction.addToBackStack(to.getClass().getSimpleName());
        } else if (fragmentManager.getBackStackEntryCount() > 0 && !fragmentManager.isStateSaved()) {
            // Over a pushed page the page takes that page's back-stack entry, so Back and the pops
            // remove it as they would have removed the page it replaces. A pop throws once the
            // state is saved (an answer arriving while the app is away), so then it takes none.
            fragmentManager.popBackStack();
            transaction.addToBackStack(to.getClass().getSimpleName());
        }
        Log.e("Current:", "fragmentManager page ---------------------------:"+fragmentManager.getFragments());
        fragmentManager.getFragments();
        // Allowing state loss avoids an exception when navigating after onSaveInstanceState. The
        // change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The whole back stack is popped. The root page then replaces the container contents.
     */
    private void resetToPage(BasePage rootPage) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.replace(R.id.activity_container, rootPage);
        transaction.commit();
    }

    /**
     * Pops back to the newest entry named after the page's class and keeps it (flag 0). The
     * instance only provides the class name. A page at the root has no entry of its own, so
     * without such an entry the whole stack is popped back to the root page.
     */
    private void popToPageInstance(BasePage rootPage) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            boolean listed = false;
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                listed |= rootPage.getClass().getSimpleName().equals(fragmentManager.getBackStackEntryAt(i).getName());
            }
            rootPage.getClass().getSimpleName();
            fragmentManager.popBackStack(listed ? rootPage.getClass().getSimpleName() : null, listed ? 0 : FragmentManager.POP_BACK_STACK_INCLUSIVE);
            transaction.commit();
        }
    }

    /**
     * add a new instance of the page class on top of the container
     */
    public void navigateTo(BasePage from, @NonNull Class<? extends BasePage> classParent, Bundle args, boolean isPush) {
        // The class needs a public no-arg constructor. If reflection fails, the error is printed
        // and nothing is added.
        try {
            BasePage to = classParent.getConstructor().newInstance();
            addFragment(from, to, args, isPush);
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
     * Pops everything above the newest entry named tag and keeps that entry. Nothing happens if no
     * entry has that name.
     */
    public void popToTag(String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack(tag, 0);
    }

    /**
     * A null name with INCLUSIVE clears the whole back stack. The page committed without an entry
     * stays.
     */
    public void popToRoot() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void pop() {
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Calls the target's onActivityResult directly with RESULT_OK and is_back=true, before the
     * pop. A caller-supplied bundle is modified.
     */
    public void popWithResult(BasePage from, Bundle bundle) {
        if (from.getTargetFragment() != null) {
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putBoolean("is_back", true);
            } else {
                bundle.putBoolean("is_back", true);
            }
            Intent intent = new Intent();
            intent.putExtras(bundle);
            from.getTargetFragment().onActivityResult(from.getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        // Asynchronous pop; it runs after the result has already been delivered.
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Same as popWithResult, but pops synchronously, so the fragment list already reflects the pop
     * when this returns.
     */
    public void popImmediateWithResult(BasePage from, Bundle bundle) {
        if (from.getTargetFragment() != null) {
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putBoolean("is_back", true);
            } else {
                bundle.putBoolean("is_back", true);
            }
            Intent intent = new Intent();
            intent.putExtras(bundle);
            from.getTargetFragment().onActivityResult(from.getTargetRequestCode(), Activity.RESULT_OK, intent);
        }

        activity.getSupportFragmentManager().popBackStackImmediate();
        Log.e("Current:", "current page pop -----------------------:"+activity.getSupportFragmentManager().getFragments());
    }
    /**
     *
     * Open a Page
     *
     * @param to The destination PageClass
     */
    public void openPage(@NonNull Class<? extends BasePage> to) {
        // Not pushed: replaces the current page in its back-stack entry (none at the root).
        // requestCode only matters when from is given and pushed.
        showFragment(null, to, 1, null, false, null);
    }

    /**
     *
     * @param to The destination PageClass
     * @param args The arguments to pass to destination Page
     */
    public void openPageWithArgs(@NonNull Class<? extends BasePage> to, Bundle args) {
        showFragment(null, to, 1, args, false, null);
    }

    /**
     *
     * Open a Page. You could go back to the page you launch the navigation
     *
     * @param from The Page performing the navigation
     * @param to The destination PageClass
     */
    public void openPageFrom(BasePage from, @NonNull Class<? extends BasePage> to) {
        showFragment(from, to, 1, null, true, null);
    }

    /**
     *
     * Open a Page. You could go back to the page you launch the navigation
     *
     * @param from The Page performing the navigation
     * @param to The destination PageClass
     * @param requestCode request code passed to the destination Page's target fragment
     */
    public void openPageForResult(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode) {
        showFragment(from, to, requestCode, null, true, null);
    }
    /**
     * The class needs a public no-arg constructor. If reflection fails, the error is printed and
     * the navigation is skipped.
     */
    public void showFragment(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        try {
            BasePage fragment = to.getConstructor().newInstance();
            replaceFragment(from, fragment, requestCode, args, isPush, animIds);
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
     * open a page pushed on top of the from page
     *
     * @param from The Page performing the navigation
     * @param to The destination PageClass
     * @param args The arguments to pass to destination Page
     */
    public void openChildPage(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args) {
        showFragment(from, to, 1, args, true, null);
    }

    /**
     *
     * To show page with animation.
     *
     * @param from The Page performing the navigation
     * @param to The destination PageClass
     * @param args The arguments to pass to destination Page
     * @param animIds The resource IDs of the animations
     */
    public void openPageWithAnimation(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args, int[] animIds) {
        showFragment(from, to, 1, args, true, animIds);
    }

    /**
     * Builds a new root page and resets the container to it.
     */
    public void replaceRootPage(@NonNull Class<? extends BasePage> startClass) {
        try {
            BasePage fragment = startClass.getConstructor().newInstance();
            resetToPage(fragment);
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
     * Builds a throwaway instance only to get its class name for the pop.
     */
    public void popToPageClass(@NonNull Class<? extends BasePage> startClass) {
        try {
            BasePage fragment = startClass.getConstructor().newInstance();
            popToPageInstance(fragment);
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

    // ---- The same navigation under the names and argument orders its callers use ----

    // Replaces the current page with a new instance of to, in its back-stack entry: openPage(to)
    public void showPage(@NonNull Class<? extends BasePage> to) {
        openPage(to);
    }

    public void switchPage(@NonNull Class<? extends BasePage> to) {
        openPage(to);
    }

    public void switchTo(@NonNull Class<? extends BasePage> to) {
        openPage(to);
    }

    public void navigateTo(@NonNull Class<? extends BasePage> to) {
        openPage(to);
    }

    public void replacePage(@NonNull Class<? extends BasePage> to) {
        openPage(to);
    }

    // Same with arguments: openPageWithArgs(to, args)
    public void open(@NonNull Class<? extends BasePage> to, Bundle args) {
        openPageWithArgs(to, args);
    }

    public void push(@NonNull Class<? extends BasePage> to, Bundle args) {
        openPageWithArgs(to, args);
    }

    public void openPage(@NonNull Class<? extends BasePage> to, Bundle args) {
        openPageWithArgs(to, args);
    }

    public void showPageWithBundle(@NonNull Class<? extends BasePage> to, Bundle args) {
        openPageWithArgs(to, args);
    }

    public void navigateToWithBundle(@NonNull Class<? extends BasePage> to, Bundle args) {
        openPageWithArgs(to, args);
    }

    public void replacePage(@NonNull Class<? extends BasePage> to, Bundle args) {
        openPageWithArgs(to, args);
    }

    // Pushes to above from: openPageFrom(from, to)
    public void openPage(BasePage from, @NonNull Class<? extends BasePage> to) {
        openPageFrom(from, to);
    }

    public void open(BasePage from, @NonNull Class<? extends BasePage> to) {
        openPageFrom(from, to);
    }

    public void push(BasePage from, @NonNull Class<? extends BasePage> to) {
        openPageFrom(from, to);
    }

    public void showPage(BasePage from, @NonNull Class<? extends BasePage> to) {
        openPageFrom(from, to);
    }

    public void showPageFrom(BasePage from, @NonNull Class<? extends BasePage> to) {
        openPageFrom(from, to);
    }

    public void startPage(BasePage from, @NonNull Class<? extends BasePage> to) {
        openPageFrom(from, to);
    }

    public void switchPage(BasePage from, @NonNull Class<? extends BasePage> to) {
        openPageFrom(from, to);
    }

    public void switchTo(BasePage from, @NonNull Class<? extends BasePage> to) {
        openPageFrom(from, to);
    }

    public void goTo(BasePage from, @NonNull Class<? extends BasePage> to) {
        openPageFrom(from, to);
    }

    public void jump(BasePage from, @NonNull Class<? extends BasePage> to) {
        openPageFrom(from, to);
    }

    public void replace(BasePage from, @NonNull Class<? extends BasePage> to) {
        openPageFrom(from, to);
    }

    public void replacePage(BasePage from, @NonNull Class<? extends BasePage> to) {
        openPageFrom(from, to);
    }

    // Pushes to above from with arguments: openChildPage(from, to, args)
    public void openPage(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args) {
        openChildPage(from, to, args);
    }

    public void openPageWithArgs(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args) {
        openChildPage(from, to, args);
    }

    public void openPageWithBundle(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args) {
        openChildPage(from, to, args);
    }

    public void openWithBundle(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args) {
        openChildPage(from, to, args);
    }

    public void startPage(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args) {
        openChildPage(from, to, args);
    }

    public void startPageWithArgs(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args) {
        openChildPage(from, to, args);
    }

    public void pushPage(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args) {
        openChildPage(from, to, args);
    }

    public void showPageWithArgs(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args) {
        openChildPage(from, to, args);
    }

    public void showPageWithBundle(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args) {
        openChildPage(from, to, args);
    }

    public void switchToWithArgs(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args) {
        openChildPage(from, to, args);
    }

    public void replacePage(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args) {
        openChildPage(from, to, args);
    }

    // Pushes to above from; its result comes back to from with requestCode: openPageForResult(from, to, requestCode)
    public void openForResult(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode) {
        openPageForResult(from, to, requestCode);
    }

    public void startPageForResult(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode) {
        openPageForResult(from, to, requestCode);
    }

    public void replacePage(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode) {
        openPageForResult(from, to, requestCode);
    }

    // Pushes to above from with arguments and animations: openPageWithAnimation(from, to, args, animIds)
    public void openPageWithArgs(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args, int[] animIds) {
        openPageWithAnimation(from, to, args, animIds);
    }

    public void openPageWithOptions(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args, int[] animIds) {
        openPageWithAnimation(from, to, args, animIds);
    }

    public void replacePage(BasePage from, @NonNull Class<? extends BasePage> to, Bundle args, int[] animIds) {
        openPageWithAnimation(from, to, args, animIds);
    }

    // The full form: showFragment(from, to, requestCode, args, isPush, animIds)
    public void openPage(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        showFragment(from, to, requestCode, args, isPush, animIds);
    }

    public void openForResult(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        showFragment(from, to, requestCode, args, isPush, animIds);
    }

    public void openForResultWithArgs(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        showFragment(from, to, requestCode, args, isPush, animIds);
    }

    public void openPageForResult(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        showFragment(from, to, requestCode, args, isPush, animIds);
    }

    public void openPageForResultWithBundle(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        showFragment(from, to, requestCode, args, isPush, animIds);
    }

    public void openWithBundle(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        showFragment(from, to, requestCode, args, isPush, animIds);
    }

    public void push(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        showFragment(from, to, requestCode, args, isPush, animIds);
    }

    public void pushPageWithResult(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        showFragment(from, to, requestCode, args, isPush, animIds);
    }

    public void startPageForResult(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        showFragment(from, to, requestCode, args, isPush, animIds);
    }

    public void startPageForResultWithArgs(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        showFragment(from, to, requestCode, args, isPush, animIds);
    }

    public void startPageWithArgs(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        showFragment(from, to, requestCode, args, isPush, animIds);
    }

    public void replacePage(BasePage from, @NonNull Class<? extends BasePage> to, int requestCode, Bundle args, boolean isPush, int[] animIds) {
        showFragment(from, to, requestCode, args, isPush, animIds);
    }

    // Hands the result to the page that pushed from, then pops: popWithResult(from, bundle)
    public void goBack(BasePage from, Bundle bundle) {
        popWithResult(from, bundle);
    }

    public void back(BasePage from, Bundle bundle) {
        popWithResult(from, bundle);
    }

    public void backWithResult(BasePage from, Bundle bundle) {
        popWithResult(from, bundle);
    }

    public void closePage(BasePage from, Bundle bundle) {
        popWithResult(from, bundle);
    }

    public void finishPage(BasePage from, Bundle bundle) {
        popWithResult(from, bundle);
    }

    public void finishWithResult(BasePage from, Bundle bundle) {
        popWithResult(from, bundle);
    }

    public void goBackWithResult(BasePage from, Bundle bundle) {
        popWithResult(from, bundle);
    }

    public void popPage(BasePage from, Bundle bundle) {
        popWithResult(from, bundle);
    }

    public void pushPage(BasePage from, Bundle bundle) {
        popWithResult(from, bundle);
    }

    public void navigateTo(BasePage from, Bundle bundle) {
        popWithResult(from, bundle);
    }

    // Same, popping synchronously: popImmediateWithResult(from, bundle)
    public void goBackImmediate(BasePage from, Bundle bundle) {
        popImmediateWithResult(from, bundle);
    }

    // Pops the top page: pop()
    public void goBack() {
        pop();
    }

    public void back() {
        pop();
    }

    public void popPage() {
        pop();
    }

    public void popTop() {
        pop();
    }

    // Pops back to the page of that class: popToPageClass(startClass)
    public void backTo(@NonNull Class<? extends BasePage> startClass) {
        popToPageClass(startClass);
    }

    public void backToPage(@NonNull Class<? extends BasePage> startClass) {
        popToPageClass(startClass);
    }

    public void navigateBack(@NonNull Class<? extends BasePage> startClass) {
        popToPageClass(startClass);
    }

    public void goBackTo(@NonNull Class<? extends BasePage> startClass) {
        popToPageClass(startClass);
    }

    public void skipToSpecifiedPage(@NonNull Class<? extends BasePage> startClass) {
        popToPageClass(startClass);
    }

    // Resets the container to a new root page: replaceRootPage(startClass)
    public void openAsRoot(@NonNull Class<? extends BasePage> startClass) {
        replaceRootPage(startClass);
    }

    public void resetPage(@NonNull Class<? extends BasePage> startClass) {
        replaceRootPage(startClass);
    }

    // Pops the whole back stack: popToRoot()
    public void clear() {
        popToRoot();
    }

    public void clearStackPages() {
        popToRoot();
    }

    // Pops back to the entry named tag: popToTag(tag)
    public void clearTo(String tag) {
        popToTag(tag);
    }

    public void clearStackNotTarget(String tag) {
        popToTag(tag);
    }

    // Adds to on top without replacing: navigateTo(from, to, args, isPush)
    public void addPage(BasePage from, @NonNull Class<? extends BasePage> classParent, Bundle args, boolean isPush) {
        navigateTo(from, classParent, args, isPush);
    }
}
