/*
 * Opens the transfer screen with a doMock link that names an API but no mockUrl. It checks three
 * effects: the message view reports the missing URL, the screen finishes, and a MockInterceptor is
 * in the global interceptor list.
 */
package com.tmall.wireless.disguiser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import anetwork.channel.interceptor.InterceptorManager;

import disguiser.mock.sdk.core.R;
import disguiser.mock.sdk.core.interceptor.MockInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferActivityTest {

    @Test
    public void aMockLinkWithoutMockUrlRegistersTheMockInterceptorAndSaysTheUrlIsMissing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class)
                .setData(Uri.parse("https://mock-server.example/doMock?mockApi=mtop.test.api"));
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();

        TextView message = activity.findViewById(R.id.registerrMessage);
        assertEquals("mockUrl 不能为空", message.getText().toString());
        assertTrue(activity.isFinishing());
        boolean registered = false;
        // The list is global, so a MockInterceptor at any position counts, whichever code added
        // it.
        for (int i = 0; i < InterceptorManager.getSize(); i++) {
            // Exact class match; |= keeps the flag true once one is found.
            registered |= InterceptorManager.getInterceptor(i).getClass() == MockInterceptor.class;
        }
        assertTrue(registered);
    }
}
