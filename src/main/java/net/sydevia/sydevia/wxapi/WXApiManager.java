package net.sydevia.sydevia.wxapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.sydevia.sydevia.app.component.ActivityTracker;

/**
 * 微信: the app's one WeChat API object, for sharing, paying and WeChat login. The login answer
 * comes back to the app as an event, not here.
 */
public class WXApiManager {
    public static final String APP_ID = "YOUR_WX_APP_ID";

    private static final WXApiManager INSTANCE = new WXApiManager();
    private IWXAPI wxApi;

    public static WXApiManager getInstance() {
        return INSTANCE;
    }

    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(ActivityTracker.getInstance().getAppContext(), APP_ID, true);
        }
        return wxApi;
    }

    public void register() {
        getWxApi().registerApp(APP_ID);
    }

    /** Asks WeChat for a login code (answered to WXEntryActivity). */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "sydevia_login";
        getWxApi().sendReq(req);
    }

    /** The same request, for binding WeChat to the account. */
    public void sendAuthRequest() {
        login();
    }
}
