/*
 * Collects the app's network contract as constants: the API and web base addresses, relative API
 * paths, request field names, Bundle keys, and nested groups of integer and string codes. Only the
 * two bases are computed, each from a DebugSettings override with a fixed fallback. Every web page
 * address, URL_PRE_FIX and URL_RED_PICKET_2 are then built by concatenating onto a base, so they
 * follow the same override. All remaining values are plain literals. The one ordering rule is that
 * a base must be declared above any field that concatenates onto it.
 */
package net.sydevia.sydevia.business.data.common;

import net.sydevia.sydevia.debug.DebugSettings;

/**
 * Every field here is implicitly public static final. A field initialized from a literal is a
 * compile-time constant, which javac copies into each class that reads it; reading such a field
 * does not initialize this interface. Reading URL_FIX or anything built on it does initialize the
 * interface, and that runs the DebugSettings lookups exactly once.
 */
public interface NetContract {
    //測試扣款
    boolean DEBUG_TEST = false;
    /**
     * 接口版本
     */
    boolean isYunShang = true;

    /**
     * This is a constant boolean, like the two flags above it. Flipping it only takes effect in
     * classes that are recompiled, because each reader holds its own copy of the value.
     */
    boolean openCanary = false;

    // 服务端地址可在调试设置中覆盖
    String URL_FIX = DebugSettings.getInstance().getNetUrl() != null ? DebugSettings.getInstance().getNetUrl() : "https://api.fleetapp.example";

    /**
     * Takes whichever base URL_FIX resolved to and adds /api. With no override, this is the fixed
     * API host followed by /api. The line must stay below URL_FIX, because an initializer may not
     * read a later field of the same interface by simple name. URL_FIX calls
     * DebugSettings.getInstance().getNetUrl() twice, once for the null check and once for the
     * value, and both calls happen during interface initialization.
     */
    String URL_PRE_FIX = URL_FIX + "/api";
    /**
     * Resolved the same way as URL_FIX, but from getWapUrl: a non-null override is used as it is,
     * otherwise the fixed web host. The field is computed once per loaded interface. A debug
     * setting changed later in the same process reaches neither this field nor any page address
     * built on it.
     */
    String URL_BASE_WEB = DebugSettings.getInstance().getWapUrl() != null ? DebugSettings.getInstance().getWapUrl() : "https://wap.fleetapp.example";

    /**
     * Pages under the /mweb-html segment are built on this prefix. Pages at the root of the web
     * host use URL_PRE_FIX_WEB_NEW instead. The two prefixes differ only by that segment, so
     * building a page on the wrong one yields a path on the other tree.
     */
    String URL_PRE_FIX_WEB = URL_BASE_WEB + "/mweb-html";
    /**
     * Holds the same value as URL_BASE_WEB with nothing appended. Most page constants below
     * concatenate onto this name rather than onto URL_BASE_WEB directly.
     */
    String URL_PRE_FIX_WEB_NEW = URL_BASE_WEB;

    /**
     * These are fixed candidate API hosts for the online, pre-release and test setups. URL_FIX
     * does not read them. The online value equals URL_FIX's fallback, but the two are separate
     * literals, so editing one leaves the other unchanged.
     */
    String URL_FIX_ONLINE = "https://api.fleetapp.example";
    String URL_FIX_ONLINE_PRE = "http://api-beta.fleetapp.example";
    String URL_FIX_ONLINE_PRE_OLD = "http://api.pre.fleetapp.example:81";
    /**
     * The two test hosts use plain http on port 6001, while the online host uses https on the
     * default port.
     */
    String URL_FIX_TEST = "http://api-new.test.fleetapp.example:6001";
    String URL_FIX_TEST_old = "http://api.test.fleetapp.example:6001";

    /**
     * These are the candidate web hosts. BASE and ONLINE hold the same string, which also equals
     * URL_BASE_WEB's fallback, and each is written out separately.
     */
    String URL_BASE_WEB_BASE = "https://wap.fleetapp.example";
    String URL_BASE_WEB_ONLINE = "https://wap.fleetapp.example";
    String URL_BASE_WEB_PRE = "http://wap-beta.fleetapp.example";
    String URL_BASE_WEB_TEST = "http://wap.test.fleetapp.example:6001";


    /**
     * This is the only API address here that carries its host. It concatenates onto URL_PRE_FIX,
     * so it becomes the resolved API base, then /api, then /share/data, and it follows the debug
     * override. Inside the interface, the qualifier NetContract. names the same field as the bare
     * URL_PRE_FIX.
     */
    String URL_RED_PICKET_2 = NetContract.URL_PRE_FIX + "/share/data";

    /**
     * From here down to the cookie list, each page address is a full address fixed at interface
     * initialization from one of the two web prefixes. Each one therefore carries whatever host
     * getWapUrl supplied at that moment.
     */
    String URL_LIMIT_CITY = URL_PRE_FIX_WEB_NEW + "/native/car-limit-rule.html";
    String WEB_VALUATION_RLUES = URL_PRE_FIX_WEB_NEW + "/native/valuation-rules.html";
    String WEB_COST_ESTIMATE = URL_PRE_FIX_WEB_NEW + "/native/cost-estimate.html";
    String WEB_URL_CAR_ACTIVITY = URL_PRE_FIX_WEB_NEW + "/activity/info.html";
    String WEB_URL_USE_RULES = URL_PRE_FIX_WEB_NEW + "/native/article.html";
    String WEB_URL_COUPON = URL_PRE_FIX_WEB_NEW + "/native/my-coupons.html";
    String WEB_URL_TRACE_SHARE = URL_PRE_FIX_WEB_NEW + "/native/order-track.html";
    String WEB_URL_ACTIVITY = URL_PRE_FIX_WEB_NEW + "/native/active.html";
    String URL_COUPON_WINDOW = URL_PRE_FIX_WEB_NEW + "/native/coupons-window.html";
    String WEB_URL_HELP = URL_PRE_FIX_WEB_NEW + "/native/help.html";
    String WEB_URL_HELP_USER_AGREEMENT = URL_PRE_FIX_WEB_NEW + "/native//notice/user-agreement.html";
    /**
     * This page and WEB_URL_HELP_COUNT_MONEY share one path on the /mweb-html tree. The other
     * field adds the query app=android, so the two strings differ only by that query.
     */
    String WEB_URL_HELP_MONEY = URL_PRE_FIX_WEB + "/notice/money-explain.html";
    String WEB_URL_PAY_TIMEOUT = URL_PRE_FIX_WEB_NEW + "/native/notice/order/debt.html";
    /**
     * This page and WEB_OUTSIDE_DOT_RULES sit under URL_PRE_FIX_WEB, unlike most neighbours, so
     * their final address contains the /mweb-html segment.
     */
    String WEB_OIL_RULES = URL_PRE_FIX_WEB + "/notice/oil.html";
    String WEB_OUTSIDE_DOT_RULES = URL_PRE_FIX_WEB + "/notice/out-store.html";
    String WEB_URL_RECEIPT_RULE = URL_PRE_FIX_WEB_NEW + "/native/notice/fapiao.html";
    String WEB_URL_HELP_COUNT_MONEY = URL_PRE_FIX_WEB + "/notice/money-explain.html?app=android";
    String WEB_URL_HELP_FENG_VALUE = URL_PRE_FIX_WEB_NEW + "/native/notice/feng-notice.html";
    String WEB_URL_SELF_HANDLER = URL_PRE_FIX_WEB_NEW + "/native/notice/self-handle-app.html";
    String WEB_URL_OIL_RULE = URL_PRE_FIX_WEB_NEW + "/native/notice/oil-rule.html";
    String WEB_URL_CAR_GUIDE = URL_PRE_FIX_WEB_NEW + "/native/car-guide.html";
    String WEB_URL_SEND_RULE = URL_PRE_FIX_WEB_NEW + "/native/send-car-rule.html";
    String WEB_URL_ILLEGAL = URL_PRE_FIX_WEB_NEW + "/native/illegal.html";
    String WEB_URL_ACTIVITY_LIST = URL_PRE_FIX_WEB_NEW + "/native/activelist.html";
    String WEB_MONEY_RULE = URL_PRE_FIX_WEB_NEW + "/native/notice/money-rule.html";
    String WEB_NOTICE_HOUR_DAY = URL_PRE_FIX_WEB_NEW + "/native/notice/hour-day.html";
    String WEB_URL_HELP_TIME = URL_PRE_FIX_WEB + "/notice/order/service-time.html";
    String WEB_URL_INVIT = URL_PRE_FIX_WEB_NEW + "/invite/invite.html";
    String WEB_URL_TOP_UP = URL_PRE_FIX_WEB_NEW + "/native/notice/addmoney-agreement.html";

    String WEB_COUPON_RESTORE = URL_PRE_FIX_WEB_NEW + "/native/coupons-restore.html";
    String WEB_CUSTOM_SERVICE = URL_PRE_FIX_WEB_NEW + "/customer-service.html";
    String WEB_TEST = URL_PRE_FIX_WEB_NEW + "/report.html";
    String WEB_USER_LICENSE = URL_PRE_FIX_WEB_NEW + "/native/notice/user-agreement.html";
    String WEB_PRIVACY_POLICY = URL_PRE_FIX_WEB_NEW + "/native/notice/privacy-policy.html";

    String WEB_PRIVACY_PROTOCOL = URL_PRE_FIX_WEB_NEW + "/native/notice/privacy-protocol.html";

    /**
     * WEB_DESTROY_ACCOUNT is declared from this field rather than from a second literal, so both
     * names resolve to the same computed page address.
     */
    String WEB_CANCEL_LICENSE=URL_PRE_FIX_WEB_NEW+"/native/notice/account-cancellation.html";
    /** 账号注销须知 (ServiceLicensePre): the cancellation notice. */
    String WEB_DESTROY_ACCOUNT = WEB_CANCEL_LICENSE;


