/*
 * Tracks whether the feedback text is non-empty and sets the page's submit button to match, and
 * sends the feedback through AppManager. On success it clears the input, pops the page from the
 * page stack and shows a thanks toast. On failure it shows the server message.
 */
package net.sydevia.sydevia.business.usercenter.feedback;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.app.AppManager;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class FeedbackPresenter extends BasePresenter<FeedbackPage> {
    boolean hasContent;


    public FeedbackPresenter(FeedbackPage basePage) {
        super(basePage);
    }

    /**
     * Null and "" both count as empty. Example: "a" sets hasContent to true and enables submit,
     * while deleting back to "" disables it.
     */
    public void onContentChanged(String content) {
        if (content != null && content.length() > 0) {
            hasContent = true;
        } else {
            hasContent = false;
        }
        refreshSubmitState();
    }

    /**
     * Neither type nor content is checked here, so a null type from an untouched spinner is passed
     * on unchanged.
     */
    public void submitFeedback(String type, String content) {
        getPage().showLoading();
        AppManager.get().feedback(type, content, new AppManager.OperateCallback() {
            @Override
            public void onFail(int code, String msg) {
                getPage().dismissLoading();
                MToast.makeTextFromString(getPage().getContext(), msg, 0).show();
            }

            @Override
            public void onSuccess() {
                getPage().dismissLoading();
                // The input is cleared before the pop, and the toast then uses the page's context
                // after the page has been removed.
                getPage().getBinding().clearInput();
                getPage().getPageStack().popPage((BasePage) getPage(), null);
                MToast.makeTextFromString(getPage().getContext(), "提交成功,感谢您的反馈", 0).show();
            }
        });
    }

    /**
     * Sets the button from hasContent alone, so it must be called after hasContent is updated.
     */
    public void refreshSubmitState() {
        if (hasContent) {
            getPage().getBinding().setSubmitEnabled(true);
        } else {
            getPage().getBinding().setSubmitEnabled(false);
        }
    }
}
