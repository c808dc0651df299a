/*
 * Submits the user's choice to handle the stored peccancy record themselves. On success it shows a
 * toast, opens `HandleringPeccancyPage` (whose creation fetches the detail again by the same
 * stored id), and requests the base config. This presenter does not call `onLeave` or `onEnter`,
 * unlike the other peccancy presenters.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.handlerself;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.peccancy.handleringpeccancy.HandleringPeccancyPage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class HandlerSelfPresenter extends BasePresenter<HandlerSelfPage> {
    public HandlerSelfPresenter(HandlerSelfPage mView) {
        super(mView);
    }

    public void submitSelfHandling() {
        // The same peccancy id kept in `User` identifies the record here and in the detail fetch
        // of the page opened on success.
        User.get().handlerSelf(User.get().getPeccancyId(), new User.RequestListener() {
            @Override
            public void onSuccess() {
                MToast.makeTextFromString(getPresenter3().getContext(), "提交成功", 0).show();
                // The new page is opened before the config request starts, and nothing waits for
                // that request or reads its result here.
                getPresenter3().getPageStack().openPage(HandleringPeccancyPage.class);
                User.get().getBaseConfig();
            }

            @Override
            public void onFail(int errorType, String msg) {
                // On failure the user stays on this page, and only the server message is shown.
                MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
            }
        });
    }
}
