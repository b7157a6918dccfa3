/*
 * Checks that scanner input reaches an EventBus as text, both from vendor scan broadcasts and from
 * keys typed by a keyboard-style scanner ending in Enter. setUp gives the key input singleton a
 * private bus with a Collector subscribed. tearDown puts back the default bus so the singleton
 * does not keep posting to this test's bus.
 */
package com.torbeto.android.library.scanner.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import app.input.KeyInputManager;
import app.message.holder.TextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanBroadCastReceiverTest {

    public static class Collector {
        final List<String> texts = new ArrayList<>();

        @Subscribe
        public void onText(TextHolder holder) {
            texts.add(holder.getText());
        }
    }

    private final EventBus bus = new EventBus();
    private final Collector collector = new Collector();

    @Before
    public void setUp() {
        bus.register(collector);
        KeyInputManager.getInstance().setBus(bus);
    }

    @After
    public void tearDown() {
        KeyInputManager.getInstance().setBus(EventBus.getDefault());
    }

    @Test
    public void scannerBroadcastsReachTheBusOnlyForTheirAction() {
        Application app = RuntimeEnvironment.getApplication();
        // Each broadcast is limited to this app's package, and the two actions carry the text
        // under different extras, Decoder_Data and value.
        app.sendBroadcast(new Intent("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP")
                .setPackage(app.getPackageName()).putExtra("Decoder_Data", "CL-1"));
        app.sendBroadcast(new Intent("android.intent.action.SCANRESULT")
                .setPackage(app.getPackageName()).putExtra("value", "ID-2"));
        // Broadcast receivers run on the main looper, so it is idled before the collected texts
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("CL-1", "ID-2"), collector.texts);

        // The CipherLab receiver ignores any other action delivered to it.
        new CipherLabsScanBroadCastReceiver().onReceive(app, new Intent("other").putExtra("Decoder_Data", "x"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, collector.texts.size());
    }

    @Test
    public void typedScanIsPostedOnEnter() {
        KeyInputManager keys = KeyInputManager.getInstance();
        // Enter with nothing typed is expected not to be consumed.
        assertFalse(keys.handleKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        for (int code : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_1}) {
            // handleKey passes each character key on, then its down and up events go to
            // dispatchKey, which builds up the typed text.
            assertFalse(keys.handleKey(new KeyEvent(KeyEvent.ACTION_DOWN, code)));
            keys.dispatchKey(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            keys.dispatchKey(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // Enter after a and 1 is consumed and posts "a1". EventBus delivers on the posting thread
        // by default, so no looper idle is needed here.
        assertTrue(keys.handleKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals(List.of("a1"), collector.texts);
    }
}
