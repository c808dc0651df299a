/*
 * Trip evaluation panel that inflates fn_envaluate and leaves every lifecycle hook empty, so the
 * screen shows whatever the layout itself defines. doClick handles no views and returns false for
 * every one, and onBackPressed also returns false. Its holder looks up the commit button, the
 * order number text and the choice and client text views. It keeps them only in constructor
 * locals, so neither the panel nor the presenter can reach them through the holder afterwards.
 */
package net.sydevia.sydevia.business.main.panel.envaluate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;

/**
 * 行程评价
 */

public class EnvaluatePanel extends BasePanel<EnvaluatePresenter, EnvaluatePanel.EnvaluateHolder> {
    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fn_envaluate;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean persistentState) {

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

    /**
     * No view ids are matched here; every click returns false.
     */
    @Override
    public boolean doClick(View view) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public EnvaluatePresenter createPresenter() {
        return new EnvaluatePresenter(this);
    }

    @Override
    public EnvaluateHolder createViewHolder(View view) {
        return new EnvaluateHolder(view);
    }

    public class EnvaluateHolder extends ViewDelegate.ViewHolder {

        /**
         * Each lookup result is a local variable. Displaying anything in these views would first
         * need them stored as fields.
         */
        public EnvaluateHolder(View rootView) {
            super(rootView);
            Button commit = rootView.findViewById(R.id.commit);
            TextView orderNum = rootView.findViewById(R.id.order_num);
            TextView myChoice1 = rootView.findViewById(R.id.my_choice1);
            TextView myChoice2 = rootView.findViewById(R.id.my_choice2);
            TextView myChoice3 = rootView.findViewById(R.id.my_choice3);
            TextView client1 = rootView.findViewById(R.id.client_1);
            TextView client2 = rootView.findViewById(R.id.client_2);
        }
    }
}
