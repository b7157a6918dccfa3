/*
 * Records a short video from the chat panel and sends it as a message. execute logs the click,
 * loads the dynamic livestream module through IDynamicService, and on success reads a remote flag
 * and opens the capture screen with launchVideoCapture. The capture result comes back through
 * onBack, which turns the returned extras into one message for the SendMessageHandler. The
 * requestCode given at construction is the one used for startActivityForResult.
 */
package app.chat.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.UTtracer;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.uicommon.listener.OnPageBackListener;
import com.taobao.orange.OrangeConfig;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import app.chat.message.MessageFactory;
import livestream.launch.LiveStreamLauncher;
import service.ServiceLocator;
import tracking.AnalyticsTracker;

public class VideoMessageAction implements ActionHandler, OnPageBackListener {
    public SendMessageHandler sendMessageHandler;
    public AbsBaseActivity activity;
    public int requestCode;

    public VideoMessageAction(SendMessageHandler sendMessageHandler, AbsBaseActivity activity, int requestCode) {
        this.sendMessageHandler = sendMessageHandler;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public boolean execute(ActionEventHelper.ActionEvent actionEvent) {
        if (activity instanceof UTtracer) {
            AnalyticsTracker.sendEventWithProperties(((UTtracer) activity).getUTPageName(), "singlechat_plus.video_click", null);
        }
        ServiceLocator.getInstance().getService(IDynamicService.class).launch(activity, "livestream", new LiveStreamLauncher() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                // Remote config decides whether the captured video is uploaded through AIDC
                String aidcUpload = OrangeConfig.getInstance().getConfig("aidc_upload", "force", "true");
                // Boolean.parseBoolean is true only for "true" in any letter case, so "TRUE" turns
                // the flag on while "yes" or "1" turns it off. When nothing is configured, the
                // default "true" applies.
                launchVideoCapture(Boolean.parseBoolean(aidcUpload));
            }
        });
        return true;
    }

    public void launchVideoCapture(boolean aidcUpload) {
        Intent intent = new Intent();
        // The capture activity is addressed by class name inside this app's own package rather
        // than by a class reference, so that class must exist in the package at runtime.
        intent.setClassName(activity.getPackageName(), "com.global.seller.center.livestream.video_capture.VideoCaptureActivity");
        NavUri navUri = NavUri.get().scheme("http").host("native.m.seller.example").path("/videoShoot")
                .param("videoUsage", "")
                .param("sourceCode", "instant-messaging-video")
                .param("aidcUpload", String.valueOf(aidcUpload))
                .param("ownerType", "SHOP")
                .param("minDuration", String.valueOf(3000))
                .param("maxDuration", "")
                .param("ratio", String.valueOf(1))
                .param("sticker", String.valueOf(1));
        // The extra globalVideoBizCode parameter is appended only when the flag is on.
        if (aidcUpload) {
            navUri.param("globalVideoBizCode", "");
        }
        intent.setData(navUri.build());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBack(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures send nothing, and data is read only after RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String videoId = data.getStringExtra("videoId");
        String videoLocalPath = data.getStringExtra("videoLocalPath");
        String coverLocalPath = data.getStringExtra("coverLocalPath");
        String coverUrl = data.getStringExtra("coverUrl");
        // Width and height come back as strings and are parsed here, so either one can end up as
        // 0.
        int videoWidth = parseNumber(data.getStringExtra("videoWidth"));
        int videoHeight = parseNumber(data.getStringExtra("videoHeight"));

        List<MessageDO> messageList = new ArrayList<>();
        MessageDO messageDO = MessageFactory.buildDeliveryMessage(videoLocalPath, coverLocalPath, videoId,coverUrl, videoWidth, videoHeight,0,null,null);
        messageList.add(messageDO);
        sendMessageHandler.onSendMessage(messageList);
    }

    // Parses a locale-formatted number; empty or invalid input yields 0
    public static int parseNumber(String numberString) {
        int result = 0;
        if (!TextUtils.isEmpty(numberString)) {
            try {
                // getInstance uses the default locale, so separators follow the device: under a US
                // locale "1,080" gives 1080, and under a German locale "1.080" does. intValue
                // truncates, so "720.5" gives 720, and parsing stops at the first character it
                // cannot read, so "720px" also gives 720.
                NumberFormat numberFormat = NumberFormat.getInstance();
                result = numberFormat.parse(numberString).intValue();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }
}
