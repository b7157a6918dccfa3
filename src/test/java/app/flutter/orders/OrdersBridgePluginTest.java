/*
 * Tests the orders page's Flutter plugin by calling onMethodCall directly with a Result that
 * records its answers. Each test first attaches the plugin to a Robolectric activity through a
 * minimal ActivityPluginBinding, then checks one method. copy puts the data string on the system
 * clipboard. doMainActionJob answers with success. getHandleOrderInfo answers with a map whose
 * data entry is the order as a JSON string.
 */
package app.flutter.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import service.ServiceLocator;

/** The orders page's Flutter channel: calls reach the order service registered in the service locator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrdersBridgePluginTest {

    /**
     * Holds what the plugin answered, keyed by which Result method fired. A repeated answer of the
     * same kind overwrites the earlier one.
     */
    private final Map<String, Object> replies = new HashMap<>();

    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override
        public void success(Object reply) {
            replies.put("success", reply);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            replies.put("error", errorCode);
        }

        @Override
        public void notImplemented() {
            replies.put("notImplemented", true);
        }
    };

    /**
     * Builds a plugin bound to the given activity. The listener hooks do nothing, so no
     * activity-result listener is kept or called.
     */
    private static OrdersBridgePlugin attached(final Activity activity) {
        OrdersBridgePlugin plugin = new OrdersBridgePlugin();
        plugin.onAttachedToActivity(new ActivityPluginBinding() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            }

            @Override
            public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            }
        });
        return plugin;
    }

    @Test
    public void copyPutsTheValueOnTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> args = new HashMap<>();
        args.put("data", "TRK-12345");
        // The string under "data" is what copy should put on the clipboard as plain text.
        attached(activity).onMethodCall(new MethodCall("copy", args), result);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item in the primary clip, which the plugin set in the same
        // process.
        assertEquals("TRK-12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void mainActionAnswersTheAwaitingDartCall() {
        // The main-action path needs the context, a login interface and an initialised service
        // locator before the call, because the order service is reached through the locator.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        ServiceLocator.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The order carries one package with the status name "unpaid". The test only checks that a
        // success reply came back, not what it contains.
        Map<String, Object> pkg = new HashMap<>();
        pkg.put("packageStatusName", "unpaid");
        Map<String, Object> order = new HashMap<>();
        order.put("orderNumber", "500123");
        order.put("packages", Collections.singletonList(pkg));
        Map<String, Object> args = new HashMap<>();
        args.put("data", order);
        attached(activity).onMethodCall(new MethodCall("doMainActionJob", args), result);

        assertTrue(replies.containsKey("success"));
    }

    @Test
    public void orderInfoComesBackPreparedByTheOrderService() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> order = new HashMap<>();
        order.put("orderNumber", "500123");
        // Here the arguments are the order map itself, not wrapped under "data" as in the other
        // calls.
        attached(activity).onMethodCall(new MethodCall("getHandleOrderInfo", order), result);

        assertTrue(replies.get("success") instanceof Map);
        // The reply's data entry is a JSON string. Parsing it and reading orderNumber shows that
        // 500123 survived the order service's preparation.
        JSONObject prepared = JSON.parseObject((String) ((Map) replies.get("success")).get("data"));
        assertEquals("500123", prepared.getString("orderNumber"));
    }
}
