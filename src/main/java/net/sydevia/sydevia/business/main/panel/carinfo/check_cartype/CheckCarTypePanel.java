/*
 * Panel that shows its layout backed by a CheckCarTypePresenter. On a click of one view id it
 * moves from its parent page to the car type chooser through the parent's page stack. Its other
 * lifecycle hooks are empty.
 */
package net.sydevia.sydevia.business.main.panel.carinfo.check_cartype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.main.page.choose_car_type.ChooseCarTypePage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;

public class CheckCarTypePanel extends BasePanel<CheckCarTypePresenter, CheckCarTypePanel.CheckCarTypeHolder> {
    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.panel_dingdanyongche;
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
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case 2131296489:
                // Navigation goes through the parent page's stack, with the parent page passed as
                // the page being left.
                getParentPage().getPageStack().goTo(getParentPage(), ChooseCarTypePage.class);
                break;
        }
        // Returns false even after navigating, so the click is reported as not consumed.
        return false;
    }

    @Override
    public CheckCarTypePresenter createPresenter() {
        return new CheckCarTypePresenter(this);
    }

    @Override
    public CheckCarTypePanel.CheckCarTypeHolder createViewHolder(View view) {
        return new CheckCarTypePanel.CheckCarTypeHolder(view);
    }

    public class CheckCarTypeHolder extends ViewDelegate.ViewHolder {

        public CheckCarTypeHolder(View view) {
            // The holder keeps no view references.
            super(view);
        }

    }

}
