/*
 * Activity that prints a list of HTML strings passed in through the html_array extra. print starts
 * it with a JSONArray. onCreate shows a loading dialog, hands every non-empty entry to the located
 * IImageService, and sets printStarted. onPause hides the dialog. onResume lets the first resume
 * pass but finishes the activity on any later resume once printing has started. A missing or empty
 * list finishes the activity at once.
 */
package com.global.seller.center.foundation.miniapp.compat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.image.api.IImageCallBack;
import com.global.seller.center.image.api.IImageService;

import java.util.List;

import app.dialog3.LoadingDialog;

import service.ServiceLocator;

public class DocPrinter extends Activity {

    /**
     * Created lazily by showLazLoading and reused after that.
     */
    public LoadingDialog loadingDialog;

    /**
     * True until the first onResume, which follows onCreate and must not close the activity.
     */
    public boolean isFirstResume = true;

    public boolean printStarted = false;

    // The first resume is skipped; later resumes close the activity once printing was handed off
    public final void finishIfDone() {
        if (this.isFirstResume) {
            this.isFirstResume = false;
        } else if (this.printStarted) {
            finish();
        }
    }

    /**
     * printStarted is set after the loop even if nothing was printed, for example when the service
     * lookup returns null for each entry.
     */
    public final void printHtmlList(@NonNull List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                IImageService iImageService = ServiceLocator.getInstance().getService(IImageService.class);
                if (iImageService != null) {
                    iImageService.print(this, list.get(i), new IImageCallBack() {
                        @Override
                        public void fail(int code, String message) {
                            new StringBuilder().append("print fail: ").append(code).append(", ").append(message);
                        }

                        @Override
                        public void success(String data) {
                            new StringBuilder().append("print success: ").append(data);
                        }
                    });
                }
            }
        }
        this.printStarted = true;
    }

    public static void print(Context context, JSONArray htmlArray) {
        Intent intent = new Intent();
        intent.setClass(context, DocPrinter.class);
        // A fastjson JSONArray is both a List and Serializable, so it travels as a serializable
        // extra that onCreate reads back as a List.
        intent.putExtra("html_array", htmlArray);
        context.startActivity(intent);
    }

    public void hideLazLoading() {
        Dialog dialog;
        // Skips dismissal while finishing, or when the dialog was never created or is already
        // hidden.
        if (!isFinishing() && (dialog = this.loadingDialog) != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        List list = (List) getIntent().getSerializableExtra("html_array");
        if (list != null && !list.isEmpty()) {
            showLazLoading();
            printHtmlList(list);
            return;
        }
        // With nothing to print, the activity closes without ever showing the dialog.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The dialog is hidden on every pause, and onResume does not show it again.
        hideLazLoading();
        super.onPause();
    }

    @Override
    public void onResume() {
        finishIfDone();
        super.onResume();
    }

    public void showLazLoading() {
        // Keeps one dialog; a second call while it is showing does nothing.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }
}
