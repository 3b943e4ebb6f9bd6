/*
 * Initializes WdManager only in the process whose name equals the package name, so other processes
 * of the app skip SDK setup; the debug flag comes from application meta-data.
 */
package com.tendcloud.wd;

import android.app.Application;
import android.text.TextUtils;

import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

public class MyApplication
	extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		String processName = WdUtils.getProcessName(this, android.os.Process.myPid());
		// 是否主进程
		if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, getPackageName())) {
			initSdk();
			WdLog.loge("------main process---init SDK");
		} else {
			WdLog.loge("------other process---won't init SDK");
		}
	}

	private void initSdk() {
		try {
			// Debug is on only for the exact string "true"; if reading it or the first init
			// throws, init is retried with debug off.
			String debug = WdUtils.getMETA_Data(this, "BUGLY_ENABLE_DEBUG");
			WdManager.$().init(this, "true".equals(debug));
		} catch (Exception e) {
			WdLog.loge("MyApplication--onCreate", e);
			WdManager.$().init(this, false);
		}
	}

}
