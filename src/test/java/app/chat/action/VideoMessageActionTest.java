/*
 * Checks how the video message action turns a shot-video result into a single video message. The
 * intent carries the video id, the local video and cover paths, a cover URL, and width and height
 * as strings, one with a grouping comma and one unreadable. The same intent is first delivered
 * with a cancelled result, which must send nothing. It is then delivered with an OK result, and
 * the message's templateData JSON and localData map are inspected.
 */
package app.chat.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoMessageActionTest {

    /** A video shot from the chat comes back as one video message; a cancelled shoot sends nothing. */
    @Test
    public void shotVideoIsSentAsOneVideoMessageAndCancelSendsNothing() {
        final List<List<MessageDO>> sent = new ArrayList<>();
        // 4 is also the request code used in both onBack calls below.
        VideoMessageAction action = new VideoMessageAction(new SendMessageHandler() {
            @Override
            public void onSendMessage(List<MessageDO> messageDOs) {
                sent.add(messageDOs);
            }

            @Override
            public void onUpdateMessage(List<MessageDO> messageDOList) {
            }
        }, null, 4);
        Intent data = new Intent()
                .putExtra("videoId", "vid-9")
                .putExtra("videoLocalPath", "/sdcard/v.mp4")
                .putExtra("coverLocalPath", "/sdcard/c.jpg")
                .putExtra("coverUrl", "https://img.example.test/c.jpg")
                .putExtra("videoWidth", "1,080")
                .putExtra("videoHeight", "not a number");

        action.onBack(4, Activity.RESULT_CANCELED, data);
        assertTrue(sent.isEmpty());

        // Only the OK result sends, and it sends one list.
        action.onBack(4, Activity.RESULT_OK, data);
        assertEquals(1, sent.size());
        MessageDO message = sent.get(0).get(0);
        assertEquals(6, message.messageDataType);
        JSONObject card = JSON.parseObject(message.templateData);
        assertEquals("vid-9", card.getString("videoId"));
        // The cover URL extra becomes the card's imgUrl; the local cover path is not asserted.
        assertEquals("https://img.example.test/c.jpg", card.getString("imgUrl"));
        // Grouped digits are read as one number; what can't be read counts as 0.
        assertEquals(1080, card.getIntValue("width"));
        assertEquals(0, card.getIntValue("height"));
        // The local video path is expected in the message's localData map under localVideoPath.
        assertEquals("/sdcard/v.mp4", message.localData.get("localVideoPath"));
    }
}