    /**
     * These pages, like the rest of the block, hang directly off the web base. WEB_USE_TIPS and
     * WEB_CUSTOM_SERVICE sit at the root rather than under /native.
     */
    String WEB_VIRUS_ASK=URL_PRE_FIX_WEB_NEW+"/activity/virus-ask.html";
    String WEB_BRAND_GUIDE=URL_PRE_FIX_WEB_NEW+"/native/brand-guide.html";
    String WEB_USE_TIPS = URL_PRE_FIX_WEB_NEW + "/use-rule.html";
    String WEB_STORE_RULE = URL_PRE_FIX_WEB_NEW + "/native/store-rule.html";
    String WEB_VIP = URL_PRE_FIX_WEB_NEW + "/native/vip.html";
    String WEB_NEW_GUIDE = URL_PRE_FIX_WEB_NEW + "/native/new-guide.html";
    String WEB_STAGE_RULE = URL_PRE_FIX_WEB_NEW + "/native/notice/stage-rule.html";
    String WEB_FINIST_ORDER = URL_PRE_FIX_WEB_NEW + "/native/notice/finish-order.html";

    // 需要写入 cookie 的页面
    String[] URLS_SET_COOKIE = {WEB_URL_COUPON};

    /**
     * COOKIE_MAIN and WEB_URL_PRE_FIX hold the same bare host name, with no scheme or path. They
     * are literals, so they do not follow the getWapUrl override the way the page addresses do.
     */
    String COOKIE_MAIN = "fleetapp.example";
    String WEB_URL_PRE_FIX = "fleetapp.example";
    /**
     * These are query parameter names for web pages, not addresses. WEB_PARAM_ORDER_ID is
     * camelCase orderId, while the API field PARAM_ORDER_ID is order_id, so the two cannot be
     * swapped.
     */
    String WEB_URL_TRACE_SHARE_KEY = "key";
    String WEB_PARAM_ORDER_ID = "orderId";


    /**
     * From here, API paths are relative and start with a slash. They carry neither host nor the
     * /api segment, so a complete request address needs a base joined in front, unlike
     * URL_RED_PICKET_2, which already has one.
     */
    String URL_SIGN_SECRET = "/v2/user/sign-no-secret";

    String URL_VERIFY_ENCRYPT_CODE = "/user/send-verify-code-app";

    String URL_LOGIN = "/user/login";

    String URL_LOGIN_AUTO = "/user/login-by-token";

    String URL_LOGOUT = "/user/logout";

    //忘记密码
    String URL_VERIFY_CHANGE_CODE_OLD = "/user/send-verify-code-check";
    //验证手机号
    String URL_VERIFY_CHECK_CODE_OLD = "/user/verify-code-check";
    //发送验证码
    String URL_VERIFY_CHANGE_CODE_NEW = "/user/send-verify-code-change";
    //输入新手机号
    String URL_VERIFY_CHECK_CODE_NEW = "/user/mobile-change";

    /**
     * This is a plain relative path like its neighbours. The string is the endpoint, so renaming
     * the field changes nothing on the wire, while editing the string does.
     */
    String URL_UP_NUM = "/user/up-num";


    /**
     * These are two paths in the /car-experience group. URL_ORDER_COMMENT_OPTION, further down,
     * shares the same prefix.
     */
    String URL_EXPERIENCE_LIST = "/car-experience/experience-list";
    String URL_SUBMIT_EXPERIENCE = "/car-experience/experience-submit";


    /**
     * Paths beginning with /v2 are different strings from their unversioned look-alikes. Picking
     * URL_CAR_NEARBY or URL_CAR_NEARBY_V2 therefore decides which path is requested; neither is
     * derived from the other.
     */
    String URL_APP_CITY = "/v2/app/city";


    String URL_USER_MESSAGES = "/user/messages";

    /**
     * These history and search-record paths sit under /v2/user and /v2/car. URL_SEARCH_HISTORY
     * further down is a separate /v2/car path.
     */
    String URL_HISTORY_RECORD_LIST = "/v2/user/history-record-list";
    String URL_ADD_SEARCH_RECORD = "/v2/car/add-search-record";
    String URL_ADD_HISTORY_RECORD = "/v2/user/add-history-record";
    String URL_RETURN_CAR_STORE = "/v2/user/return-car-store";
    String URL_CLEAN_HISTORY_RECORD = "/v2/user/clean-history-record";
    /**
     * 获取用户当前可发车网点
     */
    String URL_USE_LIST_V2_V2 = "/v2/car/use-list-v2";
    /**
     * 综合发车网点
     */
    String URL_USE_LIST_V2 = "/v2/car/use-list";
    /**
     *  获取城市信息列表
     */
    String URL_APP_CITY_INFO = "/v2/app/cityinfo";
    /**
     * This path sits under /user without a version segment, next to /v2 neighbours, so the prefix
     * cannot be inferred from the group.
     */
    String URL_RESET_LICENCE = "/user/reset-licence";

    /**
     * This path has no /v2 counterpart here.
     */
    String URL_GET_TAX_ID = "/v2/car/get-tax-id";


    /**
     * The first-open path lives under /v2/user, while the push on/off paths below live under /app.
     */
    String URL_FIRST_OPEN_APP = "/v2/user/first-open-app";


    String URL_NO_PUSH = "/app/no-notice-push";

    String URL_PUSH_NOTICE = "/app/open-push-notice";
    //开城意向
    String URL_EXPECT_OPEN = "/site/expect-open-city";
    //公司导入
    String URL_GUIDE_CAR = "/car/guide-car";
    //编辑差价
    String URL_EDIT_NUM_BIND = "/v2/plan/edit-num-bind";

    /**
     * Both /app and /v2/app prefixes appear in this block. URL_APP_INFORMATION uses /v2/app, while
     * the upgrade and feedback paths use /app.
     */
    String URL_APP_INFORMATION = "/v2/app/information";

    String URL_APP_UPDATE = "/app/upgrade";

    String URL_APP_FEEDBACK = "/app/feedback";

    //登录验证
    String URL_WX_GET_TOKEN = "/user/login-by-wechat";

    /**
     * URL_CAR_LIST and URL_CAR_LIST_V2, declared a few lines apart, hold the identical string
     * /car/carlist-v2, so either name requests the same path.
     */
    String URL_CAR_CITY = "/car/city";
    String URL_CAR_LIST = "/car/carlist-v2";
    //获取换车地靠近车辆列表
    String URL_GET_CAR_LIST_V2 = "/v2/car/get-user-distance-car";

    String URL_STARTTUO_TIME = "/app/app-startup-time";

    String URL_CAR_LIST_V2 = "/car/carlist-v2";

    /**
     * The brand paths end in -v3 and -v2 on the same base segment. Both exist side by side, and
     * neither replaces the other here.
     */
    String URL_CAR_NOW_BRAND_V3 = "/car/get-car-brand-v3";

    String URL_CAR_NOW_BRAND = "/car/get-car-brand-v2";

    /**
     * The /v2 path and the plain /car path coexist, as with the car list and brand paths.
     */
    String URL_CAR_NEARBY_V2 = "/v2/car/nearby";

    String URL_CAR_NEARBY = "/car/nearby";

    /**
     * Car-side lookups for parking, stores, areas and categories share the /car prefix.
     * LOAD_SEND_STATION breaks the URL_ naming pattern but is still a relative path.
     */
    String URL_CAR_PARK = "/car/car-park";

    String URL_CAR_STATION = "/car/storelist-v2";

    String URL_STATION_DETAIL = "/car/storeinfo";

    String URL_CITY_AREA = "/car/area";

    String URL_GET_CATE_BY_CITY = "/car/get-cate-by-city";

    String LOAD_SEND_STATION = "/car/send-car-point";

    String URL_CAR_TYPE = "/car/car-brand-cate";

    /**
     * The order lifecycle paths start here under /order. Creation and start each have a -v2 path
     * alongside the unversioned one.
     */
    String URL_CAR_LOCK = "/order/car-lock";

    String URL_ORDER_CREATE = "/order/create";

    //v2创建订单
    String URL_ORDER_CREATE_V2 = "/order/create-v2";

    /**
     * The start paths come as a pair: the -v2 string is a separate path, not a suffix added at
     * request time.
     */
    String URL_ORDER_START = "/order/start";

    String URL_ORDER_START_V2 = "/order/start-v2";

    /**
     * Both lookups key on a plate, but they use different paths: carinfo-by-plate and
     * car-stopimg-by-plate.
     */
    String URL_GET_CARINFO = "/car/carinfo-by-plate";
    //车牌号4位获取车辆信息
    String URL_GET_CARINFO_2 = "/car/car-stopimg-by-plate";

    /**
     * The reservation group uses the /order-record-plan prefix, with several /v2/plan and /v2/user
     * paths for the same area mixed in.
     */
    String URL_GET_PHONE_NUM = "/order-record-plan/get-op-num";


    // 预约列表
    String URL_PLAN_ORDER_LIST = "/order-record-plan/plan-list";
    /**
     * The list and history-list paths differ by segment name: plan-list-v2 versus get-plan-list.
     */
    String URL_PLAN_ORDER_LIST_V2 = "/order-record-plan/plan-list-v2";
    String URL_PLAN_ORDER_HIS_LIST = "/order-record-plan/get-plan-list";

    /**
     * URL_GET_PLAN_LIST's path ends in get-plan-list, the same last segment as
     * URL_PLAN_ORDER_HIS_LIST. The prefixes differ (/v2/user versus /order-record-plan), so the
     * full strings are distinct.
     */
    String URL_GET_PLAN_LIST = "/v2/user/get-plan-list";
    // 预约订单详情
    String URL_PLAN_ORDER_BEGIN = "/order-record-plan/begin";

