/*
 * Command handler in the chain whose handlerRequest returns false without calling the listener or
 * passing the request to nextHandler.
 */
package net.sydevia.sydevia.business.common.bluetooth.handler.cmdHandlerList;

import net.sydevia.sydevia.business.common.bluetooth.handler.NextCMDHandler;
import net.sydevia.sydevia.business.common.bluetooth.impl.ICommandCallbackListener;

public class CmdHandler extends NextCMDHandler {
    @Override
    public boolean handlerRequest(ICommandCallbackListener listener) {
        return false;
    }
}
