/*
 * Opens a downloaded file. Images go to an in-app photo preview activity that is named by a class
 * string. Any other file goes to an intent built from its path and suffix. Each failure is
 * reported as an exception that carries a string resource id.
 */
package com.global.seller.center.foundation.plugin.module.preview;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.global.seller.center.middleware.core.utils.FileTools;

import app.shared.common.base.plugin.core.R;
import com.global.seller.center.middleware.core.context.AppContextHolder;

public class TaskOpenFile {

    public static class OpenFileErrorException extends Exception{
        public int errorMsgId;

        public OpenFileErrorException(int errorId){
            errorMsgId = errorId;
        }
    }

    public void openFile(String accountId, String filePath, String fileSuffix) throws OpenFileErrorException {

        if (filePath == null) {
            throw new OpenFileErrorException(R.string.attachment_view_data_is_null);
        }
        if (FileTools.isImageFile(filePath)) {
            // images are shown in the in-app photo preview
            Bundle bundle = new Bundle();
            bundle.putString("key_account_id", accountId);
            bundle.putString("imageUri", "file://" + filePath);
            // The target is given as a string, so renaming that activity breaks this only at run
            // time.
            ComponentName name = new ComponentName(AppContextHolder.getContext(), "com.global.seller.center.foundation.plugin.module.photopicker.PhotoPreviewActivity");
            Intent intent = new Intent();
            intent.setComponent(name);
            // Needed because the context from AppContextHolder starts the activity and need not be
            // an Activity itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("k_path", filePath);
            intent.putExtra("k_node", 1);
            intent.putExtras(bundle);
            AppContextHolder.getContext().startActivity(intent);
            // Only the image branch reports the file as opened.
            FileTools.onFileOpened(filePath);
        } else {

            Intent it = FileTools.getOpenFileIntent(filePath, fileSuffix);
            if (it == null) {
                throw new OpenFileErrorException(R.string.file_can_not_open);
            }
            // Any exception from starting the activity, such as no app handling the intent, is
            // turned into the no-app message.
            try{
                AppContextHolder.getContext().startActivity(it);
            }catch (Exception e){
                throw new OpenFileErrorException(R.string.download_no_app_can_open_file);
            }
        }
    }
}
