package com.tendcloud.wd.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.pailedi.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions and keeps each action until the activity's result answers it.
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager mInstance;
    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls onGranted at once when every declared permission is held; otherwise asks the activity
     * for the rest and keeps the action until notifyPermissionsChange answers it.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> declared = Arrays.asList(AppUtils.getPermissionArray(activity));
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (declared.contains(permission) && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        action.registerPermissions(missing);
        mPendingActions.add(action);
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // A copy, since an action's answer may ask for permissions again.
        for (PermissionsResultAction action : new ArrayList<>(mPendingActions)) {
            for (int i = 0; i < permissions.length; i++) {
                Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
                if (action.onResult(permissions[i], result)) {
                    mPendingActions.remove(action);
                    break;
                }
            }
        }
    }
}
