/*
 * Checks the account statement pages: the list opened from the Me page, the detail page's search
 * icon, and the payout total that heads the detail. setUp fills AppContext2 and the network config
 * the requests read, and installs an RxJava error handler that does nothing. tearDown undoes the
 * handler, the login adapter and the gateway folder property. Each test builds its page from the
 * intent a launcher activity started, sets an AppCompat theme before setup, and where an answer is
 * needed writes it to the folder and polls the main looper until the page's adapter appears.
 */
package com.sc.lazada.me.accountstatement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.me.MeNavigator;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStatementActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // As the program's start does: a request that fails with no error handler of its own is only logged.
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() {
        // The singleton outlives the test, so its login adapter is put back to null.
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
        // Resetting RxJava's plugins keeps the silent handler from carrying into other tests run
        // in the same JVM.
        RxJavaPlugins.reset();
    }

    /** The Me page's account statement row opens it through its route, and its list shows the two statements. */
    @Test
    public void theMePagesRowOpensTheStatement() throws Exception {
        // Set only in the tests that need canned answers; the search test runs without it.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        Files.write(new File(gateway.getRoot(), "mtop.daraz.merchant.app.finance.statement.list.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"totalCount\":2,\"itemList\":["
                        + "{\"statementNumber\":\"ST-1001\"},{\"statementNumber\":\"ST-1002\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MeNavigator.openAccountStatement(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AccountStatementActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AccountStatementActivity> controller =
                Robolectric.buildActivity(AccountStatementActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AccountStatementActivity activity = controller.setup().get();
        // Polls up to 100 times at 20 ms, about two seconds, because the adapter only exists once
        // the request has answered. The final idle runs anything that answer posted.
        for (int i = 0; i < 100 && activity.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The second row shows the second statement number, so both items in the file reached the
        // list in their order.
        assertEquals("ST-1002", ((TextView) list.getChildAt(1).findViewById(R.id.tv_number)).getText().toString());
    }
    /** A statement row opens its detail for the bill cycle; the detail's search icon opens the payout search. */
    @Test
    public void statementDetailOpensItsPayoutSearch() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the detail for a bill cycle; the search page must later receive the same cycle
        // string.
        StatementDetailActivity.newInstance("2026-11", launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(StatementDetailActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<StatementDetailActivity> controller = Robolectric.buildActivity(StatementDetailActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        StatementDetailActivity detail = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The title bar's right panel holds the icons, and its first child is the search icon. The
        // started intent is read from the application's shadow, where that start is recorded.
        ViewGroup rightPanel = detail.findViewById(R.id.title_bar).findViewById(R.id.right_panel);
        rightPanel.getChildAt(0).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StatementSearchActivity.class.getName(), search.getComponent().getClassName());

        ActivityController<StatementSearchActivity> searchController = Robolectric.buildActivity(StatementSearchActivity.class, search);
        searchController.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        StatementSearchActivity searchPage = searchController.setup().get();
        assertEquals("2026-11", searchPage.billCycle);
    }

    /** A statement's detail heads its order list with the statement's payout total. */
    @Test
    public void statementDetailHeadsItsOrdersWithThePayoutTotal() throws Exception {
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Two answers are written: the statement detail supplies the header with the payout total,
        // and the payout detail supplies one order row beneath it.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.merchant.app.finance.statement.detail.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"statementPeriod\":\"1 Nov - 30 Nov\","
                        + "\"payoutStatus\":\"Open\",\"totalPayout\":\"1,250.00\",\"totalPayoutCurrency\":\"PHP\"}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(gateway.getRoot(), "mtop.daraz.merchant.app.finance.statement.payout.detail.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"totalCount\":1,\"itemList\":[{\"orderNumber\":\"A100\"}]}}}"
                        .getBytes(StandardCharsets.UTF_8));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        StatementDetailActivity.newInstance("2026-11", launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ActivityController<StatementDetailActivity> controller = Robolectric.buildActivity(StatementDetailActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        StatementDetailActivity detail = controller.setup().get();
        for (int i = 0; i < 100 && detail.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Lays the list out so row 0, the header, exists. Its amount must be the total payout text
        // exactly as the server gave it, commas included.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("1,250.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
    }
}
