/*
 * Generic panel whose layout is whatever resource id was set through setPanelId, with a presenter
 * and view holder that add no behaviour of their own. Every lifecycle hook, click and back press
 * is a no-op, and doClick and onBackPressed return false.
 */
package net.sydevia.sydevia.business.common.pagestack;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.app.component.BaseToggleController;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;

public class CommonPanel extends BasePanel<CommonPanel.PanelPresenter, CommonPanel.PanelViewHolder> implements PathConfig {
    /**
     * Read by getLayoutId, so setPanelId must be called before the framework inflates the panel;
     * otherwise it stays 0.
     */
    private int panelId;

    @Override
    public int getLayoutId() {
        return panelId;
    }

    @Override
    public PanelPresenter createPresenter() {
        return new PanelPresenter(this);
    }

    @Override
    public PanelViewHolder createViewHolder(View view) {
        return new PanelViewHolder(view);
    }

    public void setPanelId(int panelId) {
        this.panelId = panelId;
    }


    public class PanelViewHolder extends ViewDelegate.ViewHolder {


        public PanelViewHolder(View rootView) {
            super(rootView);
            bindView(rootView);
        }

        /**
         * Override hook called from the constructor, so the fields of a subclass holder are not
         * yet initialised when it runs.
         */
        protected void bindView(View rootView) {

        }

    }

    public class PanelPresenter extends BaseToggleController<CommonPanel> {


        public PanelPresenter(CommonPanel panel) {
            super(panel);
        }
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean third) {

    }

    @Override
    public void onStart2() {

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
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