    /**
     * Extension appears under two prefixes: /order for extend-use-car and /v2/car for
     * extend-lease.
     */
    String URL_PLAN_ORDER_BEGIN_V2 = "/order-record-plan/begin-v2";
    String URL_EXTEND_USE_CAR = "/order/extend-use-car";
    String URL_EXTEND_LEASE = "/v2/car/extend-lease";
    String URL_PLAN_ORDER_CANCEL_CHARGE = "/order-record-plan/cancel-order-money";

    /**
     * The status paths come as an unversioned and a -v2 pair. The plan-time lookup appears under
     * both /order-record-plan and /v2/car.
     */
    String URL_PLAN_ORDER_GET_STATUS = "/order-record-plan/get-status";
    String URL_PLAN_ORDER_GET_STATUS_V2 = "/order-record-plan/get-status-v2";
    String URL_PLAN_ORDER_GET_PLAN_TIME = "/order-record-plan/get-plan-time";
    String URL_V2_GET_PLAN_TIME = "/v2/car/get-plan-time";
    //预约订单创建
    String URL_PLAN_ORDER_CREATE = "/order-record-plan/create";
    /**
     * URL_PLAN_ORDER_CREATE_V2 ends in create-v2 under /order-record-plan. URL_PLAN_CREATE_V2,
     * further down, is /v2/plan/create, a different string despite the similar name.
     */
    String URL_PLAN_ORDER_CREATE_V2 = "/order-record-plan/create-v2";
    //预约订单是否存在
    String URL_PLAN_STATUS_V2 = "/v2/plan/plan-status";

    //查看是否可创建预约单
    String URL_CAN_CARETE_PLAN_ORDER = "/v2/plan/is-can-create-planorder";
    /**
     * The lease creation path sits under /v2/plan, next to the plan-status and can-create checks
     * declared just above it.
     */
    String URL_CREATE_LEASE = "/v2/plan/create-lease";

    /**
     * This lock fee lookup keys on the plate, like the two carinfo paths above.
     */
    String URL_GET_LOCK_FEE = "/car/get-car-lockfee-by-plate";

    String URL_PLAN_ORDER_CANCEL = "/order-record-plan/cancel-order";

    String URL_PLAN_BUY_SAFE = "/order-record-plan/buy-safe";

    String URL_ORDER_ILLEGAL = "/order/order-illegal";

    String URL_PLAN_ORDER_FIND_CAR = "/order-record-plan/find-car";
    /**
     * Despite its name, this field is /v2/plan/create. It has no relation to the create-v2 path
     * under /order-record-plan.
     */
    String URL_PLAN_CREATE_V2 = "/v2/plan/create";

    /**
     * The two finish-amount paths are separate strings with different middle segments. The -v2 one
     * cannot be built by appending -v2 to the first.
     */
    String URL_PLAN_ORDER_GET_FINISH_AMOUNT = "/order-record-plan/get-finsh-amount";

    String URL_PLAN_ORDER_GET_FINISH_AMOUNT_V2 = "/order-record-plan/get-finish-amount-v2";

    /**
     * The plan detail lives under /order-record-plan, while the history detail right below it
     * lives under /user-center.
     */
    String URL_PLAN_ORDER_DETAIL = "/order-record-plan/detail";
    //预约点附加历史详情
    String URL_PLAN_ORDER_HIS_DETAIL = "/user-center/travel-detail";

    // 用车流程
    String URL_ORDER_GET_V2 = "/order/get-v2";

    //获取续租订单可续租时间
    String URL_WHOLE_ORDER_INFO = "/v2/car/show-car-order-info";
    //计算车辆剩余里程
    String URL_OIL_PRICE = "/v2/car/car-oil-detail";
    //计算换车费用
    String URL_CHANGE_CAR = "/order-record-plan/change-car";
    //计算换车费用
    String URL_CHANGE_CAR_LOGIC = "/v2/car/change-car-logic";
    //获取换车提示
    String URL_CHANGE_CAR_TIPS = "/v2/car/change-car-tips";
    //设置是否可一次性换车
    String URL_SET_CHANGE_TIPS = "/v2/car/set-change-tips";
    //获取剩余换车次数
    String URL_GET_CHANGE_CAR_NUM = "/v2/car/get-change-car-num";
    //用车自己买保险信息
    String URL_USER_NEW_INSURANCE = "/user/get-new-safe-list";
    //取消用车
    String URL_CANCEL_CAR_LOGIC = "/v2/car/cancel-car-logic";
    /**
     * These two order paths pair up as a setter and a getter around a daily self-cancel display,
     * going by their segments.
     */
    String URL_CANCEL_DISPALY = "/order/set-today-cancel-dispaly";
    String URL_CHECK_CANCEL_DIALOG = "/order/get-today-self-cancel-order";
    String URL_LEASE_CAR_LIST = "/v2/car/get-lease-car-list";
    String URL_GET_COMPANY_LIST = "/v2/car/get-company-list";

    /**
     * Order info, car info and countdown share the /v2/car prefix. URL_ORDER_LIST below switches
     * to /user-center.
     */
    String URL_GET_ORDER_INFO_V2 = "/v2/car/get-order-info";
    String URL_GET_CAR_INFO_V2 = "/v2/car/get-car-info";
    String URL_GET_CAR_COUNT_DOWN = "/v2/car/get-car-count-down";
    String URL_ORDER_LIST = "/user-center/travel-list";

    /**
     * The order list exists both as this /order path and as the /user-center travel-list path
     * above.
     */
    String URL_ORDER_GETORDER_LIST_V2 = "/order/getorderlist-v2";

    String URL_ORDER_OIL_RECORD = "/order/order-oil-record";

    String URL_ADD_OIL = "/order/add-oil";


    /**
     * The amount paths carry the segment spelling get-plan-amount and get-finish-amount, while the
     * field names spell AMOUTNT. The string is what gets requested.
     */
    String URL_ORDER_GET_PLAN_AMOUTNT = "/order-record-plan/get-plan-amount";

    String URL_ORDER_GET_FINISH_AMOUTNT = "/order/get-finish-amount";

    String URL_ORDER_GET_FINISH_AMOUTNT_V2 = "/order/get-finish-amount-v2";
    /**
     * Despite the V2 in the name, this path ends in finish-order-v3. The path ends in -v3, not
     * -v2.
     */
    String URL_ORDER_FINISH_V2 = "/order/finish-order-v3";

    /**
     * The free-finish path sits beside the paid finish paths. URL_BACK_FREE further down is a
     * separate /v2/order path.
     */
    String URL_ORDER_FINISH_FREE = "/order/free-finish";

    String URL_ORDER_GET_WORKING_AMOUNT_V2 = "/order/get-working-amount-v2";

    String URL_ORDER_GET = "/order/get";

    String URL_ORDER_HISTORY = "/order/getorder-history";

    /**
     * This path's last segment is update-return-time, which is more specific than the field name
     * suggests.
     */
    String URL_ORDER_UPDATE = "/order/update-return-time";

    String URL_ORDER_CALENDAR = "/order/calendar";

    /**
     * URL_ORDER_CARINFO and the -v2 path below are distinct strings under /order.
     */
    String URL_ORDER_CARINFO = "/order/carinfo";
    //查询车辆信息
    String URL_ORDER_CARINFO_V2 = "/order/carinfo-v2";

    String URL_REMOTE_CAR = "/order/get-remote-car-money";
    //call怠速控制车状态
    String URL_ORDER_CONTROL = "/order/control";
    //计算用车计费时间
    String URL_ORDER_TRACK = "/order/order-track";

    /**
     * Price, calculation, estimate and long-use price each have their own /order path. None of
     * them is built from another.
     */
    String URL_USE_PRICE = "/order/get-use-price";

    String URL_ORDER_CALC = "/order/finish-order-calc";

    String URL_ESTIMATED_PRICE = "/order/estimated-price";

    String URL_LONG_ORDER = "/order/get-use-long-price";


    /**
     * Only the plain finishret path exists here, with no versioned pair.
     */
    String URL_ORDER_FINISHRET = "/order/finishret";

    //综合过度状态下调用接口
    String URL_ORDER_GET_DETAIL = "/order/getorder";

    /**
     * The getorder path has an unversioned and a -v2 form, like several order paths above.
     */
    String URL_ORDER_GET_DETAIL_V2 = "/order/getorder-v2";

    /**
     * The evaluate group uses four /order paths: evaluate-end, evaluate, get-evaluate and
     * order-evaluate. Field names like URL_JUSTIFY map onto the last two.
     */
    String URL_ORDER_EVALUTE_END = "/order/evaluate-end";

    String URL_ORDER_EVALUATE = "/order/evaluate";

    String URL_JUSTIFY = "/order/get-evaluate";

    String URL_COMMIT_JUSTIFY = "/order/order-evaluate";

    /**
     * This image upload path and the dashboard start and end uploads below all sit under /order.
     */
    String URL_ORDER_PHOTOS = "/order/upload-car-img";

    /**
     * Start and end dashboard uploads are separate paths. check-dash-board is a third path for the
     * check.
     */
    String UPLOAD_DASHBOARD_START = "/order/upload-start-dash-board";
    String UPLOAD_DASHBOARD_END = "/order/upload-end-dash-board";
    String JUSTIFY_UPLOAD_DASHBOARD = "/order/check-dash-board";

    String URL_GET_PARKING = "/order/get-parking";

