/*
 * Checks that the photo action handler sends picked photos as image messages only on a successful
 * result. The test writes a real 40x30 PNG to the activity's cache directory so the handler has a
 * decodable file to compress, and passes its path in the k_photo_list extra. It calls onBack first
 * with a cancelled result and then with an OK result. Sending completes off the calling thread, so
 * the test polls for it before asserting one send holding one message.
 */
package app.chat.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoActionHandlerTest {

    /** Photos picked in the chat are compressed and sent as one image message each; a cancelled pick sends nothing. */
    @Test
    public void pickedPhotosAreSentAndCancelSendsNothing() throws Exception {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<MessageDO>> sent = new ArrayList<>();
        PhotoActionHandler handler = new PhotoActionHandler(activity, 1, new SendMessageHandler() {
            @Override
            public void onSendMessage(List<MessageDO> messageDOs) {
                sent.add(messageDOs);
            }

            @Override
            public void onUpdateMessage(List<MessageDO> messageDOList) {
            }
        });
        // A real PNG on disk gives the handler an actual image to decode and compress.
        File photo = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        Intent data = new Intent().putStringArrayListExtra("k_photo_list", paths);

        // The cancelled call comes first with the same data, so a message sent by it would make
        // the final count 2 instead of 1.
        handler.onBack(1, Activity.RESULT_CANCELED, data);
        handler.onBack(1, Activity.RESULT_OK, data);
        // Polls up to 100 times, 20 ms apart (about 2 seconds at most), and idles the main looper
        // each round so posted callbacks run. It stops as soon as anything has been sent.
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // One send call for the OK result, holding one message for the single path.
        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).size());
        assertTrue(sent.get(0).get(0) != null);
    }
}
