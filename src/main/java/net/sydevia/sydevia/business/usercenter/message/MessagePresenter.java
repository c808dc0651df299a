/*
 * Loads the first page of messages from MessageRepository and feeds it into the page's adapter,
 * allowing one load at a time through a LoadState flag. initView wires the adapter's click
 * listener and the pull-to-refresh listener, then starts the first load through retry. A load
 * begins only while the state is IDLE. The callback applies the result according to whether it was
 * the first load or a refresh, and then returns the state to IDLE. Clicking a message's badge
 * sends its type to openMessageType, which opens a matching page or dialog.
 */
package net.sydevia.sydevia.business.usercenter.message;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.message.FNMessage;
import net.sydevia.sydevia.business.data.message.MessageRepository;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.fengvalue.fengvaluerRecord.FengRecordPage;
import net.sydevia.sydevia.business.usercenter.paymoney.PayMoneyPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit.DepositPayPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class MessagePresenter extends BaseListController<MessagePage> {

    /**
     * On LOAD_FIRST the empty list is filled and the page state is set; on REFRESH only unread
     * messages are inserted at the top and the spinner is stopped.
     */
    public enum LoadState {
        IDLE, LOAD_FIRST, REFRESH
    }

    private LoadState loadState = LoadState.IDLE;
    private MessagePage.MessageListAdapter adapter;

    public MessagePresenter(MessagePage page) {
        super(page);
    }


    @Override
    public void retry() {
        if (loadState == LoadState.IDLE) {
            getPresenter3().setState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            loadMessages2(1);
        }
    }

    /**
     * 初始化推送消息列表
     */
    public void initView() {
        // Must run after the page has built its adapter and refresh layout in onCreate2, since
        // both are read from the page here.
        adapter = getPresenter3().getAdapter();
        adapter.clear();
        adapter.setMessageClickListener(new MessagePage.MessageListAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(FNMessage message) {
                // Type 0 marks a message that has nothing to open.
                if(message.getMessage_type() == 0)
                  return;
                openMessageType(message.getMessage_type());
            }
        });

        getPresenter3().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull that arrives during another load is dropped and its spinner turned off at
                // once, so two responses never compete over loadState.
                if (loadState == LoadState.IDLE) {
                    getPresenter3().getRefreshLayout().setRefreshing(true);
                    loadState = LoadState.REFRESH;
                    loadMessages2(1);
                } else {
                    getPresenter3().getRefreshLayout().setRefreshing(false);
                }
            }
        });
        // Starts the initial load with the loading state shown.
        retry();
    }

    private void loadMessages2(int page) {
        // Always asks for 20 items, and the callers here only ever pass page 1.
        MessageRepository.getInstance().loadMessages(page, 20, new IDataSource.LoadDataCallback<List<FNMessage>>() {
            @Override
            public void onDataLoaded(List<FNMessage> data) {
                // A null or empty result leaves the list unchanged. The first load shows the
                // no-data state, and a refresh just stops the spinner.
                if (data == null || data.size() == 0) {
                    // empty
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPresenter3().setState(BaseDataPage.PageState.nodata);
                            break;
                        case REFRESH:
                            getPresenter3().getRefreshLayout().setRefreshing(false);
                            break;
                    }
                } else {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPresenter3().setState(BaseDataPage.PageState.hasdata);
                            adapter.addMessages(data);
                            break;
                        case REFRESH:
                            getPresenter3().getRefreshLayout().setRefreshing(false);
                            // Only messages with status 0 are inserted, each one below the
                            // previous insert, so they keep their order at the top of the list.
                            // For example, statuses [0, 1, 0] insert two rows at positions 0 and
                            // 1. If no status is 0, the counter stays at 0 and a no-new-messages
                            // toast appears.
                            int newPosition = 0;
                            for (FNMessage message : data) {
                                if (message.getStatus() == 0) {
                                    adapter.addMessage(newPosition++, message);
                                }
                            }
                            if (newPosition == 0) {
                                MToast.makeTextFromString(getPresenter3().getContext(), "暂无新消息", 0).show();
                            }
                            break;
                    }
                }
                // Reset after every outcome so that the next retry or pull can start a load.
                loadState = LoadState.IDLE;
            }


            @Override
            public void onError(int code, String msg) {
                AppLogger.debug("onError loadType:" + loadState);
                // A failed first load switches the page to its error state. A failed refresh keeps
                // the current list and shows the returned message as a toast.
                switch (loadState) {
                    case LOAD_FIRST:
                        getPresenter3().hideProgress();
                        getPresenter3().setState(BaseDataPage.PageState.error);
                        break;
                    case REFRESH:
                        getPresenter3().getRefreshLayout().setRefreshing(false);
                        MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
                }
                loadState = LoadState.IDLE;
            }
        });
    }


    /**
     * Maps a message type to a destination: 1 CouponPage, 2 the certification page, 3
     * PeccancyPage, 4 FengRecordPage, 5 DepositPayPage, 6 PayMoneyPage, and 7 the customer-service
     * dialog. Type 0 and any other value do nothing.
     */
    public void openMessageType(int type) {
        switch (type) {
            case 1:
                getPresenter3().getPageStack().openPage((BasePage) getPresenter3(), CouponPage.class);
                break;
            case 2:
                PageNavHelper.openCertificationPage(getPresenter3().getActivity(), true);
                break;
            case 3:
                getPresenter3().getPageStack().openPage((BasePage) getPresenter3(), PeccancyPage.class);
                break;
            case 4:
                getPresenter3().getPageStack().openPage((BasePage) getPresenter3(), FengRecordPage.class);
                break;
            case 5:
                getPresenter3().getPageStack().openPage((BasePage) getPresenter3(), DepositPayPage.class);
                break;
            case 6:
                getPresenter3().getPageStack().openPage((BasePage) getPresenter3(), PayMoneyPage.class);
                break;
            case 7:
                UserHelper.showCustomerServiceDialog(getPresenter3().getContext(), User.get().getCallService()).show();
                break;
            case 0:
            default:
                break;
        }
    }
}
