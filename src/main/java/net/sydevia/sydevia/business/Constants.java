package net.sydevia.sydevia.business;

/**
 * 常量定义
 */
public interface Constants {
    /**
     * 应用的 APP_KEY
     */
    String APP_KEY = "YOUR_APP_KEY";

    /**
     * 应用的授权回调页。
     * <p>
     * 注：授权回调页对移动客户端应用来说对用户是不可见的，
     * 但是没有定义将无法使用 SDK 认证登录。
     */
    String REDIRECT_URL = "http://www.sina.com";
    /**
     * Scope 是 OAuth2.0 授权机制中 authorize 接口的一个参数。
     */
    String SCOPE = "email,"
            + "direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,"
            + "statuses_to_me_read,follow_app_official_microblog,"
            + "invitation_write";

    /**
     * 该类型为全屏，地图，详情
     */
    int RETURN_CAR_ITEM_CONTENT = 1;
    /**
     * Item type codes 1 to 3 for the return-car item; each value must stay distinct so one code
     * maps to exactly one item kind.
     */
    int RETURN_CAR_ITEM_SCAN_POINT_DETAIL = 2;
    int RETURN_CAR_ITEM_SCAN_MAP = 3;

}
