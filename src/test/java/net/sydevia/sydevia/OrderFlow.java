package net.sydevia.sydevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.StartActivity;
import net.sydevia.sydevia.business.WelcomeActivity;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.main.page.confirmorder.confirm_order_new.ConfirmOrderNewPage;
import net.sydevia.sydevia.business.main.page.back_car.BackCarPage;
import net.sydevia.sydevia.business.main.page.condition.ConditonPage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.business.common.pagestack.PermissionConstant;
import net.sydevia.sydevia.business.data.car.CarsRepository;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.city.CityRepository;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the order-flow tests share: the sample user in Beijing with the city's cars, MainActivity, and the order taken step by step as a user does. */
final class OrderFlow {
    private OrderFlow() {
    }

    /** Signs the sample user in, loads the cities and Beijing's cars through the app's repositories; returns the cars. */
    static List<Car> signedInWithCars() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstant.PERMISSIONS_LOCATION);
        List<Car> cars = new ArrayList<>();
        CityRepository.getInstance().loadCities(callback(data -> {
            User.get().setCheckedCity(CityRepository.getInstance().getCity("北京市"));
            CarsRepository.getInstance().loadCars("北京市", callback(cars::addAll));
        }));
        AppDriver.idleUntil(() -> !cars.isEmpty());
        return cars;
    }

    /** Chooses a car as the car list does (selected car, its type names). */
    static void choose(Car car) {
        User.get().setSeclectCar(car);
        User.get().setCarTypeName(car.getCarInfo().getCar_brand());
        User.get().setCateName(car.getCarInfo().getBrand_cate());
    }

    /** The controller of the MainActivity main() started last, to pause and resume it as a device does. */
    static org.robolectric.android.controller.ActivityController<MainActivity> mainController;

    /**
     * MainActivity as the app starts: StartActivity (agreement given; it signs in with the stored token and
     * unpacks the bundled city data), the welcome pages left by Back, then the MainActivity they open.
     */
    static MainActivity main() {
        User.get().setLicenseStatus(true);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDriver.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        MainActivity main = mainController.get();
        AppDriver.idleUntil(() -> false, 500);
        return main;
    }

    /** The page MainActivity shows now. */
    static BasePage page(MainActivity main) {
        return main.getCurrentPage();
    }

    /** Books the car the way a user does (on the map page: the car, its row in the sheet, then the confirm order page's confirm); returns MainActivity. */
    static MainActivity book(Car car) {
        MainActivity main = confirmPage(car);
        tap(main, R.id.confirm_order_button);
        return main;
    }

    /** The map page's car, its row in the sheet, then the confirm order page it opens; returns MainActivity. */
    static MainActivity confirmPage(Car car) {
        MainActivity main = main();
        List<Marker> markers = markers(main);
        String plate = car.getCarInfo().getCar_plate();
        Marker[] marker = {null};
        org.junit.Assert.assertTrue("the car is on the map", AppDriver.idleUntil(() -> page(main) instanceof ShowCarPage
                && (marker[0] = markers.stream().filter(m -> m.getObject() instanceof CarOverlay
                        && plate.equals(((CarOverlay) m.getObject()).getEntity().getCarInfo().getCar_plate())).findFirst().orElse(null)) != null));
        tapMarker(main, marker[0]);
        View[] row = {null};
        org.junit.Assert.assertTrue("the sheet lists " + plate, AppDriver.idleUntil(() -> (row[0] = AppDriver.findText(main.findViewById(R.id.recyclerView), plate)) != null));
        while (!(row[0].getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row[0] = (View) row[0].getParent();
        AppDriver.tap(row[0]);
        AppDriver.idleUntil(() -> page(main) instanceof ConfirmOrderNewPage);
        return main;
    }

    /** Reserves the car (reserve), then starts MainActivity, which routes to the order. */
    static MainActivity reserved(Car car) {
        reserve(car);
        return main();
    }

    /** Reserves the car with the call the confirm order page makes (Order.createOrder). */
    static void reserve(Car car) {
        choose(car);
        boolean[] done = {false};
        Order.createOrder(false, car.getCarInfo(), "", 0, "", "", 0, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        AppDriver.idleUntil(() -> done[0]);
    }

    /**
     * Books a car of the first type delivered to the address, as the map page's bottom sheet does in its
     * booking (送车) mode: the start point it stores, the car types it loads there, the type's confirm page
     * (send-car mode), the tabs given, then that page's confirm.
     */
    static void bookDelivered(MainActivity main, String address, int... tabs) {
        // a user's look at the map first: the start-up answers (update check, ads) post their events before the
        // order's event, which CreateOrderHelper takes as the first one after opening the confirm page
        AppDriver.idleUntil(() -> false, 3000);
        com.amap.api.maps.model.LatLng at = new com.amap.api.maps.model.LatLng(39.9087, 116.3975);
        User.get().setSendCarLocation(address, net.sydevia.sydevia.fnframe.tools.CoordTransform.toGcj02(at), "", 0, -1);
        List<net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean> types = new ArrayList<>();
        net.sydevia.sydevia.business.common.helper.CarApi.loadUseCarList(address, User.get().getStandardLocationString(at), "", "0", "", "1", 0,
                new net.sydevia.sydevia.business.common.callback.ResultCallback<net.sydevia.sydevia.business.data.bean.CarBrandListBean>() {
                    @Override
                    public void callback(net.sydevia.sydevia.business.data.bean.CarBrandListBean list) {
                        types.addAll(list.getCateList());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        throw new AssertionError(code + " " + msg);
                    }
                });
        AppDriver.idleUntil(() -> !types.isEmpty());
        net.sydevia.sydevia.business.main.common.CarOrderHelper.applyCarType(types.get(0),
                () -> PageNavHelper.createOrderWithOptions(page(main), false, false, "", null, false));
        AppDriver.idleUntil(() -> page(main) instanceof ConfirmOrderNewPage);
        for (int tab : tabs) {
            tap(main, tab); // e.g. the page's 日租 tab
        }
        tap(main, R.id.confirm_order_button);
    }

    /** A user's tap: a moment after the last one (BaseActivity.doClick drops taps within 600 ms of wall time), then the click. */
    static void tap(Activity activity, int id) {
        AppDriver.idleUntil(() -> false, 650);
        activity.findViewById(id).performClick();
    }

    /** The condition-photo page the app opened for a result, answered as that page does when the photos are in. */
    static void photosTaken(MainActivity main) {
        android.content.Intent[] photos = new android.content.Intent[1];
        org.junit.Assert.assertTrue("the car condition photo page opens", AppDriver.idleUntil(() -> {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next; photos[0] == null
                    && (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
                if (ConditonPage.class.equals(next.intent.getSerializableExtra("page_class_name"))) photos[0] = next.intent;
            }
            return photos[0] != null;
        }));
        shadowOf(main).receiveResult(photos[0], Activity.RESULT_OK, new android.content.Intent());
    }

    /** The car's photo on the return page, taken on the camera page. */
    static void frontPhotoTaken(MainActivity main) {
        photoTaken(main, R.id.iv_front_photo);
    }

    /** A photo taken on the camera page that the tapped view opens. */
    static void photoTaken(Activity main, int id) {
        tap(main, id);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity shots = Robolectric.buildActivity(net.sydevia.sydevia.business.LandscapeActivity.class, camera.intent).setup().get();
        AppDriver.giveSurface(shots.findViewById(R.id.camera_view));
        tap(shots, R.id.btn_takePhoto);
        org.junit.Assert.assertTrue("the shot is taken", AppDriver.idleUntil(shots::isFinishing));
        shadowOf(main).receiveResult(camera.intent, shadowOf(shots).getResultCode(), new android.content.Intent());
        AppDriver.idleUntil(() -> false, 500);
    }

    /** Reserved, then unlocked as UnlockCarTest does: the use car page is up. */
    static MainActivity inUse(Car car) {
        MainActivity main = reserved(car);
        AppDriver.idleUntil(() -> page(main) instanceof FindCarPage);
        tap(main, R.id.confirm_car);
        dialogWith("确认解锁", R.id.dialog_confirm).findViewById(R.id.dialog_confirm).performClick();
        photosTaken(main);
        AppDriver.idleUntil(() -> page(main) instanceof UseCarPage);
        return main;
    }

    /** In use, then returned as ReturnCarTest does: the order cost page is up. */
    static MainActivity returned(Car car) {
        return returned(inUse(car));
    }

    /** The car in use returned: the order cost page is up. */
    static MainActivity returned(MainActivity main) {
        tap(main, R.id.back_view);
        photosTaken(main);
        AppDriver.idleUntil(() -> page(main) instanceof BackCarPage);
        tap(main, R.id.confirm_button);
        AppDriver.idleUntil(() -> page(main) instanceof OrderCostPage);
        return main;
    }

    /** The newest showing dialog that holds the text, or the view (the map may put a location alert over it); waits for it. */
    static android.app.Dialog dialogWith(String text, int viewId) {
        android.app.Dialog[] found = {null};
        AppDriver.idleUntil(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                android.view.View root = d.getWindow().getDecorView();
                if (d.isShowing() && (text == null || AppDriver.findText(root, text) != null) && root.findViewById(viewId) != null) found[0] = d;
            }
            return found[0] != null;
        });
        org.junit.Assert.assertNotNull("a dialog with " + text, found[0]);
        return found[0];
    }

    /** The sample account's order on the server (the newest one). */
    static JsonObject serverOrder() {
        JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("order_info");
    }

    static int serverStatus() {
        return serverOrder().get("order_status").getAsInt();
    }

    static <T> IDataSource.LoadDataCallback<T> callback(java.util.function.Consumer<T> then) {
        return new IDataSource.LoadDataCallback<T>() {
            @Override
            public void onDataLoaded(T data) {
                then.accept(data);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }

    /** The markers the map page has drawn (the stand-in map keeps them). */
    static List<Marker> markers(MainActivity main) {
        return markers(main.getmMapLayout());
    }

    static List<Marker> markers(FNMapFrameLayout map) {
        return org.robolectric.util.ReflectionHelpers.getField(map.getMapView().getMap(), "markers");
    }

    static void tapMarker(MainActivity main, Marker m) {
        tapMarker(main.getmMapLayout(), m);
    }

    static void tapMarker(FNMapFrameLayout map, Marker m) {
        tapMarker(map, m, 0);
    }

    /** The map dragged until the marker is in the middle, then a finger down and up where it is drawn (dy pixels below its point). */
    static void tapMarker(FNMapFrameLayout map, Marker m, int dy) {
        drag(map, m.getPosition());
        AppDriver.idleUntil(() -> false, 1500);
        tapWhereDrawn(map, m, dy);
    }

    /** The map dragged until the point is in the middle. */
    static void drag(FNMapFrameLayout map, com.amap.api.maps.model.LatLng point) {
        View view = map.getMapView();
        Point from = map.getMapView().getMap().getProjection().toScreenLocation(point);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    from.x + (view.getWidth() / 2f - from.x) * i / 10, from.y + (view.getHeight() / 2f - from.y) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** A finger down and up where the marker is drawn (dy pixels below its point), no drag first. */
    static void tapWhereDrawn(FNMapFrameLayout map, Marker m, int dy) {
        View view = map.getMapView();
        Point p = map.getMapView().getMap().getProjection().toScreenLocation(m.getPosition());
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, p.x, p.y + dy, 0));
    }
}
