/*
 * Routed screen that makes sure a dynamic feature module is installed before it starts an activity
 * class inside it. onCreate reads moduleName, launchClassName and params from the intent, finishes
 * with a toast if either name is missing, and otherwise creates the SplitInstallManager and calls
 * installModule. If the module is already installed it launches at once. Otherwise an install
 * request starts, and installStateListener, registered only between onResume and onPause, shows
 * progress text, asks for user confirmation with request code 1, launches on INSTALLED or finishes
 * on FAILED. In each of these end states the activity finishes itself.
 */
package com.global.seller.center.foundation.dynamic.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.shop.sellercenter.R;

import java.util.List;

@Route(path = "/dynamic/launch")
public class DynamicLaunchActivity extends Activity {
    public final String tag = "DynamicTestActivity";
    public LinearLayout loadingLayout;
    public TextView loadingText;
    public String moduleName;
    public String launchClassName;
    public Bundle launchParams;
    public SplitInstallManager splitInstallManager;
    /**
     * Statuses not handled here, such as pending or canceled, leave the screen unchanged.
     */
    public SplitInstallStateUpdatedListener installStateListener = new SplitInstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(SplitInstallSessionState state) {
            // A session covering more than one module finishes on INSTALLED without launching
            // anything.
            boolean multiInstall = state.moduleNames().size() > 1;
            boolean langsInstall = !state.languages().isEmpty();
            String names = langsInstall
                    ? state.languages().get(0)
                    : joinNames(state.moduleNames(), " - ");

            switch (state.status()) {
                case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:
                    try {
                        // Request code 1 is matched in onActivityResult. If the dialog cannot
                        // start, the trace is printed and the screen stays open.
                        splitInstallManager.startConfirmationDialogForResult(state, DynamicLaunchActivity.this,
                                1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SplitInstallSessionStatus.DOWNLOADING:
                    showStatus("Downloading...");
                    break;
                case SplitInstallSessionStatus.INSTALLING:
                    showStatus("Installing...");
                    break;
                case SplitInstallSessionStatus.INSTALLED:
                    launchAndFinish(!multiInstall);
                    break;
                case SplitInstallSessionStatus.FAILED: {
                    Toast.makeText(DynamicLaunchActivity.this, "launch failed", Toast.LENGTH_LONG)
                            .show();
                    finish();
                    break;
                }
            }

        }
    };

    /**
     * Joins in list order; for example, ["a", "b"] with " - " gives "a - b". Null or empty input
     * gives "".
     */
    public final String joinNames(List<String> name, String separator) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        String allName = null;
        for (String n : name) {
            if (allName == null) {
                allName = n;
            } else {
                allName += separator + n;
            }
        }
        return allName;
    }

    /**
     * Needs splitInstallManager to be created first. Progress after startInstall reaches this
     * screen only through installStateListener.
     */
    public final void installModule(final String moduleName) {
        if (splitInstallManager.getInstalledModules().contains(moduleName)) {
            launchAndFinish(true);
            return;
        }
        showStatus("Loading...");
        SplitInstallRequest request = SplitInstallRequest.newBuilder()
                .addModule(moduleName)
                .build();
        splitInstallManager.startInstall(request);
    }

    /**
     * launchClassName is resolved inside this app's own package, and params are copied across as
     * extras. finish runs either way, so this screen never stays on the back stack.
     */
    public final void launchAndFinish(boolean launch) {
        if (launch) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), launchClassName);
            if (launchParams != null) {
                intent.putExtras(launchParams);
            }
            startActivity(intent);
        }
        finish();
    }

    public final void showStatus(String status) {
        // If the layout lacks either view, status text is silently dropped.
        if (loadingLayout != null && loadingText != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(status);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Only a cancelled confirmation closes the screen. On acceptance it waits for the
            // listener to report further states.
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_launch);
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        Intent intent = getIntent();
        moduleName = intent.getStringExtra("moduleName");
        launchClassName = intent.getStringExtra("launchClassName");
        launchParams = intent.getBundleExtra("params");

        if (moduleName == null || moduleName.isEmpty() || launchClassName == null || launchClassName.isEmpty()) {
            Toast.makeText(this, "params error", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        splitInstallManager = SplitInstallManagerFactory.create(this);
        installModule(moduleName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Install updates are handled only while the screen is resumed.
        splitInstallManager.registerListener(installStateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        splitInstallManager.unregisterListener(installStateListener);
    }
}
