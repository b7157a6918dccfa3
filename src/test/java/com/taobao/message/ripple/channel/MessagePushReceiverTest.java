/*
 * Sends a PUSH_RECEIVE broadcast to the app's own package. It checks that a new-message event
 * reaches the MessageDatasource registered for the current account. The datasource is a proxy that
 * copies each postEvent argument into a one-slot queue. The expected event is named
 * "newMessageFromAgoo", carries the sessionViewId and messageId extras as Code values, and has
 * sync mode "pull".
 */
package com.taobao.message.ripple.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagePushReceiverTest {

    /** The messaging kit's login adapter is set when the app starts its messaging SDK; here none is. */
    @Before
    public void noLoginAdapter() {
        // ConfigManager is a shared singleton, so this clears any login adapter another test left
        // behind.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void pushBroadcastPostsANewMessageEventToTheAccountsDatasource() throws Exception {
        // With capacity 1, a second postEvent would make add throw on the full queue, so exactly
        // one event is expected.
        final BlockingQueue<Event> posted = new ArrayBlockingQueue<>(1);
        MessageDatasource datasource = (MessageDatasource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MessageDatasource.class}, (proxy, method, args) -> {
                    if (method.getName().equals("postEvent")) {
                        posted.add((Event) args[0]);
                    }
                    return null;
                });
        // No login adapter is set, so the receiver looks the datasource up under the empty identifier.
        DataSourceManager.getInstance().register(MessageDatasource.class, "", datasource);

        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("com.taobao.message.ripple.intent.action.PUSH_RECEIVE")
                .setPackage(app.getPackageName())
                .putExtra("sessionViewId", "s1").putExtra("messageId", "m1"));
        // Runs the main looper so the receiver's onReceive is delivered.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // The timed poll lets the event arrive even if it is posted from another thread. It
        // returns null after 5 seconds, which fails the assertNotNull.
        Event event = posted.poll(5, TimeUnit.SECONDS);
        assertNotNull(event);
        assertEquals("newMessageFromAgoo", event.name);
        Map<?, ?> content = (Map<?, ?>) event.content;
        assertEquals(new Code("s1"), content.get("sessionViewId"));
        assertEquals(new Code("m1"), content.get("messageId"));
        assertEquals("pull", content.get("syncModeType"));
    }
}
