/*
 * Checks that ImageUploadHook passes a send batch through when its one image message already
 * carries a remote https url. The message comes from MessageFactory.buildTypedCountMessage with a
 * key, that url and a size of 100 by 80. assertSame demands the very list given, not a copy or a
 * rebuilt batch.
 */
package chat.message;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.chat.message.MessageFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUploadHookTest {

    @Test
    public void anImageThatAlreadyHasItsRemoteUrlIsSentWithoutAnUpload() {
        MessageDO msg = MessageFactory.buildTypedCountMessage("osskey", "https://img.shop.example/a.jpg", 100, 80, null, null);
        List<MessageDO> batch = Collections.singletonList(msg);

        List<MessageDO> sent = new ImageUploadHook().hookBeforeSendRemote(batch, CallContext.obtain("1"), new HashMap<String, Object>());

        assertSame(batch, sent);
    }
}
