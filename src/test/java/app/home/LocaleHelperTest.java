/*
 * Runs LocaleHelper.refreshSessionCookies with push enabled and a login interface whose getCookies
 * returns an empty list. The test passes if the refresh completes without throwing. AppContext2
 * keeps the push flag and login interface statically, so tearDown resets both.
 */
package app.home;

import com.global.seller.center.middleware.kit.context.ILoginInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Collections;

import app.context.AppContext2;

/** A language switch rewrites the session's language cookie. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocaleHelperTest {

    @After
    public void tearDown() {
        AppContext2.setPushEnabled(false);
        AppContext2.setLoginInterface(null);
    }

    @Test
    public void aSessionWithoutCookiesTakesTheLanguageSwitch() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setPushEnabled(true);
        // A dynamic proxy stands in for ILoginInterface. getCookies answers an empty list and
        // every other method answers null.
        AppContext2.setLoginInterface((ILoginInterface) Proxy.newProxyInstance(
                ILoginInterface.class.getClassLoader(), new Class<?>[]{ILoginInterface.class},
                (proxy, method, args) -> "getCookies".equals(method.getName()) ? Collections.emptyList() : null));

        // No assertion follows, so the test fails only if this call throws.
        LocaleHelper.refreshSessionCookies();
    }
}
