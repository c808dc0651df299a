/*
 * Validates the parking form and builds the address string that is returned to the calling page,
 * and supplies the section options and location and floor labels the page and the address builder
 * use.
 */
package net.sydevia.sydevia.business.main.page.parkdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ParkDetailPresenter extends BasePresenter<ParkDetailPage> {
    public ParkDetailPresenter(ParkDetailPage page) {
        super(page);
    }

    /**
     * Checks the input and builds the parking address, then hands it back to the page that opened
     * this one. A name is always required. Area and space are required only for underground
     * parking (level 1).
     */
    protected void submitAddress() {
        String name = getPage().getViewHolder().nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MToast.makeText(getPage().getContext(), "请填入停车场名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getPage().selectedLevel == 1) {
            String area = getPage().getViewHolder().areaInput.getText().toString().trim();
            String space = getPage().getViewHolder().spaceInput.getText().toString().trim();
            if (TextUtils.isEmpty(area) || TextUtils.isEmpty(space)) {
                MToast.makeText(getPage().getContext(), "请填写区域或车位号", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Example: name "A", level 1, section 1, area "B", space "12" gives "A地下2层-B-12".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getPage().getViewHolder().nameInput.getText().toString().trim());
        stringBuilder.append(getPage().getPagePresenter().getLocationName(getPage().selectedLevel));
        // Level 0 leaves out the floor label even if a section was recorded.
        if (getPage().selectedLevel != 0) {
            stringBuilder.append(getPage().getPagePresenter().formatSection(getPage().selectedSection));
        }
        // Area and space are appended only when non-empty, so at levels other than 1 they are
        // optional.
        if (!TextUtils.isEmpty(getPage().getViewHolder().areaInput.getText().toString().trim())) {
            stringBuilder.append("-" + getPage().getViewHolder().areaInput.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(getPage().getViewHolder().spaceInput.getText().toString().trim())) {
            stringBuilder.append("-" + getPage().getViewHolder().spaceInput.getText().toString().trim());
        }
        Bundle result = new Bundle();
        result.putString("full_address", stringBuilder.toString());
        String desc = getPage().getViewHolder().descriptionInput.getText().toString().trim();
        result.putString("full_address_desc", getPage().getViewHolder().descriptionInput.getText().toString().trim());
        // The returned bundle always sets this flag to true alongside the address and the trimmed
        // description.
        result.putBoolean("full_address_button", true);
        getPage().getPageStack().goBackWithResult(getPage(), result);
    }

    /**
     * Returns one entry for type 0, three floors for type 1, and seven floors for any other value.
     */
    protected ArrayList<String> getLevelOptions(int locationType) {
        ArrayList<String> options = new ArrayList<>();
        if (locationType == 0) {
            options.add("0");
        } else if (locationType == 1) {
            options.add("1层");
            options.add("2层");
            options.add("3层");
        } else {
            options.add("1层");
            options.add("2层");
            options.add("3层");
            options.add("4层");
            options.add("5层");
            options.add("6层");
            options.add("7层");
        }
        return options;
    }

    protected String formatSection(int section) {
        // Converts the zero-based position to a floor label, so 0 becomes "1层".
        return (section + 1) + "层";
    }

    protected String getLocationName(int locationType) {
        switch (locationType) {
            case 1:
                return "地下";
            case 2:
                return "地上";
            // Any type other than 1 or 2, including 0, gets this default name.
            default:
                return "地面";
        }
    }
}
