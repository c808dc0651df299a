/*
 * Panel that shows the brand detail layout, backed by a CarTypePresenter. Its lifecycle hooks are
 * empty, and it consumes neither back presses nor clicks. Its holder looks up four text views
 * without keeping them.
 */
package net.sydevia.sydevia.business.main.panel.carinfo.car_type_panel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;

public class CarTypePanel extends BasePanel<CarTypePresenter, CarTypePanel.CarTypeHolder> {
    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.panel_brand_detail;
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
        // No view ids are handled, so every click reaches return false.
        switch (view.getId()) {
        }
        return false;
    }

    @Override
    public CarTypePresenter createPresenter() {
        return new CarTypePresenter(this);
    }

    @Override
    public CarTypePanel.CarTypeHolder createViewHolder(View view) {
        return new CarTypePanel.CarTypeHolder(view);
    }

    public class CarTypeHolder extends ViewDelegate.ViewHolder {

        public CarTypeHolder(View view) {
            super(view);
            // The four views are held in local variables only, so nothing outside this constructor
            // can reach them.
            TextView carDescripton = view.findViewById(R.id.tv_car_harshness);
            TextView carName = view.findViewById(R.id.car_info_title);
            TextView carType = view.findViewById(R.id.car_info_language);
            TextView comfortable = view.findViewById(R.id.car_info_comfortability);
        }

    }
}
