/*
 * Drives the face recognition result page from the shared User state. showResult picks the success
 * or failure look, onActionClick moves on only after a success, and goNext either swaps in the
 * user info page or closes the activity, depending on which activity hosts the page.
 */
package net.sydevia.sydevia.business.main.page.faceresult;

import android.view.View;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.userinfo.UserInfoPage;

import de.greenrobot.event.EventBus;

/**
 * FaceResultPresenter
 * 人脸识别结果 Presenter
 */
public class FaceResultPresenter extends BasePresenter<FaceResultPage> {

    public FaceResultPresenter(FaceResultPage page) {
        super(page);
    }

    public void finishPage() {
        // A pageType of 0 or less, the default when no "type" argument was passed, posts no event.
        if(getPage().pageType >0){
            EventBus.getDefault().post(new BaseEventMsg(getPage().pageType));
        }
        getPage().getActivity().finish();
    }

    public void showResult() {
        if (User.get().getFaceSuccess()) {
            // Both branches check the binding and the icon first, so a call made before the views
            // exist does nothing.
            if(getPage().getBinding() != null && getPage().getBinding().statusIcon!=null) {
                getPage().getBinding().statusIcon.setImageResource(R.drawable.png_state_fnphoto);
                getPage().getBinding().actionButton.setText("开始用车");
            }
        } else {
            if(getPage().getBinding() != null && getPage().getBinding().statusIcon!=null) {
                getPage().getBinding().statusIcon.setImageResource(R.drawable.png_state_fnphoto_defeat);
                // On failure the button is hidden, which leaves the back button as the only way
                // off the page.
                getPage().getBinding().actionButton.setVisibility(View.GONE);
            }
        }
    }

    public void onActionClick() {
        if (User.get().getFaceSuccess()) {
            goNext();
        }
    }

    public void goNext() {
        // Outside NormalActivity and MainActivity, UserInfoPage replaces this page in its stack.
        // Inside either of them the activity is finished instead, through finishPage, so the event
        // is still posted.
        if (!(getPage().getActivity() instanceof NormalActivity)
                && !(getPage().getActivity() instanceof MainActivity)) {
            getPage().getPageStack().replacePage(UserInfoPage.class);
        } else {
            finishPage();
        }
    }

}
