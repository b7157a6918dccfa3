/*
 * Drives MapLocationHandler with IPC messages whose bundle holds a method name and x and y
 * doubles, and checks both the single reply and the state left in MapLocationServer's shared
 * instance. setUp registers an environment service initialised with the test application and an
 * executor service through RVProxy. tearDown resets the server's cached location and both
 * timestamps and clears both services, because the server instance outlives each test. Replies are
 * captured by overriding replay, so no other process is involved.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.impl.TriverEnvProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import geo.LatLng2;

/**
 * The map's location is kept in the main process: the mini-app process sends "setL"/"getL" and the
 * handler answers each message once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapLocationHandlerTest {

    /** Keeps the handler's answers instead of sending them back to the client process. */
    static class RecordingHandler extends MapLocationHandler {
        /**
         * Every bundle the handler passes to replay, in order.
         */
        final List<Bundle> replies = new ArrayList<>();

        @Override
        public void replay(Bundle result) {
            replies.add(result);
        }
    }

    /** Storage writes run on the calling thread, so none is left running past its test. */
    @Before
    public void setUp() {
        TriverEnvProxy.init(RuntimeEnvironment.getApplication());
        RVProxy.set(RVEnvironmentService.class, new TriverEnvProxy());
        RVProxy.set(RVExecutorService.class, new RVExecutorService() {
            @Override
            public Executor getExecutor(ExecutorType type) {
                // Any executor type gets the same inline executor.
                return Runnable::run;
            }

            @Override
            public ScheduledExecutorService getScheduledExecutor() {
                // No scheduled executor is offered; a caller asking for one gets null.
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        // Clearing the cache and both timestamps undoes what a setL left, so the next test starts
        // with no location.
        MapLocationServer.instance.cachedLocation = null;
        MapLocationServer.instance.lastSetTime = 0;
        MapLocationServer.instance.lastSyncTime = 0;
        RVProxy.set(RVEnvironmentService.class, null);
        RVProxy.set(RVExecutorService.class, null);
    }

    /**
     * Wraps the params in a Message inside an IpcMessage and runs a fresh handler; asserting a
     * single reply checks that each message is answered exactly once.
     */
    private static Bundle send(Bundle params) {
        IpcMessage message = new IpcMessage();
        message.bizMsg = Message.obtain();
        message.bizMsg.setData(params);
        RecordingHandler handler = new RecordingHandler();
        handler.handleMessage(message);
        assertEquals(1, handler.replies.size());
        return handler.replies.get(0);
    }

    /**
     * Builds the usual request; the assertions read x as longitude and y as latitude.
     */
    private static Bundle call(String method, double x, double y) {
        Bundle params = new Bundle();
        params.putString("method", method);
        params.putDouble("x", x);
        params.putDouble("y", y);
        return send(params);
    }

    @Test
    public void aPostedLocationIsHandedBackUnchanged() {
        // Error 0 for an accepted set, after which the cached location is compared field by field
        // with zero tolerance.
        assertEquals(0, call("setL", 121.5, 31.2).getInt("error"));
        assertEquals(121.5, MapLocationServer.instance.cachedLocation.longitude, 0);
        assertEquals(31.2, MapLocationServer.instance.cachedLocation.latitude, 0);

        // getL sends x and y of 0, which must not overwrite anything: the reply carries the stored
        // 121.5 and 31.2.
        Bundle location = call("getL", 0, 0);
        assertEquals(121.5, location.getDouble("x"), 0);
        assertEquals(31.2, location.getDouble("y"), 0);
    }

    @Test
    public void missingCoordinatesAndUnknownMethodsAreRefused() {
        Bundle noY = new Bundle();
        noY.putString("method", "setL");
        noY.putDouble("x", 121.5);
        // A set without y is refused with error 2 and leaves nothing cached.
        assertEquals(2, send(noY).getInt("error"));
        assertEquals(null, MapLocationServer.instance.cachedLocation);

        // An unknown method name gives error 3.
        assertEquals(3, call("dropL", 1, 1).getInt("error"));
    }

    @Test
    public void aLocationSetBeforeAnyReadIsStored() {
        assertEquals(0, call("setL", 121.5, 31.2).getInt("error"));

        // The location is expected in the named preferences file under key "l", as JSON that
        // parses back to a LatLng2 with the same longitude.
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("h5map_sp_storage_109915", Context.MODE_PRIVATE).getString("l", null);
        assertNotNull(stored);
        assertEquals(121.5, JSON.parseObject(stored, LatLng2.class).longitude, 0);
    }
}
