package chat.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalnotra.msg.ui.component.messageflow.message.image.ImageContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An image message keeps its local and resolved urls under its uploaded file's key, so a later
 * copy of the same message without them shows the same image; other files don't get them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageMessageComponentTest {

    @Test
    public void urlsAreRestoredForTheSameUploadOnly() {
        ImageMessageComponent component = new ImageMessageComponent("");
        component.cacheImageUrls(new ImageContent("file:///sdcard/a.jpg", "oss/a", "https://img.invalid/a.jpg", 10, 10));

        ImageContent again = new ImageContent("oss/a", null, 10, 10);
        component.cacheImageUrls(again);
        assertEquals("file:///sdcard/a.jpg", again.localUrl);
        assertEquals("https://img.invalid/a.jpg", again.imageUrl);

        ImageContent newer = new ImageContent("oss/a", "https://img.invalid/a2.jpg", 10, 10);
        component.cacheImageUrls(newer);
        ImageContent third = new ImageContent("oss/a", null, 10, 10);
        component.cacheImageUrls(third);
        assertEquals("https://img.invalid/a2.jpg", third.imageUrl);

        ImageContent otherFile = new ImageContent("oss/b", null, 10, 10);
        component.cacheImageUrls(otherFile);
        assertNull(otherFile.localUrl);
        assertNull(otherFile.imageUrl);
    }
}
