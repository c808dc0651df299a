/*
 * Drives the change-car detail page: it loads the order details for display, fetches the change
 * reasons once and shows them in a dialog, submits the chosen reason, and can cancel the order.
 * Each network call reads the current order from User.get(). It calls the page's onLeave before
 * sending and onEnter in both the success and error callbacks, and on error shows the server
 * message as a toast. reasonType, set from the dialog's grid, gates submission, while tipList
 * keeps the reasons so later openings of the dialog skip the request. A successful change or
 * cancel finishes the activity.
 */
package net.sydevia.sydevia.business.main.page.usecar.change_car_detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;
import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.callback.StringResultCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderApiHelper;
import net.sydevia.sydevia.business.data.bean.ChangeDetailBean;
import net.sydevia.sydevia.business.data.bean.ChangeTipBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.GridSpacingItemDecoration;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ChangeDetailPresenter extends BasePresenter<ChangeDetailPage> implements View.OnClickListener {

    /**
     * Built anew by each showReasonDialog call; requestChange dismisses it on success, and the
     * cancel button dismisses it too.
     */
    CommonCustomDialog reasonDialog;
    /**
     * Remark field of the most recently built dialog; submit reads its trimmed text as the
     * optional content.
     */
    EditText reasonInput;
    private RecyclerView reasonList;
    /**
     * Reasons from the tips endpoint. It stays null until a load succeeds, and loadReasons checks
     * for null to decide whether to fetch.
     */
    private List<ChangeTipBean> tipList;
    private ChangeCarReasonAdapter reasonAdapter;
    /**
     * Reason type of the tapped grid item. showReasonDialog resets it to an empty string, so a
     * choice made in an earlier dialog cannot be submitted from a new one.
     */
    private String reasonType;

    public ChangeDetailPresenter(ChangeDetailPage page) {
        super(page);
    }

    /**
     * Sets the page's onLeave state and asks CarOrderHelper to cancel the current order by its id.
     * On success it finishes the activity; on failure it restores the page and toasts the message.
     */
    private void cancelOrder() {
        getPage().onLeave();

        CarOrderHelper.cancelCarOrder("" + User.get().getCurOrderDetail().getOrder_info().getOrder_id(), new StringResultCallback() {
            @Override
            public void onStringError(int errorType, String errorMsg) {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStringSuccess(Object data2) {
                getPage().onEnter();
                getPage().getActivity().finish();
            }
        });
    }

    /**
     * Refuses to submit until a reason has been tapped in the grid and toasts a prompt asking for
     * one; the remark text is optional.
     */
    private void submit() {
        if (TextUtils.isEmpty(reasonType)) {
            MToast.makeTextFromString(getPage().getContext(), "请选择换车原因", Toast.LENGTH_SHORT).show();
        } else {
            requestChange(reasonInput.getText().toString().trim());
        }
    }

    /**
     * Returns silently when the car info, the order detail or the order info is missing, so in
     * those cases no request is sent and the page state does not change.
     */
    public void requestChange(String content) {
        if (getPage().carInfo == null) {
            return;
        }
        if (User.get().getCurOrderDetail() == null) {
            return;
        }
        if (User.get().getCurOrderDetail().getOrder_info() == null) {
            return;
        }
        // order_id and car_plate are always sent and type comes from reasonType, but content is
        // added only when it is non-empty. For example, a remark of "   " is trimmed to nothing in
        // submit and left out.
        Map<String, String> map = new HashMap<>();
        map.put("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
        map.put("car_plate", getPage().carInfo.getCar_plate());
        map.put("type", reasonType);
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPage().onLeave();
        NetUploadUtils.postCached(map, "/v2/car/change-car-logic", type, new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object data) {
                        getPage().onEnter();
                        User.get().getCurOrderDetail().getOrder_info().setChange_car(true);
                        OrderApiHelper.showChangeCarFloat(0,
                                DensityUtil.dpToPx(getPage().getContext(), 365.0F));
                        if (reasonDialog != null) {
                            reasonDialog.dismiss();
                        }
                        getPage().getActivity().finish();
                    }

                    @Override
                    public void onError(int errorType, String errorMsg) {
                        getPage().onEnter();
                        MToast.makeTextFromString(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Fetches the reasons only when none are stored yet, and opens the dialog once the result has
     * been put into tipList; later calls open the dialog straight away.
     */
    public void loadReasons() {
        if (tipList == null) {
            Type type = new TypeToken<FNResponseData<List<ChangeTipBean>>>() {
            }.getType();
            getPage().onLeave();
            NetUploadUtils.postCached(null, "/v2/car/change-car-tips", type, new IDataSource.LoadDataCallback<List<ChangeTipBean>>() {
                @Override
                public void onDataLoaded(List<ChangeTipBean> data) {
                    tipList = data;
                    getPage().onEnter();
                    showReasonDialog();
                }

                @Override
                public void onError(int errorType, String errorMsg) {
                    getPage().onEnter();
                    MToast.makeTextFromString(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            showReasonDialog();
        }
    }

    /**
     * Skips silently without an order. Otherwise it requests the order's details and passes them
     * to the page binding's bindDetail.
     */
    public void loadOrderInfo() {
        if (User.get().getCurOrderDetail() == null) {
            return;
        }
        if (User.get().getCurOrderDetail().getOrder_info() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
        Type type = new TypeToken<FNResponseData<ChangeDetailBean>>() {
        }.getType();
        getPage().onLeave();
        NetUploadUtils.postCached(map, "/v2/car/get-order-info", type, new IDataSource.LoadDataCallback<ChangeDetailBean>() {
            @Override
            public void onDataLoaded(ChangeDetailBean data) {
                getPage().onEnter();
                getPage().getBinding().bindDetail(data);
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a confirm dialog with the string resource text, and calls cancelOrder from the
     * dialog's trigger callback.
     */
    public void showCancelConfirm() {
        DialogHelper.showConfirmDialog(getPage().getContext(), "取消换车", getPage().getContext().getString(R.string.change_order_confirm), new VoidCallback() {
            @Override
            public void onTrigger() {
                cancelOrder();
            }
        });
    }

    /**
     * Builds a fresh cancelable dialog 260 dp wide with a 0.6 dim, a three-column grid of reasons
     * spaced 15 dp apart, and the remark field. It replaces reasonInput, reasonList and
     * reasonAdapter each time, so submit always reads the newest dialog.
     */
    public void showReasonDialog() {
        reasonType = "";
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(getPage().getContext());
        builder.setCancelable(true);
        builder.setCancelableOnTouchOutside(true);
        builder.setDimAmount(0.6f);
        builder.setWidthDp(260);
        builder.setContentView(R.layout.layout_change_car_reason);
        reasonDialog = builder.build();

        reasonInput = reasonDialog.getContentView().findViewById(R.id.et_remark);

        reasonList = reasonDialog.getContentView().findViewById(R.id.rv_content);
        reasonList.setHasFixedSize(true);
        reasonList.setLayoutManager(new GridLayoutManager(getPage().getContext(), 3));
        reasonList.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dpToPx(getPage().getContext(), 15.0F), false));

        reasonAdapter = new ChangeCarReasonAdapter(tipList);
        reasonAdapter.bindToRecyclerView(reasonList);
        reasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Marks the tapped item as selected in the adapter and copies its reason type into
            // reasonType, which submit then checks.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                reasonAdapter.setSelectedPosition(position);
                reasonType = reasonAdapter.getSelectedReasonType();
            }
        });
        // Both buttons are handled by this presenter's onClick.
        reasonDialog.getContentView().findViewById(R.id.tv_commit).setOnClickListener(this);
        reasonDialog.getContentView().findViewById(R.id.tv_cancel).setOnClickListener(this);
        reasonDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            reasonDialog.dismiss();
        } else if (id == R.id.tv_commit) {
            submit();
        }
    }
}
