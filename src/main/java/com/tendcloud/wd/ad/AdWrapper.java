package com.tendcloud.wd.ad;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.wd.bean.AdBean;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdUtils;

import java.lang.ref.WeakReference;

/**
 * What every ad wrapper holds: its activity, ids, param, listener and switch, and the flags that
 * gate a real show (canShow once the switch is read, isAdReady once an ad is loaded).
 */
public abstract class AdWrapper<L extends WDListener> {
    public WeakReference<Activity> mActivity;
    /** The application's context: the show counters stay readable after the activity is gone. */
    public Context mAppContext;
    public String mAdId;
    public String mOpenId;
    public int mParam;
    public L mListener;
    public AdBean mAdBean;
    public volatile boolean canShow;
    public boolean isAdReady;

    public void init(Activity activity, String adId, String openId, int param, int type) {
        mActivity = new WeakReference<>(activity);
        mAppContext = activity.getApplicationContext();
        mAdId = adId;
        mOpenId = openId;
        mParam = param;
        mAdBean = new AdBean();
    }

    @SuppressWarnings("unchecked")
    public void setAdListener(WDListener listener) {
        mListener = (L) listener;
    }

    public void showMsg(boolean success, String msg) {
        if (mListener != null) {
            mListener.onShowMsg(success, mParam, msg);
        }
    }

    /**
     * Reads this wrapper's switch from the backend on a background thread, then allows real shows.
     */
    public void initTime() {
        final int versionCode = WdUtils.getVersionCode(mActivity.get());
        new Thread(new Runnable() {
            @Override
            public void run() {
                WdUtils.newAdBean(mAdBean, mOpenId, versionCode, WdUtils.getIp());
                canShow = true;
            }
        }).start();
    }

    public abstract void initAD();

    public abstract void loadAd();

    public abstract boolean showAd();

    public abstract void destroyAd(Activity activity);
}
