/*
 * Checks that the quick-reply list, fed a canned gateway answer, returns the tapped reply to
 * whatever opened it. setUp fills the AppContext2 globals and points the gateway.responses.dir
 * system property at a fresh temporary folder. The test then writes the answer file, named after
 * the request's API, into that folder. It starts the page from a plain host activity so the page
 * has a caller to return to, drains the main looper so the answer reaches the list, lays the list
 * out and clicks a row. tearDown clears the property so later tests do not read this folder.
 */
package com.global.seller.center.business.message.component.quickreply;

import static org.junit.Assert.assertEquals;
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

import app.context.AppContext2;

/** The chat's "more replies" page lists the saved replies and hands the tapped one back with its 1-based index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickReplyListScreenTest {

    /**
     * A new folder for each test, deleted afterwards, so one test's canned answers do not leak
     * into another.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        // The page reads these process-wide globals, and the plain Application used here does not
        // set them, so each test sets them before building any activity.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // The handler is bound to the main looper, so posted work runs only when the test idles
        // that looper.
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // Set before the page is built so that its list request finds the folder.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void theTappedReplyGoesBackToTheChat() throws Exception {
        // The second entry, "Shipped today", is the one clicked below at adapter position 1.
        Files.write(new File(gateway.getRoot(), "mtop.global.im.app.seller.quickreply.get.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":[{\"value\":\"Hello!\"},{\"value\":\"Shipped today\"}]}}"
                        .getBytes(StandardCharsets.UTF_8));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the started intent rather than launching it, so the page is built
        // from that intent on the next lines.
        chat.startActivityForResult(new Intent(chat, QuickReplyListActivity.class), 11);
        Intent started = shadowOf(chat).getNextStartedActivity();
        QuickReplyListActivity page = Robolectric.buildActivity(QuickReplyListActivity.class, started).setup().get();
        // Runs the posted work, so the canned answer has reached the adapter before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = page.findViewById(R.id.rv_quick_reply);
        // Robolectric does no real layout pass. Measuring and laying the list out in a 1000 by
        // 2000 box makes the RecyclerView bind view holders, so position 1 has one.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Adapter position 1 comes back as index 2. The default of -1 makes a missing extra fail
        // the check.
        assertEquals(2, shadowOf(page).getResultIntent().getIntExtra("k_quick_reply_index", -1));
        assertEquals("Shipped today", shadowOf(page).getResultIntent().getStringExtra("k_quick_reply_result"));
    }
}
