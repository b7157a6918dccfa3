/*
 * Seeds a cached module-access record for account "3001" in user preferences, in which module
 * product_pub_pdt is disabled and has a tip. It then takes the role permission service from
 * ServiceLocator, loads the record and checks the product-add page: it is refused and a toast
 * shows the tip. Other pages, another account and an empty account id are allowed with no toast.
 * Loading finishes asynchronously, so the test polls until the refusal shows.
 */
package app.permission2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.permission.role.IRolePermissionService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.context.AppContext2;
import prefs.UserPreferences;
import service.ServiceLocator;

/** Module access: a module the seller's account has closed is refused with its tip; the rest stays open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RolePermissionServiceImplTest {

    @After
    public void tearDown() {
        // The login interface and the locator are static; clearing them keeps this test's setup
        // from reaching later tests.
        AppContext2.setLoginInterface(null);
        ServiceLocator.init(null);
    }

    @Test
    public void closedModuleIsRefusedWithItsTipAndOtherPagesStayOpen() throws Exception {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // The record is keyed by account id and stamped with the current time as requestTime. It
        // has expiry 3600 and one disabled module carrying its tip text.
        UserPreferences.getPreferences("module_access").putString("3001",
                "{\"requestTime\":" + System.currentTimeMillis() + ",\"expiry\":3600,\"moduleAccessList\":["
                        + "{\"module\":\"product_pub_pdt\",\"disabled\":true,\"tips\":\"Product publishing is paused\"}]}");
        ServiceLocator.init(RuntimeEnvironment.getApplication());
        IRolePermissionService permissions = ServiceLocator.getInstance().getService(IRolePermissionService.class);
        // The locator keeps one instance per sandbox; set it up afresh as the program's start does.
        permissions.init(RuntimeEnvironment.getApplication());

        permissions.loadModuleAccess("3001");
        // The assertions show this product-add URL is the page the disabled product_pub_pdt module
        // gates.
        String addProduct = "https://native.m.seller.example/product/add?from=home";
        // Polls up to 100 times at 20 ms, about 2 seconds, until a check is refused. The refusing
        // check may itself show the tip, hence the reset below.
        for (int i = 0; i < 100 && permissions.checkModulePermission("3001", addProduct); i++) {
            Thread.sleep(20);
        }
        ShadowToast.reset();

        // This refusal is made after the reset, so the toast read next comes from it.
        assertFalse(permissions.checkModulePermission("3001", addProduct));
        assertEquals("Product publishing is paused", ShadowToast.getTextOfLatestToast());
        // Cleared so the null check sees only toasts from the three calls that follow.
        ShadowToast.reset();
        // Pages no module gates, other accounts and calls without an account are let through silently.
        assertTrue(permissions.checkModulePermission("3001", "https://native.m.seller.example/order/list"));
        assertTrue(permissions.checkModulePermission("3002", addProduct));
        assertTrue(permissions.checkModulePermission("", addProduct));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
