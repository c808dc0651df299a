/*
 * Shows the user's messages in a swipe-to-refresh RecyclerView and hands loading, refreshing and
 * clicks to MessagePresenter. The page builds its views and the nested MessageListAdapter in
 * onCreate2, then calls the presenter's initView. That method reaches back through getAdapter and
 * getRefreshLayout to fill the list and to react to pulls. The adapter owns the message list. The
 * presenter only appends or inserts through addMessages and addMessage, and it supplies the
 * listener that opens a page matching a message's type.
 */
package net.sydevia.sydevia.business.usercenter.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.message.FNMessage;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class MessagePage extends BaseDataPage<MessagePresenter, BaseDataPage.PageViews> {
    /**
     * These fields are set only in onCreate2, so getAdapter and getRefreshLayout return null until
     * that setup has run.
     */
    private RecyclerView recyclerView;
    private MessageListAdapter adapter;

    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle(getResources().getString(R.string.message_title));
        titleBar.addDefaultBackButton(this);
    }

    public MessageListAdapter getAdapter() {
        return adapter;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public PageViews createViewHolder(View view) {
        return new PageViews(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstCreate) {
        // Views are looked up and the adapter is built only when isFirstCreate is false. The
        // presenter's initView is called last because it reads the adapter and refresh layout
        // assigned just above.
        if (!isFirstCreate) {
            setEmptyImageResource(R.drawable.ic_empty_page_message);
            showBottomText(getResources().getString(R.string.new_msg_tip));
            refreshLayout = getView().findViewById(R.id.swipe_container);
            // Tints the refresh spinner with a fixed color.
            refreshLayout.setColorSchemeColors(Color.parseColor("#4694d1"));
            recyclerView = getView().findViewById(R.id.recyclerView);
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MessageListAdapter(getContext());
            recyclerView.setAdapter(adapter);
            getPresenter2().initView();
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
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

    @Override
    public boolean doClick(View v) {
        return super.doClick(v);
    }

    /**
     * Keeps the messages in a list that is created on the first add, so getItemCount reports 0
     * until something is added.
     */
    public static class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {
        private List<FNMessage> messages;
        private LayoutInflater inflater;

        public MessageListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_message, parent, false);
            return new MessageViewHolder(itemView);
        }

        /**
         * Inserts one message at the given index and notifies just that slot. The position must
         * lie within 0..size; for example, 0 puts the message on top, which is how the presenter
         * places unread messages after a refresh.
         */
        public void addMessage(int position, FNMessage message) {
            if (messages == null) {
                messages = new ArrayList<>();
            }
            messages.add(position,message);
            notifyItemInserted(position);
        }

        /**
         * Appends the whole batch after any existing items and redraws the full list.
         */
        public void addMessages(List<FNMessage> messages) {
            if (this.messages == null) {
                this.messages = new ArrayList<>();
            }
            this.messages.addAll(messages);
            notifyDataSetChanged();
        }

        /**
         * Empties the stored list if one has been created.
         */
        public void clear() {
            if (this.messages != null) {
                this.messages.clear();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            // Only the type badge gets a click handler, not the whole row. The handler looks up
            // the message by getAdapterPosition when the click happens, so a row shifted by a
            // later insert still reports its current message.
            if (holder instanceof MessageViewHolder) {
                holder.bind(messages.get(position));
                holder.typeBadge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onMessageClick(messages.get(holder.getAdapterPosition()));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            if (messages != null) {
                return messages.size();
            } else {
                return 0;
            }
        }


        /**
         * Set by the presenter's initView; it decides what a badge click does.
         */
        OnMessageClickListener listener;

        interface OnMessageClickListener {
            void onMessageClick(FNMessage message);
        }

        public void setMessageClickListener(OnMessageClickListener listener) {
            this.listener = listener;
        }

        /**
         * Looks up the row's text views once, when the row view is created, so bind only sets
         * their contents.
         */
        public class MessageViewHolder extends PageListRecyclerView.ViewHolder {
            TextView createTimeView;
            TextView contentView;
            TextView titleView;
            TextView typeBadge;

            public MessageViewHolder(@NonNull View itemView) {
                super(itemView);
                createTimeView = itemView.findViewById(R.id.create_time);
                contentView = itemView.findViewById(R.id.content);
                titleView = itemView.findViewById(R.id.title);
                TextView statusView = itemView.findViewById(R.id.status);
                typeBadge = itemView.findViewById(R.id.type_badge);
            }

            /**
             * Fills a row. A null or empty title falls back to a fixed system-message label, and
             * the type badge is shown only when message_type is above 0, which matches the
             * presenter ignoring type 0.
             */
            public void bind(FNMessage message) {
                createTimeView.setText(message.getCreateTime());
                contentView.setText(message.getUser_msg());
                if (TextUtils.isEmpty(message.getTitle()))
                    titleView.setText("系统消息");
                else
                    titleView.setText(message.getTitle());
                if (message.getMessage_type() > 0) {
                    typeBadge.setVisibility(View.VISIBLE);
                } else {
                    typeBadge.setVisibility(View.GONE);
                }
            }
        }
    }
}
