/*
 * Lists the refund reasons from the deposit_reasons string array for multiple selection. Each tap
 * toggles a reason in selectedReasons and the row's selected state. Confirming joins the selection
 * with semicolons into the "depositReason" extra and finishes with that bundle, which
 * DepositPaidPage reads under request code 11. At least one reason must be selected before the
 * page closes with a result.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_paid;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.DataListController;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DepositReasonPage extends BaseDataPage<DataListController, BaseDataPage.PageViews> {
    private DepositReasonAdapter reasonAdapter;
    private List<String> reasons;
    /**
     * Kept in tap order, so the joined result lists reasons in the order they were chosen. Entries
     * are reason texts, not positions, so two identical strings in the array would toggle
     * together.
     */
    private ArrayList<String> selectedReasons=new ArrayList<>();
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("退保证金原因 （可多选）");
        titleBar.addDefaultBackButton(this);
    }

    /**
     * No presenter is used; the reasons come from resources.
     */
    @Override
    public DataListController createPresenter() {
        return null;
    }

    @Override
    public PageViews createViewHolder(View view) {
        return new PageViews(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestored) {
        // Must run first, because both the cache size and the adapter read reasons.
        loadReasons();
        RecyclerView mRvList = (RecyclerView) getView().findViewById(R.id.rv_deposit_reason);
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keep every row view bound to its own position so its selected flag stays with it.
        mRvList.setItemViewCacheSize(reasons.size());
        reasonAdapter = new DepositReasonAdapter(reasons);
        reasonAdapter.bindToRecyclerView(mRvList);
        reasonAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The selected flag lives in selectedReasons and is mirrored onto the row view.
                boolean selected=!selectedReasons.contains(reasons.get(position));
                view.setSelected(selected);
                if(selected){
                    selectedReasons.add(reasons.get(position));
                }else {
                    selectedReasons.remove(reasons.get(position));
                }
            }
        });
    }


    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_deposit_reason;
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            // Leaves without handing back any reasons.
            case R.id.img_back:
                getPageStack().goBack();
                break;
            case R.id.tv_confirm_reason:
                submitReasons();
                break;
        }
        return false;
    }

    private void submitReasons() {
        // An empty selection keeps the page open with a prompt instead of returning.
        if(selectedReasons.size()==0){
            MToast.makeTextFromString(getContext(),"请选择退款原因",Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle=new Bundle();
        StringBuilder reasonBuilder=new StringBuilder();
        // For example, choosing "A" then "B" builds "A;B;", and the substring below yields "A;B".
        for (String reason:selectedReasons){
            reasonBuilder.append(reason+";");
        }
        // Drop the trailing separator
        bundle.putString("depositReason", TextUtils.isEmpty(reasonBuilder)?"":reasonBuilder.substring(0,reasonBuilder.length()-1));
        getPageStack().finishWithResult(this, bundle);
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

    private void loadReasons() {
        // Copies the array into a mutable list in resource order. That order gives the row
        // positions that onItemChildClick indexes into.
        String[] reasons_array = getResources().getStringArray(R.array.deposit_reasons);
        reasons = new ArrayList<>();
        for (int i=0;i<reasons_array.length;i++) {
            reasons.add(reasons_array[i]);
        }
    }
}
