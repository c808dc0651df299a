/*
 * Shows the details of one issued invoice, taken from the history detail stored on the user
 * singleton. After the base page inflates the layout and builds the view holder, onCreate2 asks
 * the presenter to bind that record, but only on a fresh creation. bindData fills the title,
 * number, amount, time, contact and order count, and shows or hides rows depending on which fields
 * are empty. A click on the item-detail view opens the per-order list page, and a click on the
 * remark row opens a read-only remark dialog through the presenter.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.receipt.receipt_history.ReceiptHistoryBean;
import net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_detail.history_more.HistoryMorePage;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

public class HistoryDetailPage extends CommonBasePage<HistoryDetailPresenter, HistoryDetailPage.Views> {

    /**
     * Looks up the widgets once from the inflated detail layout. The ticket type view is read into
     * a local variable only and is not kept.
     */
    public class Views extends ViewDelegate.ViewHolder {

        TextView titleView;
        TextView moneyView;
        TextView ticketNumberView;
        TextView emailView;
        TextView createTimeView;
        TextView orderCountView;
        RelativeLayout emailLayout;
        RelativeLayout addressLayout;
        TextView remarkView;
        TextView addressView;
        View ticketNumberRow;
        View ticketNumberDivider;

        public Views(View view) {
            super(view);
            titleView = view.findViewById(R.id.page_receipt_detail_ticket_title);
            ticketNumberView = view.findViewById(R.id.page_receipt_detail_ticket_number);
            ticketNumberRow = view.findViewById(R.id.page_receipt_detail_ticket_number_row);
            ticketNumberDivider = view.findViewById(R.id.page_receipt_detail_ticket_number_divider);
            moneyView = view.findViewById(R.id.page_receipt_detail_ticket_amount);
            TextView ticketTypeView = view.findViewById(R.id.page_receipt_detail_ticket_type);
            emailView = view.findViewById(R.id.page_receipt_detail_ticket_email);
            createTimeView = view.findViewById(R.id.page_receipt_detail_ticket_time);
            orderCountView = view.findViewById(R.id.page_receipt_detail_ticket_orders);
            remarkView = view.findViewById(R.id.page_receipt_detail_ticket_more);
            addressView = view.findViewById(R.id.page_invoice_address);
            addressLayout = view.findViewById(R.id.page_invoice_address_layout);
            emailLayout = view.findViewById(R.id.page_invoice_email_layout);
        }

        /**
         * A null bean leaves every widget as the layout defined it.
         */
        public void bindData(ReceiptHistoryBean historyBean){
            if (historyBean == null){
                return;
            }
            titleView.setText(historyBean.getTicket_title());
            // The number row and its divider are hidden together when the record has no ticket
            // number, so no empty row or stray divider remains.
            if (TextUtils.isEmpty(historyBean.getTicket_number())){
                ticketNumberRow.setVisibility(View.GONE);
                ticketNumberDivider.setVisibility(View.GONE);
            }else {
                ticketNumberRow.setVisibility(View.VISIBLE);
                ticketNumberDivider.setVisibility(View.VISIBLE);
                ticketNumberView.setText(historyBean.getTicket_number());
            }
            // Builds the amount in two spans: the formatted number in a red foreground colour,
            // followed by the unit character in plain style.
            CharSequence moneyText = SpannableUtils.plain(SpannableUtils.foregroundColor(Color.parseColor("#F60F0F"), StringFormatUtils.formatNumber(historyBean.getMoney())), "元");
            moneyView.setText(moneyText);
            // Creation time is formatted with the year-month-day-hour-minute pattern.
            createTimeView.setText(DateUtils.formatDate(historyBean.getCreate_time(), DateUtils.DATE_FORMAT_YMDHM));
            // Email takes precedence: the email row is shown when an email exists, and the address
            // is considered only when the email is empty.
            if (!TextUtils.isEmpty(historyBean.getEmail())){
                emailLayout.setVisibility(View.VISIBLE);
                emailView.setText(historyBean.getEmail());
            }else {
                // With neither an email nor an address, both rows keep whatever visibility the
                // layout gives them.
                if (!TextUtils.isEmpty(historyBean.getReceive_address())){
                    emailLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    addressView.setText(historyBean.getReceive_address());
                }
            }
            // The order count sits between fixed prefix and suffix characters, so a count of 3
            // shows the digit 3 between them.
            orderCountView.setText("含" + historyBean.getOrder_count() + "笔费用");
            // The remark row, whose click opens the remark dialog, is shown if any of the three
            // remarks has text and hidden only when all three are empty.
            if (TextUtils.isEmpty(historyBean.getRemark())
                    && TextUtils.isEmpty(historyBean.getRemark2())
                    && TextUtils.isEmpty(historyBean.getRemark3())){
                remarkView.setVisibility(View.GONE);
            }else {
                remarkView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.addDefaultBackButton(this);
        titleBar.setTitle("发票详情");
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_receipt_detail;
    }

    @Override
    public HistoryDetailPresenter createPresenter() {
        return new HistoryDetailPresenter(this);
    }

    @Override
    public Views createViewHolder(View view) {
        return new Views(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReBuild) {
        // On a rebuild the detail is not bound again from here.
        if (!isReBuild){
            getCurrentPresenter().showDetail();
        }
    }

    @Override
    public void onStart2() {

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

    @Override
    public boolean doClick(View view) {

        // Dispatches on the view id; whichever branch runs, the method still returns false below.
        switch (view.getId()){
            case R.id.page_receipt_waiting_ticket_item_detail:
                getPageSwitcher().openPage(this, HistoryMorePage.class);
                break;
            case R.id.page_receipt_detail_ticket_more:
                getCurrentPresenter().showMoreDialog();
                break;
            default:{

            }
        }
        return false;
    }
}
