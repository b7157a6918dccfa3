/*
 * Handles the chat panel's camera action: it logs a click event, asks for the CAMERA runtime
 * permission, and once that is granted takes a photo whose saved file becomes one outgoing image
 * message. Data flows from execute through the permission callback and the Camera capture listener
 * into sendImageMessage, which passes a single-item list to the SendMessageHandler supplied at
 * construction. The hosting activity must also implement UTtracer, since execute casts it to read
 * tracking data.
 */
package app.chat.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.UTtracer;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.opensdk.media.image.Camera;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.message.MessageFactory;
import permission.PermissionRequest2;
import tracking.AnalyticsTracker;

public class CameraMessageAction implements ActionHandler, OnPageBackListener {
    public SendMessageHandler sendMessageHandler;
    public int mode;
    public Camera camera;
    public Activity activity;

    public CameraMessageAction(Activity activity, Camera camera, int mode, SendMessageHandler sendMessageHandler) {
        this.activity = activity;
        this.mode = mode;
        this.camera = camera;
        this.sendMessageHandler = sendMessageHandler;
    }

    @Override
    public void onBack(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean execute(ActionEventHelper.ActionEvent actionEvent) {
        // Each cast here throws ClassCastException if the activity does not implement UTtracer,
        // because there is no instanceof check before it.
        Map<String, String> utArgs =((UTtracer)activity).getOutParam();
        if(utArgs == null){
            // Falls back to a fresh map when the page supplies no outbound parameters, so the put
            // below never hits null.
            utArgs = new HashMap<>();
        }
        utArgs.put("",((UTtracer)activity).getSpmABValue()+".plus.camera");
        AnalyticsTracker.sendEventWithProperties(((UTtracer)activity).getUTPageName(),"Camera_Click_Event",utArgs);
        PermissionRequest2.create(Env.getApplication(), new String[]{Manifest.permission.CAMERA})
                .setRationale(activity.getResources().getString(R.string.lazada_im_function_photo_permission))
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        // Capture runs only after the permission is granted; the saved file's path
                        // and its original dimensions go straight to sendImageMessage.
                        camera.doTakePhoto(null, new Camera.OnCaptureImageListener() {
                            @Override
                            public void onCaptureImageSaveFinish(ImageInfo imageInfo) {
                                sendImageMessage(imageInfo.origPath, imageInfo.origWidth, imageInfo.origHeight);
                            }

                            @Override
                            public void onCaptureImageSaveError() {

                            }
                        });
                    }
                }).onDenied(new Runnable() {
            @Override
            public void run() {

            }
        })
                .request();
        // Returns true at once; the photo and the message arrive later through the callbacks.
        return true;
    }

    public final void sendImageMessage(String filePath, int origWidth, int origHeight) {
        // A null or empty path produces no message, so nothing is sent.
        if (TextUtils.isEmpty(filePath)) return;
        MessageDO msg = MessageFactory.buildCountMessage(filePath, origWidth, origHeight, null,null);
        List<MessageDO> list = new ArrayList<>();
        list.add(msg);
        sendMessageHandler.onSendMessage(list);
    }

}
