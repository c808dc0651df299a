/*
 * Base link of a chain of responsibility that maps the user's current state to the next page
 * class; a link that cannot decide passes the request to its successor.
 */
package net.sydevia.sydevia.business.main.service.gotoNextPage;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * Description:
 * <p>用于处理跳转页面，每个状态下都应该重写此方法返回应该到达的页面，若不需要给出具体页面则交给下一个处理者
 */

public abstract class NextPageHandler {
    public NextPageHandler nextPageHandler;

    public abstract Class<? extends BasePage> handlerRequest(BasePage basePage, User.ResuletListener resuletListener);
}
