/*
 * Renders one RecyclerView row per deposit level of a DepositLevelBean, showing its amount,
 * category, brand count and pre-authorization notices. Checked and unchecked icons and a badge
 * follow each level's checked flag. setDepositLevel swaps in the bean's detail list and redraws
 * the rows. onBindViewHolder wires each row's links: the brand-count text opens DepositBrandPage
 * with that level's brands, and the notice text opens a fixed web page. The whole row and its
 * preauth text report their position through the ViewIndexCallback given to setItemClickListener.
 * The Context passed in must be an Activity, because the click handlers cast it.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.callback.ViewIndexCallback;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelBean;
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelDetail;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.disposit_brand_list.DepositBrandPage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * setItemClickListener must be called before any row or preauth text can be tapped, because those
 * handlers call clickListener directly.
 */
public class DepostiAdapter extends RecyclerView.Adapter<DepostiAdapter.LevelViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before any data arrives. setDepositLevel replaces it with
     * whatever list the bean returns, and that list may be null, which getItemCount and
     * onBindViewHolder treat as no rows.
     */
    private List<DepositLevelDetail> levelDetails=new ArrayList<>();
    private ViewIndexCallback clickListener;
    private Context context;
    /**
     * Holds the last non-null bean given to setDepositLevel. Whole-row taps are only wired once it
     * is set.
     */
    private DepositLevelBean levelBean;
    public DepostiAdapter(Context context) {
        this.context = context;
    }

    /**
     * The position captured here is the one the row was bound at. It reaches the callback together
     * with the tapped view.
     */
    protected void bindItemClick(final LevelViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onViewEvent(view,position);
            }
        });
    }
    /**
     * Clears the current list first. With a non-null item, the bean is kept and its detail list is
     * adopted. With a null item, the old bean stays but the list is now empty, so zero rows show.
     * notifyDataSetChanged redraws every row in both cases.
     */
    public void setDepositLevel(DepositLevelBean item) {
        if(levelDetails!=null){
            levelDetails.clear();
        }
        if(item!=null){
            levelBean=item;
            this.levelDetails=item.getDepositLevelDetail();
        }
       notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(LevelViewHolder itemHolder, int i) {
        if (levelDetails != null) {
            // Concatenating with "" hands setText a String. An int value would otherwise be taken
            // as a string resource id.
            itemHolder.moneyText.setText(levelDetails.get(i).getMoney() + "");
            itemHolder.cratesText.setText(levelDetails.get(i).getCates());
            if (levelDetails.get(i).isChecked()) {
                itemHolder.badgeView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.badgeView.setVisibility(View.GONE);
            }
            itemHolder.uncheckedView.setVisibility(levelDetails.get(i).isChecked()? View.GONE:View.VISIBLE);
            itemHolder.checkedView.setVisibility(levelDetails.get(i).isChecked()? View.VISIBLE:View.GONE);
            itemHolder.badgeView.setVisibility(levelDetails.get(i).isChecked()? View.VISIBLE:View.GONE);
            // Wraps the count in fixed text ending in ">". For example, a count of 12 gives
            // "享任意12款车型>".
            itemHolder.brandCountText.setText("享任意" + levelDetails.get(i).getCar_brand_count() + "款车型>");
            itemHolder.noticeStrText.setText(levelDetails.get(i).getZhifubao_notice_str());

            itemHolder.noticeText.setText(levelDetails.get(i).getZhifubao_notice());
            // Row taps are registered only after a bean has been set.
            if(levelBean!=null) {
                levelBean.getLocal_level();
                bindItemClick(itemHolder, i);
            }
            itemHolder.brandCountText.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View view) {
                    Bundle bundle=new Bundle();
                    // Sends the level's brand list as parcelables under "data" and its brand
                    // string under "brand". DepositBrandPage is hosted inside NormalActivity.
                    bundle.putParcelableArrayList("data",levelDetails.get(i).getCar_brand_list());
                    bundle.putString("brand",levelDetails.get(i).getCar_brand_list_arr_str());
                    ActivityLauncher.startActivityWithBundle((Activity) context, NormalActivity.class, DepositBrandPage.class, bundle);
                }
            });

            itemHolder.noticeText.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View view) {
                    // Opens the alipay-preauth notice page under the web URL prefix from
                    // NetContract, with a fixed page title.
                    WebPageUtils.openWebPage((Activity) context, NetContract.URL_PRE_FIX_WEB_NEW + "/native/notice/alipay-preauth.html", "支付宝预授权");
                }
            });
            itemHolder.preauthText.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View view) {
                    // Passes the preauth text view itself, so the callback can tell this tap from
                    // a whole-row tap by the view it receives.
                    clickListener.onViewEvent(itemHolder.preauthText,i);
                }
            });
        }
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row gets its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.lay_item_level, viewGroup, false);
        return new LevelViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return levelDetails == null ? 0 : levelDetails.size();
    }

    public void setItemClickListener(ViewIndexCallback listener) {
        clickListener = listener;
    }

    class LevelViewHolder extends RecyclerView.ViewHolder {
        private View uncheckedView;
        private View checkedView;
        private View badgeView;
        private View spacerView;
        private TextView moneyText;
        private TextView cratesText;
        private TextView noticeText;
        private TextView noticeStrText;
        private TextView brandCountText;
        private TextView preauthText;

        public LevelViewHolder(View itemView) {
            super(itemView);
            moneyText = (TextView) itemView.findViewById(R.id.tv_deposit_money);
            cratesText = (TextView) itemView.findViewById(R.id.tv_deposit_car_cate);
            spacerView =  itemView.findViewById(R.id.view_level_spacer);
            badgeView = itemView.findViewById(R.id.view_badge);
            brandCountText = itemView.findViewById(R.id.tv_deposit_brand_count);
            noticeStrText = itemView.findViewById(R.id.tv_zhifubao_notice_str);
            noticeText = itemView.findViewById(R.id.tv_zhifubao_notice);
            preauthText = itemView.findViewById(R.id.tv_preauth);
            uncheckedView = itemView.findViewById(R.id.icon_unchecked);
            checkedView = itemView.findViewById(R.id.icon_checked);
        }
    }
}
