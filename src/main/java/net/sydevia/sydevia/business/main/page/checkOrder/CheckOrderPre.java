/*
 * Presenter for an order-confirmation page. It gathers the page's insurance choices, remarks and
 * selected day position, then passes them to CheckOrderHelper. The helper's result leads to the
 * send-car page, a pre-success dialog with a timer, or an error dialog chosen by server code. It
 * also asks the shared User and Order singletons for day prices and long-rental price lists and
 * writes the answers back onto the page, and it reloads park points through a task. checkOrder
 * reads the remarks field that confirmOrder sets, so an order is only submitted through
 * confirmOrder.
 */
package net.sydevia.sydevia.business.main.page.checkOrder;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.helper.order_helper.CheckOrderHelper;
import net.sydevia.sydevia.business.common.tools.UserHandler;
import net.sydevia.sydevia.business.common.web.WebHelper;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.long_order_price.LongOrderPriceBean;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.main.common.BaseMainPresenter;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.business.taskpool.TaskHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tasktree.Task;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CheckOrderPre extends BaseMainPresenter<CheckOrderPage> {
    /**
     * Rebuilt on every confirmOrder call as the insurance map's values, each followed by a comma,
     * so values 3 and 5 give "3,5,".
     */
    private StringBuilder insurance;
    /**
     * Snapshot of the page's remarks, taken in confirmOrder and read later by checkOrder.
     */
    private String remarks;
    private int backTimePosition;
    /**
     * Created on the first checkOrder call and reused for later confirmations.
     */
    private CheckOrderHelper checkOrderHelper;

    public CheckOrderPre(CheckOrderPage checkOrderPage) {
        super(checkOrderPage);

    }

    /**
     * Nothing is shown for a null item; otherwise the dialog's listener opens the item's URL in a
     * web page and logs an analytics event.
     */
    public void showInsuranceDialod(Insurance item) {
        if (item != null) {
            UserHelper.showDialog((BasePage) getPage(), false, "知道了", "了解详情", item.getName(), item.getDesc(), new MOnclickListener() {
                @Override
                public void doClick(View v) {
                    WebHelper.loadWebPage((BasePage) getPage(), item.getUrl(), "保险说明");
                    MobclickAgent.onEvent(getPage().getContext(), UmengConstant.show_safe_money_detail);

                }
            });
        }
    }


    /**
     * position has two uses: UserHandler.getDays turns it into a day count for the request, and
     * setDayPrice uses it to choose which slot gets the price.
     */
    public void getUserPrice(final int position, boolean isHasDialog) {
        if (isHasDialog) {
            getPage().showProgressDialog();
        }

        Order.getUsePrice(User.get().getStarttime(), UserHandler.getDays(position), User.get().getCateName(), "",
                new Order.OperateCallback() {
                    @Override
                    public void onSuccess() {
                        // Runs even when isHasDialog was false, so the hide call must tolerate a
                        // dialog that was never shown.
                        getPage().hideProgressDialog();
                        // A successful request with no day price leaves the page unchanged and
                        // shows no message.
                        if (User.get().getDayPrice() != null) {
                            getPage().getViewHolder().setDayPrice(position, User.get().getDayPrice());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        getPage().hideProgressDialog();
                        MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    public void confirmOrder() {
        // Logged before validation, so the event is counted even when the submission is rejected
        // below.
        MobclickAgent.onEvent(getPage().getContext(), UmengConstant.sure_order_commit_count);
        insurance = new StringBuilder();
        // Only the map values are used, in the map's iteration order; the keys are ignored and an
        // empty or null map gives an empty string.
        if (getPage().getInsuranceMap() != null && getPage().getInsuranceMap().size() > 0) {
            for (Map.Entry<Integer, Integer> entry : getPage().getInsuranceMap().entrySet()) {
                insurance.append(entry.getValue()).append(",");
            }
        }
        remarks = getPage().getRemarks();
        backTimePosition = getPage().getBackTimePosition();
        // With choose type 2, a day position of 0 stops submission with a "choose the number of
        // days" toast. For example, type 2 with position 0 returns here, while type 2 with
        // position 3 goes on.
        if (getPage().getChooseType() == 2 && backTimePosition == 0) {
            MToast.makeText(getPage().getContext(), "请选择天数", Toast.LENGTH_SHORT).show();
            return;
        }

        checkOrder(insurance.toString(),
                backTimePosition
        );
    }

    private void checkOrder(String insurance, int daysFlag) {
        if (checkOrderHelper == null)
            checkOrderHelper = new CheckOrderHelper((BasePage) getPage());
        // daysFlag is the page's back-time position, and the 0 argument is fixed for every call
        // from this presenter.
        checkOrderHelper.clickConfirmOrder(
                remarks,
                getPage().getChooseType(),
                insurance,
                daysFlag,
                getPage().getIsTake(),
                0,
                new CheckOrderHelper.OrderCallbackData() {
                    @Override
                    public void onResult(int action, int code, Object data) {
                        // Only GO_SEND_CAR and SHOW_PRE_SUCCESS are treated as success actions;
                        // every other action is handled as an error through code and data.
                        if (action == CheckOrderHelper.GO_SEND_CAR) {
                            gotoSendCarPage();
                        } else if (action == CheckOrderHelper.SHOW_PRE_SUCCESS) {
                            getPage().getViewHolder().showPreSuccessDialog();
                            startTimer();
                        } else {
                            // Each server error code gets its own dialog; others only show the message
                            if (code == 10017) {
                                // Every error branch casts data to String, so error results must
                                // carry a String message.
                                MToast.makeText(getPage().getContext(), (String) data, Toast.LENGTH_SHORT).show();
                            } else if (code == 90000) {
                                getPage().getViewHolder().showDialog(UserHelper.buildCallServiceDialog(getPage().getContext(), (String) data));
                            } else if (code == 90010 || code == 90011) {
                                // Both codes share one jump dialog, and the code is passed on so
                                // the dialog can tell the two cases apart.
                                getPage().getViewHolder().showDialog(UserHelper.buildJumpDialog(getPage().getContext(), (String) data, "去处理", code));

                            } else if (code == 90001) {
                                getPage().getViewHolder().showDialog(UserHelper.buildConfirmDialog((BasePage) getPage(), (String) data));
                            } else if (code == 90004) {
                                UserHelper.showDepositDialog((BasePage) getPage(), (String) data);
                            } else if (code == 90005) {
                                UserHelper.showFaceStateDialog((BasePage) getPage(), (String) data);
                            } else if (code == 90006) {
                                UserHelper.showDepositeValueDialog((BasePage) getPage(), "去看看", "用车保证金", (String) data);
                            } else {
                                MToast.makeText(getPage().getContext(), (String) data, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    /**
     * Stations are loaded for the currently checked city, using the map painter manager from the
     * inherited map control center.
     */
    public void reloadParkPoint() {
        getPage().showProgressDialog();
        Task task = TaskHelper.assembleLoadStationsTask(User.get().getCheckedCity().getName(),
                mMapControlCenter.getMapPainterManager());
        task.addTaskResultListener(new Task.TaskResultListener() {
            @Override
            public void onSuccess(BaseTask task, Object successMsg) {
                // The progress dialog is hidden on both outcomes; the success message and error
                // are otherwise ignored.
                getPage().hideProgressDialog();
            }

            @Override
            public void onFail(BaseTask task, int errorCode, String errorMsg) {
                getPage().hideProgressDialog();
            }
        });
        // The listener is attached before start so that a result arriving right away is not
        // missed.
        task.start();
    }

    public void gotoSendCarPage() {
        getPage().getPageSwitcher().replacePage(SendCarPage.class);
    }

    /**
     * Requests long-rental prices for the user's start time, car type and category, and hands the
     * list to the page.
     */
    public void getLongOrderPrice() {
        User.get().getLongOrderPrice(User.get().getStarttime(),
                User.get().getCarTypeName(), User.get().getCateName(),
                new User.RequestListener() {
                    @Override
                    public void onSuccess() {
                        List<LongOrderPriceBean> list = User.get().getLongOrderPriceList();
                        // Only a null list triggers the "no long-rental items" toast; an empty
                        // list is still passed to ripperLongData.
                        if (list != null)
                            getPage().ripperLongData(list);
                        else
                            MToast.makeText(getPage().getContext(), "暂无长租项目", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });

    }

}
