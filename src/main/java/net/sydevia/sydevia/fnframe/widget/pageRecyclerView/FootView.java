/*
 * Footer row for PageListRecyclerView that switches between three states. Each state sets the hint
 * text, and only the loading state also shows the progress view. The adapter calls one of these
 * methods on every bind, depending on its LoadState.
 */
package net.sydevia.sydevia.fnframe.widget.pageRecyclerView;

import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;

public class FootView extends PageListRecyclerView.FootViewHolder {

    View loadingView;
    TextView hintText;
    View rootView;

    public FootView(View itemView) {
        super(itemView);
        rootView = itemView;
        hintText = itemView.findViewById(R.id.tv_more);
        loadingView = itemView.findViewById(R.id.progressBar);
    }

    @Override
    public void showNoMore() {
        // The hint text is made visible again in every state, so a layout that starts with it
        // hidden still shows it.
        loadingView.setVisibility(View.GONE);
        hintText.setText("已经没有更多了～");
        hintText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        hintText.setText("加载中...");
        hintText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPullToLoad() {
        loadingView.setVisibility(View.GONE);
        hintText.setText("上拉加载更多～");
        hintText.setVisibility(View.VISIBLE);
    }
}
