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
     * named after from's class, is recorded only when pushing from a page.
     */
    private void addFragment(BasePage from, BasePage to, Bundle args, boolean isPush) {
        to.setArguments(args);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.activity_container, to);
        if (isPush && from != null) {
            transaction.addToBackStack(from.getClass().getSimpleName());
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
        }
        Log.e("Current:", "fragmentManager page ---------------------------:"+fragmentManager.getFragments());
        fragmentManager.getFragments();
        // Allowing state loss avoids an exception when navigating after onSaveInstanceState. The
        // change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The lookup by name finds the newest match, so only the top back-stack entry is popped. The
     * root page then replaces the container contents.
     */
    private void resetToPage(BasePage rootPage) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            int lastRecordIndex = fragmentManager.getBackStackEntryCount() - 1;
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(lastRecordIndex);
            String tagId = backStackEntry.getName();
            fragmentManager.popBackStack(tagId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.replace(R.id.activity_container, rootPage);
        transaction.commit();
    }

    /**
     * Pops back to the newest entry named after the page's class and keeps it (flag 0). The
     * instance only provides the class name.
     */
    private void popToPageInstance(BasePage rootPage) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            rootPage.getClass().getSimpleName();
            fragmentManager.popBackStack(rootPage.getClass().getSimpleName(), 0);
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
        // Not pushed: replaces the current page with no back-stack entry. requestCode only matters
        // when from is given and pushed.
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
}
