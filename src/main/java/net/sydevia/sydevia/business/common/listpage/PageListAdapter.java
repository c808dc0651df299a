/*
 * Abstract adapter for PageListRecyclerView that inflates item rows from a layout id given by the
 * subclass. Footer rows come from the page_list_foot layout wrapped in FootView. Subclasses supply
 * getItemLayoutId and createViewHolder, and these two calls shape every item row.
 */
package net.sydevia.sydevia.business.common.listpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

/**
 * @desc 支持加载更多，有提示  view的adapter
 */

public abstract class PageListAdapter<D> extends PageListRecyclerView.Adapter<D> {
    protected Context context;
    protected LayoutInflater inflater;

    public PageListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup group, int itemViewType) {
        // attachToRoot is false, so the parent supplies layout params and the RecyclerView
        // attaches the view itself.
        View item = LayoutInflater.from(context).inflate(getItemLayoutId(), group, false);
        return createViewHolder(item);
    }


    @Override
    public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup group, int footViewType) {
        View foot = inflater.inflate(R.layout.page_list_foot, group, false);
        return new FootView(foot);
    }

    protected abstract int getItemLayoutId();

    protected abstract PageListRecyclerView.ViewHolder createViewHolder(View item);

}
