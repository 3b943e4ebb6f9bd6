package com.tendcloud.wd.base;

import android.content.Context;

/**
 * App update calls, which WdManager implements itself rather than forwarding to a BaseSdk.
 */
public interface WdApi {
    void checkAppUpdate();

    void registerAppUpdateReceiver(Context context);

    void unregisterAppUpdateReceiver();
}
