/*
 * Base for single-param interstitials: a WInterstitialAdListener wrapper whose switch read starts
 * right at init.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;

import com.tendcloud.wd.listener.WInterstitialAdListener;

public abstract class InterstitialWrapper extends AdWrapper<WInterstitialAdListener> {
    @Override
    public void init(Activity activity, String adId, String openId, int param, int type) {
        super.init(activity, adId, openId, param, type);
        initTime();
    }
}
