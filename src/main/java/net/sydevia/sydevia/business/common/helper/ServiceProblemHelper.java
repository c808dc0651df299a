/*
 * Fetches the customer-problem list for a category and, if it is non-empty, shows a bottom-sheet
 * customer-service dialog. The dialog offers online chat, a hotline, a quick-service entry and a
 * two-column grid of common problems. The three buttons dismiss the dialog before acting, while
 * tapping a problem leaves it open. The caller's "from" value is passed on to every
 * customer-service launch.
 */
package net.sydevia.sydevia.business.common.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.ProblemBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.usercenter.order.normalorder.detail_new.ProblemAdapter;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.GridSpacingItemDecoration;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ServiceProblemHelper {

    public static void loadProblems(final Context context, final int cate_id, final String from) {
        HashMap<String, String> params = new HashMap<>();
        // The category id is sent as a string. A null or empty list shows nothing and no message,
        // while an error shows the server's message in a short toast.
        params.put("cate_id", cate_id + "");
        NetUploadUtils.postCached(params, "/customer-problem/list-by-cate", new TypeToken<FNResponseData<List<ProblemBean>>>() {
        }.getType(), new IDataSource.LoadDataCallback<List<ProblemBean>>() {
            @Override
            public void onDataLoaded(List<ProblemBean> list) {
                if (list != null && list.size() > 0) {
                    showProblemDialog(context, list, from);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                MToast.makeTextFromString(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Same as loadProblems (FindCarPage's service button). */
    public static void contactService(final Context context, final int cate_id, final String from) {
        loadProblems(context, cate_id, from);
    }

    public static void showProblemDialog(final Context context, final List<ProblemBean> problemList, final String from) {
        // The sheet can be cancelled with back or an outside tap, dims what is behind it by 0.6,
        // and spans the full width at the bottom of the screen.
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable2(true);
        builder.setCancelableOnTouchOutside(true);
        builder.setDimAmount(0.6f);
        builder.setFullWidth(true);
        builder.setGravity(Gravity.BOTTOM);
        builder.setContentView2(R.layout.dialog_customer_service);
        final CommonCustomDialog dialog = builder.build();
        dialog.getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getContentView().findViewById(R.id.ll_service_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens customer service with an empty question and records the click as "online
                // service".
                MiscUtils.openCustomerService(context, "", "service", "客服中心", from);
                AnalyticsHelper.trackButtonClick("在线客服");
            }
        });
        dialog.getContentView().findViewById(R.id.ll_service_hotline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Shows UserHelper's hotline dialog using the service number stored on the User
                // singleton.
                UserHelper.showCustomerServiceDialog(context, User.get().getCallService()).show();
            }
        });
        dialog.getContentView().findViewById(R.id.tv_quick_service).setOnClickListener(v -> {
            dialog.dismiss();
            // Opens the same customer-service call as the chat button, but records the click under
            // a different name ("customer service hotline").
            MiscUtils.openCustomerService(context,"","service","客服中心",from);
            AnalyticsHelper.trackButtonClick("客服热线");
        });
        RecyclerView rv_problem = (RecyclerView) dialog.getContentView().findViewById(R.id.rv_problem);
        rv_problem.setHasFixedSize(true);
        // Two spans per row, with 15 dp spacing converted to pixels for the item decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        rv_problem.setLayoutManager(layoutManager);
        rv_problem.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dpToPx(context, 15), false));
        final ProblemAdapter adapter = new ProblemAdapter(problemList, true, false);
        adapter.bindToRecyclerView(rv_problem);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Toggles the selection at the tapped position and reads that item's problem name
                // from the adapter's data. It then sends a btn_click_serviceQA event, with the
                // default button name as both question_type and title and the problem name as
                // btn_name. Finally it opens customer service with that name as the question.
                adapter.toggleSelection(i);
                String problem_name = ((ProblemBean) adapter.getData().get(i)).getProblem_name();
                Map<String, Object> map = new HashMap<>();
                map.put("question_type", AnalyticsHelper.defaultButtonName);
                map.put("btn_name", problem_name);
                map.put("$title", AnalyticsHelper.defaultButtonName);
                AnalyticsHelper.trackEventWithProps(null, "btn_click_serviceQA", map);
                MiscUtils.openCustomerService(context, problem_name, "service", "客服中心", from);
            }
        });
        dialog.show();
    }
}