    String URL_ORDER_SHARE = "/order/share";
    //取消订单
    String URL_ORDER_CANCEL_V2 = "/order/cancel-v2";
    /**
     * Cancel-related paths: check-cancel and get-cancel-order-reson sit next to the cancel-v2 path
     * declared just above them.
     */
    String URL_ORDER_CANCEL_CHECK = "/order/check-cancel";
    String URL_GET_CANCEL_REASON = "/order/get-cancel-order-reson";

    String URL_BACK_FREE = "/v2/order/free-order-reason";

    /**
     * This path cancels a pay order and is different from the order cancel paths above.
     */
    String URL_CANCEL_PAY_ORDER = "/order/cancel-pay-order";


    /**
     * The user profile, ID and illegal-record paths share the /user prefix. Their payment
     * counterparts sit under /pay.
     */
    String URL_USER_INFO = "/user/get-user-info";

    String URL_ID_UPLOAD = "/user/id-upload";

    String URL_ILLEGAL_UPLOAD = "/user/illegal-upload";

    String URL_ILLEGAL_LIST = "/user/illegal-list";

    /**
     * URL_ILLEGAL_LIST_v2 is a separate string ending in -v2, coexisting with the plain list path
     * above.
     */
    String URL_ILLEGAL_LIST_v2 = "/user/illegal-list-v2";

    String URL_ILLEGAL_SELF = "/user/illegal-self";

    String URL_ILLEGAL_DETAIL = "/user/illegal";

    /**
     * Payment paths come in pairs per feature: an alipay form and a weixin form. Examples are
     * illegal here, the plain prepay paths, plan, account, deposit and self-pay further on.
     */
    String URL_ILLEGAL_PRE_PAY_ALI = "/pay/illegal-alipay-prepay";

    String URL_ILLEGAL_PRE_PAY_WX = "/pay/illegal-weixin-prepay";

    String URL_PHOTO_OCR = "/app/photo-ocr";

    /**
     * Recommended-store paths share /recommend-store. URL_GET_STORE_JSON uses /store instead.
     */
    String URL_GET_RECOMMEND_STORE = "/recommend-store/get-list";
    String URL_GET_STORE_JSON = "/store/get-city-store-file-list";
    String URL_ADD_STORE = "/recommend-store/add-recommend";
    String URL_GET_STORE_TIMES = "/recommend-store/get-times";
    /**
     * deposit-alipay-preauth is a pre-authorization path and differs from URL_DEPOSIT_ALIPAY,
     * which is deposit-alipay-prepay.
     */
    String URL_PAY_PRE_AUTH = "/pay/deposit-alipay-preauth";
    String URL_PAY_PRE_PAY_ALI = "/pay/alipay-prepay";

    String URL_LICENCE_EXPIRE = "/user/licence-expire";

    String URL_PAY_PRE_PAY_WX = "/pay/weixin-prepay";

    /**
     * URL_REFUND is under /order, while the refund list and refund info sit under /user.
     * REFUND_INFO drops the URL_ prefix in its name.
     */
    String URL_REFUND = "/order/refund";

    String URL_REFUND_LIST = "/user/refund-list";

    String REFUND_INFO = "/user/refund-info";

    String URL_REMAIN_COST = "/order/show-remaining-cost";

    /**
     * These are the plan prepay pair, distinct from the plan-order pair URL_DAY_WEIXIN_PAY and
     * URL_DAY_ALI_PAY further down.
     */
    String URL_PAY_PLAN_PRE_PAY_ALI = "/pay/plan-alipay-prepay";
    String URL_PAY_PLAN_PRE_PAY_WX = "/pay/plan-weixin-prepay";

    String URL_DRIVER_UPLOAD = "/user/licence-upload";

    /**
     * Configuration, location, credit authorization and money paths all sit under /user.
     */
    String URL_BASE_CONFIG = "/user/get-base-config";

    String URL_USER_UPLOAD_LOCATION = "/user/set-position";

    String URL_USER_ZMXY = "/user/zmxy-auth";

    String URL_DEAL_MONEY = "/user/end-money-deal";

    String URL_USER_REBACK_DEPOSIT = "/user/refund-deposit";

    String URL_USER_GET_AMOUNT = "/user/get-user-amount";

    /**
     * The account record pair uses the /account-record prefix: index and record.
     */
    String URL_ACCOUNT_INDEX = "/account-record/index";
    String URL_ACCOUNT_RECOED = "/account-record/record";

    /**
     * This is the Alipay binding path. The WeChat binding paths, URL_BIND_WX and URL_BIND_WX_v2,
     * are declared further down.
     */
    String SAVE_ALIACCOUNT = "/user/bind-alipay";

    String URL_PAY_ACCOUNT_PAY_ALI = "/pay/account-alipay-prepay";
    String URL_PAY_ACCOUNT_PAY_WX = "/pay/account-weixin-prepay";

    /**
     * The user-center group lists deposit, invite, ad and activity paths. URL_USER_DEPOSIT in the
     * middle is a /user path, not /user-center.
     */
    String URL_HISTORY_TICKET = "/user-center/ticket-history";

    String URL_USER_CENTER_DEPOSIT = "/user-center/deposit";
    String URL_DEPOSIT_RECORD = "/user-center/deposit-record";
    String URL_INVIT_RECORD = "/user-center/invit-record";
    String URL_INVIT_PROFIT = "/user-center/invit-profit";
    String URL_INVITE_PICKUP = "/user-center/invit-pickup";
    String URL_GET_AD = "/user-center/get-ad";
    String URL_GET_POP_LIST = "/user-center/activities-pop-list";
    String URL_USER_ACTIVITY_LIST = "/user-center/activity-list";
    String URL_USER_DEPOSIT = "/user/deposit";
    String URL_WRITE_TICKET = "/user-center/write-ticket";
    String URL_GET_RIGHT = "/user/get-right";

    /**
     * Commit-auth is the license upload commit. URL_COMMIT_DRIVER and URL_COMMIT_IDCARD further
     * down are separate commits.
     */
    String URL_USER_UPLOAD_LICENSE = "/user/commit-auth";
    String URL_DEPOSIT_WEIXIN = "/pay/deposit-weixin-prepay";

    String URL_DEPOSIT_ALIPAY = "/pay/deposit-alipay-prepay";

    /**
     * This is the deposit cancel path under /user-center, distinct from URL_USER_REBACK_DEPOSIT
     * under /user.
     */
    String URL_DEPOSIT_CANCEL = "/user-center/cancel-deposit";

    /**
     * Order and account receipts use separate /user-center paths. URL_TICKET_INFO and
     * URL_CENTER_TICKET are two more.
     */
    String URL_RECEIPT_ORDER = "/user-center/order-ticket";

    String URL_RECEIPT_ACCOUNT = "/user-center/account-ticket";

    String URL_RENEWAL_ORDER = "/order/order-renewal";

    String URL_GET_RED_PACKET = "/v2/order/get-red-packet";

    /**
     * The WeChat bind path exists both plain and with -v2. The unbind path has a single form.
     */
    String URL_BIND_WX = "/user/user-bind-wechat";
    String URL_BIND_WX_v2 = "/user/user-bind-wechat-v2";
    String URL_UNBIND_WX = "/user/user-unbind-wechat";
    String URL_UPLOAD_APPROVE = "/user/upload-approve-image";

    String URL_TICKET_INFO = "/user-center/ticket-info";

    // 预授权支付宝回调页
    String URL_ALIPAY_PREAUTH = "/native/notice/alipay-preauth.html";

    /**
     * Upload auth and upload dir share the /upload prefix. The remaining paths in this stretch
     * return to /order, /car and /user.
     */
    String URL_ACTIVITY_LIST = "/site/activity";

    String URL_UPLOAD_AUTH = "/upload/auth";

    String URL_UPLOAD_DIR = "/upload/dir";

    String URL_COUNT_DOWN = "/order/count-down";

    String URL_POWER_ON = "/order/power-on";

    String URL_ORDER_COMMENT_OPTION = "/car-experience/order-comment-option";

    String URL_GET_HOLIDAY = "/order/get-holiday";

    String URL_PARK_CARS = "/car/store-carlist";

    String URL_COUPON = "/user/coupons";

    String URL_PRE_CALENDAR = "/order/order-pre-calendar";

    /**
     * Three budget-related /order paths: a price calendar, amount-budget, and amount-budget-v2.
     */
    String URL_PRICE_CALENDAR = "/order/get-price-calendar";
    String URL_PRICE_BUDGET = "/order/amount-budget";
    String URL_AMOUNT_BUDGET_V2 = "/order/amount-budget-v2";

    String URL_USE_MEMO = "/order/use-memo";

    String URL_USER_EXCHANGE_TOP_UP = "/user/exchange-travel-code";

    /**
     * Customer problem paths: the full list and a list filtered by category.
     */
    String URL_CUSTOMER_LIST = "/customer-problem/customer-list";
    String URL_LIST_BY_CATE = "/customer-problem/list-by-cate";

    /**
     * URL_APP_OCR is /app/ocr, separate from URL_PHOTO_OCR, which is /app/photo-ocr.
     */
    String URL_APP_OCR = "/app/ocr";

    String URL_CAR_DAMAGE = "/order/car-damage";

    String URL_DRIVING_LICENSE = "/order/car-driving-license";

    String URL_CENTER_TICKET = "/user-center/ticket";

    String URL_GIFT_MONEY = "/user/active-red-coupon";

    /**
     * These are face-check related paths: getting a token, uploading the check result, and
     * submitting the face image.
     */
    String URL_GET_BIZ_TOKEN = "/user/app-get-biz-token";

    String URL_UPLOAD_LIVE_RESULT = "/user/faceid-check";

    String URL_FACE_SUBMIT = "/user/faceimg-submit";


    String URL_SEARCH_HISTORY = "/v2/car/search-history";

    String URL_FENG_RECORD="/user/fn-score-record";



