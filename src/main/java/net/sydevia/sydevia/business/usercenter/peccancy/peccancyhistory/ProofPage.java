/*
 * Shows the image list, upload time and status that PeccancyHistoryPage passes in as arguments.
 * onCreate2 reads the data, time and status keys and passes them to ProofViewHolder.bind. bind
 * fills a three-column image grid and two text views. Tapping an image passes that image's string
 * to PageNavHelper.openBigPicture.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancyhistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.widget.GridSpacingItemDecoration;

public class ProofPage extends CommonBasePage<ProofPresenter, ProofPage.ProofViewHolder> {
    /**
     * Created in the view holder's constructor and kept on the page, so the item click can read
     * the tapped image string.
     */
    private ProofAdapter adapter;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("历史凭证");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public ProofPresenter createPresenter() {
        return new ProofPresenter(this);
    }

    @Override
    public ProofViewHolder createViewHolder(View convertView) {
        return new ProofViewHolder(convertView);
    }

    @Override
    public int getLayoutId() {
        return 2131493116;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean recreated) {
        // Arguments are bound only on a fresh creation with arguments present, and not when the
        // page is recreated.
        if (!recreated) {
            if (getArguments() != null) {
                getBinding().bind(getArguments().getStringArrayList("data"), getArguments().getString("time"), getArguments().getString("status"));
            }
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public boolean doClick(View v) {
        return false;
    }

    class ProofViewHolder extends ViewDelegate.ViewHolder {
        private TextView titleView;
        private RecyclerView imageList;
        private TextView statusView;

        public ProofViewHolder(View convertView) {
            super(convertView);
            statusView = convertView.findViewById(2131298411);
            titleView = convertView.findViewById(2131298438);
            imageList = convertView.findViewById(2131297661);
            // Three-column grid whose spacing is 15 dp converted to pixels.
            imageList.setHasFixedSize(true);
            imageList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dpToPx(getContext(), 15.0F), false));
            imageList.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // The adapter starts with no data and is filled by bind.
            adapter = new ProofAdapter(null);
            adapter.bindToRecyclerView(imageList);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();
                    // Uses the page's adapter field, not the callback parameter that shadows it,
                    // to fetch the tapped string.
                    bundle.putString("data", ProofPage.this.adapter.getItem(position));
                    PageNavHelper.openBigPicture(getActivity(), bundle);
                }
            });
        }

        public void bind(ArrayList<String> data, String time, String status) {
            // A null or empty list leaves the grid as it was, but the time and status text are
            // still set.
            if (data != null && data.size() > 0) {
                adapter.setNewData(data);
            }
            // String concatenation turns a null time into the text null before the fixed suffix.
            titleView.setText(time + "上传违章处理凭证");
            statusView.setText(status);
        }
    }
}
