/*
 * A Robolectric test of ForegroundTaskManager's foreground receiver. setUp fills AppContext2;
 * tearDown unregisters the manager, clears the login adapter and signs out. The test registers the
 * manager, signs in user 2024, writes a module-access record that disables PRODUCT_PUB_PDT, then
 * sends the background and foreground local broadcasts, checking "/product/add" with the
 * permission service after each.
 */
package com.sc.lazada.app.lifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.permission.role.IRolePermissionService;
import com.taobao.message.kit.ConfigManager;

import prefs.UserPreferences;
import service.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForegroundTaskManagerTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    @After
    public void tearDown() {
        ForegroundTaskManager.getInstance().unregister(RuntimeEnvironment.getApplication());
        ConfigManager.getInstance().setLoginAdapter(null);
        LoginModule.getInstance().clearEmails();
    }

    /**
     * {@link ForegroundTaskManager.ForegroundReceiver}: back in the foreground (GlobalActivityManager's
     * local broadcast), the signed-in seller's
     * permissions are reloaded: a module stored as disabled is refused from then on.
     */
    @Test
    public void comingToTheForegroundReloadsTheSellersModuleAccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is taken from ServiceLocator; the checks below go through it.
        IRolePermissionService permissions = ServiceLocator.getInstance().getService(IRolePermissionService.class);
        ForegroundTaskManager.getInstance().register(app);

        Account account = new Account();
        account.userId = "2024";
        account.sid = "session-2024";
        account.refreshToken = "token-2024";
        LoginModule.getInstance().switchEmail("2024", account);
        // The record stamps requestTime with now, expiry 3600 and one disabled module, written
        // straight into the "module_access" prefs under the user id.
        UserPreferences.getPreferences("module_access").putString("2024",
                "{\"requestTime\":" + System.currentTimeMillis() + ",\"expiry\":3600,"
                        + "\"moduleAccessList\":[{\"module\":\"PRODUCT_PUB_PDT\",\"disabled\":true}]}");
        // Still allowed right after the write, so the service does not pick up the stored record
        // on its own.
        assertTrue(permissions.checkModulePermission("2024", "/product/add"));

        // Going to the background must not reload; the idle and 200 ms sleep give any such work
        // time to show before the check.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("APP_FROM_FOREGROUND_TO_BACKGROUND"));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertTrue(permissions.checkModulePermission("2024", "/product/add"));

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("APP_FROM_BACKGROUND_TO_FOREGROUND"));
        // Polls up to 100 times, 50 ms apart (about 5 seconds), idling the looper each pass, and
        // stops early once the path is refused, since the reload can finish off the main thread.
        for (int i = 0; i < 100 && permissions.checkModulePermission("2024", "/product/add"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // After the reload the disabled PRODUCT_PUB_PDT module refuses "/product/add", the path
        // the test expects that module to govern.
        assertFalse(permissions.checkModulePermission("2024", "/product/add"));
    }
}
