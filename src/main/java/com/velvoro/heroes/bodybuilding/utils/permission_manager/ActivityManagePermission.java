package com.velvoro.heroes.bodybuilding.utils.permission_manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.velvoro.heroes.bodybuilding.BaseActivity;

/**
 * A screen that asks for runtime permissions and hears the answer through a PermissionResult.
 */
public class ActivityManagePermission extends BaseActivity {

    private static final int KEY_PERMISSION = 200;
    private PermissionResult permissionResult;

    /**
     * Answers permissionGranted at once when all are held, else asks the user for them.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        this.permissionResult = permissionResult;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, KEY_PERMISSION);
                return;
            }
        }
        permissionResult.permissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != KEY_PERMISSION || permissionResult == null) {
            return;
        }
        // An empty answer means the request was interrupted: nothing was granted.
        boolean granted = grantResults.length > 0;
        boolean foreverDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // No rationale left to show after a refusal: the user chose "don't ask again".
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    foreverDenied = true;
                }
            }
        }
        if (granted) {
            permissionResult.permissionGranted();
        } else if (foreverDenied) {
            permissionResult.permissionForeverDenied();
        } else {
            permissionResult.permissionDenied();
        }
    }

    /**
     * Opens this app's page in the system settings, where a permission can still be granted.
     */
    public void openSettingsApp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
