package net.sydevia.sydevia.business;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.pagestack.CommonBaseActivity;
import net.sydevia.sydevia.business.usercenter.login.LoginPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * Hosts the pages opened off the main screen (PageNavigator.openNormal*, ActivityLauncher,
 * ActivitySwitcher) inside the shared app_activity layout. The first page comes from the intent's
 * "page_class_name" extra; LoginPage is shown when the intent names none.
 */
public class NormalActivity extends CommonBaseActivity {

    @Override
    protected Class<? extends BasePage> getPageClass() {
        return LoginPage.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_activity;
    }
}