    /**
     * From here, fields are request field names rather than paths. Several distinct names hold the
     * same key. PARAM_IS_BUY_SELF and PARAM_BUY_SAFE both give is_buy_safe, so if both are put
     * into one java.util.Map the key appears once and the later put wins.
     */
    String PARAM_ORDER_TYPE = "order_type";
    String PARAM_RETURN_TYPE = "return_type";
    String PARAM_IS_BUY_SELF = "is_buy_safe";
    String PARAM_COUPON_ID = "coupon_id";
    String PARAM_DISTANCE = "distance";

    /**
     * accessToken, publicKey and verifyCode are camelCase, while most keys are snake_case. Each
     * string is sent exactly as written.
     */
    String PARAM_ACCESS_TOKEN = "accessToken";
    String PARAM_ACCOUNT_PAY = "account_pay";
    String PARAM_ACTION = "action";
    String PARAM_AC_ID = "ac_id";
    String PARAM_ADDRESS = "address";
    String PARAM_ADDRESS_DESC = "address_desc";
    String PARAM_AFTER_ORDER = "is_make_order_after";
    String PARAM_AMOUNT = "amount";
    String PARAM_BLUETOOTH_END = "bluetooth_end";
    String PARAM_BLUETOOTH_START = "bluetooth_start";
    String PARAM_BRAND_CATE = "brand_cate";
    String PARAM_BUY_SAFE = "is_buy_safe";
    String PARAM_CANCEL_TYPE = "cancel_type";
    String PARAM_CANCEL_content = "cancel_content";
    /**
     * PARAM_CARD_IMG differs from PARAM_CARD_IMG_NO only by the trailing []. PARAM_CARD_IMG_NO and
     * PARAM_CAR_IMG both hold car_img, so those two are interchangeable.
     */
    String PARAM_CARD_IMG = "car_img[]";
    String PARAM_CARD_IMG_NO = "car_img";
    String PARAM_CAR_BRAND = "car_brand";
    String PARAM_CAR_ID = "car_id";
    String PARAM_CAR_IMG = "car_img";
    String PARAM_CAR_PLATE = "car_plate";
    String PARAM_CHANNEL = "channel";
    String PARAM_CITY = "city";
    String PARAM_CLEAN_TAG = "car_clean_tag";
    String PARAM_CODE = "code";
    /**
     * The COMMON keys hold network, netvender, ostype and similar names. Their values are plain
     * strings here, so nothing ties a key to a value type.
     */
    String PARAM_COMMON_NETWORK = "network";
    String PARAM_COMMON_NET_VENDER = "netvender";
    String PARAM_COMMON_OS_TYPE = "ostype";
    String PARAM_COMMON_OS_VERSION = "osversion";
    String PARAM_COMMON_PHONE = "phone";
    String PARAM_COMMON_PKG_NAME = "pkgname";
    String PARAM_COMMON_UNIQUE_ID = "uniqueid";
    String PARAM_COMMON_VERSION = "version";
    String PARAM_COUNT = "count";
    String PARAM_COUNTS = "counts";
    String PARAM_DATA = "data";
    String PARAM_DAY = "day";
    String PARAM_DEVICE_ID = "deviceid";
    /**
     * PARAM_DRIVER_LICENSE_1 and PARAM_DRIVER_LISCENSE_UP both give driver_license_1. The _2 and
     * DOWN pair both give driver_license_2, and PARAM_DRIVER_NUM and PARAM_DRIVER_NUMBER both give
     * driver_number.
     */
    String PARAM_DRIVER_LICENSE_1 = "driver_license_1";
    String PARAM_DRIVER_LICENSE_2 = "driver_license_2";
    String PARAM_DRIVER_LISCENSE_DOWN = "driver_license_2";
    String PARAM_DRIVER_LISCENSE_UP = "driver_license_1";
    String PARAM_DRIVER_NUM = "driver_number";
    String PARAM_DRIVER_NUMBER = "driver_number";
    String PARAM_DRIVER_TIME = "drive_time";
    String PARAM_END_IMG = "end_dashboard_img";
    String PARAM_END_POI_LOCATION = "end_poi_location";
    String PARAM_END_POI_NAME = "end_poi_name";
    String PARAM_END_SOTRE = "end_location";
    String PARAM_EXTERIOR_LEVEL = "car_exterior_level";
    String PARAM_FEEDBACK_DESC = "desc";
    String PARAM_FEEDBACK_TYPE = "type";
    String PARAM_FEEL_EXP = "feel_exp";
    String PARAM_FIND_EXP = "find_car_exp";
    String PARAM_HBFQ = "hbfq";
    String PARAM_History = "history";
    String PARAM_ID = "id";
    String PARAM_ID_CARD_PIC_1 = "idcard_pic_1";
    String PARAM_ID_CARD_PIC_2 = "idcard_pic_2";
    String PARAM_ID_NUM = "id_number";
    String PARAM_ILLEGAL_ID = "illegal_id";
    String PARAM_IMAGE = "image";
    String PARAM_IMAGE_TYPE = "image_type";
    /**
     * These are three more bracket pairs for refund and illegal images. Each [] key differs from
     * its _NO partner only by the brackets.
     */
    String PARAM_IMG = "refund_img[]";
    String PARAM_IMG_NO = "refund_img";
    String PARAM_IMG_OSS = "oss_img";
    String PARAM_IMG_PATH = "illegal_img[]";
    String PARAM_IMG_PATH_NO = "illegal_img";
    String PARAM_INNER_LEVEL = "car_inner_level";
    /**
     * StationId and StationName are capitalized, unlike the surrounding keys. The exact case is
     * part of the key.
     */
    String PARAM_INTENT_STATION_ID = "StationId";
    String PARAM_INTENT_STATION_NAME = "StationName";
    String PARAM_IS_PLAN = "is_plan";
    String PARAM_IS_RETURN = "is_return";
    String PARAM_JUSTIFY_CLEAN_MESSAGE = "car_clean_message";
    String PARAM_JUSTIFY_CLEAN_SCORE = "car_clean_score";
    String PARAM_JUSTIFY_CLEAN_TAG = "car_clean_tag";
    String PARAM_JUSTIFY_DRIVER_SCORE = "driving_experience_score";
    /**
     * PARAM_JUSTIFY_ORDER_ID and PARAM_ORDER_ID both hold order_id.
     */
    String PARAM_JUSTIFY_ORDER_ID = "order_id";
    String PARAM_JUSTIFY_SEND_MESSAGE = "send_car_message";
    String PARAM_JUSTIFY_SEND_SCORE = "send_car_score";
    String PARAM_JUSTIFY_SEND_TAG = "send_car_tag";
    String PARAM_JUSTIFY_SERVICE_SCORE = "service_attitude_score";
    String PARAM_JUSTIFY_SOFE_SCORE = "use_software_score";
    String PARAM_JUSTIFY_USE_MESSAGE = "use_message";
    String PARAM_JUSTIFY_USE_SCORE = "use_car_score";
    String PARAM_LAT = "lat";
    String PARAM_LEAD_FOUR_HAS_SHOW = "lead_four_has_show";
    String PARAM_LEAD_ONE_HAS_SHOW = "lead_one_has_show";
    String PARAM_LEAD_THREE_HAS_SHOW = "lead_three_has_show";
    String PARAM_LEAD_TWO_HAS_SHOW = "lead_two_has_show";
    String PARAM_LEASE = "lease";
    String PARAM_LEVEL = "level";
    String PARAM_LNG = "lng";
    String PARAM_LOCATION = "location";
    String PARAM_LOCATION_USER = "create_location";
    String PARAM_LOG = "log";
    String PARAM_LOGS = "logs";
    String PARAM_MILES = "miles";
    String PARAM_MOBILE = "mobile";
    String PARAM_MONEY = "money";
    String PARAM_OFF_LAMP = "off_lamp";
    String PARAM_OPEN = "open";
    String PARAM_OPEN_ID = "open_id";
    String PARAM_ORDER_ID = "order_id";
    String PARAM_PAGE = "page";
    String PARAM_PAGE_FROM = "page_from";
    String PARAM_PAGE_SIZE = "page_size";
    /**
     * PARAM_PARKING holds address, the same key as PARAM_ADDRESS, so the two names write one
     * field.
     */
    String PARAM_PARKING = "address";
    String PARAM_PAY_ID = "pay_id";
    String PARAM_PLAN_STATUS = "plan_status";
    String PARAM_POI = "poi";
    String PARAM_POINT_ID = "point_id";
    String PARAM_POINT_TYPE = "point_type";
    String PARAM_POWER_TIME = "power_off_time";
    /**
     * PARAM_PRE_TIME and PARAM_USE_TIME both hold use_time.
     */
    String PARAM_PRE_TIME = "use_time";
    String PARAM_PRICE_FROM = "price_from";
    String PARAM_PUBLIC_KEY = "publicKey";
    /**
     * realname and real_name are different keys, so PARAM_REAL_NAME and PARAM_REAL_NAME_2 are not
     * interchangeable.
     */
    String PARAM_REAL_NAME = "realname";
    String PARAM_REAL_NAME_2 = "real_name";
    String PARAM_REFUND_INFO = "refund_info";
    String PARAM_REMARK = "remark";
    String PARAM_RETURN_Address = "return_address";
    String PARAM_RETURN_LOCATION = "return_location";
    String PARAM_RETURN_TIME = "return_time";
    /**
     * The six score keys are the literal strings socre1 to socre6, letter order included. These
     * exact strings are what goes out.
     */
    String PARAM_SCORE_1 = "socre1";
    String PARAM_SCORE_2 = "socre2";
    String PARAM_SCORE_3 = "socre3";
    String PARAM_SCORE_4 = "socre4";
    String PARAM_SCORE_5 = "socre5";
    String PARAM_SCORE_6 = "socre6";
    String PARAM_SELF_CANCEL = "self_cancel";
    String PARAM_SIGN = "sign";
    String PARAM_SOURCE = "source";
    String PARAM_START_POI_LOCATION = "start_poi_location";
    String PARAM_START_POI_NAME = "start_poi_name";
    String PARAM_START_SOTRE = "start_location";
    String PARAM_STATUS = "status";
    String PARAM_STORE_ID = "store_id";
    String PARAM_TAG = "tag";
    String PARAM_TICKET_ID = "ticket_id";
    String PARAM_TICKET_SOURCE = "ticket_source";
    String PARAM_TOKEN = "token";
    String PARAM_TYPE = "type";
    String PARAM_USER_LOCATION = "user_location";
    String PARAM_USE_CAR_TYPE = "use_car_type";
    String PARAM_USE_EXP = "use_car_exp";
    String PARAM_USE_LONG = "use_long";
    String PARAM_USE_MEMO = "use_memo";
    String PARAM_USE_TIME = "use_time";
    String PARAM_USE_TIME_TYPE = "use_time_type";
    /**
     * The verify code goes out as verifyCode, while the WeChat variant uses verification_code.
     */
    String PARAM_VERIFY_CODE = "verifyCode";
    String PARAM_VERIFY_CODE_WX = "verification_code";


