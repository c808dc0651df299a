/*
 * Page that lists travel cards for invoicing. Its holder wires a RecyclerView to an
 * InvoiceCardAdapter and connects a select-all toggle to adapter.selectAll. It also sets a
 * selection listener that stores the count in selectedCount and writes the count and total into
 * the summary text. On its not-ready creation the page sets the empty-state image and asks the
 * presenter to load. The invoice button opens InvoicePage only when selectedCount is above zero;
 * otherwise it shows a toast. The presenter reaches the adapter through getBinding().getAdapter(),
 * so the holder must exist before loadInitial runs.
 */
package net.sydevia.sydevia.business.usercenter.invoice.invoicecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.IndexedFloatCallback;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.usercenter.wallet.invoice.InvoicePage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.decoration.DividerItemDecoration;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class InvoiceCardPage extends BaseDataPage<InvoiceCardPresenter, InvoiceCardPage.InvoiceCardHolder> {

    /**
     * The selection listener keeps this in step with the adapter. It starts at 0, so pressing the
     * invoice button before any selection shows the toast.
     */
    private int selectedCount = 0;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("出行卡开票");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public InvoiceCardPresenter createPresenter() {
        return new InvoiceCardPresenter(this);
    }

    @Override
    public InvoiceCardHolder createViewHolder(View rootView) {
        return new InvoiceCardHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReady) {
        // Setup and the first load run only on the not-ready path.
        if (!isReady) {
            setEmptyImageResource(R.drawable.bj_no_card_record);
            getPresenter2().loadInitial();
        }
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.toInvoiceBtn:
                if (selectedCount <= 0) {
                    MToast.makeTextFromString(getContext(), "请选择需要开票的出行卡", Toast.LENGTH_SHORT).show();
                } else {
                    getPageStack().startPage(this, InvoicePage.class);
                }
                break;
        }
        // After its own button is handled, every click is still passed to BaseDataPage.doClick,
        // and that result is returned.
        return super.doClick(v);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.invoice_page_invoice_card;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    public class InvoiceCardHolder extends PageViews {

        private PageListRecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        private InvoiceCardAdapter adapter;
        private ToggleImageButton checkAllToggle;
        private TextView totalText;

        public InvoiceCardHolder(View rootView) {
            super(rootView);
            checkAllToggle = rootView.findViewById(R.id.selectall_toggle);
            TextView commitBtn = rootView.findViewById(R.id.toInvoiceBtn);
            totalText = rootView.findViewById(R.id.total);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(InvoiceCardPage.this.getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new InvoiceCardAdapter(InvoiceCardPage.this.getContext());
            recyclerView.addItemDecoration(new DividerItemDecoration(InvoiceCardPage.this.getContext(), 1));
            recyclerView.setAdapter(adapter);
            checkAllToggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ToggleImageButton toggle, boolean isChecked) {
                    adapter.selectAll(isChecked);
                }
            });
            // Registered in the constructor, before the presenter adds data, so a listener is in
            // place by the time rows can be tapped.
            adapter.setSelectionListener(new IndexedFloatCallback() {
                @Override
                public void onFloatValue(int value, float totalVal) {
                    selectedCount = value;
                    // For value 2 and totalVal 150.0 the text reads "2个出行卡 共 150.0 元 (满200包邮)";
                    // the float keeps its ".0" in string form.
                    totalText.setText(value + "个出行卡 共 " + totalVal + " 元 (满200包邮)");
                }
            });
        }

        public InvoiceCardAdapter getAdapter() {
            return adapter;
        }
    }

}
