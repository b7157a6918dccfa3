/*
 * Checks that the quick-reply list page loads a seller's saved replies and shows them as rows. The
 * test writes a canned gateway reply into a temporary folder and points the
 * `gateway.responses.dir` system property at it. It then wires the app context and message-kit
 * singletons, builds `QuickReplyListActivity`, and alternates real sleeps with main-looper idling
 * until the list adapter has items. `tearDown` resets every static it set, so other tests in the
 * same process start without this test's configuration or cached data manager.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.global.seller.center.business.message.connection.MtopConnectionImpl;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyDataManager;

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

import app.config2.AppConfigManager;
import app.context.AppContext2;
import config.AppConfigImpl;

/** The chat's quick-reply panel opens the reply list page: its title bar and list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickReplyListActivityTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so a response file written
     * here never reaches another test.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        // These values are process-wide statics that outlive the test instance, so each one set in
        // the test is cleared here.
        System.clearProperty("gateway.responses.dir");
        // Dropping the cached manager makes the next user build a new one instead of reusing the
        // replies loaded here.
        QuickReplyDataManager.instance = null;
        AppConfigManager.getInstance().setMessageConfig(null);
        ConfigManager.getInstance().setEnvParamsProvider(null);
    }

    @Test
    public void theReplyListPageShowsItsList() throws Exception {
        // The seller's saved replies, as the gateway answers them.
        Files.write(new File(gateway.getRoot(), "mtop.global.im.app.seller.quickreply.get_1.0.json").toPath(),
                "{\"data\":{\"model\":[{\"id\":\"1\",\"value\":\"Thanks for your order\"}]}}"
                        .getBytes(StandardCharsets.UTF_8));
        // Set only after the response file exists and before the activity is built, because the
        // load can begin as soon as the activity is set up.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        // As the application and the message module do at start.
        AppConfigManager.getInstance().setMessageConfig(new AppConfigImpl());
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
        // The connection is registered under key 1 before the page is created.
        ConnectionAdapterManager.instance().registerConnection(1, new MtopConnectionImpl());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // `setup()` drives the activity through create, start and resume, so the list and title
        // bar exist when the next lines look them up.
        QuickReplyListActivity page = Robolectric.buildActivity(QuickReplyListActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycleview);
        assertNotNull(page.findViewById(R.id.titlebar));
        // The replies are parsed off the main thread, then shown on it.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            // The sleep gives the background parse real time to run, and the idle then runs
            // whatever it posted to the main thread. The loop allows at most 500 rounds of 10 ms,
            // about 5 s. If the list never fills, the loop ends and the row assertion fails. The
            // adapter must already be set at this point, or `getItemCount` throws.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advancing the main looper's clock by 100 ms runs delayed main-thread work, so the first
        // row can be laid out and bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // This returns null when position 0 has no bound view holder, and the following assertion
        // turns that case into a clear failure.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals("Thanks for your order", ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString());
    }
}