    /**
     * API paths resume here after the field names.
     */
    String URL_SY_MOBILE = "/user/shan-yan-mobile-query";


    /**
     * This pay pair is for plan orders. The record pair below uses weixin-pay-record and
     * alipay-pay-record.
     */
    String URL_DAY_WEIXIN_PAY ="/pay/plan-order-weixin-prepay";
    String URL_DAY_ALI_PAY ="/pay/plan-order-alipay-prepay";
    //延期接口
    String URL_Delay_DAY_WEIXIN_PAY = "/pay/weixin-pay-record";
    String URL_Delay_DAY_ALI_PAY = "/pay/alipay-pay-record";

    /**
     * Renew-day and transfer-day are separate /order paths.
     */
    String URL_ORDER_DELAY = "/order/renew-day";

    String URL_ORDER_TRANSFER = "/order/transfer-day";
    String URL_SELF_PAY = "/user/self-pay-record";
    String URL_SELF_PAY_RECORD = "/user-center/self-pay-history";
    String URL_REFRESH_CAR_LOCATION = "/order/pre-up-car-location";
    /**
     * This is the self-pay prepay pair. URL_SELF_PAY and URL_SELF_PAY_RECORD are the record and
     * history paths.
     */
    String URL_SELF_ALI_PAY = "/pay/self-pay-alipay-prepay";
    String URL_SELF_WEIXIN_PAY = "/pay/self-pay-weixin-prepay";


    String URL_SELF_GET_CAR = "/order-record-plan/self-get-car";

    String URL_COMMIT_DRIVER = "/user/commit-driver";

    String URL_COMMIT_IDCARD = "/user/commit-idcard";

    String URL_GET_ORDER_TIME = "/order/get-order-usetime";

    /**
     * The Bluetooth group uses /bluetooth. Names without the URL_ prefix, such as TBOX_START_ORDER
     * and WEB_BLUETOOTH_LOG, are still relative API paths.
     */
    String URL_BLUETOOTH_REPORT_DATA = "/bluetooth/report-data";
    String URL_BLUETOOTH_CAR_STATUS = "/bluetooth/car-status";
    String TBOX_START_ORDER = "/bluetooth/start-order";
    String TBOX_END_ORDER = "/bluetooth/end-order";
    String WEB_BLUETOOTH_LOG = "/bluetooth/logs";
    String URL_SYSTEM_MESSAGE = "/user-center/system-message-list";

    String URL_ORDER_END_BATTERY = "/order/end-battery";


    /**
     * This is the only absolute address among the API paths. It has its own host over plain http
     * and ignores URL_FIX, while URL_ERROR_LOG_NEW below is the relative form of the same path.
     */
    String URL_ERROR_LOG = "http://operate.fleetapp.example/site/upload-crash-log";
    String URL_SEARCH_LOG = "/site/search-log";

    String URL_ERROR_LOG_NEW = "/site/upload-crash-log";

    String URL_GET_CASH_MONEY = "/user/get-cash-money";

        /**
         * This is a relative path like its neighbours. The extra indentation does not change its
         * meaning.
         */
        String URL_GET_CASH = "/user/user-get-cash";

    String URL_TEMP_ACTIVITY = "/site/temp-activity";

    String URL_CAR_LICENCE = "/car/licence";

    String URL_CAR_LEASE = "/v2/car/car-lease";


    //获取支付方式
    String URL_GET_PAY_RECORD_V2 = "/v2/order/get-pay-record";

    String URL_ORDER_PAY_RECORD_V2 = "/order-record-plan/get-pay-record-v2";
    String URL_ORDER_PAY_RECORD = "/order-record-plan/get-pay-record";

    /**
     * This is a literal channel string, copied into readers at compile time.
     */
    String CHANNEL = "appmarket";

    /**
     * If used as an Android FileProvider authority, each value must match the authority declared
     * in the manifest. FILE_PROVIDER and FILE_PROVIDER_ONLINE are the same string, and the debug
     * one inserts .debug before fileprovider.
     */
    String FILE_PROVIDER = "net.sydevia.sydevia.fileprovider";
    String FILE_PROVIDER_DEBUG = "net.sydevia.sydevia.debug.fileprovider";
    String FILE_PROVIDER_ONLINE = "net.sydevia.sydevia.fileprovider";

    /**
     * These are java.text.DecimalFormat style patterns. With #.0, 3.14159 gives 3.1 and 0.5 gives
     * .5, because # allows an empty integer part. #.00 keeps two decimals, so 3.14159 gives 3.14.
     */
    String FORMAT_ONE = "#.0";
    String FORMAT_TWO = "#.00";
    /**
     * This is a SimpleDateFormat-style pattern at minute precision: a four-digit year, a 24-hour
     * hour from HH, and no seconds.
     */
    String FORMAT_TIME_MINU = "yyyy-MM-dd HH:mm";

    // 网络超时时间
    int NET_TIME_OUT = 30;

    String SCCRET_KEY = "YOUR_16CHAR_KEY_";

    /**
     * PAGE_FROM holds the same string as PARAM_PAGE_FROM. The two ints below, 0 and 1, are
     * declared alongside it.
     */
    String PAGE_FROM = "page_from";
    int PAGE_SHOOT_BOTTOM = 0;
    int PAGE_OTHER = 1;

    String PRE_PAGE_OIL = "KeyType";
    String SEARCH_BACK_DATA = "search_back_data";

    /**
     * These are keys for Android Bundle or Intent extras, not server fields. A value is found only
     * under the exact string it was stored with, so BUNDLE_FROM_PAGE must be read as form_page, as
     * written.
     */
    String BUNDLE_CONDITION = "conditinPage";

    String BUNDLE_INITPAGE = "initPage";

    String BUNDLE_FROM_PAGE = "form_page";

    String BUNDLE_FROM_BUTTON = "full_address_button";
    // 部分位置
    String BUNDLE_FULL_ADDRESS = "full_address";
    // 完整地址
    String BUNDLE_FULL_ADDRESS_DESC = "full_address_desc";
    // 是否收益界面伤过来的
    String BUNDLE_FROM_BENIFIT = "from_benifit";
    String BUNDLE_ORDER = "orderPage";
    // 驾驶证照片
    String BUNDLE_LICENSE = "drive_licensse";
    // 人脸识别
    String IS_FACE_CODE = "face_code";
    // 人脸识别认证步骤
    String FACE_STEPS = "faceSteps";
    // 引导页进入
    String IS_CONDITION = "is_condition";
    // 寻车
    String ACTION_FINDCAR = "findcar";
    // 上锁
    String ACTION_LOCK = "lock";
    // 开锁
    String ACTION_UNLOCK = "unlock";
    String BUNDLE_BITMAP = "photo_bitmap";

    String BUNDLE_ORDER_ID = "bundle_order_id";
    String BUNDLE_ORDER_NO = "bundle_order_NO";
    String BUNDLE_PAYFOR = "bundle_payfor";
    /**
     * These two strings are declared under BUNDLE_PAYFOR as its possible values, and they are
     * compared as plain strings.
     */
    String BUNDLE_PAYFOR_USECAR = "usecar";
    String BUNDLE_PAYFOR_CANCEL_PAY = "cancel_pay";
    String BUNDLE_TO_SEARCH_RESULT_PAGE = "to_search_result_page";
    String BUNDLE_TO_STATION_DETAIL_PAGE = "to_station_detail_page";

    /**
     * These are the operating system codes. Android is 1 and iOS is 2, so the order differs from
     * the declaration order.
     */
    interface OSType {
        public static final int IOS = 2;

        public static final int ANDROID = 1;
        public static final int WINDOW = 3;
    }

    /**
     * This is a network vendor code. Zero means unknown, and 1 to 4 are named vendors or other.
     */
    interface NetVender {
        public static final int UNKOWN = 0;
        public static final int MOBILE = 1;

        public static final int UNICOM = 2;
        public static final int TELECOM = 3;
        public static final int OTHER = 4;
    }

    /**
     * For the mobile entries, the code equals the generation digit: M3G is 3 and M5G is 5. Zero is
     * no network and 1 is Wi-Fi.
     */
    interface Network {
        public static final int NONE = 0;
        public static final int WIFI = 1;
        public static final int M2G = 2;
        public static final int M3G = 3;
        public static final int M4G = 4;
        public static final int M5G = 5;

    }

