/*
 * Shows the user's deposit history as a paged list: RecordAdapter renders each Depositinfo through
 * RecordViewHolder, and DepositRecordPresenter fills the adapter page by page. onCreate2 builds
 * and attaches the adapter before calling the presenter's bindEvents, which reads it back through
 * getAdapter. Each row shows the time, amount, pay channel, a status label and an expected arrival
 * date. Rows with refund status 3 offer a cancel button; it posts the cancellation through User
 * and, on success, switches the page stack to DepositPaidPage.
 */
package net.sydevia.sydevia.business.usercenter.wallet.depositrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.BaseDataListPage;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.PageListAdapter;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.deposit.bean.Depositinfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_paid.DepositPaidPage;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class DepositRecordPage extends BaseDataListPage<DepositRecordPresenter, BaseDataPage.PageViews> {

    /**
     * Created in onCreate2 and shared with the presenter, which adds loaded pages to it and sets
     * its load state.
     */
    private RecordAdapter adapter;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("\u4fdd\u8bc1\u91d1\u8bb0\u5f55");
        titleBar.addDefaultBackButton(this);
    }

    public RecordAdapter getAdapter() {
        return adapter;
    }

    @Override
    public DepositRecordPresenter createPresenter() {
        return new DepositRecordPresenter(this);
    }

    @Override
    public PageViews createViewHolder(View rootView) {
        return new PageViews(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreated) {
        super.onCreate2(savedInstanceState, isRecreated);
        // Records a Umeng analytics event under a fixed key each time the page is created.
        UmengConstant.umPoint(getContext(), "A112a");
        adapter = new RecordAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Image for the base page's empty state, which the presenter selects when the first page
        // comes back empty.
        setEmptyImageResource(R.drawable.img_none_deposit);
        setBottomTextVisible(false);
        // Must come after the adapter is created: bindEvents caches it through getAdapter and
        // starts the first page request at once, and that result is added to this adapter.
        getPresenter2().bindEvents();
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onPause2() {

    }

    @Override public void onDestroy2() { }

    @Override
    public void onActivityResult2(int activityRequestCode, int resultCode, Intent data) {

    }

    /**
     * Uses the row layout item_deposit_trade and reads each row's record from the inherited data
     * list by position.
     */
    class RecordAdapter extends PageListAdapter<Depositinfo> {

        public RecordAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_deposit_trade;
        }

        @Override
        protected PageListRecyclerView.ViewHolder createViewHolder(View rootView) {
            return new RecordViewHolder(rootView);
        }

        @Override
        public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
            // Holders of other types are left untouched, so only RecordViewHolder rows get data
            // and a click listener.
            if (holder instanceof RecordViewHolder) {
                final RecordViewHolder viewHolder = (RecordViewHolder) holder;
                final Depositinfo depositinfo = data.get(position);
                viewHolder.bindData(depositinfo);
                // The listener is set again on every bind and captures this row's record, so a
                // recycled holder cancels the record it currently shows.
                viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record id is sent as a string. On failure the returned error message
                        // shows as a toast; on success this list is left for DepositPaidPage
                        // without being reloaded.
                        User.get().depositeCancel(String.valueOf(depositinfo.getId()), new User.RequestListener() {
                            @Override
                            public void onFail(int errorType, String errorMsg) {
                                MToast.makeTextFromString(DepositRecordPage.this.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess() {
                                DepositRecordPage.this.getPageStack().switchPage(DepositPaidPage.class);
                            }
                        });
                    }
                });
            }
        }

    }

    /**
     * Views of one record row; cancelButton and cancelLayout are always shown or hidden together.
     */
    class RecordViewHolder extends PageListRecyclerView.ViewHolder {

        TextView statusText;
        TextView amountText;
        TextView createTimeText;
        TextView channelText;
        TextView cancelButton;
        TextView arrivalText;
        LinearLayout cancelLayout;

        public RecordViewHolder(View rootView) {
            super(rootView);
            statusText = (TextView) rootView.findViewById(R.id.text_status);
            amountText = (TextView) rootView.findViewById(R.id.text_amount);
            createTimeText = (TextView) rootView.findViewById(R.id.text_time);
            channelText = (TextView) rootView.findViewById(R.id.text_channel);
            cancelButton = (TextView) rootView.findViewById(R.id.text_cancel);
            arrivalText = (TextView) rootView.findViewById(R.id.text_arrival);
            cancelLayout = (LinearLayout) rootView.findViewById(R.id.lly_cancel);
        }

        /**
         * Maps pay channel 0 and 1 to fixed labels; every other value, 7 included, gives empty
         * channel text.
         */
        public String getChannelText(int channel) {
            switch (channel) {
                case 0:
                    return "\u5fae\u4fe1\u652f\u4ed8";

                case 1:
                    return "\u652f\u4ed8\u5b9d\u652f\u4ed8";

                default:
                    break;
            }
            return "";
        }

        /**
         * Sets the cancel views as well as returning the label: only status 3 shows them and 0 to
         * 2 hide them. Any other status returns an empty label and leaves their visibility as the
         * recycled row had it.
         */
        public String getStatusText(int status) {
            switch (status) {
                case 0:
                    cancelButton.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);
                    return "\u53d6\u6d88\u9000\u6b3e";
                case 1:
                    cancelButton.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);
                    return "\u7533\u8bf7\u9000\u6b3e";
                case 2:
                    cancelButton.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.GONE);
                    return "\u4fdd\u8bc1\u91d1\u9000\u8fd8";
                case 3:
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.VISIBLE);
                    return "\u63d0\u524d\u7533\u8bf7\u9000\u6b3e";

                default:
                    break;
            }
            return "";
        }

        /**
         * Fills one row from one record; the time, amount, channel, status and arrival texts are
         * set on every path, so a recycled row keeps none of its old text.
         */
        public void bindData(Depositinfo depositinfo) {
            createTimeText.setText(depositinfo.getCreate_time_format());
            // Refund status 2 shows the refunded amount; any other status shows the amount paid.
            if (depositinfo.getRefund_status() == 2) {
                amountText.setText(StringFormatUtils.formatFloatResource(getContext(), depositinfo.getRefund_money()));
            } else {
                amountText.setText(StringFormatUtils.formatFloatResource(getContext(), depositinfo.getMoney()));
            }
            channelText.setText(getChannelText(depositinfo.getPay_channel()));
            // Type 0 is drawn as a payment row: the cancel views are hidden and refund status
            // plays no part in the label.
            if (depositinfo.getType() == 0) {
                cancelButton.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                if (depositinfo.getPay_channel() == 7) {
                    statusText.setText("\u4fdd\u8bc1\u91d1\u7f34\u7eb3(\u652f\u4ed8\u5b9d\u9884\u6388\u6743)");
                } else {
                    statusText.setText("\u4fdd\u8bc1\u91d1\u7f34\u7eb3");
                }
            } else {
                // Other types take their label from getStatusText, which also sets the cancel
                // views; channel 7 appends a fixed suffix to that label.
                if (depositinfo.getPay_channel() == 7) {
                    statusText.setText(getStatusText(depositinfo.getRefund_status()) + "(\u652f\u4ed8\u5b9d\u9884\u6388\u6743)");
                } else {
                    statusText.setText(getStatusText(depositinfo.getRefund_status()));
                }
            }
            // The arrival date is written only when can_refund_time is above 1000. Otherwise the
            // arrival text is cleared.
            if (depositinfo.getCan_refund_time()>1000L){
                arrivalText.setText("\u9884\u8ba1\u5230\u8d26\uff1a"+DateUtils.formatDate(depositinfo.getCan_refund_time(),"yyyy-MM-dd"));
            } else {
                arrivalText.setText("");
            }
        }

    }
}
