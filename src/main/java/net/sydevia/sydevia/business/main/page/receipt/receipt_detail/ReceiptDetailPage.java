/*
 * Shows the invoice form for one order and forwards user actions to ReceiptDetailPresenter. On
 * first creation it reads the money, order and source arguments and asks the presenter to load
 * data. The view holder wires up the title field, the company/person radio group and the company
 * suggestion list. In company mode, a title of more than three characters starts a company search
 * whose results fill the list, and picking a result fills the title and requests that company's
 * tax number. The presenter reads ticketType, realName and the form fields back from this page
 * when submitting.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.Gson;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BillDataBean;
import net.sydevia.sydevia.business.data.bean.CompanyBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.receipt.bill_detail.BillDetailPage;
import net.sydevia.sydevia.business.main.page.receipt.receipt_history.ReceiptHistoryPage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * 功    能：开发票页
 */
public class ReceiptDetailPage extends CommonBasePage<ReceiptDetailPresenter, ReceiptDetailPage.ReceiptDetailViewHolder> {

    /**
     * Read from the "source" argument and passed unchanged as the first argument of
     * User.writeTicket on submit.
     */
    public int source;
    /**
     * Read from the "order" argument; sent as order_id in the ticket-info request and passed with
     * the submitted ticket.
     */
    public String orderId;
    /**
     * Read from the "money" argument; the presenter's refreshView shows it, followed by 元, in
     * amountText.
     */
    public String money;
    /**
     * Set by showBillData once ticket info arrives. While it is still null, tapping the count link
     * shows a retry toast instead of opening the bill details.
     */
    private BillDataBean billData;
    /**
     * 1 when the company radio button is checked and 0 for person; the presenter requires a tax
     * number only when it is 1. It starts as 1, which matches the company branch.
     */
    int ticketType = 1;
    /**
     * Filled asynchronously by the presenter's loadUserInfo; until that response arrives,
     * switching to person mode puts an empty title in the field.
     */
    String realName = "";

