/*
 * Callbacks for banner ad events: ready, show, failure, click and close, plus the inherited
 * message callback.
 */
package com.tendcloud.wd.listener;

public interface WBannerListener extends WDListener {
    public void onAdReady(); //广告准备完成
    public void onAdShow();  //广告展示
    public void onAdFailed(String msg); //广告错误
    public void onAdClick(boolean isClick);   //广告点击
    public void onAdClose();  //广告关闭
}
