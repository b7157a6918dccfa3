/*
 * Shows a performance reward layout under a title bar padded for the translucent status bar, with
 * a close button that finishes the activity. The button found by the set-target id requests
 * storage permissions; once they are granted, it saves a bitmap of the reward root to a share file
 * and opens a chooser to send it as an image. A failed save or a denied permission shows a
 * share-failed toast.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import lib.seller.platform.modules.resources.R;
import permission.PermissionRequest2;
import shared.seller.app.core.middleware.util.ToastUtils;
import com.merchant.app.common.core.util.image.ImageUtil;
import com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils;
import com.zalnotra.android.share.api.ShareFileProvider;

import java.io.File;

public class DashBoardPerformanceRewardActivity extends AbsBaseActivity {
    private TextView setTargetButton;
    private TextView closeButton;
    private LinearLayout rewardRoot;
    private LinearLayout titleBarRoot;

    /**
     * Uses the same status-bar padding as the campaign detail screen, but any exception here, such
     * as a missing title bar view, is swallowed so the screen still opens.
     */
    private void applyTitleBarPadding() {
        try {
            titleBarRoot = findViewById(R.id.dashboard_titlebar_root);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int height = StatusBarUtils.getStatusBarHeight(this);
                titleBarRoot.setPadding(0, height, 0, 0);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the padding step and the findViewById calls below,
        // which all look views up in this layout.
        setContentView(R.layout.layout_dashboard_performance_reward);
        setStatusBarTranslucent();
        applyTitleBarPadding();

        setTargetButton = findViewById(R.id.btn_dashboard_campaign_detail_set_target);
        rewardRoot = findViewById(R.id.ll_performance_reward_root);

        closeButton = findViewById(R.id.btn_titlebar_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTargetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PermissionRequest2.request(DashBoardPerformanceRewardActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                        .setRationale(getResources().getString(R.string.lazada_plugin_uploadfile_permission_request_hint))
                        .onGranted(new Runnable() {
                            @Override
                            public void run() {
                                // Captures the reward root as it is drawn at the moment of the
                                // tap.
                                File file = FileTools.saveBitmap("share/app_share.jpg"
                                        , ImageUtil.viewToBitmap(rewardRoot));
                                if (file != null && file.exists() && file.isFile()) {
                                    // The read-URI grant flag lets the chosen app open the
                                    // FileProvider URI; unlike the campaign screen, a failed save
                                    // here also shows the share-failed toast.
                                    Uri uri = FileProvider.getUriForFile(DashBoardPerformanceRewardActivity.this, getPackageName() + ShareFileProvider.AUTHORITIES, file);
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareIntent.setType("image/*");
                                    startActivity(Intent.createChooser(shareIntent, "Image Share"));
                                } else {
                                    ToastUtils.showToast(DashBoardPerformanceRewardActivity.this, getResources().getString(R.string.lazada_share_failed));
                                }
                            }
                        })
                        .onDenied(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(DashBoardPerformanceRewardActivity.this, getResources().getString(R.string.lazada_share_failed));
                            }
                        }).execute();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
