/*
 * Opens the claim page for the sample user, moves to its history list and checks that the server's
 * refused claim appears with no empty-list wording. It then opens that claim's detail page. Each
 * tap is preceded by a 700 ms idle, because the page drops taps that come too soon.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.business.usercenter.benefit.benefit_detail.BenefitDetailPage;
import net.sydevia.sydevia.business.usercenter.benefit.benefit_list.BenefitListPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BenefitHistoryTest {
    /** The claim page's 历史记录 lists the user's claims from the server; a refused one opens with the reason. */
    @Test
    public void aRefusedClaimShowsItsReason() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(BenefitPage.class);
        // The condition is never true, so this just lets the looper run for the full 700 ms, a
        // margin over the 600 ms window.
        AppDriver.idleUntil(() -> false, 700); // taps within 600 ms are dropped
        View screen = activity.getWindow().getDecorView();
        AppDriver.findText(screen, "历史记录").performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof BenefitListPage));
        assertTrue("the claim from the server", AppDriver.idleUntil(() -> AppDriver.findText(screen, "停车场费") != null));
        View row = AppDriver.findText(screen, "停车场费");
        assertNotNull(AppDriver.findText(screen, "审核不通过"));
        assertNull("the list is not empty", AppDriver.findText(screen, "暂无减免记录"));
        // A second empty-state wording is checked separately from the one above.
        assertNull("nor does the tip over it say so", AppDriver.findText(screen, "暂无"));

        // Another full wait, since the history tap restarted the window.
        AppDriver.idleUntil(() -> false, 700);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        // After the climb, row is the list item view itself, which is the view that takes the
        // click.
        row.performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof BenefitDetailPage));
        View detail = activity.getCurrentPage().getView();
        assertNotNull(AppDriver.findText(detail, "京A10445"));
        assertNotNull(AppDriver.findText(detail, "支付宝"));
        // isShown requires the reason to be visible, not merely present in the layout.
        assertTrue("the reason of a refused claim", AppDriver.findText(detail, "停车票据不清晰").isShown());
    }
}
