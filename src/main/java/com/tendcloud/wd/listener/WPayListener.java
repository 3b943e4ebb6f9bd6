package com.tendcloud.wd.listener;

/**
 * Payment result callbacks; unlike the ad listeners, this does not extend WDListener.
 */
public interface WPayListener {

    /**
     * 充值成功回调
     * @param code 充值code值
     * @param msg 充值回调信息
     */
    void paySuccess(int code, String msg);

    /**
     * 充值失败回调
     * @param code 充值code值
     * @param msg 充值回调信息
     */
    void payFailed(int code, String msg);

    /**
     * 充值取消回调
     * @param code 充值code值
     * @param msg 充值回调信息
     */
    void payCancel(int code, String msg);
}
