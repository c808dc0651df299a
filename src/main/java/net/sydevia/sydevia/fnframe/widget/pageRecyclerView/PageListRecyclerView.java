/*
 * A RecyclerView that asks for the next page when scrolling stops with the last row in view.
 * onScrolled tracks the last visible position, and onScrollStateChanged checks it against the
 * adapter's count when scrolling goes idle. It then calls the listener with the adapter's page
 * index. The nested Adapter adds a footer row while hasMore is true and turns its LoadState into
 * the footer's text. Callers must advance pageIndex and set the load state themselves.
 */
package net.sydevia.sydevia.fnframe.widget.pageRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PageListRecyclerView extends RecyclerView {

    Adapter adapter;
    private OnLoadMoreListener loadMoreListener;

    public enum LoadState {
        //空闲状态
        WATING,
        //正在加载
        LOADING,
        //加载结束
        LOADOVER
    }

    public PageListRecyclerView(Context context) {
        super(context);
    }

    public PageListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Written in onScrolled and read when scrolling goes idle. It starts at 0 before any scroll.
     */
    private int lastVisiblePosition;

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            //停止滑动时，若最后可见项已是列表最后一项则加载更多
            if (adapter != null) {
                // Example: 10 items with hasMore give a count of 11, and the footer is at index
                // 10; a last visible position of 10 calls onLoadMore. This fires on every idle
                // stop at the end, whatever the LoadState or hasMore.
                if (lastVisiblePosition >= adapter.getItemCount() - 1) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(adapter.getPageIndex());
                    }
                }
            }
        }
    }

    //在滚动的过程中不断地取到当前最后一项的position，便于下次使用
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // The cast relies on setLayoutManager rejecting every type other than LinearLayoutManager.
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter also fails instanceof, so it throws here as well.
        if (!(adapter instanceof Adapter)) {
            throw new RuntimeException("Adapter must be RefreshListView.Adapter");
        }
        this.adapter = (Adapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (!(layout instanceof LinearLayoutManager)) {
            throw new RuntimeException("LayoutManager must be LinearLayoutManager");
        }
        super.setLayoutManager(layout);
    }


    public static abstract class Adapter<D> extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Starts at 1 and changes only through setPageIndex.
         */
        private int pageIndex = 1;
        protected List<D> data;
        /**
         * Null until setLoadState is called. onBindViewHolder treats null like WATING and shows
         * the pull-to-load footer.
         */
        private LoadState state;
        public boolean hasMore = true;
        OnItemClickListener<D> itemClickListener;

        /**
         * The list passed in must not be null. The whole list is refreshed afterwards.
         */
        public void addData(List<D> data) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Keeps the list object and sends no change notification. The view catches up at the next
         * notify, such as addData or setLoadState.
         */
        public void clearData() {
            if (data != null) {
                data.clear();
            }
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public List<D> getData() {
            return data;
        }

        public LoadState getLoadState() {
            return state;
        }

        public D getItem(int position) {
            return getData() != null ? getData().get(position) : null;
        }

        @Override
        public int getItemCount() {
            // Example: 5 items with hasMore give 6 rows, the last being the footer. Null data
            // gives 0, so no footer appears before the first addData.
            if (data != null) {
                if (hasMore) {
                    return data.size() + 1;
                } else {
                    return data.size();
                }
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // 99 marks the footer, which sits at index data.size(). That position only exists
            // while hasMore makes getItemCount one larger.
            if (data != null && position == data.size()) {
                return 99;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof FootViewHolder) {
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                if (state == LoadState.LOADOVER) {
                    footViewHolder.showNoMore();
                } else if (state == LoadState.LOADING) {
                    footViewHolder.showLoading();
                } else {
                    footViewHolder.showPullToLoad();
                }
            } else {
                View itemView = holder.itemView;
                if (itemView != null && itemClickListener != null) {
                    // The click handler captures the position given at bind time and reads data at
                    // that index when tapped.
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.onItemClick(position, data.get(position));
                        }
                    });
                }
                onBindItemViewHolder(holder, position);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 99) {
                return onCreateFootViewHolder(parent, viewType);
            } else {
                return onCreateItemViewHolder(parent, viewType);
            }
        }

        public abstract void onBindItemViewHolder(@NonNull ViewHolder holder, int position);

        public abstract ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract ViewHolder onCreateFootViewHolder(@NonNull ViewGroup parent, int viewType);

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        /**
         * Notifies even when the state has not changed, so the footer is always redrawn.
         */
        public void setLoadState(LoadState state) {
            if (this.state != state) {
                this.state = state;
            }
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener<D> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        // The names list presenters call these by.
        public void addItems(List<D> data) {
            addData(data);
        }

        public List<D> getDatas() {
            return getData();
        }

        public LoadState getLoadMoreStatus() {
            return getLoadState();
        }

        public void setLoadMoreStatus(LoadState state) {
            setLoadState(state);
        }
    }

    /** LoadState under the name list presenters use. */
    public static final class LoadMoreStatus {
        public static final LoadState WATING = LoadState.WATING;
        public static final LoadState LOADING = LoadState.LOADING;
        public static final LoadState LOADOVER = LoadState.LOADOVER;

        private LoadMoreStatus() {
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static abstract class FootViewHolder extends ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void showNoMore();

        public abstract void showLoading();

        public abstract void showPullToLoad();
    }

    public interface OnItemClickListener<D> {
        void onItemClick(int position, D data);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int pageIndex);
    }


    /**
     * Passing null stops load-more calls, because onScrollStateChanged checks for a listener
     * first.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }


}
