/*
 * Reward ad callbacks; show and click receive a channel integer, while ready, failure and close
 * receive none.
 */
package com.tendcloud.wd.listener;

public interface WRewardListener extends WDListener {
    public void onAdReady(); //广告准备完成
    public void onAdShow(int channel);  //广告展示
    public void onAdFailed(String msg); //广告错误
    public void onAdClick(boolean isClick, int channel);   //广告点击
    public void onAdClose();  //广告关闭
}