    /**
     * These are two independent flags that share the values 0 and 1 with opposite sense. For the
     * update flag, 0 means update. For the force flag, 0 means not forced. Reading the wrong pair
     * flips the meaning.
     */
    interface Update {
        public static final int UPDATE = 0;
        public static final int NO_UPDATE = 1;

        public static final int NOT_FORCE = 0;
        public static final int FORCE = 1;
    }

    /**
     * Mode, GetCarType and UseCarType agree on 0 for TAKE_SELF and 1 for SEND_NOW. Mode's 3 is
     * PRE_DAY, while UseCarType has no 3 or 4 and uses 5 for PRE_SELF.
     */
    interface Mode {
        public static final int TAKE_SELF = 0;
        public static final int SEND_NOW = 1;
        public static final int SEND_PRE = 2;
        public static final int PRE_DAY = 3;
    }


    interface GetCarType {
        public static final int TAKE_SELF = 0;
        public static final int SEND_NOW = 1;
    }

    interface UseCarType {
        public static final int TAKE_SELF = 0;
        public static final int SEND_NOW = 1;
        public static final int SEND_PRE = 2;

        public static final int PRE_SELF = 5;
    }

    /**
     * The codes are 0, 1 and 4, so 2 and 3 are not defined here. A value-range check such as type
     * <= 1 would miss TIME_LEASE.
     */
    interface UseTimeType {
        public static final int TIME_HOUR = 0; // 小时
        public static final int TIME_DAY = 1;  // 日租
        public static final int TIME_LEASE = 4; //月租
    }

    interface IsBlackUser {
        public static final int NORMAL_USER = 0; // 正常用户
        public static final int BLACK_USER = 1;  // 黑名单用户
    }

    /**
     * These are display labels in Chinese. The first four share names with Mode's constants.
     * PRE_LEASE has no matching Mode number.
     */
    interface ModeString {
        public static final String TAKE_SELF = "自助取车";
        public static final String SEND_NOW = "现在用车";
        public static final String SEND_PRE = "预约时租";
        public static final String PRE_DAY = "预约日租";
        public static final String PRE_LEASE = "预约整租";
    }


    /**
     * These verification codes run without gaps from 0 to 7. REFUSE, EXPIRED and WAIT_UPLOAD carry
     * no inline note but fill 2, 6 and 7.
     */
    interface UserState {
        public static final int USER_VERIFY_TYPE_NO = 0; //未提交
        public static final int USER_VERIFY_TYPE_PASS = 1; //认证通过
        public static final int USER_VERIFY_TYPE_REFUSE = 2;
        public static final int USER_VERIFY_TYPE_SUBMITED = 3; //已提交，待审核
        public static final int USER_VERIFY_TYPE_INTERNSHIP = 4; //实习司机
        public static final int USER_VERIFY_TYPE_NOLOGIN = 5; //未登录，待跳转登录页
        public static final int USER_VERIFY_TYPE_EXPIRED = 6;
        public static final int USER_VERIFY_TYPE_WAIT_UPLOAD = 7;
    }

    interface PowerState {
        public static final int POWER_STATE_OFF = 0;
        public static final int POWER_STATE_ON = 1;
    }

    interface ReadState {
        public static final int UNREAD = 0;
        public static final int READED = 1;
    }
    //用车订单
    interface OrderState {
        /**
         * There are two ranges. Values 0 to 4 follow the order from pickup to completion. Values
         * 101 to 104 are kept apart, so a check like status <= 4 separates the two ranges.
         */
        public static final int ORDER_STATUS_NEW = 0;      //待取车
        public static final int ORDER_STATUS_PRE = 1;      //预约未确认
        public static final int ORDER_STATUS_WORKING = 2;     // 用车中
        public static final int ORDER_STATUS_TO_PAY = 3;  // 待支付
        public static final int ORDER_STATUS_END = 4;          //完结
        public static final int ORDER_STATUS_COMMITING = 101;         // 提交中
        public static final int ORDER_STATUS_COMMIT_FAIL = 102;      // 提交失败
        public static final int ORDER_STATUS_CANCLE = 103;       // 取消
        public static final int ORDER_STATUS_FAIL = 104;       // 失败
    }

    interface OrderPlan {
        public static final int NORMAL = 0;
        public static final int PLAN = 1;
    }

    interface BackCarMode {
        /**
         * These are return-car modes numbered 0 to 2.
         */
        public static final int BACK_CAR_AREA = 0;
        public static final int NEARBY_STOPPING = 1;
        public static final int ALL_CARS = 2;
    }

    interface PreOrderState {
        /**
         * Values are not declared in numeric order: 11 comes before 7, and 9 before 8, while 10 is
         * absent. Sorting these by their declaration line does not sort them by value.
         */
        public static final int STATUS_NEW = 0;  //新建订单（用户提交订单）
        public static final int STATUS_CANCEL_BY_USER = 1;   //取消（用户取消订单）
        public static final int STATUS_CANCEL_BY_SENDER = 2; //取消（工作人员取消）
        public static final int STATUS_CONFIRMING = 3;  //待确认
        public static final int STATUS_CONFIRMED = 4;   //已确认
        public static final int STATUS_SENDED = 5;
        public static final int STATUS_SELF = 6;       //自助取车
        public static final int STATUS_ALLOCTED = 11;

        public static final int STATUS_CANCEL_NO_CAR = 7;   //取消（无车）
        public static final int STATUS_CANCEL_SYSTEM = 9;
        public static final int STATUS_FINISH = 8;       //完结
    }

    interface PlanOrderType {
        /**
         * The plan order type starts at 1, unlike Mode and UseCarType, which start at 0.
         */
        public static final int now = 1;
        public static final int plan = 2;
        public static final int daily = 3;
    }

    interface OrderFinishState {
        /**
         * ORDER_FINISH_FAIL is 104, the same number as OrderState.ORDER_STATUS_FAIL. The codes 105
         * and 106 extend that high range.
         */
        public static final int ORDER_FINISH_SUCCESS = 0;
        public static final int ORDER_FINISH_NO = 1;
        public static final int ORDER_FINISH_WORKING = 2;
        public static final int ORDER_FINISH_FAIL = 104;
        public static final int ORDER_NEED_PAY = 105;

        public static final int ORDER_SELF_PARKING = 106;
    }

    interface OrderHistoryStatus {
        /**
         * Each value equals the OrderState code of the same stage: 0, 2, 3, 4 and 103.
         * OrderState's 1, 101, 102 and 104 have no entry here.
         */
        public static final int ORDER_STATUS_NEW = 0;     //新建订单（用户提交订单）
        public static final int ORDER_STATUS_RUNNING = 2;     // 用车中
        public static final int ORDER_STATUS_PAYING = 3;  // 待支付
        public static final int ORDER_STATUS_FINISHED = 4;  // 完成
        public static final int ORDER_STATUS_CANCEL = 103;  // 取消
    }

    interface CarState {
        /**
         * These car states are numbered 0 to 4 without gaps.
         */
        public static final int CAR_STATUS_NORMAL = 0;
        public static final int CAR_STATUS_LOCKED = 1;
        public static final int CAR_STATUS_USING = 2;
        public static final int CAR_STATUS_UNCONFIRM = 3;

        public static final int CAR_STATUS_BROKEN = 4;
    }

    interface Error {
        /**
         * 未登錄
         */
        public static final int ERR_NOT_LOGIN = 10001;
        /*
         * 未綁定手機號
         * */
        public static final int ERR_NOT_BIND_PHONE = 10021;

        /**
         * 流程不對
         */
        public static final int ERR_LINE_NO = 20001;

        /**
         * The codes 70001 and 70002 are declared in reverse order. Neighbours in the source are
         * not neighbours in value.
         */
        public static final int ERR_SELF_PAY = 70002;

        public static final int ERR_ILLEGAL = 70001;


        /**
         * The codes 60010 to 60013 sit together here. 60001 and 60000 are declared further on, in
         * between.
         */
        public static final int ERR_NEED_AUTH = 60010;

        public static final int ERR_NEED_AUTH_CAR = 60011;
        /**
         * 还款过期
         * */
        public static final int ERR_ORDER_CANCEL_PAY = 60012;
        /**
         * 取车未下蓝牙弹蓝牙提示
         * */
        public static final int ERR_NEED_BLE = 60001;

        /**
         * 还款有大额订单为完成
         * */
        public static final int ERR_FORBID_ORDER = 60013;
        /**
         * 实名认证过期
         * */
        public static final int ERR_USER_ID_NUMBER = 10018;
        /**
         * 实名认证不符合
         * */
        public static final int ERR_USER_NOT_TRUE = 10019;
        /**
         * 查看欠款
         * */
        public static final int ERR_GO_ILLEGAL = 90010;

        /**
         * 自助还款
         * */
        public static final int ERR_GO_SELFHELPPAY = 90011;

        /**
         * The 600xx block continues with 60000, 60002, 60005, 60006 and 60007, spread over the
         * following lines and not in numeric order.
         */
        public static final int ERR_NEED_FEE = 60000;


        public static final int ERR_FINISH_CAR_AREA = 60006;
        /**
         * 在电子围栏以外
         * */
        public static final int ERR_FINISH_CAR_NOT_AREA = 60007;

        /**
         * 出闸口
         * */
        public static final int ERR_FINISH_CAR_GATE = 60005;

        public static final int ERR_FINISH_CAR_WAITER = 60002;

        /**
         * 需要扫脸
         */
        public static final int ERR_NEED_FACE_ID = 90005;

        /**
         * 需要缴纳保证金
         */
        public static final int ERR_NEED_DEPOSIT = 90006;

        /**
         * ERR_NEED_PAY_DEPOSIT is 90004, while ERR_NEED_DEPOSIT above is 90006. These are two
         * separate codes.
         */
        public static final int ERR_NEED_PAY_DEPOSIT = 90004;

