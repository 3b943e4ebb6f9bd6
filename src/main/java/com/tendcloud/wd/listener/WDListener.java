package com.tendcloud.wd.listener;

/**
 * Base for the ad listeners, adding one callback for showing a message.
 */
public interface WDListener {

    /**
     * 显示提示信息
     * @param msg 提示信息
     */
    void onShowMsg(boolean isFinish, int number, String msg);
}
