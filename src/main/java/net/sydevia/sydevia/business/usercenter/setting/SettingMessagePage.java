/*
 * Settings page for new-message notifications, with a single toggle image whose selected state
 * mirrors the stored setting. The status is requested from the presenter on first creation only,
 * not when the page is restored. A click asks the presenter to store the opposite of the current
 * selection, and the image changes only when the presenter calls changeStatus back after a
 * successful request.
 */
package net.sydevia.sydevia.business.usercenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.pagestack.IView;

public class SettingMessagePage extends CommonBasePage<SettingMessagePre, SettingMessagePage.ViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("新消息通知");
        titleBar.initBackButton(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_setting_message;
    }

    @Override
    public void onCreated(Bundle bundle, boolean isFromRestore) {
        if (!isFromRestore) {
            getPresenter().getStatus();
        }
    }

    @Override
    public void onDestroyed() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public SettingMessagePre newPresenter() {
        return new SettingMessagePre(this);
    }

    @Override
    public ViewHolder newViewHolder(View fragmentRootView) {
        return new ViewHolder(fragmentRootView);
    }

    public class ViewHolder extends IView.ViewHolder {


        /**
         * Its selected flag is the page's only copy of the setting: it is read on click and
         * written by changeStatus.
         */
        private ImageView ivBtnMsg;

        public ViewHolder(View rootView) {
            super(rootView);
            initView(rootView);
        }

        private void initView(View rootView) {

            ivBtnMsg = (ImageView) rootView.findViewById(R.id.iv_btn_msg);
        }

    }

    @Override
    public boolean doClick(View v) {
        if (v.getId() == R.id.iv_btn_msg) {
            getPresenter().changeStatus(!((ViewHolder) getViewHolder()).ivBtnMsg.isSelected());
        }
        return false;
    }


    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Called by the presenter once the value is known; it only updates the view and makes no
     * request.
     */
    public void changeStatus(boolean status) {
        ((ViewHolder) getViewHolder()).ivBtnMsg.setSelected(status);
    }
}
