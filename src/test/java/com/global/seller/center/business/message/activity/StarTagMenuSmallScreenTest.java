/*
 * End-to-end Robolectric test of the chat's star menu on a 360x740 dp, xxhdpi screen. It writes a
 * canned one-session gateway response into a temporary folder and points a system property at that
 * folder. It then waits for the login adapter, dispatches a login for user 1001 and waits until
 * message data is initialised for that user. Finally it opens MessageListActivity from a view
 * link, taps the title bar star and checks that each of the six menu rows is laid out and has text
 * far enough in colour from the panel.
 */
package com.global.seller.center.business.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.domain.Account;
import com.shop.sellercenter.Touch;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.platform.MessageInitializer;

import org.junit.After;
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
import java.time.Duration;

import service.ServiceLocator;

/** The chat's star menu, opened by a tap on the title bar's star on a 360x740 dp phone: each row's word shows on its panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class StarTagMenuSmallScreenTest {

    /**
     * TemporaryFolder creates a new directory for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        // The login adapter and the directory property are process-wide, so both are cleared after
        // the test.
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void starMenuWordsDifferFromTheirPanel() throws Exception {
        // The file is named after the API and its version. Its body lists one session, sessionId
        // 1001#2002 with target 2002, and sets hasMore to false, so the list has only one page.
        Files.write(new File(gateway.getRoot(), "mtop.im.use.app.seller.messagebox.querySessionList_1.0.json").toPath(),
                ("{\"data\":{\"hasMore\":false,\"syncId\":10,\"sessionViewDTOList\":[{\"sessionId\":\"1001#2002\",\"tag\":\"1\","
                        + "\"type\":103,\"target\":{\"targetId\":\"2002\",\"userAccountType\":\"1\"},\"sessionData\":{\"title\":\"Ana Buyer\","
                        + "\"content\":\"Hi\",\"viewModifyTime\":\"1700000500000\",\"lastMessageTime\":\"1700000500000\"}}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        // The property is set before the login is dispatched below.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Startup code outside this test sets the login adapter, so the test waits for it before
        // logging in.
        waitFor(() -> ConfigManager.getInstance().getLoginAdapter() != null);
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        // userId 1001 matches the user part of the canned session id.
        ServiceLocator.getInstance().getService(ILoginService.class).dispatchLoginSuccess("1001", account);
        // The chat page is opened only after the message data for user 1001 reports that it is
        // initialised.
        waitFor(() -> MessageInitializer.checkMessageDataInit("1001"));

        // targetid 2002 and type 103 match the canned session's target and type. setPackage limits
        // resolving the link to this app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.app.example/chat_page?targetid=2002&targettype=1&type=103"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no star menu in the title bar", chat.starTagPopup);
        Touch.tap(chat.starTagPopup.getView());

        ViewGroup rows = chat.starTagPopup.popupWindow.container;
        assertTrue("the star menu did not open", chat.starTagPopup.popupWindow.popupWindow.isShowing());
        // The panel colour is the default colour of the GradientDrawable background's colour state
        // list.
        int panel = ((GradientDrawable) rows.getBackground()).getColor().getDefaultColor();
        assertEquals(6, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView word = (TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
            int ink = word.getCurrentTextColor();
            // The gap is the sum of the absolute red, green and blue differences, from 0 to 765.
            // For example, grey 150 text on grey 200 gives 3×50 = 150 and fails the check, while
            // white on black gives 765 and passes.
            int gap = Math.abs(Color.red(ink) - Color.red(panel)) + Math.abs(Color.green(ink) - Color.green(panel))
                    + Math.abs(Color.blue(ink) - Color.blue(panel));
            assertTrue(String.format("star menu row \"%s\" is #%08x on a #%08x panel", word.getText(), ink, panel), gap > 200);
            // A height above zero means the row went through layout, not just that it exists.
            assertTrue("row \"" + word.getText() + "\" has no height", word.getHeight() > 0 && word.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * waitFor polls up to 200 times. Each round moves the main looper clock forward one second and
     * sleeps 50 ms of real time, so it waits about 10 s at most, then asserts the condition one
     * last time.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
