/*
 * Sends a fake SMS-retrieved broadcast to a registered SmsRetrieverImpl and checks that the
 * listener receives only the numeric code. The listener just collects codes into a list, so the
 * test can count deliveries and read the value that was extracted.
 */
package com.global.seller.center.foundation.login.newuser.sms;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class SmsRetrieverImplTest {

    @Test
    public void retrievedSmsPassesItsCodeToTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> codes = new ArrayList<>();
        SmsRetrieverImpl retriever = new SmsRetrieverImpl(app);
        try {
            // The listener appends each delivered code, so a second delivery would make the size
            // assertion fail.
            retriever.registerRetriever(codes::add);
        } catch (RuntimeException playServicesAbsent) {
            // startRetriever runs after the receiver is registered; Play services are not on the test machine.
        }
        // Forces a collection before the broadcast, so the receiver and listener must still answer
        // after garbage collection.
        Runtime.getRuntime().gc();

        Bundle extras = new Bundle();
        // The status must be SUCCESS for the message text to count as a retrieved SMS.
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        // From this sentence only the six digits 482913 are expected to reach the listener.
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is 482913. Do not share it.");
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras);
        app.sendBroadcast(intent, SmsRetriever.SEND_PERMISSION);
        // The broadcast is only delivered when the main looper runs; without this idle the list
        // would still be empty.
        ShadowLooper.idleMainLooper();

        assertEquals(1, codes.size());
        assertEquals("482913", codes.get(0));
        // Unregisters the receiver so it does not outlive this test.
        retriever.releaseRetriever();
    }
}
