package pririvo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.jsengine.v8.JavaCallback;
import com.alipay.mobile.jsengine.v8.JavaVoidCallback;
import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Function;
import com.alipay.mobile.jsengine.v8.V8Object;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PririVoManagerTest {

    static class CountingFunction extends V8Function {
        final AtomicInteger calls = new AtomicInteger();

        @Override
        public Object call(V8Object receiver, V8Array parameters) {
            calls.incrementAndGet();
            return null;
        }
    }

    static Object jsCall(V8 runtime, String name, Object... args) {
        V8Array array = new V8Array();
        for (Object arg : args) {
            array.push(arg);
        }
        Object method = runtime.getJavaMethod(name);
        if (method instanceof JavaCallback) {
            return ((JavaCallback) method).invoke(runtime, array);
        }
        ((JavaVoidCallback) method).invoke(runtime, array);
        return null;
    }

    static void waitFor(CountingFunction fn, int calls) throws InterruptedException {
        for (int i = 0; i < 200 && fn.calls.get() < calls; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void timersFireOnTheCallersHandlerOnlyWhileStartedAndStopWhenCleared() throws Exception {
        V8 runtime = new V8();
        PririVoManager manager = new PririVoManager(runtime, "timers", new Handler(Looper.getMainLooper()));

        CountingFunction once = new CountingFunction();
        assertEquals(1, jsCall(runtime, "setTimeout", once, 0));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing runs before start", 0, once.calls.get());

        manager.start();
        waitFor(once, 1);
        assertEquals(1, once.calls.get());
        assertTrue("a fired timeout releases its callback", once.isReleased());

        CountingFunction repeating = new CountingFunction();
        int id = (Integer) jsCall(runtime, "setInterval", repeating, 5);
        waitFor(repeating, 2);
        assertTrue(repeating.calls.get() >= 2);
        jsCall(runtime, "clearInterval", id);
        assertTrue(repeating.isReleased());
        int seen = repeating.calls.get();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seen, repeating.calls.get());
        manager.dispose();
    }

    /** A fractional delay, as a script may pass, still schedules the timeout. */
    @Test
    public void setTimeoutWithAFractionalDelayFires() throws Exception {
        V8 runtime = new V8();
        PririVoManager manager = new PririVoManager(runtime, "timers", new Handler(Looper.getMainLooper()));
        manager.start();

        CountingFunction once = new CountingFunction();
        assertEquals(1, jsCall(runtime, "setTimeout", once, 1.5));
        waitFor(once, 1);
        assertEquals(1, once.calls.get());
        manager.dispose();
    }

    /** Timeouts that fire without clearTimeout give their slots back, so the list stays bounded. */
    @Test
    public void firedTimeoutsFreeTheirSlots() throws Exception {
        V8 runtime = new V8();
        PririVoManager manager = new PririVoManager(runtime, "timers", new Handler(Looper.getMainLooper()));
        manager.start();
        for (int i = 0; i < 150; i++) {
            CountingFunction once = new CountingFunction();
            jsCall(runtime, "setTimeout", once, 0);
            waitFor(once, 1);
        }
        assertTrue(manager.tasks.size() <= 102);
        manager.dispose();
    }
}
