/*
 * Base for a chain of command handlers, each linked to the next through nextHandler.
 */
package net.sydevia.sydevia.business.common.bluetooth.handler;

import net.sydevia.sydevia.business.common.bluetooth.impl.ICommandCallbackListener;

public abstract class NextCMDHandler {
    public NextCMDHandler nextHandler;

    public abstract boolean handlerRequest(ICommandCallbackListener listener);
}
