/*
 * Fills the score page from User. refreshView writes the update date, score and level, animates
 * the dial, picks the header icon and asks the view holder to update the deposit line, while
 * openZmxy makes a request before opening ZmxyWebActivity. It checks neither the page's binding
 * nor the user info, so both must be present.
 */
package net.sydevia.sydevia.business.main.page.fengvalue;

import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.ZmxyWebActivity;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class FengValuePresenter extends BasePresenter<FengValuePage> {

    public FengValuePresenter(FengValuePage page) {
        super(page);
    }

    public void openZmxy() {
        // The activity starts only after the request succeeds; on failure the request's message is
        // shown as a toast.
        User.get().getZmxy(new User.RequestListener() {
            @Override
            public void onFail(int errorType, String msg) {
                MToast.makeTextFromString(getPage().getContext(), msg, 1).show();
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent(getPage().getContext(), ZmxyWebActivity.class);
                getPage().getActivity().startActivity(intent);
            }
        });
    }

    public void refreshView() {
        int score = User.get().getFengValue();
        getPage().getBinding().updateTimeText.setText(
                "更新时间：" +
                        DateUtils.formatDate(
                                User.get().getmUserInfo().getFn_score_time(),
                                "yyyy-MM-dd"));
        getPage().getBinding().scoreText.setText(score + "分");
        getPage().getBinding().levelText.setText(getLevelText(score));
        float fromDegrees = 0;
        // Maps a score onto a 200 degree sweep over a 0 to 1000 range, so 500 gives 100 degrees
        // and 850 gives 170. The float cast keeps the fractions that integer division would drop.
        float toDegrees = ((float) score / 1000f) * 200;
        // The pivot sits at 99% of the dial's width and 10% of its height, and setFillAfter keeps
        // the dial at its final angle after the 700 ms accelerating turn.
        RotateAnimation rotateAnimation = new RotateAnimation(
                fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.99f,
                Animation.RELATIVE_TO_SELF, 0.1f);
        rotateAnimation.setDuration(700);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setFillAfter(true);
        getPage().getBinding().scoreDial.startAnimation(rotateAnimation);
        updateHeaderIcon();
        getPage().getBinding().updateDepositState();
    }

    public void updateHeaderIcon() {
        // An empty or null open id shows the plain header icon, and any non-empty id shows the
        // marked variant.
        if (TextUtils.isEmpty(User.get().getmUserInfo().getZmxy_open_id())) {
            getPage().getBinding().headerIcon.setImageResource(R.drawable.png_icon_fengzhishuoming_header);
        } else {
            getPage().getBinding().headerIcon.setImageResource(R.drawable.png_icon_fengzhishuoming_header_mark);
        }
    }

    public String getLevelText(int score) {
        String level;
        // Each lower bound is inclusive: 309 gives 有待提升, 310 gives 良好, 500 gives 优秀, and 850 or
        // more gives 极好.
        if (score >= 0 && score < 310) {
            level = "有待提升";
        } else if (score >= 310 && score < 500) {
            level = "良好";
        } else if (score >= 500 && score < 850) {
            level = "优秀";
        } else {
            level = "极好";
        }
        return level;
    }


}
