/*
 * Checks DfpTokenManager's token when no native signer is loaded: it is ZLZ followed by 32
 * upper-case hex digits. A second manager then reads the same token back from the shared
 * preferences the first one stored it in.
 */
package com.drabelio.dfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DfpTokenManagerTest {

    @Test
    public void tokenWithoutTheNativeSignerStaysPlainAndIsKeptForTheNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = new DfpTokenManager(context).getToken();
        // The token is also the assertion message, so a mismatch prints the token that was
        // produced.
        assertTrue(token, token.matches("ZLZ[0-9A-F]{32}"));

        SharedPreferences prefs = context.getSharedPreferences("dp.xx.zzz.dd.v3", Context.MODE_PRIVATE);
        // The stored value may appear after getToken returns, so the loop polls up to 100 times,
        // 20 ms apart, about two seconds in all, before a new manager reads it.
        for (int i = 0; i < 100 && prefs.getString("dfp.value.save.key.v3", null) == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(token, new DfpTokenManager(context).getToken());
    }
}
