package com.global.seller.center.business.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.global.seller.center.router.api.IServiceResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext2;

/** Blocking a buyer: when the block reasons can't be fetched the block goes ahead without one, and its outcome reaches the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultMessageServiceTest {

    @Test
    public void aBlockWithoutReasonsStillReportsItsOutcome() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        final List<String> errors = new ArrayList<>();
        new DefaultMessageService().addToBlacklist("buyer-1", 1, new IServiceResultListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                errors.add("success");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                errors.add(errorCode);
            }
        });
        // The messaging server is out of reach here: the reason query fails, the direct block is
        // sent and its failure is handed back.
        assertEquals(1, errors.size());
        assertEquals("ANDROID_SYS_NO_NETWORK", errors.get(0));
    }
}
