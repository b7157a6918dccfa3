/*
 * Runs the account health screens end to end under Robolectric, with network answers read from
 * JSON files in a temporary folder. The folder's path is set as the gateway.responses.dir system
 * property. Each file is named after the API it answers, so a test writes the file before the
 * screen requests it. setUp fills the AppContext2 and config singletons the screens read, and
 * tearDown clears the property and the global RxJava and login hooks. Both tests poll the main
 * looper for up to ten seconds until the answer has reached the views.
 */
package com.global.seller.center.account.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.global.seller.center.account.health.model.AccountHealthMsgEvent;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import account.health.ui.PolicyDialog;
import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountHealthScreenTest {

    /**
     * A fresh folder per test, so one test's answer files never serve another.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        // These are the AppContext2 values the screens and their requests read; the application's
        // start code does not run here.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        // Points the gateway at this test's folder, so each test answers only with the files it
        // wrote.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // An empty error handler keeps RxJava from sending undeliverable errors to the thread's
        // uncaught handler, which would fail the test.
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        // reset restores every RxJava hook, including the error handler set above.
        RxJavaPlugins.reset();
        // Drops any login adapter left in ConfigManager, a singleton shared across tests.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void thePolicyUpdateLinkListsThePolicies() throws Exception {
        // The first policy has an empty title and the second has one, so the text check shows that
        // untitled entries are passed over.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.global.merchant.app.account.health.index.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"policyInfo\":{\"policyUpdateList\":["
                        + "{\"title\":\"\"},{\"title\":\"Returns policy\",\"actionUrl\":\"https://example.invalid/p\"}]}}}}")
                        .getBytes(StandardCharsets.UTF_8));
        AccountHealthActivity activity = Robolectric.buildActivity(AccountHealthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountHealthActivity.class)).setup().get();
        TextView policy = activity.findViewById(R.id.policy_update);
        // Idles the main looper every 10 ms until the link is visible or ten seconds pass; a
        // timeout shows up as a failed text check below.
        long end = System.currentTimeMillis() + 10_000;
        while (policy.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The first titled policy is the link's text.
        assertEquals("Returns policy", policy.getText().toString());
        // The click opens a PolicyDialog, found through Robolectric's record of the latest dialog.
        policy.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PolicyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReloadAfterAnAppealStillOffersTheRestOfTheRecords() throws Exception {
        AccountHealthRecordActivity activity = Robolectric.buildActivity(AccountHealthRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountHealthRecordActivity.class)).setup().get();
        // Of the fragments in the activity, the one with type 1 is the list tested here; the loop
        // keeps the last match.
        AccountHealthRecordFragment ncp = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AccountHealthRecordFragment && ((AccountHealthRecordFragment) fragment).type == 1) {
                ncp = (AccountHealthRecordFragment) fragment;
            }
        }

        // The first page, 20 records of 40; then, after an appeal, the same page with the first record appealed.
        for (String status : new String[] {"", "Appealing"}) {
            StringBuilder records = new StringBuilder();
            for (int i = 1; i <= 20; i++) {
                // For i = 1 this writes {"appealStatusText":"<status>","recordId":"R-1"}, and for
                // later i it writes ,{"recordId":"R-i"}, so only the first record carries the
                // status of this pass.
                records.append(i == 1 ? "{\"appealStatusText\":\"" + status + "\"," : ",{").append("\"recordId\":\"R-").append(i).append("\"}");
            }
            // totalCount 40 against 20 listed records is what leaves a further page to load.
            Files.write(new File(gateway.getRoot(), "mtop.lazada.global.merchant.app.account.health.ncp.list.json").toPath(),
                    ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"current\":1,\"totalCount\":40,\"datas\":["
                            + records + "]}}}").getBytes(StandardCharsets.UTF_8));
            // Posting appeal_success makes the fragment reload its list from the file just
            // written.
            EventBus.getDefault().post(new AccountHealthMsgEvent("appeal_success"));
            long end = System.currentTimeMillis() + 10_000;
            // Waits until the first record shows this pass's status (empty on the first pass,
            // "Appealing" on the second) or until ten seconds pass.
            while ((ncp.adapter.getItemCount() == 0 || !status.equals(ncp.adapter.getItem(0).getAppealStatusText()))
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }

        // The 20 records show with the "loading more" row under them, so the other 20 can still be loaded.
        assertEquals("Appealing", ncp.adapter.getItem(0).getAppealStatusText());
        assertEquals(20, ncp.adapter.getItemCount());
        // The RecyclerView's adapter counts one more than the 20 records, the loading-more row.
        assertEquals(21, ncp.recyclerView.getAdapter().getItemCount());
    }
}
