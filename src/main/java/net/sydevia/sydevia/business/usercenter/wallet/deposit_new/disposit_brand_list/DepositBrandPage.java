/*
 * Shows a page with a fixed title that lists the car brands passed in through the fragment
 * arguments, using DepositBrandAdapter inside BrandListHolder's RecyclerView. onCreate2 reads the
 * "data" list and the "brand" heading, then has the holder build and attach the adapter. An empty
 * or missing list shows a toast instead, and no adapter is attached. The base page creates
 * DepositBrandPresenter, and its refresh is called each time the page starts.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.disposit_brand_list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelDetail;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DepositBrandPage extends CommonBasePage<DepositBrandPresenter, DepositBrandPage.BrandListHolder> {

    /**
     * Heading text from the "brand" argument; empty when the argument is absent.
     */
    private String brand;
    private ArrayList<DepositLevelDetail.carBrandListBean> brandList;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("\u53ef\u7528\u8f66\u8f86");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public DepositBrandPresenter createPresenter() {
        return new DepositBrandPresenter(this);
    }

    @Override
    public BrandListHolder createViewHolder(View rootView) {
        return new BrandListHolder(rootView);
    }

    /**
     * Holds the list and heading views; the constructor already gives the list a vertical
     * LinearLayoutManager, so bindAdapter only has to create and attach the adapter.
     */
    public class BrandListHolder extends ViewDelegate.ViewHolder {
        private TextView titleView;
        private RecyclerView recyclerView;
        private DepositBrandAdapter adapter;

        public BrandListHolder(View rootView) {
            super(rootView);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            titleView = (TextView) rootView.findViewById(R.id.tv_title_text);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(DepositBrandPage.this.attachedContext));
        }

        /**
         * Reads the page's brandList and brand fields, so it must run after onCreate2 has filled
         * them; the heading keeps its layout text when brand is empty.
         */
        public void bindAdapter() {
            adapter = new DepositBrandAdapter(brandList);
            adapter.bindToRecyclerView(recyclerView);
            if (!TextUtils.isEmpty(brand)) {
                titleView.setText(brand);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_with_title;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreated) {
        // Arguments are read only when the page is not being recreated; on recreation this method
        // reads nothing and binds no adapter.
        if (!isRecreated) {
            if (getArguments() != null) {
                brandList = getArguments().getParcelableArrayList("data");
                brand = getArguments().getString("brand", "");
                if (brandList != null && brandList.size() > 0) {
                    getBinding().bindAdapter();
                } else {
                    MToast.makeTextFromString(attachedContext, "\u6ca1\u6709\u8f66\u578b\u5217\u8868", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onStart2() {
        DepositBrandPresenter p = getPresenter2();
        p.refresh();
    }

    @Override
    public void onPause2() {

    }

    @Override public void onDestroy2() { }

    @Override
    public boolean doClick(View view) {
        return false;
    }

    @Override
    public void onActivityResult2(int activityRequestCode, int resultCode, Intent data) { }
}
