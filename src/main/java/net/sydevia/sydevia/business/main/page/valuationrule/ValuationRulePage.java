/*
 * Shows the pricing rules in a web view. The query is built from arguments: city, car brand, time
 * values, and optional start and end locations. When both ends are known, a driving route is
 * computed first so that distance and drive time join the query. The user can change the start,
 * the end and up to three waypoints through the search page; results arrive in onActivityResult2,
 * and the presenter recomputes the route and reloads the web view. Scroll callbacks from MyWebView
 * hide the bottom bar on downward scrolling and bring it back at the top. An initializing phase,
 * ended after a count of scroll events set by pageFrom, keeps the bar visible meanwhile. The page
 * registers for bus events on creation and unregisters on destroy.
 */
package net.sydevia.sydevia.business.main.page.valuationrule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.constract.FNJsInterface;
import net.sydevia.sydevia.business.common.widget.RouteViewNew;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.map.MapManager.DriveRouteCallback;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CookieSyncUtil;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.widget.MToast;

/**
 * 价格规则说明
 */
public class ValuationRulePage extends CommonBasePage<net.sydevia.sydevia.business.main.page.valuationrule.ValuationRulePresenter, net.sydevia.sydevia.business.main.page.valuationrule.ValuationRulePage.PageViewHolder> {
    /**
     * Sent as the city query parameter by both the page and the presenter; replaced by the content
     * of a ValuationRuleEvent.
     */
    public String cityName;
    public String carBrand;
    /**
     * The use_time argument divided by 1000, e.g. 5400000 becomes 5400, sent unchanged as
     * use_time.
     */
    public long useTime;
    /**
     * Start and end exist twice: the LatLng pair comes from the arguments and feeds only the first
     * URL, while the LatLonPoint pair is what search results, swaps and the presenter update and
     * read.
     */
    public LatLng startLatLng;
    public LatLonPoint startPoint;
    public LatLng endLatLng;
    public int powerOffTime;
    public LatLonPoint endPoint;
    public String startPoiName;
    public String endPoiName;
    /**
     * Chooses how many middle scroll events end the initializing phase: two for 0, one for 1; any
     * other value leaves initializing as it is.
     */
    public int pageFrom;
    /**
     * Set when the web view reaches the top; it spares the bottom bar on the next downward scroll
     * and is then cleared.
     */
    private boolean touchScrolling;
    /**
     * Direction of the last middle scroll event; the top callback shows the bottom bar only when
     * this is false.
     */
    private boolean scrollingDown;
    /**
     * Appended as-is to the end of every URL; replaced with "#pos0" when both start and end
     * locations come with the arguments.
     */
    public String poi;

    @Override
    protected void initTitleBar(FNTitleBar fnTitleBar) {
        fnTitleBar.setVisibility(View.GONE);
    }

    /**
     * Must run before any URL loads so that the clients and the "FNApp" script bridge (an
     * FNJsInterface bound to this page) are in place. The cast requires the view to be a
     * MyWebView, which the holder's field type ensures.
     */
    public void setupWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        // Mixed content mode exists from API 21; compatibility mode lets an HTTPS page load some
        // HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new ValuationWebViewClient());
        webView.setWebChromeClient(new net.sydevia.sydevia.business.main.page.valuationrule.ValuationRulePage.ValuationChromeClient());
        webView.addJavascriptInterface(new FNJsInterface(this), "FNApp");

