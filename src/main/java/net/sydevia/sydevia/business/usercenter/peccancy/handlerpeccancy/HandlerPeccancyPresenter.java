/*
 * Fetches the stored peccancy record for `HandlerPeccancyPage` and writes five of its fields
 * straight into the page's view holder. The page's `onLeave` and `onEnter` bracket the request,
 * and a failure shows the server message as a toast.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.handlerpeccancy;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class HandlerPeccancyPresenter extends BasePresenter<HandlerPeccancyPage> {
    public HandlerPeccancyPresenter(HandlerPeccancyPage mView) {
        super(mView);
    }

    public void loadPeccancyDetail() {
        this.getPresenter3().onLeave();
        // The request uses the peccancy id kept in `User`. On success the record is read back from
        // `User`, not from the callback.
        User.get().getPeccancyDetail(User.get().getPeccancyId(), new User.RequestListener() {
            @Override
            public void onSuccess() {
                HandlerPeccancyPresenter.this.getPresenter3().onEnter();
                // A null record leaves the texts unchanged and shows no message.
                if (User.get().getPeccancyInfo() != null) {
                    getPresenter3().getBinding().addressText.setText(User.get().getPeccancyInfo().getAddress());
                    getPresenter3().getBinding().carPlateText.setText(User.get().getPeccancyInfo().getCar_plate());
                    getPresenter3().getBinding().contentText.setText(User.get().getPeccancyInfo().getContent());
                    // Unlike `HandleringPeccancyPage`, this shows only the points with 分, with no
                    // status check and no amount.
                    getPresenter3().getBinding().scoreText.setText(User.get().getPeccancyInfo().getScore() + "分");
                    getPresenter3().getBinding().illegalTimeText.setText(User.get().getPeccancyInfo().getIllegal_time());
                }
            }

            @Override
            public void onFail(int errorType, String msg) {
                HandlerPeccancyPresenter.this.getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
            }
        });
    }
}
