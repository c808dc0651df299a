package net.sydevia.sydevia.business;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.pagestack.CommonBaseActivity;
import net.sydevia.sydevia.business.main.page.takePhotoCommon.PhotoCommonPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * Hosts the landscape photo page (PhotoPickUtils.startLandscapeActivity) in the shared
 * app_activity layout; the manifest declares it with screenOrientation landscape.
 */
public class LandscapeActivity extends CommonBaseActivity {

    @Override
    protected Class<? extends BasePage> getPageClass() {
        return PhotoCommonPage.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_activity;
    }
}
