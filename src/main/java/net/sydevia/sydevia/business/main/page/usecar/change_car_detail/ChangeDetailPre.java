/*
 * Presenter for the change-car detail page, built around three server calls and two dialogs.
 * getData loads order info for the current order and passes it to the ViewHolder's showOrder.
 * showCancelDialog asks for confirmation, then cancel calls CarHelper.cancelChangeOrder and
 * finishes the activity on success. getChangeTip fetches the reason list once and caches it before
 * showChangeCarDialog builds a dialog with a grid of reasons. The dialog's sure button goes
 * through checkConfirm to commit, which posts the order id, plate, reason and optional note and
 * finishes the activity on success.
 */
package net.sydevia.sydevia.business.main.page.usecar.change_car_detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.UserCarHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.impl.DataCallbackListener;
import net.sydevia.sydevia.business.data.bean.ChangeDetailBean;
import net.sydevia.sydevia.business.data.bean.ChangeTipBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.GridSpacingItemDecoration;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ChangeDetailPre extends IPagePresenter<ChangeDetailPage> implements View.OnClickListener {

    private RecyclerView rvList;
    private ChangeCarReasonAdapter mAdapter;
    private TextView reason1;
    private TextView reason2;
    private TextView reason3;
    /**
     * Reason picked in the dialog grid. It is reset to empty each time the dialog is built and
     * sent as "type" on commit, so checkConfirm refuses to submit until an item has been tapped.
     */
    private String reason;
    /**
     * Cached reason list. Once it is loaded, getChangeTip skips the request; a failed request
     * leaves it null, so the next call tries again.
     */
    private List<ChangeTipBean> changeTipList;
    /**
     * The most recently built change dialog; onClick and the success path of commit dismiss it.
     */
    CommonCustomDialog mDialog;
    EditText etInput;

    public ChangeDetailPre(ChangeDetailPage usageSearchPage) {
        super(usageSearchPage);
    }

    public void getData() {
        // When there is no current order this method does nothing at all: no request and no toast.
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));

            Type type = new TypeToken<FNResponseData<ChangeDetailBean>>() {
            }.getType();
            getPage().showProgressDialog();
            VolleyRequestUtils.requestData(map, "/v2/car/get-order-info", type,
                    new IDataSource.LoadDataCallback<ChangeDetailBean>() {
                        @Override
                        public void onDataLoaded(ChangeDetailBean data) {
                            getPage().hideProgressDialog();
                            getPage().getViewHolder().showOrder(data);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            getPage().hideProgressDialog();
                            MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    public void showCancelDialog() {
        DialogHelper.commonTipsDialog(getPage().getContext(), "取消换车", getPage().getContext().getString(R.string.cancel_change_car_tip),
                new CallBackListener() {
                    @Override
                    public void callBack() {
                        // Runs only after the user accepts the tips dialog.
                        ChangeDetailPre.this.cancel();
                    }
                });
    }

    public void getChangeTip() {
        if (changeTipList == null) {
            Type type = new TypeToken<FNResponseData<List<ChangeTipBean>>>() {
            }.getType();
            getPage().showProgressDialog();
            VolleyRequestUtils.requestData(null, "/v2/car/change-car-tips", type,
                    new IDataSource.LoadDataCallback<List<ChangeTipBean>>() {
                        @Override
                        public void onDataLoaded(List<ChangeTipBean> data) {
                            // The list is stored before the dialog is shown because
                            // showChangeCarDialog builds its adapter from changeTipList.
                            changeTipList = data;
                            getPage().hideProgressDialog();
                            showChangeCarDialog();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            getPage().hideProgressDialog();
                            MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            showChangeCarDialog();
        }

    }

    public void showChangeCarDialog() {
        // Clears the reason left from any earlier dialog so an old choice cannot be submitted with
        // this one.
        reason = "";
        // Each call builds a new dialog, adapter and item decoration, and re-points etInput and
        // rvList at this dialog's views.
        mDialog = new CommonCustomDialog.Builder(getPage().getContext())
                .setCancelTouchEnable(true)
                .setCancelableBack(true)
                .setLightLev(0.6f)
                .setWidthDp(260)
                .setView(R.layout.dialog_change_car_confirm)
                .build();
        etInput = (EditText) mDialog.getView().findViewById(R.id.et_input);
        rvList = (RecyclerView) mDialog.getView().findViewById(R.id.rv_content);
        rvList.setHasFixedSize(true);
        // Reasons are laid out three per row, with 15dp converted to pixels as the spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(getPage().getContext(), 3);
        rvList.setLayoutManager(layoutManager);
        rvList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(getPage().getContext(), 15), false));

        mAdapter = new ChangeCarReasonAdapter(changeTipList);
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter keeps the tapped index, and reason is read back from it after every
                // tap so it follows the adapter's current selection.
                mAdapter.clickIndex(position);
                reason = mAdapter.getSelectReason();
            }
        });
        // Both buttons are routed to this presenter's onClick, which tells them apart by view id.
        mDialog.getView().findViewById(R.id.tv_sure).setOnClickListener(this);
        mDialog.getView().findViewById(R.id.tv_cancel).setOnClickListener(this);
        mDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                mDialog.dismiss();
                break;
            case R.id.tv_sure:
                checkConfirm();
                break;
        }
    }

    private void checkConfirm() {
        // An empty reason stops here with a toast; the free-text note is optional and is trimmed
        // before it is sent.
        if (TextUtils.isEmpty(reason)) {
            MToast.makeText(getPage().getContext(), "请选择换车原因", Toast.LENGTH_SHORT).show();
            return;
        }
        String desc = etInput.getText().toString().trim();
        commit(desc);
    }


    public void commit(String desc) {
        // Needs the page's changeCarInfo and the current order with its order_info; if any of them
        // is missing, no request is sent and nothing is shown.
        if (getPage().changeCarInfo != null && User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
            map.put("car_plate", getPage().changeCarInfo.getCar_plate());
            map.put("type", reason);
            // "content" is added only for non-empty text, so a blank note leaves the key out of
            // the request.
            if (!TextUtils.isEmpty(desc)) {
                map.put("content", desc);
            }

            // The response body is parsed as a plain Object because only success or failure is
            // used.
            Type type = new TypeToken<FNResponseData<Object>>() {
            }.getType();
            getPage().showProgressDialog();
            VolleyRequestUtils.requestData(map, "/v2/car/change-car-logic", type,
                    new IDataSource.LoadDataCallback<Object>() {
                        @Override
                        public void onDataLoaded(Object data) {
                            getPage().hideProgressDialog();
                            // On success the local order is marked as changed and
                            // UserCarHelper.getCarCountDown is called with 0 and 365dp in pixels.
                            // The dialog is then dismissed and the activity finished.
                            User.get().getCurOrderDetail().getOrder_info().setChange_car(true);
                            UserCarHelper.getCarCountDown(0, DensityUtil.dip2px(getPage().getContext(), 365));
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            getPage().getActivity().finish();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            getPage().hideProgressDialog();
                            // On failure only a toast is shown and the change dialog is left open.
                            MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void cancel() {
        getPage().showProgressDialog();
        // The order id is read from User's current order and turned into a string by appending an
        // empty string.
        CarHelper.cancelChangeOrder(User.get().getCurOrderDetail().getOrder_info().getOrder_id() + "", new DataCallbackListener() {
            @Override
            public void success(Object o) {
                getPage().hideProgressDialog();
                getPage().getActivity().finish();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
