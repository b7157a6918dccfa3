/*
 * Before messages are sent, uploads each message's local file through the registered upload
 * manager. The returned URL is written into the message's template JSON under the key the upload
 * reports. The sending thread blocks on a latch for each message until a callback releases it or
 * the wait times out, and a volatile flag tells it whether the upload succeeded. One failed or
 * timed-out upload stops the loop and returns null instead of the list. The other two hooks return
 * their lists unchanged.
 */
package chat.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.open.IAusManager;
import com.zalnotra.msg.ui.util.ReleasableLatch;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.ripple.datasource.impl.sendmessage.ISendMessageHook;

import app.chat.service.CustomerRegistry;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ImageUploadHook implements ISendMessageHook<List<MessageDO>, CallContext> {

    public static class UploadFlag {
        /**
         * Volatile because the upload callback writes it on another thread while the sending
         * thread reads it after the latch wait.
         */
        public volatile boolean uploaded;

        public UploadFlag(boolean uploaded) {
            this.uploaded = uploaded;
        }
    }


    @Override
    public List<MessageDO> hookBeforeSendRemote(@NonNull List<MessageDO> sendPipelineData, @NonNull CallContext context, Map<String, Object> map) {
        for (final MessageDO msg : sendPipelineData) {
            // Messages without a local path are passed on untouched.
            String localUrl = getLocalUrl(msg);
            if (TextUtils.isEmpty(localUrl)) {
                continue;
            }

            final UploadFlag flag = new UploadFlag(false);
            final ReleasableLatch latch = new ReleasableLatch();

            long startAt = MsgKitTimeUtil.getCurrentTimeStamp();
            // The callbacks below close over this iteration's msg, flag and latch only, so each
            // upload reports into its own wait.
            IAusManager ausManager = CustomerRegistry.getInstance().getCustomer(IAusManager.class);
            ausManager.uploadFile(localUrl, new IAusManager.AusListener() {
                @Override
                public void onSuccess(String key, String resourceUrl, Object extra) {
                    // A callback that arrives after the wait has ended only records a timeout
                    // failure; the message is not changed, since the sender has already moved on.
                    if (!latch.isBlocking()) {
                        onTimeout();
                        return;
                    }
                    if (TextUtils.isEmpty(resourceUrl)) {
                        onError("-1", "invalid url", extra);
                    } else {
                        try {
                            // Any parse or put failure goes to onError, which still releases the
                            // latch while flag stays false.
                            JSONObject jsonObject = JSON.parseObject(msg.templateData);
                            jsonObject.put(key, resourceUrl);
                            msg.templateData = JSON.toJSONString(jsonObject);
                            // The flag is set before release so the waiting thread reads true once
                            // it wakes.
                            flag.uploaded = true;
                            latch.release();
                            ConfigManager.getInstance().getMonitorAdapter().commitSuccess("Page_IM_detail_send_image","uploadFile");
                        } catch (Exception e) {
                            onError("-1", e.getMessage(), extra);
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object extra) {
                    if (!latch.isBlocking()) {
                        onTimeout();
                        return;
                    }
                    latch.release();
                    ConfigManager.getInstance().getMonitorAdapter().commitFail("Page_IM_detail_send_image","uploadFile",errorCode,errorMsg);
                }

                // Called when a callback arrives after the wait has ended
                public void onTimeout() {
                    ConfigManager.getInstance().getMonitorAdapter().commitFail("Page_IM_detail_send_image","uploadFile","-2","upload timeout");
                }
            });
            // Block until a callback releases the latch or the wait times out
            latch.awaitTimeout(30);

            // False here means an error, a timeout or an empty URL.
            if (flag.uploaded) {
                long uploadTime = TimeStamp.getCurrentTimeStamp() - startAt;
                map.put("uploadTime", uploadTime);
                try {
                    // File.length returns 0 for a missing file rather than throwing.
                    map.put("uploadSize", new File(localUrl).length());
                } catch (Exception ignored) {
                }

            } else {
                // Messages after the failed one are not uploaded, and the caller receives null in
                // place of the list.
                sendPipelineData = null;
                break;
            }
        }
        return sendPipelineData;
    }

    @Override
    public List<MessageDO> hookBeforeSaveToLocalDB(@NonNull List<MessageDO> dbPipelineData, @NonNull CallContext context, Map<String, Object> map) {
        return dbPipelineData;
    }

    @Override
    public List<MessageDO> hookBeforeUpdateRemoteData(@NonNull List<MessageDO> updateRemoteDataPipelineData, @NonNull CallContext context, Map<String, Object> map) {
        return updateRemoteDataPipelineData;
    }

    /**
     * Returns null when there is no local path entry or when reading localData throws.
     */
    public final String getLocalUrl(@NonNull MessageDO msg) {
        try {
            Object localUrl = msg.localData.get("localUrl");
            return localUrl == null ? null : String.valueOf(localUrl);
        } catch (Exception e) {
            MessageLog.e("SendImageMessageHook", e);
            return null;
        }
    }
}
