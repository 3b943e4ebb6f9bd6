/*
 * Base for banner ads: keeps a gravity for placing the container and starts the switch read as
 * soon as a banner is set up.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;

import com.tendcloud.wd.listener.WBannerListener;

public abstract class BannerWrapper extends AdWrapper<WBannerListener> {
    /**
     * Where the banner container sits, as a Gravity.
     */
    public int mGravity;

    /**
     * Sets the gravity first; the five-argument init is what reads the switch.
     */
    public void init(Activity activity, String adId, String openId, int param, int type, int gravity) {
        mGravity = gravity;
        init(activity, adId, openId, param, type);
    }

    @Override
    public void init(Activity activity, String adId, String openId, int param, int type) {
        super.init(activity, adId, openId, param, type);
        initTime();
    }

    public abstract void closeBanner();
}
