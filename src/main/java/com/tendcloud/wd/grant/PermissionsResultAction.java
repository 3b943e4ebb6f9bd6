package com.tendcloud.wd.grant;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * What to do once the asked permissions are answered: onGranted when all are held, onDenied with
 * the first one refused.
 */
public abstract class PermissionsResultAction {
    private final Set<String> mPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(Collection<String> permissions) {
        mPermissions.addAll(permissions);
    }

    /**
     * Takes one answer and returns true once this action is done.
     */
    synchronized boolean onResult(String permission, Permissions result) {
        if (result == Permissions.DENIED) {
            onDenied(permission);
            return true;
        }
        mPermissions.remove(permission);
        if (mPermissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
