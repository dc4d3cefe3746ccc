package com.velvoro.heroes.bodybuilding.utils.permission_manager;

/**
 * The answer to ActivityManagePermission.askCompactPermissions.
 */
public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();

    /**
     * Refused with "don't ask again": only the system settings can grant it now.
     */
    void permissionForeverDenied();
}
