/*
 * Calls CopyEventHandler.handleEvent on a runtime context that wraps a started activity, first
 * with null arguments and then with a copy text and a tracking string. The handler puts the text
 * on the system clipboard and shows it in a toast with " Copied" appended. It splits the last
 * argument into key=value pairs to fill spmClick, spmNext and pageNext.
 */
package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The copy event of a dynamic page: its first argument goes to the clipboard with a toast, and its
 * last argument carries the click's tracking names; without arguments nothing is copied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CopyEventHandlerTest {

    @Test
    public void copiesFirstArgumentAndReadsTrackingFromLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DXRuntimeContext dx = new DXRuntimeContext(activity, null, null, null, null, false);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        CopyEventHandler handler = new CopyEventHandler();

        // Null arguments return without touching the clipboard, which the missing primary clip
        // below shows.
        handler.handleEvent(new DXEvent(), null, dx);
        assertFalse(clipboard.hasPrimaryClip());

        // The tracking string is made of &-separated key=value pairs: spm-click gives a.copy.c,
        // spm-next gives x.y and page-next gives detail.
        handler.handleEvent(new DXEvent(), new Object[]{"ORD-123", "spm-click=a.copy.c&spm-next=x.y&page-next=detail"}, dx);

        assertEquals("ORD-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ORD-123 Copied", ShadowToast.getTextOfLatestToast());
        assertEquals("a.copy.c", handler.spmClick);
        assertEquals("x.y", handler.spmNext);
        assertEquals("detail", handler.pageNext);
    }
}
