/*
 * Shows the user's score page with a collapsing app bar, a score dial, a deposit status line and a
 * table of score thresholds. The view holder builds the threshold table from User's score
 * descriptions when the view is created. Each start then re-requests the user state and, on
 * success, lets the presenter fill in the score, date, level, dial and deposit state. doClick
 * routes clicks to navigation, web help pages or the presenter.
 */
package net.sydevia.sydevia.business.main.page.fengvalue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.config.BaseConfig;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.fengvalue.fengvaluerRecord.FengRecordPage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit.DepositPayPage;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.tableLayout.TableLayout;

/**
 * FengValuePage
 * 烽值 我的烽值页面
 */
public class FengValuePage extends CommonBasePage<FengValuePresenter, FengValuePage.FengValueViewHolder> {


    /**
     * Both title colors are transparent, so the collapsing toolbar never shows its title text; the
     * offset listener only logs the offset and the total scroll range.
     */
    private void initAppBar() {
        getBinding().collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        getBinding().collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.transparent));

        getBinding().collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        getBinding().appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                Log.i("devuser", "=====" + i + "-----" + appBarLayout.getTotalScrollRange());
            }
        });
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // The title bar gets a title, a back button and a records button and is then hidden. On
        // screen, the layout's own page_back view and the doClick cases that open FengRecordPage
        // take over those roles.
        titleBar.setTitle(getResources().getString(R.string.main_page_me_fengzhi));
        titleBar.addDefaultBackButton(this);
        titleBar.addRightButton("交易明细", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                UmengConstant.umPoint(getContext(), "A184a");
                getPageStack().openPage(FengValuePage.this, FengRecordPage.class);
            }
        });
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public FengValuePresenter createPresenter() {
        return new FengValuePresenter(this);
    }

    @Override
    public FengValueViewHolder createViewHolder(View rootView) {
        return new FengValueViewHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean reCreate) {
        initAppBar();
    }

    @Override
    public void onStart2() {
        // Runs on every start, so returning from the deposit or record pages refreshes the view; a
        // failed request leaves the previous values on screen and shows no message.
        User.get().getUserState(new User.RequestListener() {
            @Override
            public void onSuccess() {
                getPresenter().refreshView();
            }

            @Override
            public void onFail(int errorType, String msg) {

            }
        });
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.page_back:
                getPageStack().goBack();
                break;
            // This id belongs to depositButton, which is visible only when no deposit is needed;
            // tapping it leads to the main page.
            case R.id.btn_fengzhi_account:
                PageNavigator.toMainPage(getActivity());
                break;
            // These cases match raw integer ids. Two of them open the same help web page, one of
            // them recording a point through UmengConstant first, and another records the same
            // point as the title bar's records button before opening FengRecordPage.
            case 2131297834:
                WebPageUtils.openWebPageWithCity(this, NetContract.WEB_URL_HELP_FENG_VALUE, "烽值说明");
                break;
            case 2131297852:
                UmengConstant.umPoint(getContext(), "A184a");
                getPageStack().openPage(this, FengRecordPage.class);
                break;
            case 2131298072:
                UmengConstant.umPoint(getContext(), "A184b");
                WebPageUtils.openWebPageWithCity(this, NetContract.WEB_URL_HELP_FENG_VALUE, "烽值说明");
                break;
            case 2131299024:
                getPresenter().openZmxy();
                break;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_fengzhi;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, @Nullable Intent data) {

    }



    /**
     * Looks up the page's views once and fills the score table right away. The table therefore
     * reflects the score descriptions User holds when the view is created, and refreshView does
     * not rebuild it.
     */
    class FengValueViewHolder extends ViewDelegate.ViewHolder {

        TextView levelText;
        TextView depositText;
        TextView updateTimeText;
        TextView scoreText;
        ImageView headerIcon;
        ImageView scoreDial;
        Button depositButton;
        TableLayout scoreTable;
        public CollapsingToolbarLayout collapsingToolbar;
        public AppBarLayout appBarLayout;


        public FengValueViewHolder(View rootView) {
            super(rootView);
            headerIcon = rootView.findViewById(R.id.img_fengzhi_icon_fengzhi_page);
            scoreDial = rootView.findViewById(R.id.img_fengzhi_dial_fengzhi_page);
            updateTimeText = rootView.findViewById(R.id.txt_update_time_fengzhi_page);
            scoreText = rootView.findViewById(R.id.txt_fengzhi_fengzhi_page);
            levelText = rootView.findViewById(R.id.txt_fengzhi_level_fengzhi_page);
            depositText = rootView.findViewById(R.id.txt_deposit_state_fengzhi_page);
            depositButton = rootView.findViewById(R.id.btn_fengzhi_account);
            scoreTable = rootView.findViewById(R.id.tab_fengzhishuoming_fengzhi_page);
            Toolbar toolbar = rootView.findViewById(R.id.materialToolBar);
            NestedScrollView nestedScrollView = rootView.findViewById(R.id.scrollView);

            this.collapsingToolbar = rootView.findViewById(R.id.collapsingToolbar);
            this.appBarLayout = rootView.findViewById(R.id.appBarLayout);
            ImageView back = rootView.findViewById(R.id.page_back);

            ArrayList<UserHelper.Content> scoreData = new ArrayList<>();
            // The first row is the table header. Each score description then adds a row such as
            // "600以上" with its brand, so three descriptions give four rows, and a null list leaves
            // only the header.
            scoreData.add(new UserHelper.Content("蓝鹊信用分", "可使用车型"));
            if (User.get().getScoreDesc() != null) {
                for (int i = 0; i < User.get().getScoreDesc().size(); i++) {
                    UserHelper.Content c = new UserHelper.Content(((BaseConfig.ScoreDesc) User.get().getScoreDesc().get(i)).getScore() + "以上", ((BaseConfig.ScoreDesc) User.get().getScoreDesc().get(i)).getBrand());
                    scoreData.add(c);
                }
            }
            UserHelper.bindTableContent(scoreTable, scoreData);
        }

        private void jumpToDeposit(View v) {
            getPageStack().openPage(FengValuePage.this, DepositPayPage.class);
        }

        /**
         * Called by the presenter after each refresh; it assumes getmUserInfo() is not null.
         */
        public void updateDepositState() {
            if (User.get().getmUserInfo().getNeed_deposit() == 1) {
                // When need_deposit is 1, the orange text becomes a clickable span that opens
                // DepositPayPage; the LinkMovementMethod set below is what lets the TextView pass
                // taps on to the span.
                CharSequence style = SpannableUtils.plain(
                        SpannableUtils.clickable(v -> jumpToDeposit(v),
                                SpannableUtils.foregroundColor(
                                        Color.parseColor("#ff9025"),
                                        "请缴纳保证金用车> ")));
                depositText.setVisibility(View.VISIBLE);
                depositText.setText(style);
                depositText.setMovementMethod(LinkMovementMethod.getInstance());
                depositButton.setVisibility(View.GONE);
            } else {
                // Any other value hides the text, so the message set here is not shown, and shows
                // the button in its place.
                depositText.setText("您已缴纳保证金(通过支付宝预授权)，可正常用车");
                depositText.setVisibility(View.GONE);
                depositButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
