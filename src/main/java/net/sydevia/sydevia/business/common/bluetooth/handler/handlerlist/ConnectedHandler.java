/*
 * Handler in the chain whose handlerRequest has an empty body, so it neither calls the
 * ResultListener nor uses nextHandler.
 */
package net.sydevia.sydevia.business.common.bluetooth.handler.handlerlist;

import net.sydevia.sydevia.business.common.bluetooth.handler.NextHandler;
import net.sydevia.sydevia.business.common.bluetooth.impl.ResultListener;

public class ConnectedHandler extends NextHandler {
    @Override
    public void handlerRequest(ResultListener resultListener) {

    }
}
