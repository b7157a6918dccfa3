/*
 * Parses a query with decoding switched on. The percent-escaped & and = stay inside the value,
 * which shows the string is split before it is decoded, and the UTF-8 escapes become one
 * character.
 */
package app.util3;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlUtils2Test {

    @Test
    public void decodedValueKeepsItsEncodedSeparators() {
        Map<String, String> params = UrlUtils2.parseQueryParams("https://h/p?q=a%26b%3Dc&n=%E4%BD%A0", true);
        assertEquals("a&b=c", params.get("q"));
        assertEquals("\u4f60", params.get("n"));
        assertEquals(2, params.size());
    }
}
