/*
 * Goes over every entry of the interstitial manager's mOnlyOnes map and hands each entry's ad bean
 * and open id to WdUtils.newAdBean. The device IP and the app version code are fetched once,
 * before the loop, and passed with each entry. When the loop ends, the manager's canShow flag is
 * set to true, whatever happened to single entries.
 */
package com.tendcloud.wd.toutiao;

import com.pailedi.utils.LogUtils;
import com.tendcloud.wd.bean.OnlyOne;
import com.tendcloud.wd.util.WdUtils;

import java.util.Set;

public class InitTimeTask implements Runnable {
    private static final String TAG = "OnlyInterstitialManager";
    public final InterstitialAdManager manager;

    public InitTimeTask(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String ip = WdUtils.getIp();
        int versionCode = WdUtils.getVersionCode(manager.mActivity.get());
        Set<String> keys = manager.mOnlyOnes.keySet();
        for (String key : keys) {
            // Catching per entry means one failing entry is only logged, and the remaining entries
            // are still processed.
            try {
                // A key whose value is null is logged and skipped.
                OnlyOne value = manager.mOnlyOnes.get(key);
                if (value != null)
                    WdUtils.newAdBean(value.getAdBean(), value.getOpenId(), versionCode, ip);
                else
                    LogUtils.e(TAG, "_Map--key:" + key + "--value:null");
            } catch (Exception e) {
                LogUtils.e(TAG, "--initTime", e);
            }
        }
        manager.canShow = true;
    }
}
