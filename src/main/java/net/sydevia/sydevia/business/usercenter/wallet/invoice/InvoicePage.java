/*
 * Shows the invoice form page and sends its clicks to an InvoicePresenter. The page creates the
 * presenter and an InvoiceView binding, which looks up the form fields. The three clickable views
 * map to the presenter's submit, explain and history actions. InvoiceView can also show or hide
 * part of the form when the invoice type radio selection changes, but only after onCreate2 has
 * called bindRadioListener.
 */
package net.sydevia.sydevia.business.usercenter.wallet.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;

public class InvoicePage extends CommonBasePage<InvoicePresenter, InvoicePage.InvoiceView> {
    @Override
    protected void initTitleBar(FNTitleBar titlebar) {
        titlebar.setTitle(getResources().getString(R.string.page_invoice));
        titlebar.addDefaultBackButton(this);
    }

    @Override
    public InvoicePresenter createPresenter() {
        return new InvoicePresenter(this);
    }

    @Override
    public InvoiceView createViewHolder(View rootView) {
        return new InvoiceView(rootView);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isFirst) {
        // The radio listener is attached only when isFirst is false. If isFirst is true, changing
        // the invoice type does not change the form's visibility.
        if (!isFirst) {
            getBinding().bindRadioListener();
        }
    }

    @Override
    public boolean doClick(View view) {
        // The clicked view's id picks the presenter action, and any other id falls through to
        // default.
        switch (view.getId()) {
            case R.id.bt_submit:
                getPresenter2().submit();
                break;
            case R.id.tv_invoice_explain:
                getPresenter2().explain();
                break;
            case R.id.tv_invoice_history:
                getPresenter2().openHistory();
                break;
            default:
                break;
        }
        // Returns true for every view, including ids not matched above.
        return true;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_invoice;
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

    /**
     * Keeps only the views that the type listener toggles. The other fields found in the
     * constructor stay local variables.
     */
    public class InvoiceView extends ViewDelegate.ViewHolder {
        TextView noticeText;


        RadioGroup typeGroup;
        EditText titleInput;

        View detailPanel;


        public InvoiceView(View view) {
            super(view);

            // These lookups go through the page's own root view, not the view passed in, so
            // getView() must already return the inflated layout when this holder is built.
            TextView phone = InvoicePage.this.getView().findViewById(R.id.et_invoice_phone);

            EditText name = InvoicePage.this.getView().findViewById(R.id.et_invoice_name);
            EditText address = InvoicePage.this.getView().findViewById(R.id.et_invoice_address);
            EditText bank = InvoicePage.this.getView().findViewById(R.id.et_invoice_bank);
            EditText bankcount = InvoicePage.this.getView().findViewById(R.id.et_invoice_bankcount);

            titleInput = InvoicePage.this.getView().findViewById(R.id.et_invoice_title);

            // typeGroup, noticeText and detailPanel come from the passed view, and
            // bindRadioListener needs typeGroup to be non-null.
            typeGroup = view.findViewById(R.id.rb_invoice_type);

            noticeText = view.findViewById(R.id.tv_invoice_notice);
            detailPanel = view.findViewById(R.id.ll_invoice_notice2);

        }

        public void bindRadioListener() {
            typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The ordinary type shows the notice panel, the notice text and the title
                    // input. The special type hides all three with GONE, so they take no space.
                    // Any other checked id, such as -1 when the selection is cleared, leaves
                    // visibility as it was.
                    switch (checkedId) {
                        case R.id.rb_ordinary:
                            detailPanel.setVisibility(View.VISIBLE);
                            noticeText.setVisibility(View.VISIBLE);
                            titleInput.setVisibility(View.VISIBLE);
                            break;
                        case R.id.rb_special:
                            detailPanel.setVisibility(View.GONE);
                            noticeText.setVisibility(View.GONE);
                            titleInput.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        }


    }
}
