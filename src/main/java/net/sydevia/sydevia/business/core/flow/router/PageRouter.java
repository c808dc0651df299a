/*
 * Base link of a chain of page routers: each resolve either picks a page class or delegates to the
 * router in next.
 */
package net.sydevia.sydevia.business.core.flow.router;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

public abstract class PageRouter {
    //责任链中的下一个路由
    public PageRouter next;

    abstract public Class<? extends BasePage> resolve(BasePage basePage, @Nullable User.ResuletListener listener);

}
