/*
 * Adapts the application's APM event stream to the cache client listener interface. It registers
 * one event listener that turns two event codes into active and inactive notifications.
 */
package app.telvotec;

import androidx.annotation.NonNull;

import com.taobao.application.common.Apm;
import com.taobao.zcache.IZCacheClientListener;
import com.taobao.zcache.IZCacheClientService;

public class TelvoTecClientBridge implements IZCacheClientService {
    @Override
    public void addClientEventListener(@NonNull final IZCacheClientListener listener) {
        try
        {
            com.taobao.application.common.a_2.c(new Apm.OnApmEventListener() {
                @Override
                public void onEvent(final int what) {
                    // Event 2 marks the client as active, event 50 as inactive.
                    switch (what) {
                        case 2:
                            listener.clientActived();
                            break;
                        case 50:
                            listener.clientDeactived();
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (final NoClassDefFoundError e){
            // Do nothing.
        }
    }
}
