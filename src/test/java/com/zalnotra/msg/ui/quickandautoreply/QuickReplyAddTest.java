/*
 * Runs the quick-reply add flow end to end under Robolectric. Canned gateway answers are written
 * as JSON files into a temporary folder, and the gateway.responses.dir system property points to
 * that folder. The seller signs in, and the connection under key 1 is wrapped so that each
 * asyncRequest map is recorded in sent. The settings activity is polled until its two replies
 * load. The Add button's start-for-result intent opens the editor, and the editor's result is
 * handed back to the settings activity by hand. The recorded save request is then parsed to check
 * the full values list. tearDown puts back the wrapped connection and clears the login adapter and
 * the property, so later tests do not see them.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.shop.sellercenter.ProgramStart;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IBaseConnectionAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The quick replies' Add, signed in: the editor shows its input and Save on a 1233x2193 px
 * screen, and a reply typed there and saved is sent to the gateway after the seller's two replies;
 * the title bar's back then closes the quick replies.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyAddTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * Holds the connection that was registered under key 1 before wrapping. The proxy forwards
     * every call to it, and tearDown registers it again.
     */
    private IBaseConnectionAdapter connection;
    /**
     * Request maps captured by the proxy, in the order asyncRequest was called. requests filters
     * them by apiName.
     */
    private final List<Map<String, Object>> sent = new ArrayList<>();

    @After
    public void tearDown() {
        // This is null when the test stopped before keepRequests ran. In that case no wrapper was
        // registered and there is nothing to put back.
        if (connection != null) {
            ConnectionAdapterManager.instance().registerConnection(1, connection);
        }
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void aReplyTypedInTheEditorIsSaved() throws Exception {
        // Each file name is the API name plus a version suffix and .json. The get answer holds the
        // two replies that the settings list must show before Add is tapped.
        answer("mtop.global.im.app.seller.quickreply.get_1.0.json", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":["
                + "{\"id\":\"qr1\",\"value\":\"Thanks for your order!\"},{\"id\":\"qr2\",\"value\":\"It ships within 2 days.\"}]}}");
        answer("mtop.global.im.app.seller.quickreply.save_1.0.json", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":true}}");
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Runs any main-thread tasks scheduled within the next ten seconds, so they finish before
        // sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ProgramStart.signIn("1001");
        // The proxy is installed after sign-in and before the settings activity is built, so the
        // load and save requests that the activity sends pass through it.
        keepRequests();

        // The quick replies, as the chat settings' quick-reply row opens them (the seller's two).
        QuickReplySettingActivity replies = Robolectric.buildActivity(QuickReplySettingActivity.class).setup().get();
        // The reply list loads asynchronously. Each of up to 100 rounds sleeps 20 ms and drains
        // the main looper, which allows about two seconds before the count is asserted.
        for (int i = 0; i < 100 && replies.replyList.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, replies.replyList.size());

        // The Add tap starts the editor for a result. Robolectric only records that start, so the
        // intent is read back from the shadow.
        Touch.tap(Touch.layOut(replies.getWindow().getDecorView()).findViewById(R.id.quick_reply_btn_add));
        ShadowActivity.IntentForResult add = shadowOf(replies).getNextStartedActivityForResult();
        // The recorded intent is not launched automatically, so the editor is built by hand from
        // it.
        QuickReplyEditActivity editor = Robolectric.buildActivity(QuickReplyEditActivity.class, add.intent).setup().get();
        View screen = Touch.layOut(editor.getWindow().getDecorView());
        EditText input = screen.findViewById(R.id.edit_input);
        View save = screen.findViewById(R.id.edit_save);
        // shown requires each view to be visible, to have a non-zero size, and to end above the
        // 2193 px bottom edge.
        shown(input);
        shown(save);

        input.setText("Back in stock on Monday");
        Touch.tap(save);
        // Save finishes the editor. Its result code and intent stay on the shadow, and
        // receiveResult delivers them to the settings activity as a return from the editor would.
        assertTrue(editor.isFinishing());
        shadowOf(replies).receiveResult(add.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Draining the looper lets the settings activity handle the result and send its save
        // request before sent is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Map<String, Object>> saves = requests("mtop.global.im.app.seller.quickreply.save");
        assertEquals(1, saves.size());
        // requestData is a JSON string whose values field is itself a JSON-encoded array, so it is
        // parsed twice.
        JSONArray values = new JSONArray(new JSONObject((String) saves.get(0).get("requestData")).getString("values"));
        // The new reply is appended after the two loaded ones, so the saved list holds three
        // entries in load order.
        assertEquals("[\"Thanks for your order!\",\"It ships within 2 days.\",\"Back in stock on Monday\"]", values.toString());

        // The title bar's back closes the quick replies.
        Touch.tap(Touch.layOut(replies.getWindow().getDecorView()).findViewById(R.id.titlebar_back));
        assertTrue(replies.isFinishing());
    }

    /**
     * Writes one canned gateway answer, encoded as UTF-8, into the temporary folder under the
     * given file name.
     */
    private void answer(String file, String body) throws Exception {
        Files.write(new File(gateway.getRoot(), file).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** The gateway requests the program sends through its message connection are kept in sent. */
    @SuppressWarnings("unchecked")
    private void keepRequests() {
        connection = ConnectionAdapterManager.instance().getConnection(1);
        ConnectionAdapterManager.instance().registerConnection(1, (IBaseConnectionAdapter) Proxy.newProxyInstance(
                IBaseConnectionAdapter.class.getClassLoader(), new Class[]{IBaseConnectionAdapter.class}, (proxy, method, args) -> {
                    // Only asyncRequest calls whose first argument is a Map are recorded. Every
                    // call, recorded or not, is still forwarded to the original connection, so the
                    // app gets that connection's responses.
                    if (method.getName().equals("asyncRequest") && args[0] instanceof Map) {
                        sent.add((Map<String, Object>) args[0]);
                    }
                    return method.invoke(connection, args);
                }));
    }

    /**
     * Returns the captured requests whose apiName equals api exactly, in the order they were sent.
     * The list is empty when none match.
     */
    private List<Map<String, Object>> requests(String api) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> request : sent) {
            if (api.equals(request.get("apiName"))) {
                found.add(request);
            }
        }
        return found;
    }

    /** Shown with a size, within the screen. */
    private static void shown(View view) {
        // at[1] is the view's top edge in window coordinates, and adding the height gives its
        // bottom edge. That bottom edge may not pass 2193, the screen height in pixels. On
        // failure, the message names the view's resource entry, its size and its top.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.getResources().getResourceEntryName(view.getId()) + " " + view.getWidth() + "x" + view.getHeight() + " at " + at[1],
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[1] + view.getHeight() <= 2193);
    }
}
