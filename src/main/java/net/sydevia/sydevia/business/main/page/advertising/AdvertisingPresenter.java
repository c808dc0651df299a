/*
 * Decides what a tap on an advert does. bindClickListener attaches a listener to the adapter the
 * page has already built; each tap is first logged as an analytics event carrying the advert's
 * index, then routed by the advert's open type. "app" adverts go through
 * UserHelper.checkLoginState, whose callback either posts a whole-rent event and closes the page
 * or dispatches the app message type. "h5" adverts with a URL open a web page when an access token
 * exists, and otherwise jump through PageNavigator with the current city and the URL, log out and
 * close the page.
 */
package net.sydevia.sydevia.business.main.page.advertising;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.config.ConfigDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * 广告弹窗页面
 */
public class AdvertisingPresenter extends BasePresenter<AdvertisingPage> {
    public AdvertisingPresenter(AdvertisingPage page) {
        super(page);
    }

    /**
     * Call only after the page has run initAdapter, since the adapter is read from the holder
     * here.
     */
    public void bindClickListener() {
        getPage().getBinding().adapter.setListener(new AdvertisingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data,int index) {
                // The cast holds because AdvertisingAdapter passes its ConfigDetail.Advert items
                // as the data argument.
                ConfigDetail.Advert advert = (ConfigDetail.Advert) data;
                Map<String, Object> map = new HashMap<>();
                map.put("refer", "HomePage");
                // pop_id is the page index as a string; for example, the third advert sends "2".
                map.put("pop_id", index + "");
                map.put("pagename", "Home_ADPopup");
                AnalyticsHelper.trackEventWithProps(getPage().getContext(), "app_click_pop", map);
                // Calling equalsIgnoreCase on the constant makes a null open type simply match
                // neither branch, so any other type is only logged.
                if("app".equalsIgnoreCase(advert.getOpen_type())){
                    UserHelper.checkLoginState(false, getPage(), new VoidCallback() {
                        @Override
                        public void onTrigger() {
                            // The whole-rent type is handled by an event followed by closing this
                            // page; every other app type goes to dispatchMessageType with an empty
                            // string as its last argument.
                            if("Message_WholeRent".equals(advert.getOpen_app_type())){
                                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_TO_WHOLE));
                                getPage().getActivity().finish();
                            }else{
                                PageNavHelper.dispatchMessageType(getPage().getActivity(),advert.getOpen_app_type(),"");
                            }
                        }
                    });
                }
                else if("h5".equalsIgnoreCase(advert.getOpen_type())){
                    // An empty or null URL leads to nothing beyond the analytics event.
                    if(!TextUtils.isEmpty(advert.getUrl())){
                        if(UserHelper.hasAccessToken()){
                            // The web page opens with a fixed title.
                            WebPageUtils.openWebPageWithCity(getPage(),advert.getUrl(),"精彩活动");
                        }else{
                            ActivityTracker.isDebugMode = false;
                            // Without an access token, the checked city's name and the URL go to
                            // PageNavigator under code 2096 from whichever page ActivityTracker
                            // reports as current, and the user is then logged out and this
                            // activity closed.
                            PageNavigator.jumpWithEvent(ActivityTracker.getInstance().getCurrentPage(), 2096, User.get().getCheckedCity().getName(), advert.getUrl());
                            DialogHelper.logout();
                            getPage().getActivity().finish();
                        }
                    }
                }
            }
        });
    }
}
