/*
 * Hands a push subscriber a map of results and records every list that reaches the wrapped push
 * callback.
 */
package app.telvotec;

import static org.junit.Assert.assertEquals;

import com.taobao.slide.model.PayloadDO;
import com.taobao.slide.model.ResultDO;
import com.taobao.zcache.PushMessageCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TelvoTecPushBridgeTest {

    /**
     * Builds a payload whose only set field is the extra string the callback is expected to
     * receive.
     */
    private static PayloadDO payload(String extra) {
        PayloadDO payload = new PayloadDO();
        payload.extra = extra;
        return payload;
    }

    /** A push carries the extras of every result's resources to the callback in one call; empty results add nothing. */
    @Test
    public void pushMergesAllResourceExtrasIntoOneCallback() {
        final List<List<String>> calls = new ArrayList<>();
        TelvoTecPushBridge.PushSubscriber subscriber = new TelvoTecPushBridge.PushSubscriber(new PushMessageCallback() {
            @Override
            public void onPushMessage(List<String> messages) {
                calls.add(messages);
            }
        });
        ResultDO first = new ResultDO();
        first.resources = new ArrayList<Object>(Arrays.asList(payload("a.zip"), payload("b.zip")));
        ResultDO empty = new ResultDO();
        empty.resources = new ArrayList<Object>();
        ResultDO second = new ResultDO();
        second.resources = new ArrayList<Object>(Arrays.asList(payload("c.zip")));
        // A LinkedHashMap keeps insertion order, so the expected list is a.zip, b.zip, c.zip. The
        // empty list and the null entry sit in between and must add nothing.
        Map<String, ResultDO> results = new LinkedHashMap<>();
        results.put("first", first);
        results.put("empty", empty);
        results.put("none", null);
        results.put("second", second);

        subscriber.a(results);

        // The callback runs once, not once per result, and carries all three extras in map order.
        assertEquals(1, calls.size());
        assertEquals(Arrays.asList("a.zip", "b.zip", "c.zip"), calls.get(0));
    }
}
