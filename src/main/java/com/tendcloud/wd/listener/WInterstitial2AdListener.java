/*
 * Interstitial ad callbacks where every event, including ready, failure and close, carries an
 * integer channel argument.
 */
package com.tendcloud.wd.listener;

public interface WInterstitial2AdListener extends WDListener {
    public void onAdReady(int channel); //广告准备完成
    public void onAdShow(int channel);  //广告展示
    public void onAdFailed(int channel, String msg); //广告错误
    public void onAdClick(boolean isClick, int channel);   //广告点击
    public void onAdClose(int channel);  //广告关闭
}
