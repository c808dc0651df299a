package net.sydevia.sydevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.main.page.confirmorder.confirm_order_new.ConfirmOrderNewPage;
import net.sydevia.sydevia.business.main.page.back_car.BackCarPage;
import net.sydevia.sydevia.business.main.page.condition.ConditonPage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.PermissionConstant;
import net.sydevia.sydevia.business.data.car.CarsRepository;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.city.CityRepository;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the order-flow tests share: the sample user in Beijing with the city's cars loaded, and pages opened in a NormalActivity. */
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

    /** MainActivity as the app starts it after the welcome pages (PageNavigator.toMain). */
    static MainActivity main() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.toMain(host);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppDriver.idleUntil(() -> false, 500);
        return main;
    }

    /** The page MainActivity shows now. */
    static BasePage page(MainActivity main) {
        return main.getCurrentPage();
    }

    /** Books the car the way a user does (on the map page: the car, the car panel's book button, then the confirm order page's confirm); returns MainActivity. */
    static MainActivity book(Car car) {
        MainActivity main = main();
        AppDriver.idleUntil(() -> page(main) instanceof ShowCarPage);
        choose(car); // on the map page, as the station's car list does
        PageNavHelper.createOrder(page(main), true, "", null);
        AppDriver.idleUntil(() -> page(main) instanceof ConfirmOrderNewPage);
        tap(main, R.id.confirm_order_button);
        return main;
    }

    /** Reserves the car with the call the confirm order page makes (Order.createOrder), then starts MainActivity, which routes to the order. */
    static MainActivity reserved(Car car) {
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
        return main();
    }

    /** A user's tap: a moment after the last one (BaseActivity.doClick drops taps within 600 ms of wall time), then the click. */
    static void tap(Activity activity, int id) {
        AppDriver.idleUntil(() -> false, 650);
        activity.findViewById(id).performClick();
    }

    /** The condition-photo page the app opened for a result, answered as that page does when the photos are in. */
    static void photosTaken(MainActivity main) {
        org.junit.Assert.assertTrue("the car condition photo page opens",
                AppDriver.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        android.content.Intent photos = shadowOf(main).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(photos + " " + photos.getExtras(), ConditonPage.class, photos.getSerializableExtra("page_class_name"));
        shadowOf(main).receiveResult(photos, Activity.RESULT_OK, new android.content.Intent());
    }

    /** Reserved, then unlocked as UnlockCarTest does: the use car page is up. */
    static MainActivity inUse(Car car) {
        MainActivity main = reserved(car);
        AppDriver.idleUntil(() -> page(main) instanceof FindCarPage && main.getMapHelper().isLocationEnabled());
        tap(main, R.id.confirm_car);
        AppDriver.latestDialog().findViewById(R.id.dialog_confirm).performClick();
        photosTaken(main);
        AppDriver.idleUntil(() -> page(main) instanceof UseCarPage);
        return main;
    }

    /** In use, then returned as ReturnCarTest does: the order cost page is up. */
    static MainActivity returned(Car car) {
        MainActivity main = inUse(car);
        tap(main, R.id.back_view);
        photosTaken(main);
        AppDriver.idleUntil(() -> page(main) instanceof BackCarPage);
        tap(main, R.id.confirm_button);
        AppDriver.idleUntil(() -> page(main) instanceof OrderCostPage);
        return main;
    }

    /** The sample account's order on the server (the newest one). */
    static JsonObject serverOrder() {
        JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("order_info");
    }

    static int serverStatus() {
        return serverOrder().get("order_status").getAsInt();
    }

    /** PageNavigator.openNormalWithBundle from a plain activity, then the NormalActivity it started. */
    static NormalActivity open(Class<? extends BasePage> page, Bundle args) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openNormalWithBundle(args, host, page);
        return Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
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
}
