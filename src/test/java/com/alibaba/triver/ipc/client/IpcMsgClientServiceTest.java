package com.alibaba.triver.ipc.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.ariver.kernel.api.IIpcChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import app.tracker.AppNodeTracker;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IpcMsgClientServiceTest {

    @Test
    public void theFirstProcessServiceIsTrackedAndHandsOutItsChannel() {
        // the app's start keeps its application; the process manager starts and binds the first sub-process's
        // service by its class, which sets the engine up from the app's manifest
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IpcMsgClientService.IpcMsgClientService1.class);
        ServiceController<IpcMsgClientService.IpcMsgClientService1> controller =
                Robolectric.buildService(IpcMsgClientService.IpcMsgClientService1.class, intent).create();
        IpcMsgClientService service = controller.get();

        // binding the service hands its binder to the client, which reads the channel from it as bindProcessService does
        IBinder binder = service.onBind(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(service, AppNodeTracker.ipcService.get());
        assertNotNull(binder);
        assertSame(service.channel, IIpcChannel.Stub.asInterface(binder));
        controller.destroy();
    }
}
