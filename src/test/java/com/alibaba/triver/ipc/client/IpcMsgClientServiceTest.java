package com.alibaba.triver.ipc.client;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import app.tracker.AppNodeTracker;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IpcMsgClientServiceTest {

    @After
    public void dropProxies() {
        RVProxy.set(RVConfigService.class, null);
        RVProxy.set(IPerformanceAndErrorTracker.class, null);
    }

    @Test
    public void theFirstProcessServiceIsTrackedAndHandsOutItsChannel() {
        // the program registers the config and the tracker in its mini-app manifest, which is not built yet
        RVProxy.set(RVConfigService.class, new RVConfigService());
        RVProxy.set(IPerformanceAndErrorTracker.class, (IPerformanceAndErrorTracker) Proxy.newProxyInstance(
                IPerformanceAndErrorTracker.class.getClassLoader(), new Class<?>[]{IPerformanceAndErrorTracker.class},
                (proxy, method, args) -> null));
        // the process manager starts and binds the first sub-process's service by its class
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IpcMsgClientService.IpcMsgClientService1.class);
        ServiceController<IpcMsgClientService.IpcMsgClientService1> controller =
                Robolectric.buildService(IpcMsgClientService.IpcMsgClientService1.class, intent).create();
        IpcMsgClientService service = controller.get();

        IBinder binder = service.onBind(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(service, AppNodeTracker.ipcService.get());
        assertSame(service.channel.asBinder(), binder);
        controller.destroy();
    }
}
