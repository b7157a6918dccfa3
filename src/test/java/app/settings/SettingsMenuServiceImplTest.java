package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import service.ServiceLocator;
import settings.menu.SettingsMenuManager;

import static org.robolectric.Shadows.shadowOf;

/** The Me tab's settings entries, as the component service registers them and a tap opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsMenuServiceImplTest {

    @After
    public void tearDown() {
        ServiceLocator.init(null);
        AppContext2.setApplication(null);
        AppContext2.setLoginInterface(null);
        SettingsMenuManager.getInstance().removeMenuType(1);
        SettingsMenuManager.getInstance().removeMenuType(2);
    }

    @Test
    public void settingsEntriesAreRegisteredInTheirSectionsAndOpenTheirPages() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        ServiceLocator.init(app);

        ServiceLocator.getInstance().getService(IComponentService.class).registerSettingItem(app, 1, null);

        SettingsMenuManager menus = SettingsMenuManager.getInstance();
        assertEquals(app.getString(R.string.laz_profile_account_setting_title), menus.getMenu(1, 0).getTitle());
        assertEquals(app.getString(R.string.laz_me_generalinformation), menus.getMenu(1, 1).getTitle());
        SettingsMenu finance = menus.getMenu(2, 0);
        assertEquals(app.getString(R.string.lazada_finance_account_statement), finance.getTitle());
        assertEquals(app.getString(R.string.laz_me_notification), menus.getMenu(2, 1).getTitle());

        finance.getAction().execute();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(opened.toUri(0), opened.toUri(0).contains("accountstatement"));
    }
}
