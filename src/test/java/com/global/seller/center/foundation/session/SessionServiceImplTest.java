package com.global.seller.center.foundation.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.global.seller.center.foundation.router.service.login.ISessionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.context.AppContext2;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionServiceImplTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.application = app;
        // No account signed in: another test may have left one on the LoginModule singleton.
        LoginModule.getInstance().clearEmails();
    }

    @Test
    public void savedSessionIdIsReadBackCookiesNeedAnAccount() {
        ISessionService session = ServiceLocator.getInstance().getService(ISessionService.class);

        assertFalse(session.isLogin());

        session.saveLoginData("sid-1", Arrays.asList("a=1", "b=2"));
        assertEquals("sid-1", session.getSessionId());
        // Cookies are kept on the signed-in account, and there is none yet.
        assertNull(session.getCookies());
        // Only a token makes the session a login; a session id alone does not.
        assertFalse(session.isLogin());
    }
}
