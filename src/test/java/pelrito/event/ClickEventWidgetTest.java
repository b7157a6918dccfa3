/*
 * Sends click events to ClickEventWidget and reads Robolectric's latest toast to see whether
 * ClickEventHandler ran; a null toast text means nothing was shown.
 */
package pelrito.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import events.ClickEventHandler;

/** A template's click reaches the widget's listener; a widget without one drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClickEventWidgetTest {

    @Test
    public void clickGoesToTheListenerOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DXRuntimeContext dx = new DXRuntimeContext(activity, null, null, null, null, false);
        ClickEventWidget widget = new ClickEventWidget();

        // No listener is set yet, so the click is dropped and no toast appears.
        widget.handleEvent(new DXEvent(), new Object[]{"button", "buy"}, dx);
        assertNull(ShadowToast.getTextOfLatestToast());

        widget.setListener(new ClickEventHandler());
        // With the listener set, one argument still gives no toast; both are needed.
        widget.handleEvent(new DXEvent(), new Object[]{"button"}, dx);
        assertNull(ShadowToast.getTextOfLatestToast());
        widget.handleEvent(new DXEvent(), new Object[]{"button", "buy"}, dx);
        // The expected text gives the second argument as id and the first as type.
        assertEquals("点击了 id=buy type=button", ShadowToast.getTextOfLatestToast());
    }
}
