/*
 * Before messages are saved locally, fills in a missing or non-positive "videoDuration" field in
 * each message's template JSON by reading the metadata of the local video file. The list is
 * changed in place and returned. A failure on one message is printed and leaves that message as it
 * was, while the rest are still processed. The send and remote-update hooks return their lists
 * unchanged.
 */
package chat.message;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.datasource.impl.sendmessage.ISendMessageHook;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoDurationHook implements ISendMessageHook<List<MessageDO>, CallContext> {
    @Override
    public List<MessageDO> hookBeforeSaveToLocalDB(@NonNull List<MessageDO> dbPipelineData, @NonNull CallContext context, Map<String, Object> extra){
        final Iterator<MessageDO> itr = dbPipelineData.iterator();

        while (itr.hasNext()) {
            final MessageDO messageDO = itr.next();
            try {
                // Messages without a "localVideoPath" entry in localData are skipped.
                final Object localPathValue = messageDO.localData.get("localVideoPath");
                final String localPath = localPathValue == null ? null : String
                        .valueOf(localPathValue);
                if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(localPath)){
                    continue;
                }

                JSONObject videoObj = JSON.parseObject(messageDO.templateData);
                // A stored duration above zero is kept, so the file is read only when the field is
                // absent, zero or negative.
                if (videoObj.containsKey("videoDuration")) {
                    int duration = videoObj.getIntValue("videoDuration");
                    if (duration > 0) {
                        continue;
                    }
                }

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                long duration;
                try {
                    mmr.setDataSource(localPath);
                    String dur = mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // METADATA_KEY_DURATION is in milliseconds, so dividing by 1000 gives whole
                    // seconds; e.g. "61500" becomes 61. A null or non-numeric value throws and is
                    // caught below.
                    duration = Long.parseLong(dur)/1000;
                } finally {
                    // Released in finally so the retriever's resources are freed even when
                    // setDataSource or parsing throws.
                    mmr.release();
                }
                if (duration < 0) {
                    duration = 0;
                }

                // templateData is rewritten only after a duration is computed, so any failure
                // above leaves it unchanged.
                videoObj.put("videoDuration", duration);
                String newTemplateData = videoObj.toJSONString();
                messageDO.templateData = newTemplateData;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dbPipelineData;
    }
    @Override
    public List<MessageDO> hookBeforeSendRemote(@NonNull List<MessageDO> sendPipelineData, @NonNull CallContext context, Map<String, Object> extra){
        return sendPipelineData;
    }
    @Override
    public List<MessageDO> hookBeforeUpdateRemoteData(@NonNull List<MessageDO> updateRemoteDataPipelineData, @NonNull CallContext context, Map<String, Object> extra){
        return updateRemoteDataPipelineData;
    }
}
