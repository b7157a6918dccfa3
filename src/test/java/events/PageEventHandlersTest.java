/*
 * Covers three dynamic-page event handlers. RefreshEventHandler reads the page type and identify
 * code from a context that implements MessageTypeProvider and posts a DXLocaleMessage on
 * LocalEventBus. NavigateEventHandler URL-decodes its first argument, puts the native host in
 * front of it, and passes the result to the INavigatorService found through ServiceLocator. It
 * reads tracking from the last argument. LongPressEventHandler shows a toast only when the first
 * argument is exactly "alert" and a second argument follows.
 */
package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;

import com.global.seller.center.dx.container.ui.event.DXLocaleMessage;
import com.global.seller.center.dx.container.ui.event.MessageTypeProvider;
import com.global.seller.center.dx.event.ILocalEventCallback;
import com.global.seller.center.dx.event.LocalMessage;
import com.global.seller.center.router.api.INavigatorService;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext2;
import app.event.LocalEventBus;
import service.ServiceLocator;

/**
 * The page events of a dynamic page: refresh messages the open pages of the page's type, navigate
 * opens the native URL of its first argument, and a long press with "alert" shows its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageEventHandlersTest {

    /**
     * Stands in for a page's context. It reports page type 7 and identify code 99, and the refresh
     * message must carry both back.
     */
    static class PageContext extends ContextWrapper implements MessageTypeProvider {
        PageContext(Context base) {
            super(base);
        }

        @Override
        public int getPageMessageType() {
            return 7;
        }

        @Override
        public int getPageIdentifyCode() {
            return 99;
        }
    }

    @Test
    public void refreshMessagesThePagesOfTheContextsType() {
        AppContext2.context = RuntimeEnvironment.getApplication();
        List<LocalMessage> received = new ArrayList<>();
        ILocalEventCallback callback = new ILocalEventCallback() {
            @Override
            public String getEventType() {
                return "refresh-test";
            }

            @Override
            public void onEvent(LocalMessage message) {
                received.add(message);
            }
        };
        // The callback is unregistered at the end, so later posts on the bus do not reach this
        // test's list.
        LocalEventBus.getInstance().register(callback);
        RefreshEventHandler handler = new RefreshEventHandler();

        // A context that names no page type sends nothing.
        handler.handleEvent(new DXEvent(), null,
                new DXRuntimeContext(RuntimeEnvironment.getApplication(), null, null, null, null, false));
        handler.handleEvent(new DXEvent(), null,
                new DXRuntimeContext(new PageContext(RuntimeEnvironment.getApplication()), null, null, null, null, false));
        // Delivery happens when the main looper is drained, so the looper is drained before
        // received is counted.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one message arrives, because the plain application context produced none.
        assertEquals(1, received.size());
        DXLocaleMessage message = (DXLocaleMessage) received.get(0);
        assertEquals(7, message.getType());
        assertEquals(99, message.getIdentifyCode());
        // Along with the provider's type 7 and code 99, the message carries the string refresh.
        assertEquals("refresh", message.getStringValue());
        LocalEventBus.getInstance().unregister(callback);
    }

    @Test
    public void navigateOpensTheDecodedNativePath() {
        List<String> opened = new ArrayList<>();
        // The stub is put straight into the locator's services map and removed in finally. Each
        // overload funnels into the two-argument navigate, so every URL opened lands in opened.
        ServiceLocator.getInstance().services.put(INavigatorService.class, new INavigatorService() {
            @Override
            public void init(Context context) {
            }

            @Override
            public boolean navigate(Context context, String url) {
                opened.add(url);
                return true;
            }

            @Override
            public boolean navigate(Context context, String url, Bundle arguments) {
                return navigate(context, url);
            }

            @Override
            public boolean navigateThoughSecurityCheck(Context context, String url, Bundle arguments) {
                return navigate(context, url);
            }

            @Override
            public boolean navigateForResult(Activity context, int requestCode, String url, Bundle arguments) {
                return navigate(context, url);
            }
        });
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            DXRuntimeContext dx = new DXRuntimeContext(activity, null, null, null, null, false);
            NavigateEventHandler handler = new NavigateEventHandler();
            // An empty argument array opens nothing, as the count of one below confirms.
            handler.handleEvent(new DXEvent(), new Object[0], dx);
            // %2Forder%2Fdetail%3Fid%3D5 decodes to /order/detail?id=5, which is appended to the
            // native host to form the URL checked below. The second argument supplies spm-click.
            handler.handleEvent(new DXEvent(), new Object[]{"%2Forder%2Fdetail%3Fid%3D5", "spm-click=a.nav.c"}, dx);

            assertEquals(1, opened.size());
            assertEquals("http://native.m.seller.example/order/detail?id=5", opened.get(0));
            assertEquals("a.nav.c", handler.spmClick);
        } finally {
            ServiceLocator.getInstance().services.remove(INavigatorService.class);
        }
    }

    @Test
    public void longPressShowsOnlyAlerts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DXRuntimeContext dx = new DXRuntimeContext(activity, null, null, null, null, false);
        LongPressEventHandler handler = new LongPressEventHandler();

        // A lone "alert" shows nothing, and neither does "Alert" with a second argument. The match
        // is case-sensitive and needs a second argument.
        handler.onEvent(new DXEvent(), new Object[]{"alert"}, dx);
        handler.onEvent(new DXEvent(), new Object[]{"Alert", "order"}, dx);
        assertNull(ShadowToast.getTextOfLatestToast());
        handler.onEvent(new DXEvent(), new Object[]{"alert", "order"}, dx);
        // The toast text ends with the second argument, order.
        assertEquals("长按了order", ShadowToast.getTextOfLatestToast());
    }
}
