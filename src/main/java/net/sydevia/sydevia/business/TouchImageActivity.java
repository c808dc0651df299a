/*
 * Gives CommonBaseActivity LoginPage as its page class and app_activity as its layout, the same
 * two values that ThirdActivity returns.
 */
package net.sydevia.sydevia.business;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.pagestack.CommonBaseActivity;
import net.sydevia.sydevia.business.usercenter.login.LoginPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

public class TouchImageActivity extends CommonBaseActivity {


    @Override
    protected Class<? extends BasePage> getPageClass() {
        return LoginPage.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_activity;
    }

}
