package app.imagepicker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ImagePickerHandlerTest {

    /** A picked photo passes the ratio filter when its height over width equals one listed "a:b"; malformed entries are skipped. */
    @Test
    public void ratioFilterComparesHeightOverWidthAndSkipsMalformedEntries() {
        ImagePickerHandler handler = new ImagePickerHandler(null);

        assertTrue(handler.matchesRatio(100, 200, new String[]{"2:1"}));
        assertFalse(handler.matchesRatio(200, 100, new String[]{"2:1"}));
        assertTrue(handler.matchesRatio(300, 300, new String[]{"wide", "1:1"}));
        assertFalse(handler.matchesRatio(300, 400, new String[]{"1:1", "3"}));
    }
}
