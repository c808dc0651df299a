/*
 * Runs the wallet screens against the test server through AppDriver. The first test needs its
 * steps in order. Each withdraw() call opens a fresh wallet and withdraws all but 10.00 of the
 * sample user's 88.50. refusal() then expects the server's current refusal dialog. Editing the
 * backend between calls clears the first violation and then the first fee, so each later
 * withdrawal gets past one more check. The second test walks from the wallet to the invoice form,
 * its history and one invoice's detail.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.paymoney.PayMoneyPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.business.usercenter.wallet.WalletPage;
import net.sydevia.sydevia.business.usercenter.invoice.invoice_detail.InvoiceDetailPage;
import net.sydevia.sydevia.business.usercenter.wallet.cash_out.CashOutPage;
import net.sydevia.sydevia.business.usercenter.wallet.invoice.InvoicePage;
import net.sydevia.sydevia.business.usercenter.wallet.invoice.history.InvoiceHistoryPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /** The wallet shows the balance; withdrawing it waits for the violation to be handled, then for the fee owed to be paid, each refusal leading to its page. */
    @Test
    public void walletShowsTheBalanceWithdrawnOnceNoViolationOrFeeIsOpen() {
        // The app is pointed at the test server before signing in, so the sign-in and every later
        // request reach it.
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        // The first refusal comes while the sample user's first violation is still open; its
        // dialog leads to the violation list.
        refusal("您有未处理的违章", PeccancyPage.class);
        // Setting status to 1 on the first violation lets the next withdrawal get past that check,
        // so the unpaid fee becomes the refusal.
        AppDriver.server().backend().edit(d -> sample(d).getAsJsonArray("illegal").get(0).getAsJsonObject().addProperty("status", 1));
        refusal("您有未结清的费用", PayMoneyPage.class);
        AppDriver.server().backend().edit(d -> sample(d).getAsJsonArray("self_pay").get(0).getAsJsonObject().addProperty("pay_status", 1)); // paid
        // Both checks now pass, so this third withdrawal goes through and no refusal dialog
        // follows.
        NormalActivity wallet = withdraw();
        assertTrue("withdrawn: back to the wallet", AppDriver.idleUntil(() -> wallet.getCurrentPage() instanceof WalletPage));
        // 88.50 less the 78.50 withdrawn leaves 10.00 on the server's account. The 0.001 delta
        // absorbs double rounding.
        assertEquals(10.0, AppDriver.server().backend().accountOf("13800000000").get("money").getAsDouble(), 0.001);
    }

    /** The wallet's 发票管理: the form, whose 专用发票 hides the title; its 开票历史 lists the invoices, a row opens its detail. */
    @Test
    public void walletInvoiceFormAndItsHistory() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity wallet = AppDriver.openNormal(WalletPage.class);
        AppDriver.tap(wallet.findViewById(R.id.btn_show_balance)); // the balance detail opens; the page scrolls to its last row
        // A height above zero shows the balance detail has been laid out, so the invoice button
        // under it can be tapped.
        assertTrue(AppDriver.idleUntil(() -> wallet.findViewById(R.id.wallet_pop_btn).getHeight() > 0));
        AppDriver.tap(wallet.findViewById(R.id.btn_invoice_manager));
        assertTrue(AppDriver.idleUntil(() -> wallet.getCurrentPage() instanceof InvoicePage));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.et_invoice_title).getVisibility());
        AppDriver.tap(wallet.findViewById(R.id.rb_special));
        assertEquals(View.GONE, wallet.findViewById(R.id.et_invoice_title).getVisibility());

        // This is checked at once, without idling, so the history link must already be laid out
        // after the switch to 专用发票.
        assertTrue("the form scrolls to its history link", wallet.findViewById(R.id.tv_invoice_history).getHeight() > 0);
        AppDriver.tap(wallet.findViewById(R.id.tv_invoice_history));
        assertTrue(AppDriver.idleUntil(() -> wallet.getCurrentPage() instanceof InvoiceHistoryPage));
        RecyclerView rows = wallet.getCurrentPage().getView().findViewById(R.id.pr_page_list);
        // More than one child means the server's invoices have filled the list. The first row is
        // then tapped.
        assertTrue(AppDriver.idleUntil(() -> rows.getChildCount() > 1));
        AppDriver.tap(rows.getChildAt(0));
        assertTrue(AppDriver.idleUntil(() -> wallet.getCurrentPage() instanceof InvoiceDetailPage));
        assertNotNull(AppDriver.findText(wallet.findViewById(R.id.title_bar_frame), "开票详情"));
    }

    /**
     * Returns the first entry of the backend's users array, the sample user whose violation and
     * fee records the first test edits.
     */
    static JsonObject sample(JsonObject data) {
        return data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** The wallet with its balance; its 充值余额 row: the withdrawal page, all of the balance but the amount given, withdrawn on confirming. */
    static NormalActivity withdraw() {
        // A new wallet each call, so both the main test and refusal() start from WalletPage.
        NormalActivity wallet = AppDriver.openNormal(WalletPage.class);
        assertTrue("the sample account's balance 88.50 shows", AppDriver.idleUntil(() -> AppDriver.findText(wallet.getWindow().getDecorView(), "88.5") != null));
        AppDriver.tap(wallet.findViewById(R.id.tv_recharge_money));
        // Worked example: the 88.50 balance less the 10.00 kept gives 78.5元 as the withdrawable
        // amount.
        assertTrue("the balance less the 10.00 given", AppDriver.idleUntil(() -> wallet.getCurrentPage() instanceof CashOutPage
                && AppDriver.findText(wallet.getWindow().getDecorView(), "78.5元") != null));
        AppDriver.tap(wallet.findViewById(R.id.btn_cash_out));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null));
        assertNotNull(AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), "是否确定全部提现"));
        // Returns without waiting for the server's answer; callers wait for the refusal dialog or
        // for the return to the wallet.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.tv_confirm)); // "确定"
        return wallet;
    }

    /** The server's refusal in a dialog; dismissing it opens the page it leads to. */
    static void refusal(String message, Class<?> leadsTo) {
        NormalActivity wallet = withdraw();
        // Waits for a dialog that carries this refusal's message, not just any dialog.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null
                && AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), message) != null));
        // The secondary button is the one that leads away to the page the refusal names.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.dialog_btn_secondary));
        assertTrue(AppDriver.idleUntil(() -> leadsTo.isInstance(wallet.getCurrentPage())));
    }
}
