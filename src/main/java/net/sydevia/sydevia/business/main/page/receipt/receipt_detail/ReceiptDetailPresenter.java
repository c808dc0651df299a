/*
 * Loads the data behind the invoice form and submits it. refreshView, called once from the page,
 * shows the amount and starts two requests: user info, which fills the page's realName, and ticket
 * info, which fills the bill count. The page's title edits and suggestion picks drive the company
 * and tax-number searches, whose results are written back into its view holder. The extra-details
 * dialog keeps its four values in this presenter. submitTicket validates the form and sends it
 * with those values through User.writeTicket, and on success opens the receipt list and finishes
 * the activity.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_detail;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.bean.BillDataBean;
import net.sydevia.sydevia.business.data.bean.CompanyBean;
import net.sydevia.sydevia.business.data.bean.TicketUserBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.dialog.ReceiptMoreDialog;
import net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListPage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatter;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ReceiptDetailPresenter extends BasePresenter<ReceiptDetailPage> {

    /**
     * Number of non-empty dialog fields counted at the last confirm; reset to 0 on each confirm.
     */
    int filledCount = 0;
    private ReceiptMoreDialog moreDialog;
    /**
     * Trimmed texts from the dialog's inputs: A from the first, D from the second, B from the
     * third and C from the fourth. All stay null until the dialog is first confirmed.
     */
    private String detailA;
    private String detailD;
    private String detailC;
    private String detailB;

    public ReceiptDetailPresenter(ReceiptDetailPage basePage) {
        super(basePage);
    }

    private void loadTicketInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", getPage().orderId);
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<BillDataBean>>() {
        }.getType();
        // The onLeave before the request is matched by an onEnter in each of the two callbacks.
        getPage().onLeave();
        NetUploadUtils.postCached(params, "/user-center/ticket-info", type, new IDataSource.LoadDataCallback<BillDataBean>() {
            @Override
            public void onDataLoaded(BillDataBean result) {
                getPage().onEnter();
                // A null result leaves the count text unchanged.
                if (result != null) {
                    getPage().getBinding().showBillData(result);
                }
            }

            @Override
            public void onError(int errorType, String msg) {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_LONG).show();

            }

        });
    }

    public void searchCompany(String key) {
        Map<String, String> param = new HashMap<>();
        param.put("key_word", key);
        NetUploadUtils.postCached(param, "/v2/car/get-company-list", new com.google.gson.reflect.TypeToken<FNResponseData<List<CompanyBean>>>() {
        }.getType(), new IDataSource.LoadDataCallback<List<CompanyBean>>() {
            @Override
            public void onDataLoaded(List<CompanyBean> result) {
                // Null or empty results are ignored, so any list already shown stays as it was;
                // errors are ignored as well.
                if (result != null && result.size() > 0) {
                    getPage().getBinding().showCompanies(result);
                }
            }

            @Override
            public void onError(int errorType, String msg) {

            }
        });
    }

    public void submitTicket() {
        // Checks run in order: title, then tax number (company tickets only), then email. The
        // first failure shows a toast and nothing is sent.
        if (TextUtils.isEmpty(getPage().getBinding().titleInput.getText().toString().trim())) {
            MToast.makeTextFromString(getPage().getContext(), "请填写发票抬头", Toast.LENGTH_SHORT).show();
        } else {
            // Stays empty for person tickets, because only ticketType 1 reads the tax field.
            String taxNo = "";
            if (getPage().ticketType == 1) {
                if (TextUtils.isEmpty(getPage().getBinding().taxIdInput.getText().toString().trim())) {
                    MToast.makeTextFromString(getPage().getContext(), "请填写税号", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    taxNo = getPage().getBinding().taxIdInput.getText().toString().trim();
                }
            }
            if (StringFormatter.isValidEmail(getPage().getBinding().emailInput.getText().toString().trim())) {
                AppLogger.errorWithTag("orderTicket", getPage().orderId);
                getPage().onLeave();
                // Null details become empty strings. detailB and detailC are joined with no
                // separator, so B "North Road" and C "12" send "North Road12".
                User.get().writeTicket(getPage().source,
                        getPage().ticketType,
                        getPage().getBinding().titleInput.getText().toString().trim(),
                        taxNo,
                        getPage().getBinding().emailInput.getText().toString().trim(),
                        "",
                        TextUtils.isEmpty(detailD) ? "" : detailD,
                        TextUtils.isEmpty(detailA) ? "" : detailA,
                        (TextUtils.isEmpty(detailB) ? "" : detailB) + (TextUtils.isEmpty(detailC) ? "" : detailC),
                        getPage().orderId, new User.RequestListener() {
                            @Override
                            public void onFail(int errorType, String msg) {
                                getPage().onEnter();
                                MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess() {
                                // On success the list page is started before the current activity
                                // is finished.
                                getPage().onEnter();
                                MToast.makeTextFromString(getPage().getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                                ActivityLauncher.startActivity(getPage().getActivity(), NormalActivity.class, ReceiptListPage.class);
                                User.get().clearMore();
                                getPage().getActivity().finish();
                            }
                        });
            } else {
                MToast.makeTextFromString(getPage().getContext(), "请填写正确邮箱", Toast.LENGTH_SHORT).show();
            }

        }


    }

    public void loadUserInfo() {
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<TicketUserBean>>() {
        }.getType();
        NetUploadUtils.postCached(new HashMap<>(), "/user-center/ticket", type, new IDataSource.LoadDataCallback<TicketUserBean>() {
            @Override
            public void onDataLoaded(TicketUserBean result) {
                // realName changes only when the response carries user info; otherwise it keeps
                // its previous value.
                if (result != null && result.getUserinfo() != null) {
                    getPage().realName = result.getUserinfo().getRealname();
                }
            }

            @Override
            public void onError(int errorType, String msg) {
            }
        });
    }

    public void searchTaxId(String key) {
        Map<String, String> param = new HashMap<>();
        param.put("key_word", key);
        NetUploadUtils.postCached(param, "/v2/car/get-tax-id", new com.google.gson.reflect.TypeToken<FNResponseData<CompanyBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<CompanyBean>() {
            @Override
            public void onDataLoaded(CompanyBean result) {
                // Overwrites whatever the user typed in the tax field with the returned credit
                // code.
                if (result != null)
                    getPage().getBinding().taxIdInput.setText(result.getCredit_code());
            }

            @Override
            public void onError(int errorType, String msg) {

            }

        });
    }

    public void refreshView() {
        loadUserInfo();
        // Example: money "12.50" is shown as "12.50" in red followed by a plain "元".
        CharSequence amount = SpannableUtils.foregroundColor(Color.parseColor("#F60F0F"), getPage().money + "");
        amount = SpannableUtils.plain(amount, "元");
        getPage().getBinding().amountText.setText(amount);
        loadTicketInfo();
    }

    public void showMoreDialog() {
        ReceiptMoreDialog.Builder builder = new ReceiptMoreDialog.Builder(getPage().getContext());
        builder.setSubmitListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filledCount = 0;
                // Example: with the first and third inputs filled and the others blank,
                // filledCount ends at 2 and the summary reads 共4项,已填写2项.
                if (!TextUtils.isEmpty(moreDialog.firstInput.getText().toString().trim())) {
                    filledCount += 1;
                }
                detailA = moreDialog.firstInput.getText().toString().trim();
                if (!TextUtils.isEmpty(moreDialog.thirdInput.getText().toString().trim())) {
                    filledCount += 1;
                }
                detailB = moreDialog.thirdInput.getText().toString().trim();
                if (!TextUtils.isEmpty(moreDialog.fourthInput.getText().toString().trim())) {
                    filledCount += 1;
                }
                detailC = moreDialog.fourthInput.getText().toString().trim();
                if (!TextUtils.isEmpty(moreDialog.secondInput.getText().toString().trim())) {
                    filledCount += 1;
                }
                detailD = moreDialog.secondInput.getText().toString().trim();
                // With nothing filled, the summary is cleared rather than showing zero.
                if (filledCount > 0) {
                    getPage().getBinding().moreSummary.setText("共4项,已填写" + filledCount + "项");
                } else {
                    getPage().getBinding().moreSummary.setText(null);
                }
                moreDialog.dismiss();
            }
        });
        // moreDialog is assigned here, before any confirm click can read its inputs.
        moreDialog = builder.create();
        // Reopening the dialog pre-fills its inputs with the values saved at the last confirm.
        moreDialog.secondInput.setText(detailD);
        moreDialog.firstInput.setText(detailA);
        moreDialog.thirdInput.setText(detailB);
        moreDialog.fourthInput.setText(detailC);
    }
}
