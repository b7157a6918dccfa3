/*
 * Opens a downloaded local file. Image files go to PhotoPreviewActivity in-app, and other files go
 * through the intent that FileTools builds from the path and mime type. Each failure is raised as
 * OpenFileErrorException carrying a string resource id.
 */
package com.global.seller.center.image.preview;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import app.context.AppContext2;

import com.global.seller.center.middleware.core.utils.FileTools;
import com.shop.sellercenter.R;

public class TaskOpenFile {

    public void openFile(String currentAccountId, String file, String mimeType) throws OpenFileErrorException {
        if (file == null) {
            throw new OpenFileErrorException(R.string.attachment_view_data_is_null);
        }


        if (FileTools.isImageFile(file)) {
            Bundle bundle = new Bundle();
            bundle.putString("key_account_id",currentAccountId);
            bundle.putString("imageUri","file://" + file);
            ComponentName cn = new ComponentName(AppContext2.getContext(), PhotoPreviewActivity.class);
            Intent intent = new Intent();
            intent.setComponent(cn);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("k_path", file);
            intent.putExtra("k_node", 1);
            AppContext2.getContext().startActivity(intent);
            FileTools.onFileOpened(file);
        } else {
            // A null intent means no way to open the file was found. An exception from
            // startActivity, such as no app matching the intent, is reported with the no-app
            // message.
            Intent intent = FileTools.getOpenFileIntent(file, mimeType);
            if (intent != null) {
                try {
                    AppContext2.getContext().startActivity(intent);
                } catch (Exception e) {
                    throw new OpenFileErrorException(R.string.download_no_app_can_open_file);
                }
            } else {
                throw new OpenFileErrorException(R.string.file_can_not_open);
            }
        }
    }

    public static class OpenFileErrorException extends Exception {
        public int errorMsgId;

        public OpenFileErrorException(int errorMsgId){
            this.errorMsgId = errorMsgId;
        }
    }
}
