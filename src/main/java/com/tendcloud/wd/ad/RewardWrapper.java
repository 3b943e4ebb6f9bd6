/*
 * Base for reward and full-screen video wrappers: a WRewardListener wrapper whose switch read
 * starts right at init.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;

import com.tendcloud.wd.listener.WRewardListener;

public abstract class RewardWrapper extends AdWrapper<WRewardListener> {
    @Override
    public void init(Activity activity, String adId, String openId, int param, int type) {
        super.init(activity, adId, openId, param, type);
        initTime();
    }
}
