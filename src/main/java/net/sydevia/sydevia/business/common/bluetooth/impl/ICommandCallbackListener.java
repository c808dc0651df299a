/*
 * Callback through which NextCMDHandler chains report a command's outcome as a boolean.
 */
package net.sydevia.sydevia.business.common.bluetooth.impl;

/**
 * 功能：命令回调监听
 */
public interface ICommandCallbackListener {
    void commandCallback(boolean success);//true 返回数据成功

}
