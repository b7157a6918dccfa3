/*
 * Tests the login service's list of stored accounts, with the service taken from the service
 * locator. signIn saves an AccountInfo and sleeps a few milliseconds, keeping consecutive saves
 * apart in time for the newest-first order checked below. The tests cover that order, removal by
 * user id, an empty refresh token keeping an account out, a list capped at six, logout without a
 * session, and a switch with no network.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.session.domain.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.context.AppContext2;
import service.ServiceLocator;

/** The switch-account list: the accounts signed in on this device, as the login service keeps them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginServiceImplTest {

    private ILoginService loginService;

    @Before
    public void setUp() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // signIn casts this to LoginServiceImpl, so the locator must return that class.
        loginService = ServiceLocator.getInstance().getService(ILoginService.class);
    }

    private void signIn(String userId, String refreshToken) throws InterruptedException {
        Account account = new Account();
        account.userId = userId;
        account.refreshToken = refreshToken;
        ((LoginServiceImpl) loginService).saveAccountInfo(new AccountInfo(account, userId + "@shop.test", "THAILAND", "English"));
        Thread.sleep(5);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signedInAccountsAreListedNewestFirstAndRemovedOneByOne() throws Exception {
        signIn("1001", "rt-1");
        signIn("1002", "rt-2");

        List<AccountInfo> accounts = (List<AccountInfo>) loginService.getAllAccountInfos();
        assertEquals(2, accounts.size());
        assertEquals("1002", accounts.get(0).getUserId());
        assertEquals("rt-1", accounts.get(1).getAccount().refreshToken);

        // An unknown id answers false. A listed id answers true and can no longer be looked up.
        assertFalse(loginService.removeAccountInfo("9999"));
        assertTrue(loginService.removeAccountInfo("1002"));
        assertNull(loginService.getAccountInfo("1002"));
        accounts = (List<AccountInfo>) loginService.getAllAccountInfos();
        assertEquals(1, accounts.size());
        assertEquals("1001", accounts.get(0).getUserId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void accountWithoutRefreshTokenIsNotOfferedAndTheListKeepsSix() throws Exception {
        // With an empty refresh token the save does not stick, so the account cannot be found
        // straight after.
        signIn("2000", "");
        assertNull(loginService.getAccountInfo("2000"));
        // Accounts 2001 to 2006 are saved in order, so 2006, saved last, comes first in the list.
        for (int i = 1; i <= 6; i++) {
            signIn("200" + i, "rt-" + i);
        }

        List<AccountInfo> accounts = (List<AccountInfo>) loginService.getAllAccountInfos();
        // The last six ids stay listed; the earliest (the one without a token) is dropped.
        assertEquals(6, accounts.size());
        assertEquals("2006", accounts.get(0).getUserId());
        for (AccountInfo info : accounts) {
            assertFalse("2000".equals(info.getUserId()));
        }
    }

    @Test
    public void logoutWithoutALoadedSessionStillRemovesTheAccount() throws Exception {
        signIn("3001", "rt-1");

        // No session was loaded in this test, yet logout by user id still drops the saved account.
        loginService.logout("3001");

        assertNull(loginService.getAccountInfo("3001"));
    }

    @Test
    public void switchingAccountsWithoutNetworkDoesNotLeaveTheLoginHanging() throws Exception {
        signIn("4001", "rt-1");
        // Clearing the active network makes the device look offline before the switch.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        loginService.switchAccount("4001", null, null);

        // The switch must end its login attempt rather than leave isLogining true.
        assertFalse(loginService.getMtopLoginAdapter().isLogining());
    }
}
