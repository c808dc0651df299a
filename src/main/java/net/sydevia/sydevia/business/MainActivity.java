package net.sydevia.sydevia.business;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.common.DrawerControlCenter;
import net.sydevia.sydevia.business.common.DrawerControlCenterImpl;
import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.helper.CommonHelper;
import net.sydevia.sydevia.business.common.map.MapControlCenterImpl;
import net.sydevia.sydevia.business.common.map.MapRouteController;
import net.sydevia.sydevia.business.common.pagestack.CommonBaseActivity;
import net.sydevia.sydevia.business.common.web.CommonWebPage;
import net.sydevia.sydevia.business.main.page.initcar.InitCarPage;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.LocationManagerImpl;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * The main screen: one map shared by the pages stacked over it (InitCarPage first), and the side
 * drawer. The map and the drawer are built in onPrepare, before the first page is opened, because
 * the map pages ask for them in their own creation.
 */
public class MainActivity extends CommonBaseActivity {
    /**
     * Host of the deep link that opened the main screen (sydevia://Message_WholeRent ...); the page
     * that handles it resets it to "".
     */
    public static String lastSchemeHost = "";

    private FNMapFrameLayout mMapLayout;
    private MapController mapHelper;
    private MapControlCenter mapControlCenter;
    private DrawerControlCenter drawerControl;

    @Override
    protected Class<? extends BasePage> getPageClass() {
        return InitCarPage.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Uri data = getIntent().getData();
        if (data != null && data.getHost() != null) {
            lastSchemeHost = data.getHost();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        super.onPrepare(savedInstanceState);
        ActivityTracker.getInstance().setMainActivity(this);

        mMapLayout = findViewById(R.id.fn_map);
        mMapLayout.onCreate(savedInstanceState);
        mapHelper = new MapRouteController(mMapLayout.getMapManager(), mMapLayout.getLocationManager());
        mapControlCenter = new MapControlCenterImpl(mMapLayout.getMapManager(), LocationManagerImpl.getInstance());
        drawerControl = new DrawerControlCenterImpl(this);
    }

    /**
     * An ad link handed over by the login (extra "urlPath") opens in a web page above the map, and
     * so does the flash page when the start screen's image was tapped (StartActivity.jumpClicked).
     */
    @Override
    protected void onPageCreated(Bundle savedInstanceState) {
        super.onPageCreated(savedInstanceState);
        if (StartActivity.jumpClicked) {
            StartActivity.jumpClicked = false;
            CommonHelper.jumpFlash(this);
        }
        String urlPath = getIntent().getStringExtra("urlPath");
        if (!TextUtils.isEmpty(urlPath)) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", urlPath);
            ActivityLauncher.startActivityWithBundle(this, NormalActivity.class, CommonWebPage.class, bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapLayout.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapLayout.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapLayout.saveState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapLayout.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        mMapLayout.onDestroy();
        if (ActivityTracker.getInstance().getMainActivity() == this) {
            ActivityTracker.getInstance().setMainActivity(null);
        }
        super.onDestroy();
    }

    public FNMapFrameLayout getmMapLayout() {
        return mMapLayout;
    }

    public FrameLayout getMapFrameLayout() {
        return getmMapLayout();
    }

    public MapManager getMapManager() {
        return mMapLayout.getMapManager();
    }

    public MapController getMapHelper() {
        return mapHelper;
    }

    public MapControlCenter getMapControlCenter() {
        return mapControlCenter;
    }

    public DrawerControlCenter getDrawerControl() {
        return drawerControl;
    }

    public DrawerControlCenter getContentRoot() {
        return getDrawerControl();
    }
}