    @Override
    protected void initTitleBar(FNTitleBar bar) {
        bar.setTitle("开发票");
        bar.addDefaultBackButton(this);
        // Records an event through UmengConstant, then opens the history page in a new
        // NormalActivity.
        bar.addRightButton("开票历史", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                UmengConstant.umPoint(getContext(), "A122a");
                ActivityLauncher.startActivity(getActivity(), NormalActivity.class, ReceiptHistoryPage.class);
            }
        });
    }

    @Override
    public ReceiptDetailPresenter createPresenter() {
        return new ReceiptDetailPresenter(this);
    }

    @Override
    public ReceiptDetailViewHolder createViewHolder(View rootView) {
        return new ReceiptDetailViewHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean mIsRecreated) {
        // Arguments are read and data requested only on a fresh creation, not when the page is
        // recreated.
        if (!mIsRecreated) {
            money = getArguments().getString("money");
            orderId = getArguments().getString("order");
            AppLogger.errorWithTag("orderTicket", "order: " + orderId);
            source = getArguments().getInt("source");
            // The same clearMore call is made by the presenter after a successful submit.
            User.get().clearMore();
            getPresenter2().refreshView();
        }
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                //提交审核
                getPresenter2().submitTicket();
                break;
            case R.id.tv_more:
                getPresenter2().showMoreDialog();

                break;
            case R.id.img_delete:
                //隐藏邮箱布局
                getBinding().emailLayout.setVisibility(View.GONE);
                break;
            // Passes the bill list as JSON under "data", and the total amount as a string under
            // "source", to BillDetailPage.
            case R.id.tv_count:
                if (billData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", new Gson().toJson(billData.getList()));
                    bundle.putString("source", billData.getAll_money() + "");
                    getPageStack().openPage(BillDetailPage.class, bundle);
                } else {
                    MToast.makeTextFromString(getContext(), "为获取到发票信息，请重试", Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }

        // Returns false whichever view was clicked.
        return false;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_receipt_detail1;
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
     * Holds the form views and the local state that decides when a title edit starts a company
     * search.
     */
    public class ReceiptDetailViewHolder extends ViewDelegate.ViewHolder {

        EditText titleInput;

        EditText taxIdInput;

        View taxLayout;
        View addressLayout;

        TextView moreSummary;

        TextView countText;

        TextView amountText;

        EditText emailInput;

        RadioGroup typeGroup;

        View emailLayout;

        private RecyclerView companyList;
        ReceiptCompanyAdapter companyAdapter;
        /**
         * The title typed in company mode. It is kept apart from titleInput so it can be restored
         * after switching back from person mode, where the field shows realName.
         */
        private String title;
        /**
         * True in person mode: title edits are neither stored nor searched, and showCompanies
         * ignores results that arrive late.
         */
        private boolean locked;

        /**
         * Set when a suggestion is picked so that the title text written from it does not start
         * another search; afterTextChanged clears it on that next edit.
         */
        private boolean suppressSearch = false;

        public ReceiptDetailViewHolder(View rootView) {
            super(rootView);
            titleInput = rootView.findViewById(R.id.et_title);
            taxIdInput = rootView.findViewById(R.id.et_taxno);
            taxLayout = rootView.findViewById(R.id.ll_taxno);
            addressLayout = rootView.findViewById(R.id.ll_address);
            moreSummary = rootView.findViewById(R.id.tv_more_summary);
            countText = rootView.findViewById(R.id.tv_count);
            amountText = rootView.findViewById(R.id.tv_amount);

            TextView textView = rootView.findViewById(R.id.tv_title_emailinfo);
            emailInput = rootView.findViewById(R.id.et_email);
            typeGroup = rootView.findViewById(R.id.rg_type);
            emailLayout = rootView.findViewById(R.id.layout_email);
            companyList = rootView.findViewById(R.id.rv_company);

            typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_company:
                            ReceiptDetailPage.this.ticketType = 1;
                            taxLayout.setVisibility(View.VISIBLE);
                            addressLayout.setVisibility(View.VISIBLE);
                            // locked is cleared before setText, so restoring a stored title of
                            // more than three characters runs a new company search.
                            locked = false;
                            titleInput.setEnabled(true);
                            titleInput.setText(title);
                            break;
                        case R.id.rb_person:
                            ReceiptDetailPage.this.ticketType = 0;

                            taxLayout.setVisibility(View.GONE);
                            addressLayout.setVisibility(View.GONE);
                            // Locked before setText so the real name written into the disabled
                            // field is neither stored as title nor searched.
                            locked = true;
                            companyList.setVisibility(View.GONE);
                            titleInput.setEnabled(false);
                            titleInput.setText(ReceiptDetailPage.this.realName);
                            break;
                    }
                }
            });

            titleInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!locked) {
                        title = s.toString();
                        // Example: typing "Acme" (four characters) starts a search, while "Acm"
                        // does not.
                        if (s.length() > 3) {
                            if (!suppressSearch)
                                getPresenter2().searchCompany(title);
                        }
                        // Cleared whatever the text length, so only the one edit caused by a
                        // picked suggestion is skipped.
                        if (suppressSearch) {
                            suppressSearch = false;
                        }

                    }
                }
            });

            companyList.setHasFixedSize(true);
            companyList.setLayoutManager(new LinearLayoutManager(ReceiptDetailPage.this.getContext()));
            companyAdapter = new ReceiptCompanyAdapter(null);
            companyAdapter.bindToRecyclerView(companyList);
            companyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Must be set before titleInput.setText below, because setText fires
                    // afterTextChanged at once.
                    suppressSearch = true;
                    companyList.setVisibility(View.GONE);
                    CompanyBean bean = (CompanyBean) adapter.getItem(position);
                    if (bean != null) {
                        title = bean.getEnterpriseName();
                        titleInput.setText(title);
                        // Looks up the tax number by the company's enterprise identity; the
                        // response fills taxIdInput.
                        getPresenter2().searchTaxId(bean.getEnterpriseIdentity());
                    }
                }
            });
        }

        /**
         * Called by the presenter only with a non-empty result list; replaces the adapter's data
         * and shows the list.
         */
        public void showCompanies(List<CompanyBean> display) {
            if (!locked) {
                companyList.setVisibility(View.VISIBLE);
                companyAdapter.setNewData(display);
            }
        }

        /**
         * Stores the bill data on the page for the count link and shows its count; for example, a
         * count of 3 gives 共3张，查看详情.
         */
        public void showBillData(BillDataBean data) {
            billData = data;
            countText.setText("共" + data.getCount() + "张，查看详情");

        }

    }

}
