/*
 * Downloads an image from a URL into a file on external storage, then shows a bottom dialog whose
 * grid offers four share targets. Tapping a target hands it the local file and sends an analytics
 * event built from the category and action given to the constructor. shareImage shows a loading
 * dialog on the caller's thread and starts the download on a background task. The download
 * listener posts back to the UI thread to dismiss the loading dialog and open the share dialog.
 * The activity field is used at every step, so it must outlive the download.
 */
package com.sc.lazada.share.intentshare;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.download.DownloadListener;
import com.shop.sellercenter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import downloader.FileDownloader;
import share.intent.BaseIntentShareItem;
import share.intent.DingTalkShareItem;
import share.intent.QqShareItem;
import share.intent.WeChatShareItem;
import share.intent.WeiboShareItem;
import tracking.AnalyticsTracker;
import app.task3.TaskLauncher;
import com.sc.lazada.addproduct.view.LoadingDialog;

public class IntentShareUtil {

    public String tag = "IntentShare";
    public Activity activity;

    /**
     * Sent as the analytics category, alongside action, for every share tap.
     */
    public String category;
    public String action;

    public IntentShareUtil(Activity activity, String category, String action) {
        this.activity = activity;
        this.category = category;
        this.action = action;
    }


    /**
     * Must be called on the UI thread because it creates and shows the loading dialog directly.
     */
    public void shareImage(final String imageUrl) {

        try {
            LogHelper.debug(tag, "shareImage, " + imageUrl);
            // Without mounted external storage the method returns before showing any dialog or
            // giving the user feedback.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                LogHelper.info(tag, "sdcard not mounted");
                return;
            }

            final LoadingDialog dialog = new LoadingDialog(activity);
            dialog.show();

            // The file name is built from the current time in milliseconds, so repeated shares
            // write to separate files in the storage root.
            final File file = new File(
                    Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".share.jpg");

            TaskLauncher.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only onDownloadStart and onFinish do anything; progress and
                        // partial-download callbacks are ignored.
                        FileDownloader.download(imageUrl, file.getAbsolutePath(), new DownloadListener() {
                            @Override
                            public void onSupportPartialDownload() {

                            }

                            @Override
                            public void onDownloadStart(String s, String fileName) {
                                LogHelper.debug(tag, "onDownloadStart, " + fileName);
                            }

                            @Override
                            public void onDownloading(String s, long l, long l1) {
                            }

                            @Override
                            public void onFinish(String s, final String path, long l, String extraJson) {
                                LogHelper.debug(tag, "onFinish, sizde: " + l + ", " + path);

                                try {
                                    // The dismiss is posted before the share dialog, so on the UI
                                    // queue the loading dialog closes first.
                                    dismissDialogOnUiThread(activity, dialog);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                showShareDialog(path);
                                            } catch (Exception e) {
                                                LogHelper.error(tag, e);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    LogHelper.error(tag, e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        LogHelper.error(tag, e);
                        // Reached only when the download call itself throws; otherwise the loading
                        // dialog is closed from onFinish.
                        dismissDialogOnUiThread(activity, dialog);
                    }
                }
            }, "download_share");

        } catch (Exception e) {
            LogHelper.error(tag, e);
        }

    }

    /**
     * Binds each share item to a cell showing its app icon and label; item ids are simply
     * positions.
     */
    public class GridViewAdapter extends BaseAdapter {

        private Activity act;
        private List<BaseIntentShareItem> listitem;
        private String localImagePath;

        public GridViewAdapter(Activity act, List<BaseIntentShareItem> listitem, String localImagePath) {
            this.act = act;
            this.listitem = listitem;
            this.localImagePath = localImagePath;
        }

        @Override
        public int getCount() {
            return listitem.size();
        }

        @Override
        public Object getItem(int arg0) {
            return listitem.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View view, ViewGroup container) {
            // Reuses the recycled cell when the GridView supplies one.
            if (view == null) {
                view = LayoutInflater.from(act).inflate(R.layout.dialog_bottom_share_item, null);
            }

            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

            final BaseIntentShareItem shareItem = listitem.get(arg0);
            Drawable icon = shareItem.getAppIcon(act);
            String title = shareItem.getAppLabel(act);
            if (icon != null)
                iv_icon.setImageDrawable(icon);
            // Concatenation keeps a null label from reaching setText; an empty or null label is
            // hidden just below.
            tv_title.setText("" + title);

            // Visibility is reset on every bind because a recycled cell may still show the
            // previous item's icon or label.
            iv_icon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
            tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The share happens first, then the event records the target app's package
                    // name as the channel.
                    shareItem.shareLocalImageFile(act, localImagePath);

                    HashMap<String, String> map = new HashMap<>(1);
                    map.put("shareChannel", shareItem.getAppPackageName());
                    AnalyticsTracker.sendEventWithProperties(category, action, map);
                }
            });

            return view;
        }
    }


    /**
     * Must run on the UI thread; the dialog is stretched to the full screen width and anchored to
     * the bottom.
     */
    public void showShareDialog(final String localImagePath) {
        Dialog dialog = new Dialog(activity, R.style.ShareDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_share, null);
        dialog.setContentView(contentView);

        GridView gridView = (GridView) contentView.findViewById(R.id.gridview);
        setupShareGrid(activity, gridView, localImagePath);

        // The layout params exist only after setContentView attaches the view, so this step must
        // follow it.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * The order of the list is the order of cells in the grid.
     */
    public final void setupShareGrid(Activity activity, GridView gridView, String localImagePath) {
        List<BaseIntentShareItem> data = new ArrayList<>(5);
        data.add(new DingTalkShareItem());
        data.add(new WeChatShareItem());
        data.add(new QqShareItem());
        data.add(new WeiboShareItem());
        gridView.setAdapter(new GridViewAdapter(activity, data, localImagePath));
    }

    /**
     * Safe to call from a background thread because the dismiss is posted to the UI thread;
     * failures, such as an already closed window, are only logged.
     */
    public final void dismissDialogOnUiThread(final Activity activity, final LoadingDialog dialog) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        LogHelper.error(tag, e);
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.error(tag, e);
        }
    }

    /**
     * Same posting pattern as dismissDialogOnUiThread, so it can be called from background
     * threads.
     */
    public final void showToast(final Activity activity, final String message) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        LogHelper.error(tag, e);
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.error(tag, e);
        }
    }
}
