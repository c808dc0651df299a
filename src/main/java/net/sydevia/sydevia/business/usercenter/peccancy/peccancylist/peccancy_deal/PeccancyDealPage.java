/*
 * Shows one traffic-violation record and routes the user to its follow-up actions. onCreate2 asks
 * PeccancyDealPresenter to load the record, and on success the presenter calls
 * PeccancyDealHolder.bind. bind fills the text views, stores the record on the page and sets
 * showProof. doClick then reads that stored record and flag to choose between the proof viewer and
 * PeccancyUploadPage. doClick also opens the help web page, the driving-licence lookup and the
 * deposit payment page.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.peccancy_deal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.peccancy.PeccancyInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.peccancy.handlerauthorize.PayPeccancyPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancyhistory.ProofPage;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PeccancyDealPage extends CommonBasePage<PeccancyDealPresenter, PeccancyDealPage.PeccancyDealHolder> {
    /**
     * Set by bind from the record's status. When true, the handling button opens ProofPage;
     * otherwise it opens PeccancyUploadPage.
     */
    private boolean showProof;
    /**
     * Null until the presenter's detail load succeeds and bind stores the record, so a click
     * before that takes the null branch in doClick.
     */
    private PeccancyInfo peccancyInfo;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.addDefaultBackButton(this);
        titleBar.setTitle(getString(R.string.dispose_the_offense));
    }

    @Override
    public PeccancyDealPresenter createPresenter() {
        return new PeccancyDealPresenter(this);
    }

    @Override
    public PeccancyDealHolder createViewHolder(View rootView) {
        return new PeccancyDealHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean recreated) {
        // The views are filled later, in the presenter's success callback, not here.
        getPresenter2().loadPeccancyDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_peccancy_deal;
    }

    @Override
    public boolean doClick(View view) {
        // Every branch ends at return false, whichever view was clicked.
        switch (view.getId()) {
            case R.id.text_peccancy_help:
                UmengConstant.umPoint(getContext(), "A151d");
                // The checked city's name is appended as the city query parameter, as "?city="
                // followed by that name.
                WebPageUtils.openWebPageWithCity(this, NetContract.WEB_URL_ILLEGAL + "?city=" + User.get().getCheckedCity().getName(), "违章处理攻略");
                break;
            case R.id.text_look_drive_certificate:
                UmengConstant.umPoint(getContext(), "A151c");
                getPresenter2().loadDrivingLicense();
                break;
            case R.id.text_deal_request:
                // A failed or still-pending detail load leaves peccancyInfo null, and then the
                // click only shows a data-error toast.
                if (peccancyInfo != null) {
                    // ProofPage receives the uploaded image list under "data", the upload time and
                    // the process status text. The upload page gets only the record id.
                    if (showProof) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("data", peccancyInfo.getDispose_img());
                        bundle.putString("time", peccancyInfo.getUpload_time());
                        bundle.putString("status", StatusTexts.getProcessStatusText(peccancyInfo.getStatus()));
                        getPageStack().openPageWithArgs(PeccancyDealPage.this, ProofPage.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        // The numeric id is turned into a string because PeccancyUploadPage reads
                        // it with getString("id").
                        bundle.putString("id", peccancyInfo.getId() + "");
                        getPageStack().openPageWithArgs(this, PeccancyUploadPage.class, bundle);
                    }
                }else{
                    MToast.makeTextFromString(getContext(),"数据异常",0).show();
                }

                break;
            case R.id.btn_pay1:
                getPageStack().openPage(PeccancyDealPage.this, PayPeccancyPage.class);
                break;
        }
        return false;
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

    /**
     * Holds the detail page's views; bind is the one place that copies a record into them and into
     * the page's fields.
     */
    class PeccancyDealHolder extends ViewDelegate.ViewHolder {

        TextView plateText, scoreText, timeText, priceText, addressText, frameNumberText, engineNumberText, statusText, contentText, payButton, noticeText, handleStatusText, createTimeText;

        public PeccancyDealHolder(View container) {
            super(container);
            plateText = container.findViewById(R.id.text_peccancy_plate);
            timeText = container.findViewById(R.id.text_peccancy_time);
            addressText = container.findViewById(R.id.text_peccancy_address);
            contentText = container.findViewById(R.id.text_peccancy_content);
            statusText = container.findViewById(R.id.text_peccancy_status);
            priceText = container.findViewById(R.id.text_peccancy_price);
            scoreText = container.findViewById(R.id.text_peccancy_point);
            frameNumberText = container.findViewById(R.id.text_car_frame_number);
            engineNumberText = container.findViewById(R.id.text_car_engine_number);
            TextView helpButton = container.findViewById(R.id.text_peccancy_help);
            createTimeText = container.findViewById(R.id.text_peccancy_create_time);
            noticeText = container.findViewById(R.id.text_peccancy_notice);
            handleStatusText = container.findViewById(R.id.text_deal_request);
            payButton = container.findViewById(R.id.btn_pay1);
        }

        void bind(PeccancyInfo peccancyInfo) {
            // Stored on the outer page so doClick builds its bundles from the same record that is
            // on screen.
            PeccancyDealPage.this.peccancyInfo = peccancyInfo;
            addressText.setText(peccancyInfo.getAddress());
            // The plate is read from the record cached on User rather than from the argument; the
            // presenter passes that same cached record, so the two match.
            plateText.setText(User.get().getPeccancyInfo().getCar_plate());
            contentText.setText(peccancyInfo.getContent());
            scoreText.setText(peccancyInfo.getScore() + "分");
            timeText.setText(peccancyInfo.getIllegal_time());
            priceText.setText(peccancyInfo.getPrice() + "元");
            statusText.setText(StatusTexts.getRecordStatusText(peccancyInfo.getStatus()));
            frameNumberText.setText(peccancyInfo.getCar_frame_number());
            engineNumberText.setText(peccancyInfo.getCar_engine_number());
            createTimeText.setText(peccancyInfo.getCreate_time());
            noticeText.setText(peccancyInfo.getIllegal_notice());


            // Deposit statuses 1, 2 and 3 show paid, refunded and non-refundable and disable the
            // pay button. Any other value shows the unpaid text with an arrow and leaves the
            // button's enabled state as it is.
            if (peccancyInfo.getDeposit_status() == 1) {
                CharSequence payText = SpannableUtils.plain("违章保证金\n", SpannableUtils.absoluteSize(12, "已缴纳"));
                payButton.setText(payText);
                payButton.setEnabled(false);
            } else if (peccancyInfo.getDeposit_status() == 2) {
                CharSequence payText = SpannableUtils.plain("违章保证金\n", SpannableUtils.absoluteSize(12, "已退款"));
                payButton.setText(payText);
                payButton.setEnabled(false);
            } else if (peccancyInfo.getDeposit_status() == 3) {
                CharSequence payText = SpannableUtils.plain("违章保证金\n", SpannableUtils.absoluteSize(12, "不可退款"));
                payButton.setText(payText);
                payButton.setEnabled(false);
            } else {
                CharSequence payText = SpannableUtils.plain("违章保证金\n", SpannableUtils.absoluteSize(12, "未缴纳>"));
                payButton.setText(payText);
            }
            // Statuses 10, 11 and 0 get fixed second lines (pending review, rejected, not
            // uploaded). Every other status uses StatusTexts.getProcessStatusText.
            int status = peccancyInfo.getStatus();
            if (status == 10) {
                CharSequence handle_text = SpannableUtils.plain("上传处理凭证\n", SpannableUtils.absoluteSize(12, "待审核>"));
                handleStatusText.setText(handle_text);
            } else if (status == 11) {
                CharSequence handle_text = SpannableUtils.plain("上传处理凭证\n", SpannableUtils.absoluteSize(12, "审核不通过，请重新上传>"));
                handleStatusText.setText(handle_text);
            } else if(status==0){
                CharSequence handle_text = SpannableUtils.plain("上传处理凭证\n", SpannableUtils.absoluteSize(12, "未上传>"));
                handleStatusText.setText(handle_text);
            }else{
                CharSequence handle_text = SpannableUtils.plain("上传处理凭证\n", SpannableUtils.absoluteSize(12, StatusTexts.getProcessStatusText(status)));
                handleStatusText.setText(handle_text);
            }

            // Statuses 0, 2, 3, 5 and 11 send the button to the upload page. Statuses 4, 6, 7 and
            // 8 disable it and leave showProof as it was. Any other status, for example 10, makes
            // it open the proof viewer.
            if (status != 0 && status != 2 && status != 5 && status != 11&&status !=3) {
                if( status==4||status==6||status==7||status==8)
                    handleStatusText.setEnabled(false);
                else
                    showProof = true;
            } else {
                showProof = false;
            }
        }
    }
}
