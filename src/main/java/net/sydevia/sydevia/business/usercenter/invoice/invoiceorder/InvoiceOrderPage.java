/*
 * Page for applying for an invoice by order. Its holder builds the recycler with an
 * InvoiceOrderAdapter, a check-all toggle and a total text, and connects them: the check-all
 * toggle drives the adapter, and the adapter's selection callback writes selectedCount and the
 * total text. The apply button reads selectedCount to decide between a toast and opening
 * InvoicePage. Data loading starts in onCreate2 through the presenter's initData.
 */
package net.sydevia.sydevia.business.usercenter.invoice.invoiceorder;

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
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class InvoiceOrderPage extends BaseDataPage<InvoiceOrderPresenter, InvoiceOrderPage.InvoiceOrderHolder> {

    /**
     * Copy of the count from the adapter's latest summary; it stays 0 until a summary runs, so
     * apply is refused until at least one order is checked.
     */
    private int selectedCount = 0;

    @Override
    public InvoiceOrderPresenter createPresenter() {
        return new InvoiceOrderPresenter(this);
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("\u6309\u8ba2\u5355\u5f00\u7968");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public InvoiceOrderHolder createViewHolder(View root) {
        return new InvoiceOrderHolder(root);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_invoice_order;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isNewPage) {
        // The empty image and first load are set up only when isNewPage is false; a call with true
        // loads nothing here.
        if (!isNewPage) {
            setEmptyImageResource(R.drawable.none_default_map);
            getPresenter().initData();
        }
    }

    @Override
    public void onDestroy2() {
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean doClick(View v) {
        if (v.getId() == R.id.apply_invoice) {
            // With zero orders selected a short toast is shown and the page stays; otherwise
            // InvoicePage is opened. Either way the base class also handles the click afterwards.
            if (selectedCount <= 0) {
                MToast.makeTextFromString(getContext(), "\u8bf7\u9009\u62e9\u9700\u8981\u5f00\u7968\u7684\u8ba2\u5355", Toast.LENGTH_SHORT).show();
            } else {
                getPageStack().openPage(this, InvoicePage.class);
            }
        }
        return super.doClick(v);
    }

    public class InvoiceOrderHolder extends BaseDataPage.PageViews {
        ToggleImageButton checkAllButton;
        private InvoiceOrderAdapter adapter;
        private PageListRecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        private TextView totalText;


        /**
         * The adapter is created and attached before the listeners are registered, because both
         * listeners use it; registering the selection callback here means it is in place before
         * any row can be tapped.
         */
        public InvoiceOrderHolder(View view) {
            super(view);
            checkAllButton = (ToggleImageButton) view.findViewById(R.id.btn_check_all);
            totalText = (TextView) view.findViewById(R.id.total);
            recyclerView = (PageListRecyclerView) view.findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(InvoiceOrderPage.this.getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new InvoiceOrderAdapter(InvoiceOrderPage.this.getContext());
            recyclerView.setAdapter(adapter);
            // Toggling check-all sets every loaded item and, through setAllChecked, triggers the
            // summary callback below.
            checkAllButton.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ToggleImageButton tib, boolean checked) {
                    adapter.setAllChecked(checked);
                }
            });
            adapter.setSelectionListener(new IndexedFloatCallback() {
                @Override
                public void onFloatValue(int index, float value) {
                    // The int argument carries the count; for example two orders totalling 30.5
                    // give the count 2 and the amount text 30.5, with float concatenation showing
                    // 30.0 for a whole sum.
                    selectedCount = index;
                    totalText.setText(index + "\u4e2a\u8ba2\u5355 \u5171 " + value + " \u5143 (\u6ee1200\u5305\u90ae)");
                }
            });
        }

        /**
         * Accessors the presenter uses to reach the adapter and to attach the decoration to the
         * list.
         */
        public InvoiceOrderAdapter getAdapter() {
            return adapter;
        }

        public PageListRecyclerView getRecyclerView() {
            return recyclerView;
        }
    }
}
