/*
 * Shows a rating page for one order with six star bars and a message box. It either takes a new
 * evaluation or, when the arguments carry earlier scores, shows them read-only. On first creation
 * onCreate2 copies the arguments into fields, switches the view holder to display mode if scores
 * were passed, and then lets updateEvaluationViews reveal the detail rows for a nonzero type. Each
 * rating listener writes its truncated value into a public score field on the page and shows a
 * label from the presenter. Submit hands the order id and message to the presenter, which reads
 * those score fields and posts them.
 */
package net.sydevia.sydevia.business.main.page.justify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.widget.RatingBar;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class JustifyPage extends CommonBasePage<JustifyPresenter, JustifyPage.JustifyViewHolder> {
    /**
     * Order being rated, read from the "order_id" argument and handed to the presenter on submit.
     */
    public String orderId;
    /**
     * The six public scores are written by the rating listeners and read by
     * JustifyPresenter.submitEvaluation; 0 means the bar was never rated, and the presenter then
     * leaves that field out of the request.
     */
    public int useCarScore;
    public int sendCarScore;
    public int serviceAttitudeScore;
    public int drivingExperienceScore;
    public int carCleanScore;
    public int useSoftwareScore;
    public boolean hasType = false;
    private int type;
    /**
     * Earlier scores from the "socre1" to "socre6" arguments, used only by showSubmittedScores to
     * fill the bars.
     */
    private int score1;
    private int score2;
    private int score3;
    private int score4;
    private int score5;
    private int score6;
    /**
     * Stays null unless the "conditinPage" argument equals "orderPage", so it only ever holds that
     * one value; the presenter uses it to pick where to go after a successful submit.
     */
    String conditionPage;
    /**
     * From the "isPayFrom" argument; when closing from the order page it chooses
     * PageNavigator.toInitCar over toMain.
     */
    private boolean payFromFlag;

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean fromSaveInstance) {
        // Arguments are read only on a fresh creation; on a restore from saved state this method
        // does nothing.
        if (!fromSaveInstance) {
            if (getArguments() != null) {
                type = getArguments().getInt("type");
                orderId = getArguments().getString("order_id");
                payFromFlag = getArguments().getBoolean("isPayFrom");
                // Only the "socre1" key is checked, and Bundle.getInt gives 0 for any other key
                // that is missing. The scores must be assigned before showSubmittedScores runs,
                // because it copies them into the bars.
                if (getArguments().containsKey("socre1")) {
                    score1 = getArguments().getInt("socre1");
                    score2 = getArguments().getInt("socre2");
                    score3 = getArguments().getInt("socre3");
                    score4 = getArguments().getInt("socre4");
                    score5 = getArguments().getInt("socre5");
                    score6 = getArguments().getInt("socre6");
                    getBinding().showSubmittedScores();
                }
            }
            if (getArguments() != null && "orderPage".equals(getArguments().getString("conditinPage"))) {
                conditionPage = getArguments().getString("conditinPage");
            }
            // Runs after type is read; with null arguments type stays 0 and the detail rows keep
            // the layout's visibility.
            updateEvaluationViews();
        }
    }

    private void updateEvaluationViews() {
        hasType = type != 0;
        // The detail layouts are only ever made visible here, never hidden.
        if (hasType) {
            // 有评价类型时显示详细评分
            getBinding().firstDetailLayout.setVisibility(View.VISIBLE);
            getBinding().secondDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("评价");
        titleBar.setBackButton(2131231148, new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                MobclickAgent.onEvent(getContext(), UmengConstant.skip_justify_commit);
                // Same "orderPage" test as in onCreate2; when it fails, the page stack goes back
                // to UseCarPage instead of opening a new screen.
                if (getArguments() != null && "orderPage".equals(getArguments().getString("conditinPage")))
                {
                    conditionPage = getArguments().getString("conditinPage");
                    AnalyticsHelper.trackEvent(attachedContext, "btn_close_evaluate");
                    if (payFromFlag){
                        PageNavigator.toInitCar(getActivity());
                    } else {
                        PageNavigator.toMain(getActivity());
                    }
                } else
                    getPageStack().backToPage(UseCarPage.class);
            }
        });
    }

    @Override
    public JustifyPresenter createPresenter() {
        return new JustifyPresenter(this);
    }

    @Override
    public JustifyViewHolder createViewHolder(View rootView) {
        return new JustifyViewHolder(rootView);
    }

    @Override
    public void onStart2() {
    }

    @Override
    public int getLayoutId() {
        return 2131493318;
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
    public boolean onBackPressed() {
        // Returns true for every hardware back press and does no navigation itself; the title-bar
        // back button is the path in this class that leaves the page.
        return true;
    }

    @Override
    public boolean doClick(View view) {
        // Only the submit button is handled, and every click returns false whatever the id.
        switch (view.getId()) {
            case R.id.btn_submit:
                AnalyticsHelper.trackEvent(attachedContext, "btn_upload_evaluate");
                // Scores are not passed along because the presenter reads them from this page's
                // fields; an empty message is left out of the request.
                String message = getBinding().messageEditText.getText().toString();
                getPresenter2().submitEvaluation(orderId, message);
                break;
        }
        return false;
    }

    /**
     * Binds the page's views, attaches the rating listeners and can switch the page into read-only
     * display mode.
     */
    public class JustifyViewHolder extends ViewDelegate.ViewHolder {
        private RatingBar useCarRatingBar;
        private RatingBar sendCarRatingBar;
        private RatingBar serviceAttitudeRatingBar;
        private RatingBar drivingRatingBar;
        private RatingBar carCleanRatingBar;
        private RatingBar softwareRatingBar;
        private TextView useCarScoreText;
        private TextView sendCarScoreText;
        private TextView serviceAttitudeText;
        private TextView drivingScoreText;
        private TextView carCleanScoreText;
        private TextView softwareScoreText;

        private EditText messageEditText;
        private Button submitButton;
        private LinearLayout firstDetailLayout;
        private LinearLayout secondDetailLayout;

        public JustifyViewHolder(View rootView) {
            super(rootView);
            LinearLayout layoutType = rootView.findViewById(R.id.ll_type);
            useCarRatingBar = rootView.findViewById(R.id.car_score_bar);
            useCarScoreText = rootView.findViewById(R.id.car_score_text);
            firstDetailLayout = rootView.findViewById(R.id.first_layout);
            sendCarRatingBar = rootView.findViewById(R.id.send_socre_bar);
            sendCarScoreText = rootView.findViewById(R.id.send_socre_text);
            secondDetailLayout = rootView.findViewById(R.id.second_layout);
            serviceAttitudeRatingBar = rootView.findViewById(R.id.service_socre_bar);
            serviceAttitudeText = rootView.findViewById(R.id.service_socre_text);
            drivingRatingBar = rootView.findViewById(R.id.driving_socre_bar);
            drivingScoreText = rootView.findViewById(R.id.driving_socre_text);
            carCleanRatingBar = rootView.findViewById(R.id.car_clean_score_bar);
            carCleanScoreText = rootView.findViewById(R.id.car_clean_score_text);

            softwareRatingBar = rootView.findViewById(R.id.software_socre_bar);
            softwareScoreText = rootView.findViewById(R.id.software_socre_text);
            messageEditText = rootView.findViewById(R.id.message_edit);
            submitButton = rootView.findViewById(R.id.btn_submit);
            submitButton.setEnabled(true);
            // Listeners are attached last, after every bar and text view they touch has been
            // looked up.
            ratingBarSetOnRatingListener();
        }

        private void ratingBarSetOnRatingListener() {
            // The int cast truncates the float rating, so 3.5 becomes 3; the first argument to
            // getScoreLabel selects the label table, here 1.
            useCarRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChanged(float rating) {

                    getJustifyPage().useCarScore = (int) rating;
                    useCarScoreText.setText(getPresenter2().getScoreLabel(1, getJustifyPage().useCarScore));
                }
            });

            sendCarRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChanged(float rating) {
                    getJustifyPage().sendCarScore = (int) rating;
                    sendCarScoreText.setText(getPresenter2().getScoreLabel(2, getJustifyPage().sendCarScore));
                }
            });

            serviceAttitudeRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChanged(float rating) {
                    getJustifyPage().serviceAttitudeScore = (int) rating;
                    serviceAttitudeText.setText(getPresenter2().getScoreLabel(3,
                            getJustifyPage().serviceAttitudeScore));

                }
            });

            drivingRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChanged(float rating) {
                    getJustifyPage().carCleanScore = (int) rating;
                    drivingScoreText.setText(getPresenter2().getScoreLabel(4, getJustifyPage().carCleanScore));
                }
            });
            carCleanRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChanged(float rating) {
                    getJustifyPage().drivingExperienceScore = (int) rating;
                    carCleanScoreText.setText(getPresenter2().getScoreLabel(5, getJustifyPage().drivingExperienceScore));
                }
            });
            // A rating below 1 truncates to 0, for which getScoreLabel returns an empty label.
            softwareRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChanged(float rating) {
                    getJustifyPage().useSoftwareScore = (int) rating;
                    softwareScoreText.setText(getPresenter2().getScoreLabel(6, getJustifyPage().useSoftwareScore));
                }
            });
        }

        //展示打分信息
        private void showSubmittedScores() {
            // Display mode hides the input and submit button and makes the bars non-clickable, so
            // nothing on the page submits the shown scores again.
            messageEditText.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            useCarRatingBar.setClickable(false);
            sendCarRatingBar.setClickable(false);
            serviceAttitudeRatingBar.setClickable(false);
            drivingRatingBar.setClickable(false);
            carCleanRatingBar.setClickable(false);
            softwareRatingBar.setClickable(false);
            useCarRatingBar.setStar(score1);
            sendCarRatingBar.setStar(score2);
            serviceAttitudeRatingBar.setStar(score3);
            drivingRatingBar.setStar(score4);
            carCleanRatingBar.setStar(score5);
            softwareRatingBar.setStar(score6);
        }

        /**
         * Inside the anonymous listeners "this" is the listener, so they use this to reach the
         * enclosing page whose score fields they write.
         */
        private JustifyPage getJustifyPage() {
            return JustifyPage.this;
        }

    }
}
