/*
 * Starts the DX engine through PelriToInitializer with a navigator that records each URL it is
 * asked to open. It then fires open-URL events at the handler found under the event key, and
 * checks that only a string URL argument reaches the navigator. A second test shows that a later
 * plain init leaves the first navigator in ProviderRegistry. The static initialized flag and the
 * registry's provider are process-wide, so each test clears the flag first and tearDown resets
 * both.
 */
package app.pelrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.global.seller.center.dx.sdk.provider.IOpenUrlEventProvider;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.e;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.o_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.registry.ProviderRegistry;

/** The DX engine's start: templates' open-URL events reach the navigator the app hands in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PelriToInitializerTest {

    /**
     * This key is used both to find the handler and as the id of each DXEvent fired at it.
     */
    private static final long OPEN_URL_EVENT = 5176777946386787820L;

    /**
     * The URLs the navigator was asked to open, in call order.
     */
    private final List<String> opened = new ArrayList<>();

    private final IOpenUrlEventProvider navigator = new IOpenUrlEventProvider() {
        @Override
        public boolean navigate(Context context, String url) {
            opened.add(url);
            return true;
        }

        @Override
        public boolean navigate(Context context, String url, Bundle bundle) {
            // The bundle variant delegates, so either call records the URL exactly once.
            return navigate(context, url);
        }
    };

    @After
    public void tearDown() {
        // Without this reset, a later test's init would see the engine as already started.
        PelriToInitializer.initialized = false;
        ProviderRegistry.getInstance().setOpenUrlEventProvider(null);
    }

    @Test
    public void openUrlEventOfATemplateOpensItsUrlThroughTheNavigator() {
        Context context = RuntimeEnvironment.getApplication();
        // Cleared here as well as in tearDown, so this test does not depend on which test ran
        // before it.
        PelriToInitializer.initialized = false;
        PelriToInitializer.initWithProvider(context, navigator);

        // The instanceof check confirms that the handler held under the event key is the app's
        // OpenUrlEventHandler.
        IDXEventHandler handler = o_2.h().get(OPEN_URL_EVENT);
        assertTrue(handler instanceof OpenUrlEventHandler);
        DXRuntimeContext runtime = new DXRuntimeContext(context, null, null, null, null, false);

        ((e) handler).handleEvent(new DXEvent(OPEN_URL_EVENT), new Object[]{"https://example.test/orders"}, runtime);
        // An event without a URL, or with one that is no string, opens nothing.
        ((e) handler).handleEvent(new DXEvent(OPEN_URL_EVENT), new Object[0], runtime);
        ((e) handler).handleEvent(new DXEvent(OPEN_URL_EVENT), new Object[]{42}, runtime);

        // Of the three events only the first, with a string argument, opened anything, so the
        // count is 1.
        assertEquals(1, opened.size());
        assertEquals("https://example.test/orders", opened.get(0));
    }

    @Test
    public void secondInitKeepsTheFirstNavigator() {
        Context context = RuntimeEnvironment.getApplication();
        PelriToInitializer.initialized = false;
        PelriToInitializer.initWithProvider(context, navigator);
        // A later start (as the init job's plain init) neither drops nor replaces the navigator.
        PelriToInitializer.init(context);

        // The check is by identity: the registry must still hold the exact navigator passed to
        // initWithProvider.
        assertSame(navigator, ProviderRegistry.getInstance().getOpenUrlEventProvider());
    }
}
