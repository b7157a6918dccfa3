/*
 * Asks the user, in an alert dialog, whether to keep loading a page whose certificate check
 * failed, and reports the choice through the listener. The dialog names the page's host;
 * continuing calls onContinue, while the cancel button or dismissing the dialog by back key or
 * outside touch calls onCancel.
 */
package com.zalnotra.android.weex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;

import com.shop.sellercenter.R;

/**
 * The web container's answer to a page whose certificate fails: the user is asked whether to go
 * on loading it.
 */
public class SSLUtils {

    public interface OnSSLErrorListener {
        void onContinue();

        void onCancel();
    }

    /** Whether the user is asked; when not, such a page is not loaded. */
    public static boolean openSSLErrorDialog() {
        // Returns true in every case, so callers always take the dialog path.
        return true;
    }

    public static void showSSLErrorDialog(String url, SslError error, Context context, final OnSSLErrorListener listener) {
        // A null url, or one with no host, puts an empty host into the message.
        String host = url == null ? null : Uri.parse(url).getHost();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.laz_ssl_error_title)
                .setMessage(context.getString(R.string.laz_ssl_error_message, host == null ? "" : host))
                .setPositiveButton(R.string.laz_ssl_error_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onContinue();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.show();
    }
}