        ((MyWebView) webView).setOnScrollChangeListener(new MyWebView.OnScrollChangeListener() {

            @Override
            public void onScrollMiddle(int l, int t, int oldl, int oldt) {
                // A positive dy means the scroll offset grew, so the user is moving toward the end
                // of the content.
                int dy = t - oldt;
                if (dy > 0) {
                    scrollingDown = true;
                    Log.i("hanmei1111", "scroll=====");
                    // The bar is hidden only after the initializing phase and when touchScrolling
                    // is not set; either way, this first downward event clears the flag.
                    if (!touchScrolling && !initializing && getBinding().bottomBar.getVisibility() != View.GONE) {
                        getBinding().bottomBar.setVisibility(View.GONE);
                    }
                    touchScrolling = false;
                } else {
                    scrollingDown = false;
                }
                // Counting comes after the hide check. With pageFrom 0, the first two events still
                // see initializing true, so hiding can start on the third downward event; with
                // pageFrom 1, hiding can start on the second.
                scrollCount++;
                if (pageFrom == 0) {
                    if (scrollCount >= 2) {
                        initializing = false;
                    }
                } else if (pageFrom == 1) {
                    if (scrollCount >= 1) {
                        initializing = false;
                    }
                }
            }

            // Reaching the top sets touchScrolling and shows the bar again, unless the previous
            // middle event was a downward scroll.
            @Override
            public void onScrollToTop(int l, int t, int oldl, int oldt) {
                touchScrolling = true;
                if (!scrollingDown && getBinding().bottomBar.getVisibility() != View.VISIBLE) {
                    getBinding().bottomBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollToBottom(int l, int t, int oldl, int oldt) {

            }
        });
    }

    /**
     * Waypoint rows keyed by their hash code. The presenter adds and removes the entries; the key
     * travels to the search page as "search_code", and results are looked up by
     * "search_return_code".
     */
    SparseArray<RouteViewNew> waypointViews = new SparseArray<>();

    @Override
    public net.sydevia.sydevia.business.main.page.valuationrule.ValuationRulePresenter createPresenter() {
        return new net.sydevia.sydevia.business.main.page.valuationrule.ValuationRulePresenter(this);
    }

    @Override
    public net.sydevia.sydevia.business.main.page.valuationrule.ValuationRulePage.PageViewHolder createViewHolder(View v) {
        return new net.sydevia.sydevia.business.main.page.valuationrule.ValuationRulePage.PageViewHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_valuation_rule;
    }

    /**
     * Setup runs only on a fresh creation, not on restore. It registers for events, configures the
     * web view before anything loads, and sets initializing so that early scroll events cannot
     * hide the bar. Without arguments, no URL is loaded.
     */
    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestore) {
        if (!isRestore) {
            EventBusHelper.registerIfNotRegistered(this);
            setupWebView(getBinding().webView);
            initializing = true;
            Bundle bundle = getArguments();
            if (null != bundle) {
                carBrand = bundle.getString("brand_cate", "");
                cityName = bundle.getString("city", "");
                powerOffTime = bundle.getInt("power_off_time", 0);
                poi = bundle.getString("poi", "");
                startPoiName = bundle.getString("start_poi_name", "");
                startLatLng = bundle.getParcelable("start_poi_location");
                useTime = bundle.getLong("use_time", 0) / 1000;
                // A LatLonPoint is built only when the parcel holds a location; a missing end
                // leaves endPoint null, so refreshRoute does nothing until one is chosen.
                if (null != startLatLng) {
                    startPoint = new LatLonPoint(startLatLng.latitude, startLatLng.longitude);
                }
                endPoiName = bundle.getString("end_poi_name", "");
                endLatLng = bundle.getParcelable("end_poi_location");
                if (null != endLatLng) {
                    endPoint = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);
                }
                pageFrom = bundle.getInt("page_from", 0);
                getBinding().cityText.setText(cityName);
                getBinding().brandText.setText("当前选择车型: " + carBrand);
                // Overrides any poi argument once both ends are known.
                if (null != startLatLng && null != endLatLng) {
                    poi = "#pos0";
                }
                loadValuationUrl();
            }
        }
    }

    /**
     * Exchange needs both inputs filled; adding a waypoint or picking a destination needs a start
     * first. The start and end searches return to onActivityResult2 under request codes 11 and
     * 111. Always returns false.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.exchange://交换起点终点
                if (!TextUtils.isEmpty(getBinding().startInput.getText().toString().trim()) &&
                        !TextUtils.isEmpty(getBinding().endInput.getText().toString().trim())) {
                    swapStartAndEnd();
                } else {
                    MToast.makeTextFromString(getContext(), "请先输入起始地", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.add_route://增加途经点
                if (TextUtils.isEmpty(getBinding().startInput.getText().toString().trim())) {
                    MToast.makeTextFromString(getContext(), "请先输入出发地", Toast.LENGTH_SHORT).show();
                } else {
                    getPresenter2().addWaypoint();
                }
                break;
            case R.id.start_input://输入出发地
                UmengConstant.umPoint(getContext(), "A031a");
                getPageStack().startPageForResult(this,
                        SearchInputPage.class, 11);
                break;
            case R.id.end_input://输入目的地
                UmengConstant.umPoint(getContext(), "A031a");
                if (TextUtils.isEmpty(getBinding().startInput.getText().toString().trim())) {
                    MToast.makeTextFromString(getContext(), "请先输入出发地", Toast.LENGTH_SHORT).show();
                } else {
                    getPageStack().startPageForResult(this,
                            SearchInputPage.class, 111);
                }
                break;
            case R.id.back://返回
                getPageStack().back(this, null);
                break;
        }
        return false;
    }

    /**
     * The texts are swapped through a trimmed copy of the start. Only startPoint and endPoint are
     * exchanged, and the presenter rebuilds the route from them and reloads the page.
     */
    private void swapStartAndEnd() {
        String startPoiName = getBinding().startInput.getText().toString().trim();
        getBinding().startInput.setText(getBinding().endInput.getText());
        getBinding().endInput.setText(startPoiName);
        final LatLonPoint latLonPoint = startPoint;
        startPoint = endPoint;
        endPoint = latLonPoint;
        getPresenter2().refreshRoute(poi);
    }

    /**
     * Each case needs RESULT_OK and a "destination_latlng" extra. It stores the point, updates the
     * matching text and then asks for a refresh. refreshRoute itself returns early while any input
     * text or point is missing.
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11://出发地
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("destination_latlng")) {
                    startPoint = data.getParcelableExtra("destination_latlng");
                    if (null != data.getParcelableExtra("destination_latlng")) {
                        String address = data.getStringExtra("destination_name");
                        LatLng latLng = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
                        // A chosen start is also stored on the user as the car-use location,
                        // together with its address text.
                        User.get().setUseCarLocation(address, latLng);
                        getBinding().startInput.setText(address);
                    }
                    getPresenter2().refreshRoute(poi);
                }
                break;
            case 111://目的地
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("destination_latlng")) {
                    endPoint = data.getParcelableExtra("destination_latlng");
                    if (null != endPoint) {
                        String address = data.getStringExtra("destination_name");
                        getBinding().endInput.setText(address);
                    }
                    getPresenter2().refreshRoute(poi);
                }
                break;
            case 112://途经点
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("destination_latlng")) {
                    LatLonPoint latLng = data.getParcelableExtra("destination_latlng");
                    if (null != latLng) {
                        // The row is found by the code the search page returns. Without that
                        // extra, key 0 is used, and when no row matches, only the refresh runs.
                        if (null != waypointViews.get(data.getIntExtra("search_return_code", 0))) {
                            String address = data.getStringExtra("destination_name");
                            waypointViews.get(data.getIntExtra("search_return_code", 0)).getRouteText().setText(address);
                            waypointViews.get(data.getIntExtra("search_return_code", 0)).setLatLng(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
                        }
                    }
                    getPresenter2().refreshRoute(poi);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True from creation until pageFrom's count of middle scroll events has passed; while it is
     * set, downward scrolling never hides the bottom bar.
     */
    private boolean initializing = false;
    /**
     * Middle scroll events counted since creation; the count is never reset.
     */
    private int scrollCount = 0;

    private void loadValuationUrl() {
        if (!TextUtils.isEmpty(startPoiName)) {
            getBinding().startInput.setText(startPoiName);
        }
        if (!TextUtils.isEmpty(endPoiName)) {
            getBinding().endInput.setText(endPoiName);
        }
        // With both ends known, the URL waits for an asynchronous driving route without waypoints.
        // Distance is divided by 1000 and duration by 60, so 12500 and 1530 give miles=12.5 and
        // drive_time=25; integer division truncates the minutes.
        if (null != startLatLng && null != endLatLng) {
            RouteHelper.calculateDriveRoute(startLatLng, endLatLng, null, new DriveRouteCallback() {
                @Override
                public void onRouteResult(int errorCode, int distance, int duration) {
                    AppLogger.error("onCalculateFinish=> distance= " + distance + "### time= " + duration + "");
                    int driveMinutes = duration / 60;
                    String url = NetContract.URL_PRE_FIX_WEB_NEW
                            + NetContract.WEB_VALUATION_RLUES
                            + "?city=" + cityName
                            + "&brand_cate=" + carBrand
                            + "&miles=" + distance / 1000f
                            + "&use_time=" + useTime
                            + "&power_off_time=" + powerOffTime
                            + "&return_location=" + User.get().getStandardLocationString(endLatLng)
                            + "&drive_time=" + driveMinutes
                            + "&start_location=" + User.get().getStandardLocationString(startLatLng)
                            + poi;
                    Log.i("hanmei111", url);
                    // Cookies are synced for this URL before loading so that the request carries
                    // them.
                    CookieSyncUtil.syncCookies(getContext(), url);
                    getBinding().webView.loadUrl(url);
                }
            });
        } else {
            // Without both locations, only city, brand and poi are sent.
            String url = NetContract.URL_PRE_FIX_WEB_NEW
                    + NetContract.WEB_VALUATION_RLUES
                    + "?city=" + cityName
                    + "&brand_cate=" + carBrand
                    + poi;
            Log.i("hanmei111", url);
            CookieSyncUtil.syncCookies(getContext(), url);
            getBinding().webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate2.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onDestroy2() {

    }

    /**
     * Binds the layout views that the page and the presenter use. emptyRouteHint is the exchange
     * control, hidden while waypoint rows exist and shown when the last one is removed;
     * contentText displays bus event content.
     */
    public class PageViewHolder extends ViewDelegate.ViewHolder {
        public PageViewHolder(View rootView) {
            super(rootView);
            routeContainer = rootView.findViewById(R.id.route_container);
            startInput = rootView.findViewById(R.id.start_input);
            endInput = rootView.findViewById(R.id.end_input);
            emptyRouteHint = rootView.findViewById(R.id.exchange);
            contentText = rootView.findViewById(R.id.title_hint);
            webView = rootView.findViewById(R.id.webview);
            brandText = rootView.findViewById(R.id.car_info_text);
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            NestedScrollView nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
            CollapsingToolbarLayout toolbarLayout = rootView.findViewById(R.id.app_bar);
            AppBarLayout appBarLayout = rootView.findViewById(R.id.appbar);
            cityText = rootView.findViewById(R.id.city_text);
            bottomBar = rootView.findViewById(R.id.bottom_bar);
        }

        public LinearLayout routeContainer;
        public TextView startInput;
        public TextView endInput;
        public ImageView emptyRouteHint;
        public TextView contentText;
        public MyWebView webView;
        public TextView brandText;
        public TextView cityText;
        public RelativeLayout bottomBar;
    }

    /**
     * Logs console messages, alerts, prompts and non-empty titles, then keeps WebChromeClient's
     * default handling by returning the superclass result.
     */
    public class ValuationChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            AppLogger.debug("---onConsoleMessage----" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            AppLogger.debug("---onJsAlert----");
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            AppLogger.debug("---onJsPrompt----");
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                AppLogger.error("---onReceivedTitle----" + title);
            }
        }
    }

    /**
     * Logs page loads, errors and navigation, and otherwise keeps WebViewClient defaults, so links
     * keep opening inside this web view.
     */
    private class ValuationWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String s) {
            AppLogger.debug("---onPageFinished----url:" + s);
            super.onPageFinished(webView, s);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        /**
         * Older error callback; the overload below takes request and error objects and needs API
         * 23.
         */
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            AppLogger.error("---onReceivedError----" + i + ":" + s);
            super.onReceivedError(webView, i, s, s1);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            AppLogger.error("---onReceivedError----" + webResourceError.getDescription());
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        /**
         * HTTP error statuses are only logged; the page keeps showing whatever the server
         * returned.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            AppLogger.error("--web--onReceivedHttpError---" + webResourceResponse.getStatusCode() + ":" + webResourceResponse.getReasonPhrase());
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            int statusCode = webResourceResponse.getStatusCode();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            AppLogger.debug("---shouldInterceptRequest----");
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.debug("---shouldOverrideUrlLoading-过滤非蓝鹊的网址---url:" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            AppLogger.debug("---shouldOverrideUrlLoading----");
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Keep
    public void onEventMainThread(ValuationRuleEvent event) {
        if (null != event) {
            cityName = event.getContent();
            getBinding().contentText.setText(cityName);
        }
    }

}
