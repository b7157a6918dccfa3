/*
 * Sends tap events through the tool panel handler and records what reaches a listener registered
 * in the global event listener registry. The arguments become the event's arg0 and arg1, and the
 * runtime context supplies its context and ext. A call with no arguments sends nothing.
 */
package app.wellabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import message.core.EventListenerRegistry;

/** The chat tool panel's tap event: a template's tap reaches the message listeners as an event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DxImtapEventHandlerTest {

    private final List<Event<?>> events = new ArrayList<>();

    private final EventListener listener = new EventListener() {
        @Override
        public boolean onEvent(Event<?> event) {
            events.add(event);
            return true;
        }
    };

    @After
    public void tearDown() {
        // The registry is shared, so the listener is removed to keep it from collecting events
        // from later tests.
        EventListenerRegistry.removeListener(listener);
    }

    @Test
    public void tapReachesListenersWithItsArgumentsAndTemplate() {
        EventListenerRegistry.addListener(listener);
        Context context = RuntimeEnvironment.getApplication();
        DXTemplateItem template = new DXTemplateItem();
        template.a = "im_tool_panel";
        template.b = 3;
        DXEvent tap = new DXEvent(6505350974663345422L);

        // Expects one event with key 6 that carries the tap itself, both arguments, the
        // application context and the ext string asserted below.
        new DxImtapEventHandler().handleEvent(tap, new Object[]{"sendVoucher", "v-1"},
                new DXRuntimeContext(context, null, template, null, null, false));

        assertEquals(1, events.size());
        Event<?> event = events.get(0);
        assertEquals(6, event.key);
        assertSame(tap, event.object);
        assertEquals("sendVoucher", event.arg0);
        assertEquals("v-1", event.arg1);
        assertSame(context, event.context);
        assertEquals("identifier=im_tool_panel_3", event.ext);
    }

    @Test
    public void tapWithoutArgumentsOrContextGoesOutBare() {
        EventListenerRegistry.addListener(listener);

        // Null arguments send no event at all.
        new DxImtapEventHandler().handleEvent(new DXEvent(), null, null);
        assertEquals(0, events.size());

        // A single argument fills arg0 only. Without a runtime context, no ext is set.
        new DxImtapEventHandler().handleEvent(new DXEvent(), new Object[]{"open"}, null);
        assertEquals(1, events.size());
        assertEquals("open", events.get(0).arg0);
        assertNull(events.get(0).arg1);
        assertNull(events.get(0).ext);
    }
}
