/*
 * Ties MessageCatePage to BasePresenter, passing the page to its base and adding nothing else.
 */
package net.sydevia.sydevia.business.usercenter.message.message_cate;

import net.sydevia.sydevia.app.component.BasePresenter;

public class MessageCatePresenter extends BasePresenter<MessageCatePage> {
    public MessageCatePresenter(MessageCatePage messageCatePage) {
        super(messageCatePage);
    }
}
