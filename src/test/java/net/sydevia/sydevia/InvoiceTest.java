/*
 * Drives a signed-in app through invoicing its one paid order and then finds that invoice in the
 * history. invoiceForm opens the receipt list in a new activity, picks the 75.5 row and confirms
 * it, leaving the request form on that activity. The test calls it twice: the first form is used
 * only to open its fee detail, and the second is filled and submitted. The form's checks are met
 * one at a time: title, tax number, company lookup, then e-mail. Pointing at the server and
 * signing in must come before any page opens.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.main.page.receipt.bill_detail.BillDetailPage;
import net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_detail.history_more.HistoryMorePage;
import net.sydevia.sydevia.business.main.page.receipt.receipt_history.ReceiptHistoryPage;
import net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    @Test
    public void invoiceableOrderIsInvoicedAndShowsInTheHistory() {
        // Server first, then the user: every page opened below loads its data for this account.
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        // the form's 共1张，查看详情: the fee to invoice, its trip and amount (its back leaves the form)
        NormalActivity bill = invoiceForm();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(bill.getWindow().getDecorView(), "共1张，查看详情") != null));
        // The detail replaces the form inside the same activity, so the test checks getCurrentPage
        // rather than a started activity.
        AppDriver.tap(bill.findViewById(R.id.tv_count));
        assertTrue(AppDriver.idleUntil(() -> bill.getCurrentPage() instanceof BillDetailPage));
        assertNotNull(AppDriver.findText(bill.findViewById(R.id.rv_list), "西单站 - 前门站"));
        assertNotNull(AppDriver.findText(bill.findViewById(R.id.rv_list), "75.5元"));

        // a personal invoice by e-mail
        NormalActivity list = invoiceForm();
        View submit = list.findViewById(R.id.tv_submit);
        // The first submit has every field empty, and only the missing title is reported.
        AppDriver.tap(submit);
        assertTrue(DepositTest.toast("请填写发票抬头"));
        ((EditText) list.findViewById(R.id.et_title)).setText("张三");
        AppDriver.tap(submit); // a company invoice needs the tax number
        assertTrue(DepositTest.toast("请填写税号"));
        // the title searches the companies by name; the one tapped fills the title and its tax id
        ((EditText) list.findViewById(R.id.et_title)).setText("北京云途");
        View companies = list.findViewById(R.id.rv_company);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(companies, "北京云途出行科技有限公司") != null));
        assertNull("only the companies named so", AppDriver.findText(companies, "上海东方物流有限公司"));
        View company = AppDriver.findText(companies, "北京云途汽车租赁有限公司");
        while (company.getParent() != companies) company = (View) company.getParent();
        AppDriver.tap(company);
        // The tax number is filled after the row is tapped, so the test waits for it; the title
        // then holds the full company name.
        assertTrue(AppDriver.idleUntil(() -> "91110105MA02D5E6F7".equals(((EditText) list.findViewById(R.id.et_taxno)).getText().toString())));
        assertEquals("北京云途汽车租赁有限公司", ((EditText) list.findViewById(R.id.et_title)).getText().toString());
        ((RadioButton) list.findViewById(R.id.rb_person)).setChecked(true);
        ((EditText) list.findViewById(R.id.et_email)).setText("zhang@");
        // A non-zero height shows that the form was laid out down to its last fields.
        assertTrue("the form scrolls to all of its fields", list.findViewById(R.id.img_delete).getHeight() > 0);
        AppDriver.tap(submit);
        assertTrue(DepositTest.toast("请填写正确邮箱"));
        ((EditText) list.findViewById(R.id.et_email)).setText("zhang@example.com");
        AppDriver.tap(submit);
        // A valid submit finishes the form's activity.
        assertTrue(AppDriver.idleUntil(list::isFinishing));

        NormalActivity history = AppDriver.openNormal(ReceiptHistoryPage.class);
        assertTrue("the new invoice heads the history",
                AppDriver.idleUntil(() -> AppDriver.findText(history.getWindow().getDecorView(), "75.5") != null));

        // its detail, and from there the fees the invoice covers
        View entry = AppDriver.findText(history.getWindow().getDecorView(), "75.5");
        while (!(entry.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) entry = (View) entry.getParent();
        AppDriver.tap(entry);
        // Robolectric only records the started intent, so the detail activity is built from that
        // intent here.
        NormalActivity detail = org.robolectric.Robolectric.buildActivity(NormalActivity.class,
                org.robolectric.Shadows.shadowOf(history).getNextStartedActivity()).setup().get();
        assertNotNull(AppDriver.findText(detail.getWindow().getDecorView(), "含1笔费用"));
        OrderFlow.tap(detail, R.id.page_receipt_waiting_ticket_item_detail);
        assertTrue(AppDriver.idleUntil(() -> detail.getCurrentPage() instanceof HistoryMorePage));
        assertTrue("the invoiced trip", AppDriver.idleUntil(() -> AppDriver.findText(detail.getCurrentPage().getView(), "西单站") != null));
    }

    /** The invoice list's paid trip (75.5) checked and submitted: the request form, pushed on the list's NormalActivity. */
    private static NormalActivity invoiceForm() {
        NormalActivity list = AppDriver.openNormal(ReceiptListPage.class);
        View screen = list.getWindow().getDecorView();
        assertTrue("the paid, not yet invoiced trip is listed", AppDriver.idleUntil(() -> AppDriver.findText(screen, "75.5") != null));
        View row = AppDriver.findText(screen, "75.5");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        AppDriver.tap(row);
        AppDriver.tap(list.findViewById(R.id.tv_submit));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null)); // "1 项 75.5, 请核对"
        AppDriver.tap(AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), "取消"));
        // The false result means the form's radio button stays absent for a full second after 取消.
        assertFalse("declined: no form", AppDriver.idleUntil(() -> list.findViewById(R.id.rb_person) != null, 1000));
        AppDriver.tap(list.findViewById(R.id.tv_submit));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null));
        // Only 确定 pushes the form, found by its personal radio button.
        AppDriver.tap(AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(AppDriver.idleUntil(() -> list.findViewById(R.id.rb_person) != null));
        return list;
    }
}
