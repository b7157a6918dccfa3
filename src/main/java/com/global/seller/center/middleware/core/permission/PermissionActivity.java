/*
 * Runs a runtime permission request for a caller and reports the outcome back through
 * PermissionUtils before finishing. It reads the permission list from the "permissions" extra and
 * the rationale text from the "explain" extra. It then either asks the system or, for a lone
 * overlay permission, opens the overlay settings screen. If any permission is denied, it shows a
 * rationale dialog whose OK button asks again, or a settings dialog when a denial no longer allows
 * a rationale. The fields keep the request, the rationale text and the latest results across these
 * callbacks.
 */
package com.global.seller.center.middleware.core.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import shared.seller.center.base.middleware.permission.PermissionResourceIds;
import shared.seller.center.base.middleware.permission.util.PermissionUtils;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String TAG = "PermissionActivity";
    /**
     * Used for the system request and for every dispatchResult call, so the caller sees one code
     * whichever path reports.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final int RETURN_FROM_SETTINGS_CODE = 1;
    private static final int OVERLAY_REQUEST_CODE = 123;

    /**
     * Kept from the launch intent for the return-from-settings check in onActivityResult.
     */
    private String[] requestedPermissions;
    private String rationale;
    private Dialog rationaleDialog;
    private Dialog settingsDialog;
    /**
     * Results of the latest system request, reused when the settings dialog is shown again from
     * onActivityResult.
     */
    private int[] grantResults;

    /**
     * Returns true for an empty array.
     */
    private boolean hasAllPermissions(String[] permissions) {
        for (String p : permissions) {
            if (!PermissionUtils.hasPermission(this,p)) {
                return false;
            }
        }
        return true;
    }

    private void showRationaleDialog(final String[] permissions, String rationale, final int[] grantResults) {
        View contentView = LayoutInflater.from(this).inflate(PermissionResourceIds.layout.permission_rational, null);
        TextView rationaleContent = contentView.findViewById(PermissionResourceIds.id.tv_permission_rational);
        rationaleContent.setText(rationale);
        // Not cancelable, so the dialog closes only through its two buttons.
        rationaleDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(contentView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK asks again with the same request code, so the answer returns to
                        // onRequestPermissionsResult and goes through the same grant, rationale or
                        // settings choice. An empty list just finishes without reporting.
                        if (permissions != null && permissions.length > 0) {
                            ActivityCompat.requestPermissions(PermissionActivity.this, permissions, PERMISSION_REQUEST_CODE);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            PermissionActivity.this.finish();
                        }
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NO reports the denied results of the last request to the caller, then
                        // finishes.
                        PermissionUtils.dispatchResult(PERMISSION_REQUEST_CODE, permissions, grantResults);
                        dialog.dismiss();
                        PermissionActivity.this.finish();
                    }
                })
                .create();
        rationaleDialog.show();
    }

    private void showGoToSettingsDialog(final String[] permissions, String rationale, final int[] grantResults) {
        View contentView = LayoutInflater.from(this).inflate(PermissionResourceIds.layout.daraz_permission_go_setting, null);
        settingsDialog = new AlertDialog.Builder(this)
                .setView(contentView)
                .setCancelable(false)
                .setPositiveButton("SETTING", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The denial is reported and the activity finishes before the app details
                        // screen opens, so a grant made there is not reported by this path.
                        PermissionUtils.dispatchResult(PERMISSION_REQUEST_CODE, permissions, grantResults);
                        dialog.dismiss();
                        PermissionActivity.this.finish();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.dispatchResult(PERMISSION_REQUEST_CODE, permissions, grantResults);
                        dialog.dismiss();
                        PermissionActivity.this.finish();
                    }
                })
                .create();
        settingsDialog.show();
    }

    /**
     * After a denial, false means the user asked not to be prompted again. One such denied
     * permission sends the flow to the settings dialog; granted ones are not counted.
     */
    private boolean shouldShowRationaleForAll(String[] permissions) {
        for (String p : permissions) {
            if (!PermissionUtils.hasPermission(this, p)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A lone overlay request returns here, and its raw result is forwarded without being
        // checked.
        if (requestCode == OVERLAY_REQUEST_CODE) {
            PermissionUtils.dispatchActivityResult(requestCode, resultCode, data);
            finish();
        }

        else if (requestCode == RETURN_FROM_SETTINGS_CODE) {
            // If every requested permission is now held, it builds an all-PERMISSION_GRANTED array
            // with one entry per requested permission and reports it. Otherwise the settings
            // dialog reappears with the stored grantResults.
            if (hasAllPermissions(requestedPermissions)) {
                int[] grantResults = new int[requestedPermissions.length];
                Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
                PermissionUtils.dispatchResult(PERMISSION_REQUEST_CODE, requestedPermissions, grantResults);
                finish();
            } else {
                showGoToSettingsDialog(requestedPermissions, rationale, grantResults);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PermissionResourceIds.layout.activity_permission);
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        String rationale = getIntent().getStringExtra("explain");
        this.requestedPermissions = permissions;
        this.rationale = rationale;

        // A missing or empty list finishes without dispatching any result.
        if (permissions == null || permissions.length <= 0) {
            finish();
            return;
        }

        // The overlay permission cannot be granted through requestPermissions, so a lone
        // SYSTEM_ALERT_WINDOW opens its settings screen instead and comes back through
        // onActivityResult.
        if (permissions.length == 1 && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, OVERLAY_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any open dialog so it does not outlive the activity's window.
        if (rationaleDialog != null) {
            rationaleDialog.dismiss();
        }
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array, which the system sends when the request is interrupted,
        // finishes without reporting.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions != null && permissions.length > 0) {
            this.grantResults = grantResults;
            // Example: CAMERA is granted and RECORD_AUDIO is denied but still allows a rationale,
            // so allGranted fails and the rationale dialog opens. Had RECORD_AUDIO been denied
            // with "don't ask again", the settings dialog would open instead.
            if (PermissionUtils.allGranted(grantResults)) {
                PermissionUtils.dispatchResult(PERMISSION_REQUEST_CODE,
                        permissions,
                        grantResults);
                finish();
            } else {
                // The rationale dialog appears only when every denied permission still allows a
                // rationale. Otherwise the user is sent toward settings.
                if (shouldShowRationaleForAll(permissions)) {
                    showRationaleDialog(permissions, rationale, grantResults);
                } else {
                    showGoToSettingsDialog(permissions, rationale, grantResults);
                }
            }
        } else {
            finish();
        }
    }

    private void handleNoop() {
    }

    // Swallows all key events so the user cannot leave while the request is pending
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

}
