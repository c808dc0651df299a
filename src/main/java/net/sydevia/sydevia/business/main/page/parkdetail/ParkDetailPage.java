/*
 * Lets the user describe where a car is parked: a level spinner picks the location type, a
 * dependent section spinner picks a floor, and text fields take name, area, space and notes.
 * Spinner positions are written to selectedLevel and selectedSection, and ParkDetailPresenter
 * reads them together with the text fields when the submit view is clicked. Both the title back
 * button and the system back key return to UseCarPage.
 */
package net.sydevia.sydevia.business.main.page.parkdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class ParkDetailPage extends CommonBasePage<ParkDetailPresenter, ParkDetailPage.ParkDetailViewHolder> {

    /**
     * Position in the level spinner; the presenter treats 1 and 2 as distinct location types and
     * any other value, including 0, as the default one.
     */
    protected int selectedLevel;
    /**
     * Position in the section spinner; the presenter turns it into a floor label by adding one.
     */
    protected int selectedSection = 0;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("停车位置");
        titleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                // Returns to UseCarPage explicitly instead of to the previous page.
                getPageSwitcher().goBackTo(UseCarPage.class);
            }
        });
    }

    @Override
    public ParkDetailPresenter createPresenter() {
        return new ParkDetailPresenter(this);
    }

    @Override
    public ParkDetailViewHolder createViewHolder(View view) {
        return new ParkDetailViewHolder(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {

    }

    @Override
    public boolean doClick(View pView) {
        // Only the submit view is handled, and false is returned in every case.
        switch (pView.getId()) {
            case R.id.tv_submit:
                getPagePresenter().submitAddress();
                break;
        }
        return false;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.project_park_detail;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public boolean onBackPressed() {
        getPageSwitcher().goBackTo(UseCarPage.class);
        // Returning true consumes the back key so that only the explicit jump to UseCarPage
        // happens.
        return true;
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    public class ParkDetailViewHolder extends ViewDelegate.ViewHolder {
        protected Spinner levelSpinner;
        protected Spinner sectionSpinner;
        protected EditText areaInput;
        protected EditText spaceInput;
        protected EditText nameInput;

        protected EditText descriptionInput;

        public ParkDetailViewHolder(View view) {
            super(view);
            levelSpinner = (Spinner) view.findViewById(R.id.spn_level);
            sectionSpinner = (Spinner) view.findViewById(R.id.spn_section);
            areaInput = (EditText) view.findViewById(R.id.et_area);
            spaceInput = (EditText) view.findViewById(R.id.et_space);
            nameInput = (EditText) view.findViewById(R.id.et_park_name);
            descriptionInput = (EditText) view.findViewById(R.id.et_extend_info);
            // The level choices come from the car_parked_location array resource, so its order
            // decides the meaning of selectedLevel.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(ParkDetailPage.this.getContext(),
                    R.array.car_parked_location, R.layout.project_spinner);
            adapter.setDropDownViewResource(R.layout.project_spinner_dropdown);
            levelSpinner.setAdapter(adapter);
            levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedLevel = position;
                    // Each level change rebuilds the section list from getLevelOptions: position 0
                    // gives one entry, 1 gives three, and 2 or above gives seven.
                    ArrayAdapter sectionAdapter = new ArrayAdapter<>(ParkDetailPage.this.getContext(), R.layout.project_spinner);
                    sectionAdapter.addAll(getPagePresenter().getLevelOptions(position));
                    sectionAdapter.setDropDownViewResource(R.layout.project_spinner_dropdown);
                    sectionSpinner.setAdapter(sectionAdapter);
                    // A new listener is attached with each rebuilt adapter and only records the
                    // chosen position.
                    sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            selectedSection = position;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

    }
}
