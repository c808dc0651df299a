/*
 * Checks that booking stops before any order is created when the user may not book yet. One test
 * logs in an account that is not certified, picks the first brand on the car-type page and accepts
 * the certification prompt. It then expects the certification page as the next started activity,
 * the car-type page still current, and no order on the server. The other marks the sample account
 * as owing the deposit, books a car and follows the refusal dialog to the deposit page, comparing
 * the order count before and after.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.pagestack.PermissionConstant;
import net.sydevia.sydevia.business.main.page.showcarType.CarsTypePage;
import net.sydevia.sydevia.business.usercenter.certification.CertificationPageNew;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit.DepositPayPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Booking checks the user first (CarTypePageTest books as the certified sample user; the app keeps the user in singletons). */
@RunWith(RobolectricTestRunner.class)
public class UncertifiedBookingTest {
    /** A user whose ID card and licence are not certified yet is sent to certify before the picked brand is booked. */
    @Test
    public void anUncertifiedUserIsAskedToCertifyFirst() {
        AppDriver.pointAppAtServer();
        // Logs in a second account, not the certified sample user.
        assertTrue(AppDriver.logIn("13900000001"));
        // Grants the location permission set the app defines before the main screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstant.PERMISSIONS_LOCATION);
        MainActivity main = OrderFlow.main();
        CarTypePageTest.openCarTypePage(main);
        ViewPager pager = OrderFlow.page(main).getView().findViewById(R.id.viewpager);
        // Takes the pager's child at the current item's index as the visible tab's view.
        View tab = pager.getChildAt(pager.getCurrentItem());
        AppDriver.tap(CarTypePageTest.firstBrand(tab));
        AppDriver.tap(tab.findViewById(R.id.confirmButton));
        // dialogWith waits for the dialog showing this message, whose confirm button is then
        // tapped by its 确定 text.
        Dialog ask = OrderFlow.dialogWith("请前去完成身份证和驾驶证的认证", R.id.dialog_btn_secondary);
        AppDriver.tap(AppDriver.findText(ask.getWindow().getDecorView(), "确定"));
        assertTrue("the certification page", AppDriver.idleUntil(() -> {
            // peek leaves the intent queued, so the poll keeps seeing it once it arrives.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && CertificationPageNew.class.equals(next.getSerializableExtra("page_class_name"));
        }));
        assertTrue("no order", OrderFlow.page(main) instanceof CarsTypePage);
        // Zero orders on the server shows that no booking reached it.
        assertEquals(0, AppDriver.server().backend().accountOf("13900000001").getAsJsonArray("orders").size());
    }

    /** A certified user owing the deposit (neither paid nor waived) is refused by the server (90006); its dialog's 去看看 opens the deposit. */
    @Test
    public void aUserOwingTheDepositIsSentToPayItFirst() {
        java.util.List<net.sydevia.sydevia.business.data.car.bean.Car> cars = OrderFlow.signedInWithCars();
        // Both fields are set on the sample account's record so that the server answers the
        // booking with its deposit refusal.
        AppDriver.server().backend().edit(d -> {
            WalletTest.sample(d).getAsJsonObject("user").addProperty("need_deposit", 1);
            WalletTest.sample(d).getAsJsonObject("deposit").addProperty("status", 0);
        });
        // Counted before booking, since the sample account already holds past orders.
        int orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders").size();
        MainActivity main = OrderFlow.book(cars.get(0));
        AppDriver.tap(AppDriver.findText(OrderFlow.dialogWith("请先缴纳用车押金", R.id.dialog_btn_secondary).getWindow().getDecorView(), "去看看"));
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof DepositPayPage));
        assertEquals("no order", orders, AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders").size());
    }
}
