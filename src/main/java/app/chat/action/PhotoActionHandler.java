/*
 * Lets the chat user pick up to five photos and sends them as image messages. execute logs the
 * click and opens the photo picker with the handler's request code. onBack takes the picked paths
 * and starts a PhotoSendTask, which compresses them off the main thread. The task then builds one
 * MessageDO per file, using the file's width and height, and hands the list back to the handler's
 * SendMessageHandler.
 */
package app.chat.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.global.seller.center.image.api.PhotoPicker;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.UTtracer;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.message.MessageFactory;
import tracking.AnalyticsTracker;

public class PhotoActionHandler implements ActionHandler, OnPageBackListener {
    public Activity activity;
    /**
     * Request code given to the picker when it is started.
     */
    public int requestCode;
    public SendMessageHandler sendHandler;

    public PhotoActionHandler(Activity activity, int requestCode, SendMessageHandler sendHandler) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.sendHandler = sendHandler;
    }

    /**
     * A null handler or an empty or null list sends nothing. This covers the null that
     * buildPhotoMessages returns when no file survived compression.
     */
    public final void sendMessages(List<MessageDO> list) {
        if (sendHandler == null || list == null || list.isEmpty()) {
            return;
        }
        sendHandler.onSendMessage(list);
    }

    @Override
    public boolean execute(ActionEventHelper.ActionEvent actionEvent) {
        Map<String, Object> outParams = ((UTtracer) activity).getOutParam();
        if (null == outParams) {
            outParams = new HashMap<>();
        }
        outParams.put("spm", ((UTtracer) activity).getSpmABValue() + ".plus.photos");
        AnalyticsTracker.sendEventWithProperties(((UTtracer) activity).getUTPageName(), "Photo_Click_Event", outParams);

        // Opens the picker without a camera option and with at most five selections.
        PhotoPicker.from()
                .needCamera(false)
                .maxCount(5)
                .startForResult(activity, requestCode);
        return true;
    }

    @Override
    public void onBack(int reqCode, int resCode, Intent data) {
        // Returns unless the result is RESULT_OK.
        if (resCode != Activity.RESULT_OK) {
            return;
        }

        // The picked paths arrive under "k_photo_list". An empty or missing list starts no task.
        List<String> list = data.getStringArrayListExtra("k_photo_list");
        if (list == null || list.isEmpty()) {
            return;
        }

        String[] paths = new String[list.size()];
        list.toArray(paths);
        new PhotoSendTask(this).execute(paths);
    }

    /**
     * Static entry point that the task uses to reach the handler it holds weakly.
     */
    public static void deliverPhotos(PhotoActionHandler handler, List<MessageDO> list) {
        handler.sendMessages(list);
    }

    public static class PhotoSendTask extends ImageCompressTask {

        /**
         * Held weakly so the running task does not keep the handler, and its activity, alive. If
         * it is gone by the time the task finishes, the photos are not sent.
         */
        public WeakReference<PhotoActionHandler> handlerRef;

        public PhotoSendTask(PhotoActionHandler handler) {
            this.handlerRef = new WeakReference<>(handler);
        }

        public final PhotoActionHandler getHandler() {
            return handlerRef != null ? handlerRef.get() : null;
        }

        @Override
        public void onPostExecute(List<File> files) {
            PhotoActionHandler handler = getHandler();
            if (handler == null) {
                return;
            }
            deliverPhotos(handler, buildPhotoMessages(files));
        }

        /**
         * Returns null for no files, otherwise one message per file in input order.
         */
        public final List<MessageDO> buildPhotoMessages(List<File> files) {
            if (files == null || files.isEmpty()) {
                return null;
            }
            List<MessageDO> list = new ArrayList<>();
            for (File file : files) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Reads only the image bounds, without decoding pixels, so each message carries
                // the compressed file's width and height.
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                MessageDO msg = MessageFactory.buildCountMessage(
                        file.getAbsolutePath(), options.outWidth, options.outHeight, null, null);
                list.add(msg);
            }
            return list;
        }
    }
}
