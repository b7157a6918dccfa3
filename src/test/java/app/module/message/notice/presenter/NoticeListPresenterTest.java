/*
 * Runs a notice-list refresh against a gateway that answers from JSON files in a temporary folder,
 * then reads the same notices back through the presenter's model from the local database. Setup
 * order matters: the database provider is cleared, the app context and a logged-in account for
 * user 1001 are installed, the content provider is registered, and the gateway folder property is
 * set. Teardown clears the provider, the property and the accounts again.
 */
package app.module.message.notice.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.base.core.sdk.kit.storage.db.DbManager;
import app.context.AppContext2;

import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.storage.db.DBContentProvider;
import com.global.seller.center.middleware.storage.db.DbConstants;
import com.sc.lazada.notice.domain.Notice;
import com.sc.lazada.notice.noticelist.IContracts;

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
import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeListPresenterTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /** The app's one database provider keeps the tables it made; each test's database starts empty. */
    private static void forgetTheDatabaseProvider() throws Exception {
        // The field is private, so reflection is used to null it on the singleton; this runs both
        // before and after each test.
        Field provider = DbManager.class.getDeclaredField("provider");
        provider.setAccessible(true);
        provider.set(DbManager.getInstance(), null);
    }

    @Before
    public void setUp() throws Exception {
        forgetTheDatabaseProvider();
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setApplication(app);
        AppContext2.setContext(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        Account account = new Account();
        account.userId = "1001";
        // The account id "1001" matches the userId in the answer file and the user the later query
        // asks for.
        LoginModule.getInstance().switchEmail("1001", account);
        // Registers the database content provider under its authority so database calls resolve
        // inside the Robolectric sandbox.
        Robolectric.setupContentProvider(DBContentProvider.class, DbConstants.AUTHORITY);
        // The property points the gateway at this test's own temporary folder, which JUnit creates
        // afresh for each test.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() throws Exception {
        forgetTheDatabaseProvider();
        System.clearProperty("gateway.responses.dir");
        LoginModule.getInstance().clearEmails();
    }

    /** A refresh's fetched notices are kept: the next cached load reads both back from the local database. */
    @Test
    public void fetchedNoticesAreReadBackFromTheDatabase() throws Exception {
        // The file is named after the API and holds two "order" notices for user 1001, with
        // gmtCreate 1000 for 7001 and 900 for 7002.
        Files.write(new File(gateway.getRoot(), "mtop.alibaba.iopnotify.message.list.query.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":{\"messageList\":["
                        + "{\"msgId\":\"7001\",\"userId\":1001,\"categoryCode\":\"order\",\"title\":\"New order\",\"gmtCreate\":1000},"
                        + "{\"msgId\":\"7002\",\"userId\":1001,\"categoryCode\":\"order\",\"title\":\"Cancelled\",\"gmtCreate\":900}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        CompletableFuture<List<Notice>> fetched = new CompletableFuture<>();
        // The presenter holds its view weakly, as a screen holds it: the test keeps it until the fetch lands.
        IContracts.View view = (list, loadMore) -> fetched.complete(list);
        NoticeListPresenter presenter = new NoticeListPresenter(view);
        presenter.refreshNoticeList("order");
        // Polls up to 100 times at 50 ms, about 5 seconds in all, idling the main looper each
        // round so callbacks posted to it run. It stops as soon as the future is done.
        for (int i = 0; i < 100 && !fetched.isDone(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A zero timeout means no further waiting: if polling ran out, get throws TimeoutException
        // and the test fails.
        assertEquals(2, fetched.get(0, TimeUnit.SECONDS).size());
        // The fence keeps the view strongly reachable up to here, so the presenter's weak
        // reference cannot be cleared before the fetch has landed.
        Reference.reachabilityFence(view);

        CompletableFuture<List<Notice>> kept = new CompletableFuture<>();
        // Asks the model directly for user 1001's "order" notices with the presenter's page size;
        // the callback completes the future.
        presenter.model.queryNoticeList("1001", "order", System.currentTimeMillis(), NoticeListPresenter.PAGE_SIZE, kept::complete);
        List<Notice> notices = kept.get(5, TimeUnit.SECONDS);
        assertEquals(2, notices.size());
        // The order shows newest first: 7001 (gmtCreate 1000) comes before 7002 (900), and the
        // string msgId "7001" comes back as the number 7001.
        assertEquals(7001, notices.get(0).getNoticeId());
        assertEquals("Cancelled", notices.get(1).getTitle());
    }
}
