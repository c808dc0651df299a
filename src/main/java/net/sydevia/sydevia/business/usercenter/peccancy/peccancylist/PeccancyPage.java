/*
 * Shows the user's peccancy records as a pull-to-refresh, paged list, under a title bar that can
 * close the activity or open the history page. onCreate2 builds the swipe layout, recycler view
 * and adapter, then hands control to PeccancyListPresenter.init, which reads the adapter back
 * through getAdapter and drives all loading. The nested adapter inflates either a record row or a
 * footer and binds each PeccancyInfo through its view holder. On a tap it stores the record's id
 * on User before calling the listener the presenter set. The view holder turns a record's status
 * and deposit status into the status button's text, colour and background.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancylist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.peccancy.PeccancyInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancyhistory.PeccancyHistoryPage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class PeccancyPage extends BaseDataPage<PeccancyListPresenter, BaseDataPage.PageViews> {

    private SwipeRefreshLayout swipeRefreshLayout;
    private PageListRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PeccancyListAdapter adapter;

    @Override
    protected void initTitleBar(FNTitleBar titlebar) {
        titlebar.setTitle("违章查询");
        titlebar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                // Back closes the whole host activity rather than popping a page, then refreshes
                // the user's state.
                getActivity().finish();
                UserHelper.refreshUserState();
            }
        });
        titlebar.addRightButton(getString(R.string.history_records), new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                // Opens the history page on top of this one through the page stack.
                getPageStack().push(PeccancyPage.this, PeccancyHistoryPage.class);
            }
        });
    }

    /**
     * Read by the presenter in init; it is null until onCreate2 has created the adapter.
     */
    public PeccancyListAdapter getAdapter() {
        return adapter;
    }

    public PageListRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public PeccancyListPresenter createPresenter() {
        return new PeccancyListPresenter(this);
    }

    @Override
    public BaseDataPage.PageViews createViewHolder(View rootView) {
        return new BaseDataPage.PageViews(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_container);
        // Sets the colour of the refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4694d1"));
        recyclerView = getView().findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created and attached before init below, because init reads it through
        // getAdapter and clears it.
        adapter = new PeccancyListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        loadEmptyImage(getContext(), R.drawable.blank_default);
        // The presenter hides this bottom text if the first load fails.
        showBottomText("没有违章哦，警察叔叔都夸您了");
        // Query type 0 is passed to every repository request, and this call also starts the first
        // load.
        getPresenter2().init(0);

    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_page_peccancy;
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

    public static class PeccancyListAdapter extends PageListRecyclerView.Adapter<PeccancyInfo> {

        /**
         * Set by the presenter in init and called on every row tap, after the record's id has been
         * stored on User.
         */
        ItemClickListener itemClickListener2;
        private Context context;
        private LayoutInflater inflater;

        public PeccancyListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, final int position) {
            // Footer holders made by onCreateFootViewHolder are not PeccancyViewHolder instances,
            // so they get no binding here.
            if (holder instanceof PeccancyViewHolder) {
                ((PeccancyViewHolder) holder).bind(data.get(position));
                ((PeccancyViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is stored on the shared User first, so it is already set when the
                        // listener pushes the next page.
                        User.get().setPeccancyId(data.get(position).getId());
                        itemClickListener2.onItemClick(data.get(position));
                    }
                });
            }
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(context).inflate(R.layout.item_peccancy, parent, false);
            return new PeccancyViewHolder(mView);
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            // The footer row uses the item_music_footview layout wrapped in FootView.
            View mView = inflater.inflate(R.layout.item_music_footview, parent, false);
            return new FootView(mView);
        }

        interface ItemClickListener {
            void onItemClick(PeccancyInfo recordPeccancyInfo);
        }

        public void setItemClickListener(ItemClickListener itemClickListener2) {
            this.itemClickListener2 = itemClickListener2;
        }

        public class PeccancyViewHolder extends PageListRecyclerView.ViewHolder {
            //车牌号
            TextView carPlate;
            //违章时间
            TextView illegalTime;
            //违章地点
            TextView address;
            //违章内容
            TextView content;
            //状态按钮
            TextView statusButton;
            //处理结果
            TextView resultText;
            //容器
            View container;

            public PeccancyViewHolder(View rootView) {
                super(rootView);
                carPlate = (TextView) rootView.findViewById(R.id.peccancy_car_plate);
                illegalTime = (TextView) rootView.findViewById(R.id.peccancy_illegal_time);
                address = (TextView) rootView.findViewById(R.id.peccancy_address);
                content = (TextView) rootView.findViewById(R.id.peccancy_content);
                statusButton = (TextView) rootView.findViewById(R.id.peccancy_statusButton);
                resultText = (TextView) rootView.findViewById(R.id.peccancy_result_text);
                container = rootView.findViewById(R.id.item_peccancy_container);
            }

            /**
             * Only 1 and 0 change the text; any other value keeps whatever text the caller set,
             * and colours are never touched here.
             */
            private void updateDepositStatus(int depositStatus) {
                if (depositStatus == 1) {
                    statusButton.setText("已缴纳保证金");
                } else if (depositStatus == 0) {
                    statusButton.setText("去处理");
                }
            }

            /**
             * true gives the red text colour and background; false gives the orange text with the
             * yellow background.
             */
            private void applyStatusStyle(boolean isRed) {
                if (isRed) {
                    statusButton.setTextColor(context.getResources().getColor(R.color.FF4839));
                    statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_peccancy_deal_red));
                } else {
                    statusButton.setTextColor(context.getResources().getColor(R.color.FF7A00));
                    statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_peccancy_deal_yellow));
                }
            }

            /**
             * Every branch sets the status button's text, text colour and background, so a
             * recycled holder never keeps the previous record's look.
             */
            public void bind(PeccancyInfo peccancyInfo) {
                carPlate.setText(peccancyInfo.getCar_plate());
                illegalTime.setText(peccancyInfo.getIllegal_time());
                address.setText("违章地点：" + peccancyInfo.getAddress());
                content.setText("违章内容：" + peccancyInfo.getContent());
                // Score and price are inserted into an HTML string, each inside an orange font
                // tag, and rendered through Html.fromHtml.
                resultText.setText(Html.fromHtml("处理结果：扣<font color='#ff6600'>" + peccancyInfo.getScore() + "</font>分 罚款<font color='#ff6600'>" + peccancyInfo.getPrice() + "</font>元"));
                int status = peccancyInfo.getStatus();
                // Status 0 keeps its own blue background, but the deposit status may still replace
                // its text. For example, status 0 with deposit status 1 shows the deposit-paid
                // label in the blue style.
                if (status == 0) {
                    statusButton.setText("去处理");
                    statusButton.setTextColor(context.getResources().getColor(R.color.fae1b3));
                    statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_peccancy_deal_bule));
                    updateDepositStatus(peccancyInfo.getDeposit_status());
                } else if (status == 10) {
                    statusButton.setText("凭证待审核");
                    applyStatusStyle(false);
                } else if (status == 11) {
                    statusButton.setText("凭证不通过");
                    applyStatusStyle(true);
                } else {
                    // Any other status takes its label from StatusTexts with the orange style;
                    // only status 2 also lets the deposit status override that label.
                    statusButton.setText(StatusTexts.getProcessStatusText(status));
                    applyStatusStyle(false);
                    if (status == 2) {
                        updateDepositStatus(peccancyInfo.getDeposit_status());
                    }
                }
            }
        }
    }
}
