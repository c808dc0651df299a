/*
 * Supplies the fixed activity-list web address as the URL for the web page base class to load; all
 * other behaviour is inherited.
 */
package net.sydevia.sydevia.business.usercenter.message.message_cate.activity;

import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.common.web.core.WebViewPresenter;

public class ActivityPresenter extends WebViewPresenter<ActivityPage> {

    public ActivityPresenter(ActivityPage page) {
        super(page);
    }


    @Override
    public String getUrl() {
        return NetContract.WEB_URL_ACTIVITY_LIST;
    }


}
