/*
 * A fallback share panel built on a plain AlertDialog list instead of a custom view. initView only
 * stores the context, title and listener and returns no view, and bindSharePlatformList copies the
 * platforms. show builds the dialog from that stored state, so both must be called before show.
 * The banner, onCreate and onStart calls do nothing here.
 */
package com.zalnotra.android.share.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.ISharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel used when a request brings none: a dialog listing the platforms by name.
 */
public class DefaultSharePanel implements ISharePanel {

    private Context context;
    private String title;
    private ShareUIListener listener;
    private final List<ISharePlatform> platforms = new ArrayList<>();
    private boolean cancelable = true;
    private AlertDialog dialog;

    @Override
    public View initView(Context context, boolean fullScreen, String title, String subTitle, ShareInfo shareInfo,
                         ShareUIListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
        // Returns null because the dialog creates its own content in show.
        return null;
    }

    @Override
    public void bindSharePlatformList(Context context, List<ISharePlatform> platforms, ShareUIListener listener) {
        // Clears first so that a repeated bind replaces the list instead of appending to it; a
        // null list leaves the panel empty.
        this.platforms.clear();
        if (platforms != null) {
            this.platforms.addAll(platforms);
        }
    }

    @Override
    public void bindBannerInfo(Context context, String url, Bitmap bitmap, ShareUIListener listener) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void show(final ShareUIListener listener) {
        CharSequence[] names = new CharSequence[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            // getName returns a string resource id, which is resolved here with the context stored
            // by initView.
            names[i] = context.getString(platforms.get(i).getName());
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is the tapped row's index, and it matches platforms because names
                        // was filled in the same order.
                        listener.onPlatformSelected(platforms.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Reported as cancelled by the user. It fires on cancel, not on dismiss,
                        // so close does not trigger it. Both callbacks go to the listener passed
                        // to show, not to the one stored by initView.
                        listener.onUiCancel(true);
                    }
                })
                .setCancelable(cancelable)
                .create();
        dialog.show();
    }

    @Override
    public void close(ISharePlatform platform) {
        // Does nothing when show was never called or when the dialog is already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
