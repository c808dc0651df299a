/*
 * Base for map pages hosted in MainActivity. It links the title bar to the activity's drawer. When
 * a page is created, it clears the shared map controller and hands it to the presenter. It also
 * picks the first page to open: ChangeCityPage when no city is checked, otherwise the class
 * returned by a chain of three routers.
 */
package net.sydevia.sydevia.business.main.common;

import android.os.Bundle;
import android.view.View;

import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.DrawerControlCenter;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.pagestack.PathConfig;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.core.flow.router.PageRouter;
import net.sydevia.sydevia.business.core.flow.router.impl.IdleRouter;
import net.sydevia.sydevia.business.core.flow.router.impl.SendCarRouter;
import net.sydevia.sydevia.business.core.flow.router.impl.OrderStatusRouter;
import net.sydevia.sydevia.business.main.page.changecity.ChangeCityPage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public abstract class BaseMapPage<T extends MapPresenter, V extends ViewDelegate.ViewHolder> extends CommonBasePage<T, V> implements PathConfig {
    /**
     * The controller is owned by MainActivity and shared by these pages, so map state left by one
     * page stays until onCreate2 clears it.
     */
    protected MapController mapHelper;
    Bundle initArgs;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // The cast requires the host activity to be MainActivity, and the drawer is enabled again
        // each time a map page builds its title bar.
        DrawerControlCenter drawerControl = ((MainActivity) getActivity()).getDrawerControl();
        drawerControl.setDrawerEnabled(true);
        titleBar.addToggleButton(drawerControl);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isAnimComplete) {
        // The reset runs only on the call made before the enter animation finishes, so a call with
        // isAnimComplete true leaves the map untouched.
        if (!isAnimComplete) {
            mapHelper = ((MainActivity) getActivity()).getMapHelper();
            mapHelper.resetState();
            mapHelper.clearMap();
            // MapPresenter gets the controller only through this setter, so its mapController
            // stays null until this branch runs.
            getPresenter2().setMapController(mapHelper);
            mapHelper.getLayers().getCarLayer().clear();
            mapHelper.getLayers().getStationLayer().setData(null);
            mapHelper.getLayers().getRouteLayer().clear();
        }
    }

    /** The pages' names for taking the map MainActivity shares. */
    protected void initMapView() {
        mapHelper = ((MainActivity) getActivity()).getMapHelper();
    }

    protected void prepareMap() {
        initMapView();
    }

    @Override
    public void gotoNextPage() {
        // A fresh bundle is built on each call, and from_init=true goes to whichever page the
        // stack opens.
        initArgs = new Bundle();
        initArgs.putBoolean("from_init", true);
        Class cls = ChangeCityPage.class;
        if (User.get().getCheckedCity() != null) {
            // 路由链依次判断初始页面
            PageRouter pageRouter6 = new IdleRouter();
            PageRouter p7 = new SendCarRouter();
            PageRouter p8 = new OrderStatusRouter();
            pageRouter6.next = p7;
            p7.next = p8;
            User.ResuletListener listener = new User.ResuletListener() {
                @Override
                public void onResult() {

                }
            };
            // If resolve is not reached because no city is checked, cls stays ChangeCityPage.
            cls = pageRouter6.resolve(this, listener);
        }
        AppLogger.printToConsole("======gotoNextPage========" + cls);
        getPageStack().openPage(cls, initArgs);
    }

    @Override
    public abstract boolean doClick(View view);
}
