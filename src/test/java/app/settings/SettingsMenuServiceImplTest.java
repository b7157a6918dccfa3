/*
 * Runs the component service's settings registration against a Robolectric application and checks
 * which entries land in each section of the shared settings menu manager, then runs one entry's
 * action. Each test first sets up the app context, the login interface and the service locator. It
 * then replaces the registered navigator with a proxy that records navigated URLs, so opening a
 * page can be seen without the router. The navigator must be swapped before registration, and a
 * menu action only exists after registration. Tear-down restores the navigator and clears sections
 * 1 and 2, because the manager is a singleton and would otherwise carry entries into later tests.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config2.AppConfigManager;
import app.config2.DefaultAppConfig;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import service.ServiceLocator;
import settings.menu.SettingsMenuManager;

/** The Me tab's settings entries, as the component service registers them and a tap opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsMenuServiceImplTest {

    /**
     * Navigator registered before the test replaced it, as returned by put. When it is null,
     * tear-down removes the proxy instead of restoring one.
     */
    private Object previousNavigator;

    @After
    public void tearDown() {
        if (previousNavigator != null) {
            ServiceLocator.getInstance().services.put(INavigatorService.class, previousNavigator);
        } else {
            ServiceLocator.getInstance().services.remove(INavigatorService.class);
        }
        ServiceLocator.init(null);
        AppContext2.setApplication(null);
        AppContext2.setLoginInterface(null);
        // Sections 1 and 2 are the ones registration fills here. Clearing them means the next
        // test's getMenu indexes start again at its own first entry.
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
        // The pages opened are recorded at the navigator (the router's own state is other tests' business).
        final List<String> opened = new ArrayList<>();
        // The proxy stores the second navigate argument as the opened page. Methods returning
        // boolean get true, and every other method gets null.
        previousNavigator = ServiceLocator.getInstance().services.put(INavigatorService.class,
                Proxy.newProxyInstance(INavigatorService.class.getClassLoader(), new Class<?>[]{INavigatorService.class},
                        (proxy, method, args) -> {
                            if ("navigate".equals(method.getName())) {
                                opened.add((String) args[1]);
                            }
                            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                        }));

        // One call fills both sections. Section 1 starts with the account setting and general
        // information entries, and section 2 with the account statement and notification entries,
        // checked by index below.
        ServiceLocator.getInstance().getService(IComponentService.class).registerSettingItem(app, 1, null);

        SettingsMenuManager menus = SettingsMenuManager.getInstance();
        assertEquals(app.getString(R.string.laz_profile_account_setting_title), menus.getMenu(1, 0).getTitle());
        assertEquals(app.getString(R.string.laz_me_generalinformation), menus.getMenu(1, 1).getTitle());
        SettingsMenu finance = menus.getMenu(2, 0);
        assertEquals(app.getString(R.string.lazada_finance_account_statement), finance.getTitle());
        assertEquals(app.getString(R.string.laz_me_notification), menus.getMenu(2, 1).getTitle());

        // Running the statement entry's action must cause exactly one navigation, to a URL ending
        // in /accountstatement.
        finance.getAction().execute();
        assertEquals(1, opened.size());
        assertTrue(opened.get(0), opened.get(0).endsWith("/accountstatement"));
    }

    /** Outside the regional settings page, a country with its own contact form gets that form from Feedback. */
    @Test
    public void feedbackOpensTheCountryContactForm() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        ServiceLocator.init(app);
        final List<String> opened = new ArrayList<>();
        previousNavigator = ServiceLocator.getInstance().services.put(INavigatorService.class,
                Proxy.newProxyInstance(INavigatorService.class.getClassLoader(), new Class<?>[]{INavigatorService.class},
                        (proxy, method, args) -> {
                            if ("navigate".equals(method.getName())) {
                                opened.add((String) args[1]);
                            }
                            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                        }));
        String country = CountryLocale.getCountry();
        CountryLocale.setCountry("SRILANKA");
        // A config that reports this is not the regional settings page, together with the country
        // set above, selects the country contact form for Feedback.
        AppConfigManager.getInstance().setAppConfig(new DefaultAppConfig() {
            @Override
            public boolean isLazadaSettingPage() {
                return false;
            }
        });
        // Registration reads the country and the config, so both are restored in finally even if
        // it throws; later tests then see the default config.
        try {
            ServiceLocator.getInstance().getService(IComponentService.class).registerSettingItem(app, 1, null);
        } finally {
            AppConfigManager.getInstance().setAppConfig(new DefaultAppConfig());
            CountryLocale.setCountry(country);
        }

        SettingsMenu feedback = null;
        // Scans section 2 until getMenu returns null. If no title matches Feedback, feedback stays
        // null and the action call below fails the test.
        for (int i = 0; SettingsMenuManager.getInstance().getMenu(2, i) != null; i++) {
            if (app.getString(R.string.laz_me_feedback).equals(SettingsMenuManager.getInstance().getMenu(2, i).getTitle())) {
                feedback = SettingsMenuManager.getInstance().getMenu(2, i);
            }
        }
        feedback.getAction().execute();
        assertEquals(Collections.singletonList("https://sellerforms.example/forms/contact_us_lk"), opened);
    }
}
