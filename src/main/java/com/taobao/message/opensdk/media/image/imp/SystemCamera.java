// Stand-in for the messaging SDK (outside code that no registry serves): SystemCamera, the device's camera app.
// doTakePhoto starts the capture intent for a result under the code the camera is made with, the picture going to
// a new file of the app's cache; when that result comes back (through the page back dispatcher, under the same code)
// the saved picture's path, width and height go to the listener. In src/main/java as it names the kit's
// OnPageBackListener.
package com.taobao.message.opensdk.media.image.imp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.opensdk.media.image.Camera;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.io.File;

public class SystemCamera extends Camera implements OnPageBackListener {
    private final Activity activity;
    private final int requestCode;
    private File pending;
    private OnCaptureImageListener listener;

    public SystemCamera(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void doTakePhoto(String path, OnCaptureImageListener listener) {
        File file = path != null ? new File(path)
                : new File(FileUtil.getCacheDir(activity) + File.separator + "im_camera", System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        pending = file;
        this.listener = listener;
        try {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), requestCode);
        } catch (ActivityNotFoundException e) {
            pending = null;
            this.listener = null;
            listener.onCaptureImageSaveError();
        }
    }

    /** The camera app's answer: with RESULT_OK the picture is in the file it was given. */
    @Override
    public void onBack(int requestCode, int resultCode, Intent data) {
        File file = pending;
        OnCaptureImageListener listener = this.listener;
        pending = null;
        this.listener = null;
        if (file == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            listener.onCaptureImageSaveError();
            return;
        }
        ImageInfo info = new ImageInfo();
        info.origPath = file.getAbsolutePath();
        info.origWidth = options.outWidth;
        info.origHeight = options.outHeight;
        listener.onCaptureImageSaveFinish(info);
    }
}
