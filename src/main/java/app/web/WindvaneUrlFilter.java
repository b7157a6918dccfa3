/*
 * Decides whether a WindVane URL is blocked and returns true when it is. A URL that
 * WVUrlMatchUtils.isBrowserOpen flags is intercepted. With a non-Activity context the user only
 * gets a toast. With an Activity, a local broadcast announces the visit and a non-cancelable
 * dialog lets the user open the URL outside the container or dismiss it. Other URLs return false
 * and load normally.
 */
package app.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.config.WVUrlMatchUtils;
import android.taobao.windvane.util.TaoLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.context.AppContext2;
import app.toast.ToastUtils2;

import com.shop.sellercenter.R;

public class WindvaneUrlFilter {

    public static boolean interceptNonWhitelistUrl(final String url, final Context context) {
        Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();
        final String host = uri.getHost();
        if (WVUrlMatchUtils.getInstance().isBrowserOpen(url)) {

            //如果不是activity那就打招呼
            if (!(context instanceof Activity)) {
                // An AlertDialog needs an Activity window, so other contexts only get a toast
                // built from the same text, showing just scheme and host, and no broadcast is
                // sent.
                String msg = context.getResources().getString(R.string.lazada_container_not_allowed_open_content)
                        + scheme + "://" + host;
                ToastUtils2.showLongPostToastText(AppContext2.getContext(), msg);
                return true;
            }

            //发送一个广播
            Intent intent = new Intent("NON_WHITELIST_URL_VISIT");
            intent.putExtra("url", url);
            intent.putExtra("whitelistAvailable", 1);
            intent.putExtra("from", "windvane");
            // LocalBroadcastManager delivers the intent only to receivers registered in this
            // process.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);

            //放个窗
            new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.lazada_container_not_allowed_open_title))
                    .setMessage(context.getResources().getString(R.string.lazada_container_not_allowed_open_content)
                            + scheme + "://" + host)
                    .setPositiveButton(context.getResources().getString(R.string.lazada_container_not_allowed_open_positive_text), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                Uri uri = Uri.parse(url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                // If no app can handle the ACTION_VIEW intent, the exception is
                                // swallowed and the dialog is still dismissed.
                                context.startActivity(it);
                            } catch (Throwable e) {
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(context.getResources().getString(R.string.lazada_container_not_allowed_open_negative_text), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).create().show();
            TaoLog.d("ContainerWVURLFilter", "doFilter() called with: url = [" + url + "] block");
            // Returns at once; the user's choice in the dialog is handled later by the listeners.
            return true;
        } else {
            TaoLog.d("ContainerWVURLFilter", "doFilter() called with: url = [" + url + "] allow");
            return false;
        }
    }

}
