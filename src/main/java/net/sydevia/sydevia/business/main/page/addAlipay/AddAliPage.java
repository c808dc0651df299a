/*
 * Page where the user types an Alipay account and saves it from the title bar. The layout is
 * page_add_alipay, and the view holder looks up the account input field when it is created.
 * Pressing the right-hand title button reads the trimmed input and passes it to the presenter's
 * saveAccount. The presenter then handles the server call, the toast messages, leaving the page
 * and the broadcast to the bind page. The lifecycle hooks and doClick here do nothing, so all user
 * interaction goes through the title bar buttons.
 */
package net.sydevia.sydevia.business.main.page.addAlipay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class AddAliPage extends CommonBasePage<AddAliPresenter, AddAliPage.AddAliViewHolder> {

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {

    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("添加支付宝账号");
        // The default back button lets the user leave without saving.
        titleBar.addDefaultBackButton(this);
        titleBar.addRightButton("保存", new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                // Sends the trimmed text, or "" when it is blank, so surrounding spaces never
                // reach the saved account.
                getPresenter2().saveAccount(TextUtils.isEmpty(getBinding().accountInput.getText().toString().trim()) ? "" : getBinding().accountInput.getText().toString().trim());
            }
        });
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public AddAliPresenter createPresenter() {
        return new AddAliPresenter(this);
    }

    @Override
    public AddAliViewHolder createViewHolder(View view) {
        return new AddAliViewHolder(view);
    }

    @Override
    public boolean doClick(View v) {
        // Returning false leaves the click unhandled, since saving goes through the title button
        // instead.
        return false;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_add_alipay;
    }

    /**
     * Inner class, so the page's title-button listener can read accountInput through getBinding().
     */
    public class AddAliViewHolder extends ViewDelegate.ViewHolder {
        private EditText accountInput;

        public AddAliViewHolder(View view) {
            super(view);
            // The lookup depends on page_add_alipay containing input_alipay_account.
            accountInput = view.findViewById(R.id.input_alipay_account);
        }
    }
}
