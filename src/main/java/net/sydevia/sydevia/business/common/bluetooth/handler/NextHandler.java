/*
 * Base for a chain of handlers linked through nextHandler, each receiving a ResultListener.
 */
package net.sydevia.sydevia.business.common.bluetooth.handler;

import net.sydevia.sydevia.business.common.bluetooth.impl.ResultListener;

public abstract class NextHandler {

    public NextHandler nextHandler;

    public abstract void handlerRequest(ResultListener listener);


}
