/*
 * Checks the bridge callback chain. Handler results passed to a ChainedBridgeTarget reach the
 * wrapped bridge callback as error or JSON responses, and the completion action runs only once.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ChainedBridgeTargetTest {

    /**
     * Keeps bridge responses and JSON responses in separate lists. Both JSON overloads record into
     * the same list.
     */
    private static class RecordingCallback implements BridgeCallback {
        final List<BridgeResponse> responses = new ArrayList<>();
        final List<JSONObject> json = new ArrayList<>();

        @Override public void sendBridgeResponse(BridgeResponse bridgeResponse) { responses.add(bridgeResponse); }
        @Override public void sendJSONResponse(JSONObject jSONObject) { json.add(jSONObject); }
        @Override public void sendJSONResponse(JSONObject jSONObject, boolean flag) { json.add(jSONObject); }
    }

    @Test
    public void handlerResultsReachTheBridgeAndCompletionRunsOnce() {
        RecordingCallback bridge = new RecordingCallback();
        // A one-element array lets the lambda increment the count.
        int[] completions = {0};
        ResultCallback2 callback = new ChainedBridgeTarget(new BridgeCallbackTarget(bridge), () -> completions[0]++);

        // A failure followed by a success: each reaches the bridge, yet completion is counted only
        // once.
        callback.fail(3, "location is null");
        JSONObject result = new JSONObject();
        result.put("scale", 16);
        callback.succeed(result);

        assertEquals(1, completions[0]);
        assertEquals(1, bridge.responses.size());
        BridgeResponse.Error error = (BridgeResponse.Error) bridge.responses.get(0);
        assertEquals(3, error.getErrorCode());
        assertEquals("location is null", error.getErrorMessage());
        assertEquals(1, bridge.json.size());
        assertEquals(16, bridge.json.get(0).getIntValue("scale"));
    }

    @Test
    public void withoutTargetNothingIsDelivered() {
        // With no bridge callback, a success response reports false. With one, it reports true and
        // sends the shared SUCCESS response.
        assertFalse(new BridgeCallbackTarget().sendSuccessResponse());
        RecordingCallback bridge = new RecordingCallback();
        assertTrue(new BridgeCallbackTarget(bridge).sendSuccessResponse());
        assertEquals(BridgeResponse.SUCCESS, bridge.responses.get(0));
    }
}
