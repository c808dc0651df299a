package net.sydevia.sydevia;

import static org.junit.Assert.assertTrue;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.initcar.InitCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartRetryTest {
    /** With the server out of reach the start stays on its 重试; once the server answers again, 重试 goes on to the map. */
    @Test
    public void retryGoesOnOnceTheServerAnswers() {
        OrderFlow.signedInWithCars();
        int port = AppDriver.server().port();
        AppDriver.server().stop();
        MainActivity main = OrderFlow.main();
        AppDriver.idleUntil(() -> false, 2000);
        assertTrue(OrderFlow.page(main) instanceof InitCarPage);
        assertTrue(main.findViewById(R.id.page_init_btn_reload).isShown());

        StandInServer.start(port);
        OrderFlow.tap(main, R.id.page_init_btn_reload);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
    }
}