        /**
         * Codes 10012, 10016, 10013, 10014, 10017, 10009 and 10010 are declared in this order, so
         * the 1xxxx block is not sorted.
         */
        public static final int ERR_CAR_CONTROL = 10012;
        public static final int ERR_CAR_CHARGEING = 10016;

        public static final int ERR_COUPON_INVALID = 10013;

        public static final int ERR_ORDER_CANCEL = 10014;

        public static final int ERR_SEND_ORDER_FAIL = 60009;

        public static final int ERR_ADJUST_PRICE_MULTIPLE = 10017;

        public static final int ERR_NO_CAR = 10009;

        public static final int ERR_ORDER = 10010;

        /**
         * 该功能暂不可用
         */
        public static final int ERR_ORDER_NO_PERMISSION = 10011;

        /**
         * 参数缺少
         */
        public static final int ERR_PARAM_NEED = 10002;

        /**
         * 参数格式错误
         */
        public static final int ERR_PARAM_FORMAT = 10003;

        /**
         * 验证码超时
         */
        public static final int ERR_SMS_VERIFY_CODE_LESS60 = 10004;

        /**
         * ERR_SMS_SEND_FAILED is 10005, next to 10004 for the verify code.
         */
        public static final int ERR_SMS_SEND_FAILED = 10005;

        /**
         * 上传文件失败
         */
        public static final int ERR_UPLOAD_FILE = 10006;

        /**
         * 数据库异常
         */
        public static final int ERR_DB_ERROR = 10007;

        /**
         * 未认证
         */
        public static final int ERR_USER_VERIFY_UNSUBMITED = 10008;


        /**
         * ERR_REMIND_OFF_LAMP is 90007. The 9000x codes that follow complete the 90000 to 90003
         * run.
         */
        public static final int ERR_REMIND_OFF_LAMP = 90007;

        /**
         * 休眠车 用户需要确认提示
         */
        public static final int ERR_PROMPR_CONFIRM = 90001;

        /**
         * 休眠车 用户确认对话框显示
         */
        public static final int ERR_PROMPR_SELECT = 90002;

        /**
         * The three codes 90001, 90002 and 90003 form one run.
         */
        public static final int ERR_PROMPR_TOAST = 90003;


        /**
         * 订单操作提示信息
         */
        public static final int ERR_ORDER_ALERT = 90008;

        /**
         * 服务器错误，请拨打客服电话
         */
        public static final int ERR_CALL_CUSTOMER_SERVICE = 90000;

        /**
         * 抱歉，您的请求失败了
         */
        public static final int ERR_FAILED = 1;


        /**
         * ERR_UNKNOW is 10000, the lowest of the 1xxxx codes. ERR_FAILED, above, is 1 and sits
         * outside every block.
         */
        public static final int ERR_UNKNOW = 10000;

    }

    /**
     * The codes are not in physical order: below ground is 1 and above ground is 2. FloorString
     * matches them by field name, not by value.
     */
    interface Floor {
        public static final int on_floor = 0;
        public static final int up_floor = 2;
        public static final int down_floor = 1;
    }

    interface FloorString {
        public static final String on_floor = "地面";
        public static final String up_floor = "地上";
        public static final String down_floor = "地下";
    }

    /**
     * These page names are strings compared as written.
     */
    interface PageName {

        public static final String page_findcar = "FindCarPage";
        public static final String page_transform = "TransForm";

    }

    /**
     * These commands are held as hexadecimal text. CLOSE, OPEN and DOUBLEFLUSH each end with the
     * same two characters as ENDDATA, while ID_HEADER and TRANS are shorter and do not.
     */
    interface Command {
        public static final String ENDDATA = "0D";
        public static final String ID_HEADER = "403203";//下一条指令id
        public static final String ID_HEADER_SIZE = "10";//下一条指令id size
        public static final String CLOSE = "4031010102020D";
        public static final String OPEN = "4031010101010D";
        public static final String TRANS = "403202"; //变速指令id
        public static final String DOUBLEFLUSH = "4031010106060D";
    }

    interface LogTAG {
        public static final String LOG_SHOWSENDSTATION = "send_stationt_log";

    }

    /**
     * FlushType values are strings, not ints. All is the comma-joined list 1,2,4,6, which contains
     * the three single codes above plus 6.
     */
    interface FlushType {
        public static final String SendStation = "1";
        public static final String Station = "2";
        public static final String Car = "4";
        public static final String All = "1,2,4,6";
    }

    interface LastDistance {
        /**
         * These distance targets are numbered 1 to 4, starting at 1.
         */
        public static final int CAR = 1;
        public static final int STATION = 2;
        public static final int SENDSTATION = 3;

        public static final int NEAR_SEND_STATION = 4;
    }

    interface Payfrom {
        /**
         * These payment sources are numbered 0 to 3.
         */
        public static final int from_illegal = 0;
        public static final int from_zizhu = 1;
        public static final int from_preDay = 2;
        public static final int from_DelayDay = 3;
    }

    interface TuneUpApp {
        /**
         * Each value equals its field name, so renaming a field by hand without editing its string
         * leaves the sent value unchanged.
         */
        public static final String excludingDeductible = "excludingDeductible";
        public static final String completionAnswer = "completionAnswer";
        public static final String oilCostRule = "oilCostRule";
        public static final String parkReducation = "parkReducation";
        public static final String operationArea = "operationArea";
        public static final String returnSurcharge = "returnSurcharge";
        public static final String PricingRules = "PricingRules";
        public static final String customerService = "customerService";
        public static final String guidelinesForReturnArea = "guidelinesForReturnArea";
        public static final String illegalPage = "illegalPage";
        public static final String selfHelpPage = "selfHelpPage";
        public static final String costEstimate = "costEstimate";
        public static final String recommendedNode = "recommendedNode";
        public static final String ticketPage = "ticketPage";
        public static final String activeDetail = "activeDetail";

        public static final String couponParticipation = "couponParticipation";
    }

    interface PriceType {
        /**
         * These pricing types are numbered 0 to 2.
         */
        public static final int TYPE_TIME_MILE = 0;
        public static final int TYPE_TIME = 1;
        public static final int TYPE_TIME_MIN = 2;
    }

    interface LastLocation {
        public static final int FIRST_LOCATION = 0;
        public static final int CURRENT_LOCATION = 1;
    }

    interface PayStatus {
        /**
         * Zero means no request is made, as the inline note says. It is not a third payment state.
         */
        public static final int no = 0; //免请求操作，用于部分页面的判断
        public static final int needPay = 1; //需要支付
        public static final int payed = 2; //已支付
    }

    interface PayRecordType {
        /**
         * The codes run 0 to 5, then jump to 9 and 10 for the two lock fees.
         */
        public static final int ORDER = 0;
        public static final int ORDER_DAY = 1;
        public static final int ORDER_HOUR = 2;
        public static final int ORDER_TRANS_DAY = 3;
        public static final int ORDER_CONTINUE_DAY = 4;
        public static final int VIOLATE = 5;
        public static final int LOCK_FEE = 9;//上锁费用
        public static final int LOCK_EXTEND_FEE = 10;//上锁延时费用
    }

    interface PayParamStatus {
        public static final int normoal = 0; //正常订单
        public static final int noNeedPay = 1; //无可支付费用
    }

    interface PayChannel {
        /**
         * NONE is -1, so 0 is a real channel (weixin). Code 2 is not used between zhifubao at 1
         * and chuxingka at 3.
         */
        public static final int NONE = -1;
        public static final int weixin = 0; //微信
        public static final int zhifubao = 1; //支付宝
        public static final int chuxingka = 3;//出行卡
    }

    interface StationSupportType {
        /**
         * StationSupportType's uableback and FenceType's unback share the number 3.
         */
        public static final int take = 0;
        public static final int back = 1;
        public static final int park_point = 2;
        public static final int uableback = 3;
        public static final int Station = 4;
    }

    interface FenceType {
        public static final int fence = 0;
        public static final int unback = 3;
    }

    interface OilTypeStr {
        /**
         * These fuel grades are string labels that include the # mark.
         */
        public static final String oil_92 = "92#";
        public static final String oil_95 = "95#";
        public static final String oil_97 = "97#";
    }

    interface AccountPay {
        public static final int no = 0;
        public static final int pay = 1; //账户需要垫支
    }

    interface FaceState {
        /**
         * These face states are numbered 0 to 4, with 0 meaning not applied.
         */
        public static final int unApply = 0;
        public static final int applySucces = 1;
        public static final int applying = 2;
        public static final int applyFailed = 3;
        public static final int outTime = 4;
    }

    interface MapContant {
        public static final int zoomSpan = 400;
    }

    interface CarTypeNum {
        public static final int electromobile = 0;//电动车
        public static final int oilmobile = 1;
    }


    interface ReceiptType {
        public static final String Elector = "电子发票";
        public static final String Paper = "纸质发票";
    }

    interface BunderTicket {
        public static final String source = "source";
        public static final String order = "order";
        public static final String money = "money";
    }

    interface DepositSourceType {
        /**
         * Zero is none, 1 is a cash transaction and 2 is pre-authorization.
         */
        public static final int HaveNot = 0;//无
        public static final int Cash = 1; //交易
        public static final int PreAuth = 2; //预授权
    }

    interface GuardType {
        /**
         * These timeout kinds start at 1, so 0 is not defined.
         */
        public static final int connectTimeOut = 1;
        public static final int CommandTimeOut = 2;
    }

    interface BenefitModel {
        /**
         * These benefit codes are sparse (1, 3, 6, 11), so gaps between them are not defined here.
         */
        public static final int oil_type = 1;
        public static final int dot_type = 3;
        public static final int park_type = 6;
        public static final int other_type = 11;
    }

}
