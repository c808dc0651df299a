/*
 * Handles the invoice page's actions. Submit and explain each show a short toast using the page's
 * context, and openHistory opens the invoice history page through the page's page stack.
 */
package net.sydevia.sydevia.business.usercenter.wallet.invoice;

import android.widget.Toast;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.usercenter.wallet.invoice.history.InvoiceHistoryPage;

public class InvoicePresenter extends BasePresenter<InvoicePage> {
    public InvoicePresenter(InvoicePage page) {
        super(page);
    }
    public void submit() {
        Toast.makeText(getPresenter3().getContext(), "todo - 提交", Toast.LENGTH_SHORT).show();
    }

    public void explain() {
        Toast.makeText(getPresenter3().getContext(), "todo - 说明", Toast.LENGTH_SHORT).show();
    }

    public void openHistory() {
        // The current page is passed as the page that opens the history page.
        getPresenter3().getPageStack().openPage(getPresenter3(), InvoiceHistoryPage.class);
    }
}
