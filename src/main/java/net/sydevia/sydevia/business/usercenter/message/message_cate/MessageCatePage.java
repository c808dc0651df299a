/*
 * Shows the message category screen, where taps on the activity, order and system containers open
 * ActivityPage, OrderMessagePage or MessagePage through the page stack. The unread-count badge is
 * filled from User when the view holder is built. Opening system messages clears that count in
 * User, posts a clear-message event on EventBus and hides the badge.
 */
package net.sydevia.sydevia.business.usercenter.message.message_cate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.message.MessagePage;
import net.sydevia.sydevia.business.usercenter.message.message_cate.activity.ActivityPage;
import net.sydevia.sydevia.business.usercenter.message.message_cate.order_message.OrderMessagePage;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class MessageCatePage extends CommonBasePage<MessageCatePresenter, MessageCatePage.MessageCountViewHolder> {
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("我的消息");
        titleBar.addDefaultBackButton(this);
        // Colors the status bar to match this screen while the title bar is set up.
        StatusBarUtils.setStatusBarBackground(getActivity(), R.drawable.color_fae06e);
    }

    @Override
    public MessageCatePresenter createPresenter() {
        return new MessageCatePresenter(this);
    }

    @Override
    public MessageCountViewHolder createViewHolder(View view) {
        return new MessageCountViewHolder(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstCreate) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_cate;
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
    public boolean doClick(View view) {
        // Always returns false after handling, whether or not the view matched one of the
        // containers.
        switch (view.getId()) {
            case R.id.activity_message_container:
                // Records the tap as an analytics point before opening the page.
                UmengConstant.umPoint(getContext(), "A171");
                getPageStack().openPage(this, ActivityPage.class);
                break;
            case R.id.order_message_container:
                getPageStack().openPage(this, OrderMessagePage.class);
                break;
            case R.id.system_message_container:
                UmengConstant.umPoint(getContext(), "A172");
                getPageStack().openPage(this, MessagePage.class);
                // 进入，消息数重置为0
                User.get().setMessageCount(0);
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CLEAR_MESSAGE));
                getBinding().countView.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    /**
     * Reads the unread count only when the holder is constructed. For example, a count of 3 shows
     * the badge with the text 3, while 0 or less hides it. Later changes to the count therefore
     * need the badge updated directly, as doClick does.
     */
    public class MessageCountViewHolder extends ViewDelegate.ViewHolder {
        private TextView countView;

        public MessageCountViewHolder(View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.status);
            if (User.get().getMessageCount() > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(User.get().getMessageCount() + "");
            } else {
                countView.setVisibility(View.GONE);
            }
        }
    }
}
