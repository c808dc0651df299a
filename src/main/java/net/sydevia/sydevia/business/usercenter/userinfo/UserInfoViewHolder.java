/*
 * Looks up the user profile screen's avatar, text fields and three arrow icons once from the
 * inflated view. It keeps them in fields so other code can fill them without looking them up
 * again.
 */
package net.sydevia.sydevia.business.usercenter.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;

public class UserInfoViewHolder extends ViewDelegate.ViewHolder {
    /**
     * These fields have no access modifier, so only code in this package can read or replace them.
     */
    ImageView avatarImage;
    TextView nameText;
    TextView phoneText;
    TextView genderText;
    TextView addressText;
    TextView birthdayText;
    TextView signatureText;
    TextView emailText;
    TextView jobText;
    ImageView firstArrow;
    ImageView secondArrow;
    ImageView thirdArrow;

    /**
     * Each lookup runs once here against the given view, and a field stays null if its id is
     * absent from that layout.
     */
    public UserInfoViewHolder(View view) {
        super(view);
        avatarImage = view.findViewById(R.id.iv_avatars);
        nameText = view.findViewById(R.id.name);
        phoneText = view.findViewById(R.id.username_tv);
        genderText = view.findViewById(R.id.gender_tv);
        addressText = view.findViewById(R.id.all_address);
        RelativeLayout addressLayout = view.findViewById(R.id.address_layout);
        TextView addressWarnText = view.findViewById(R.id.address_warn_text);
        birthdayText = view.findViewById(R.id.birthday_tv);
        signatureText = view.findViewById(R.id.signature_tv);
        emailText = view.findViewById(R.id.email_tv);
        jobText = view.findViewById(R.id.job_tv);
        firstArrow = view.findViewById(R.id.first_arrow);
        secondArrow = view.findViewById(R.id.second_arrow);
        thirdArrow = view.findViewById(R.id.third_arrow);
    }
}
