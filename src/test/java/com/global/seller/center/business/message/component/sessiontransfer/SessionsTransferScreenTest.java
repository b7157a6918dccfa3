/*
 * Drives the session-transfer page against two canned gateway answers: one lists a single agent
 * and one accepts the assignment. The helper answer writes each response file into the temporary
 * folder that setUp names in gateway.responses.dir, and tearDown clears that property. The test
 * passes the sessions map in the intent and checks that the transfer button does nothing before an
 * agent is picked. It then picks an agent, waits past the button's tap guard and expects the page
 * to finish with RESULT_OK.
 */
package com.global.seller.center.business.message.component.sessiontransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import app.context.AppContext2;

/** The chat's transfer action lists the agents by status; the chosen agent takes the session and the page closes with OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionsTransferScreenTest {

    /**
     * A fresh folder for each test, removed afterwards, so canned answers never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        // The plain Application used here does not set these globals, so they are filled before
        // any activity is built.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // Set before the page is built so that the agent query it sends finds this folder.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * Each canned response is a file named after the API with a .json suffix. Files.write
     * truncates an existing file, so writing the same API twice replaces the earlier answer.
     */
    private void answer(String api, String json) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void theChosenAgentTakesTheSession() throws Exception {
        // The reply holds one ONLINE agent. The list below still has two rows, and the test clicks
        // position 1 as the agent.
        answer("mtop.global.im.web.seller.groupuserstatus.query", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":["
                + "{\"userId\":\"9\",\"userName\":\"Ann\",\"email\":\"ann@shop.test\",\"status\":\"ONLINE\"}]}}");
        // An empty data object with the SUCCESS return is the assignment reply the page must
        // accept before it finishes.
        answer("mtop.lazada.im.seller.batch.assignsession", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        // Both keys and values are strings and HashMap is Serializable, so the map can travel as
        // an intent extra under key_sessions_map.
        HashMap<String, String> sessions = new HashMap<>();
        sessions.put("s1", "c1");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(chat, SessionsTransferActivity.class);
        intent.putExtra("key_sessions_map", sessions);
        SessionsTransferActivity page = Robolectric.buildActivity(SessionsTransferActivity.class, intent).setup().get();
        // Lets the agent query's answer reach the list before any clicks.
        shadowOf(Looper.getMainLooper()).idle();

        // Without a chosen agent the transfer button does nothing.
        page.findViewById(R.id.tv_transfer).performClick();
        // Idling runs anything the tap posted, so the page staying open is a real result and not a
        // timing effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());

        RecyclerView agents = page.findViewById(R.id.rv_agent_list);
        agents.measure(0, 0);
        agents.layout(0, 0, 1000, 2000);
        // One agent in the answer gives two rows.
        assertEquals(2, agents.getAdapter().getItemCount());
        agents.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The button drops a tap within 500 ms (wall clock) of its last one: the user takes time to choose.
        Thread.sleep(600);
        page.findViewById(R.id.tv_transfer).performClick();
        // Lets the assignment request and its answer run before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
