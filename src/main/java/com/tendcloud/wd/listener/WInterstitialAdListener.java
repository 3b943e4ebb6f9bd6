/*
 * Interstitial ad callbacks; show and click pass a channel integer, while ready, failure and close
 * do not.
 */
package com.tendcloud.wd.listener;

public interface WInterstitialAdListener extends WDListener {
    public void onAdReady(); //广告准备完成
    public void onAdShow(int channel);  //广告展示
    public void onAdFailed(String msg); //广告错误
    public void onAdClick(boolean isClick, int channel);   //广告点击
    public void onAdClose();  //广告关闭
}
