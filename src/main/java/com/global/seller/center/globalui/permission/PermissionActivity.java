/*
 * Hosts a runtime permission request for PermissionRequest2 and reports the outcome back through
 * its dispatch methods before finishing. The permissions, an explanation text and a needExplain
 * flag arrive as intent extras. A lone overlay permission goes to the system overlay settings
 * screen, and any other set goes through a normal request with code 0. When some permissions are
 * denied and explaining is allowed, a dialog either offers to ask again or, once rationale is no
 * longer allowed, to open the app settings page. Key events are consumed, so back cannot close the
 * activity.
 */
package com.global.seller.center.globalui.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.shop.sellercenter.R;

import permission.PermissionRequest2;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public Dialog rationaleDialog;
    public Dialog settingDialog;
    /**
     * Results of the latest request, reused when the settings dialog is reopened from
     * onActivityResult.
     */
    public int[] grantResults;
    public String[] permissions;
    public String explain;
    /**
     * When false, denials are dispatched at once, with no rationale or settings dialog.
     */
    public boolean needExplain = true;

    // 屏蔽返回按钮，强行申请。
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true here as well keeps key-up events, back included, from reaching the
        // default handling.
        return true;
    }

    // Intentionally left empty.
    public final void prepare() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        String explain = getIntent().getStringExtra("explain");
        needExplain = getIntent().getBooleanExtra("needExplain", true);

        this.permissions = permissions;
        this.explain = explain;
        // With no permissions there is nothing to ask, so the activity closes without dispatching
        // any result.
        if (null == permissions || permissions.length <= 0) {
            finish();
            return;
        }
        // Overlay permission can't be granted by a runtime request, so the system settings screen
        // is opened with request code 123, and its result is forwarded in onActivityResult.
        if (permissions.length == 1 && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 123);
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled; any other code, or an empty permissions array, closes
        // the activity without dispatching anything.
        if (requestCode == 0 && null != permissions && permissions.length > 0) {
            this.grantResults = grantResults;
            if (!PermissionRequest2.isAllGranted(grantResults) && needExplain) {
                // The rationale is shown only if every denied permission still allows it. If any one does
                // not, the user is sent towards settings instead.
                if (shouldShowRationaleForAll(permissions)) {
                    showRationaleDialog(permissions, explain, grantResults);
                } else {
                    showGoToSettingDialog(permissions, explain, grantResults);
                }
            } else {
                // Reached when everything was granted or needExplain is false, so any denied
                // results are passed on unchanged.
                PermissionRequest2.dispatchResult(0, permissions, grantResults);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Permissions already held are skipped, and the first one that is neither held nor eligible
     * for a rationale makes the result false. For example, with camera held and location denied
     * with rationale disallowed, the result is false.
     */
    public final boolean shouldShowRationaleForAll(String[] permissions) {
        boolean isShow = true;
        for (String permission : permissions) {
            if (!PermissionRequest2.hasPermission(this, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                isShow = false;
                break;
            }
        }
        return isShow;
    }

    /**
     * Returns true for an empty array, since no element can fail the check.
     */
    public final boolean hasAllPermissions(String[] permissions) {
        boolean hasAll = true;
        for (String permission : permissions) {
            if (!PermissionRequest2.hasPermission(this, permission)) {
                hasAll = false;
                break;
            }
        }
        return hasAll;
    }

    public final void showRationaleDialog(final String[] permissions, String explain, final int[] grantResults) {
        View view = LayoutInflater.from(this).inflate(R.layout.permission_rational, null);
        TextView tvCotent = view.findViewById(R.id.tv_permission_rational);
        tvCotent.setText(explain);

        // The dialog can't be cancelled, so the user has to pick one of the two buttons.
        rationaleDialog = new AlertDialog.Builder(this).setCancelable(false).setView(view).setPositiveButton(getString(R.string.lazada_globalui_permission_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != permissions && permissions.length > 0) {
                    // Asking again with code 0 sends the answer back to
                    // onRequestPermissionsResult, which may show this dialog again.
                    ActivityCompat.requestPermissions(PermissionActivity.this, permissions, 0);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        }).setNegativeButton(getString(R.string.lazada_globalui_permission_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionRequest2.dispatchResult(0, permissions, grantResults);
                dialog.dismiss();
                finish();
            }
        }).create();
        rationaleDialog.show();
    }


    public final void showGoToSettingDialog(String[] permissions, String explain, final int[] grantResults) {
        View view = LayoutInflater.from(this).inflate(R.layout.permission_go_setting, null);
        settingDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).setPositiveButton(
                getString(R.string.lazada_globalui_permission_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored results are dispatched and the activity finished before the
                        // settings page opens, so the caller learns of the denial and not of any
                        // change made later in settings.
                        PermissionRequest2.dispatchResult(0, permissions, grantResults);
                        dialog.dismiss();
                        finish();
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.lazada_globalui_permission_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionRequest2.dispatchResult(0, permissions, grantResults);
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        settingDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing both dialogs here keeps their windows from outliving the activity.
        if (null != rationaleDialog) {
            rationaleDialog.dismiss();
        }

        if (null != settingDialog) {
            settingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            // The settings result is passed on unchanged; this activity does not itself check
            // whether overlay permission was granted.
            PermissionRequest2.dispatchActivityResult(requestCode, resultCode, data);
            finish();
        } else if (requestCode == 1) {
            //忽略取消动作
            if (hasAllPermissions(permissions)) {
                // If every permission is now held, each one is reported as granted, since 0 is the
                // granted value. Otherwise the settings dialog is shown again with the earlier
                // results.
                int[] result = new int[permissions.length];
                for (int i = 0; i < result.length; i++) {
                    result[i] = 0;
                }
                PermissionRequest2.dispatchResult(0, permissions, result);
                finish();
            } else {
                showGoToSettingDialog(permissions, explain, grantResults);
            }
        }
    }
}
