/*
 * Static helpers that load customer-problem and experience lists and present a bottom dialog for
 * reaching customer service. The two list methods build a GET URL and pass the parsed list, or the
 * error code and message, straight to a ResultCallback. getProblemByCate sends a category id and,
 * when the returned list is non-empty, hands it to showProblemDialog. In that dialog, buttons and
 * grid items open online chat or a phone dialog and record analytics events.
 */
package net.sydevia.sydevia.business.common.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.data.bean.ProblemBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.usercenter.order.normalorder.detail_new.ProblemAdapter;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.utils.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.GridSpacingItemDecoration;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ProblemListHelper {

    public static void getProblemList(int counts, ResultCallback<List<ProblemBean>> callback) {
        Type type = new TypeToken<FNResponseData<List<ProblemBean>>>() {
        }.getType();
        // The count is joined with '&', not '?'; a positive count is sent as is and anything else
        // as all, e.g. 5 gives &counts=5 while 0 or -1 gives &counts=all.
        String url = RequestCommonHandler.completeBaseUrl("/customer-problem/customer-list") + "&counts=" + ((counts > 0) ? counts : "all");
        VolleyRequestUtils.requestDataGet(url, type, new IDataSource.LoadDataCallback<List<ProblemBean>>() {
            @Override
            public void onDataLoaded(List<ProblemBean> data) {
                callback.callback(data);
            }

            @Override
            public void onError(int code, String errMsg) {
                callback.onError(code, errMsg);
            }
        });
    }

    public static void getExperienceList(boolean needTop, ResultCallback<List<ProblemBean>> callback) {
        Type type = new TypeToken<FNResponseData<List<ProblemBean>>>() {
        }.getType();
        // needTop true sends type=1, false sends type=0.
        String url = RequestCommonHandler.completeBaseUrl("/car-experience/experience-list") + "&type=" + (needTop ? "1" : "0");
        VolleyRequestUtils.requestDataGet(url, type, new IDataSource.LoadDataCallback<List<ProblemBean>>() {
            @Override
            public void onDataLoaded(List<ProblemBean> data) {
                callback.callback(data);
            }

            @Override
            public void onError(int code, String errMsg) {
                callback.onError(code, errMsg);
            }
        });
    }

    public static void getProblemByCate(Context context, int cateId, String templateID) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cate_id", cateId + "");
        VolleyRequestUtils.requestData(map, "/customer-problem/list-by-cate", new TypeToken<FNResponseData<List<ProblemBean>>>() {
        }.getType(), new IDataSource.LoadDataCallback<List<ProblemBean>>() {
            @Override
            public void onDataLoaded(List<ProblemBean> data) {
                // A null or empty list shows nothing and reports nothing; only request errors
                // reach the user, as a toast with the server message.
                if (data != null && data.size() > 0) {
                    showProblemDialog(context, data, templateID);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                MToast.makeText(context, errMsg, 0).show();
            }
        });
    }

    public static void showProblemDialog(Context context, List<ProblemBean> data, String templateID) {
        // Full-width dialog anchored at the bottom, background dimmed to 0.6, closable by an
        // outside tap or the Back key.
        CommonCustomDialog dialog = new CommonCustomDialog.Builder(context)
                .setCancelTouchEnable(true)
                .setCancelableBack(true)
                .setLightLev(0.6f)
                .setMatchWidth(true)
                .setGravity(Gravity.BOTTOM)
                .setView(R.layout.dialod_problem_service)
                .build();
        // Each button dismisses the dialog before doing its action.
        dialog.getView().findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getView().findViewById(R.id.ll_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the online chat with an empty preset question and the caller's templateID,
                // then records the button label for analytics.
                dialog.dismiss();
                //在线客服
                CommonUtils.callQiyukf(context, "", "service", "客服中心", templateID);
                YGAnalysysHelper.trackServiceBtnEvent("在线客服");
            }
        });
        dialog.getView().findViewById(R.id.ll_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call dialog is built from the service number held by the current User.
                dialog.dismiss();
                //拨打电话
                UserHelper.buildCallServiceDialog(context, User.get().getCallService()).show();
            }
        });
        // Despite its id, this view opens the same online chat as ll_online; only the tracked
        // analytics label differs.
        dialog.getView().findViewById(R.id.tv_service_phone).setOnClickListener(v -> {
            dialog.dismiss();
            //在线客服
            CommonUtils.callQiyukf(context, "", "service", "客服中心", templateID);
            YGAnalysysHelper.trackServiceBtnEvent("客服热线");
        });

        RecyclerView rvProblem = dialog.getView().findViewById(R.id.rv_problem);
        rvProblem.setHasFixedSize(true);
        // Problems are laid out two per row, with 15dp spacing converted to pixels for the current
        // screen density.
        rvProblem.setLayoutManager(new GridLayoutManager(context, 2));
        rvProblem.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(context, 15), false));

        ProblemAdapter adapter = new ProblemAdapter(data, true, false);
        adapter.bindToRecyclerView(rvProblem);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Unlike the buttons, an item tap leaves the dialog open; it toggles that item's
                // selection and then opens the chat with the problem name as the preset question.
                adapter.toggleSelection(position);
                ProblemBean problem = (ProblemBean) adapter.getData().get(position);
                //点击问题触发埋点事件
                String questionType = problem.getProblem_name();
                Map<String, Object> propertiesMap2 = new HashMap<>();
                // The event stores the page name under question_type and the tapped problem name
                // under btn_name.
                propertiesMap2.put("question_type", YGAnalysysHelper.PAGE_NAME);
                propertiesMap2.put("btn_name", questionType);
                propertiesMap2.put("$title", YGAnalysysHelper.PAGE_NAME);
                YGAnalysysHelper.trackMapEvent(null, "btn_click_serviceQA", propertiesMap2);
                CommonUtils.callQiyukf(context, questionType, "service", "客服中心", templateID);
            }
        });
        // Shown only after every listener and the grid adapter have been attached.
        dialog.show();
    }


}
