/*
 * Declares a BaseTask that takes a string map and yields a SendStation list; its execute throws
 * AbstractMethodError whenever it runs.
 */
package net.sydevia.sydevia.business.sendstation;

import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.station.SendStation;
import net.sydevia.sydevia.task.base.BaseTask;

/**
 * 送车点加载器
 */
public class SendStationLoader extends BaseTask<Map<String, String>, List<SendStation>> {
    @Override
    protected void execute(Map<String, String> param) {
        throw new AbstractMethodError();
    }
}
