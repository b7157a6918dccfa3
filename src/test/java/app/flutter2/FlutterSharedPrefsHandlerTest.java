/*
 * Checks the Flutter key-value handler. A putKeyValue call whose method is putDouble stores 2.5
 * under price_ratio in the global store. A later getDouble call answers with a map whose value
 * entry is 2.5 as a float.
 */
package app.flutter2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The Flutter key-value channel: values Dart stores come back on a later read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlutterSharedPrefsHandlerTest {

    /**
     * Last success reply. Errors and notImplemented are ignored, so a failed call leaves the
     * previous value in place.
     */
    private Object reply;

    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override
        public void success(Object value) {
            reply = value;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    };

    /**
     * The channel method name is always putKeyValue. The "method" argument picks the operation,
     * and every call uses the global store and the same key.
     */
    private void call(String method, Object value) {
        Map<String, Object> args = new HashMap<>();
        args.put("isGlobal", true);
        args.put("method", method);
        args.put("key", "price_ratio");
        args.put("value", value);
        new FlutterSharedPrefsHandler().handle(new MethodCall("putKeyValue", args), result);
    }

    @Test
    public void aDoubleFromDartIsReadBack() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        call("putDouble", 2.5d);
        // The 0 sent with getDouble is not what the assertion expects; the reply must carry the
        // stored 2.5.
        call("getDouble", 0d);

        // The expected value is the float 2.5f, not the double that was written. assertEquals
        // compares boxed objects, so a Double in the reply would not match.
        assertEquals(2.5f, ((Map) reply).get("value"));
    }
}
