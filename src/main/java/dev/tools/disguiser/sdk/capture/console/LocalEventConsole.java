/*
 * Logs captured network events only between show and dismiss, and setValue drops them at any other
 * time.
 */
package dev.tools.disguiser.sdk.capture.console;

import android.content.Context;
import android.util.Log;

import com.tmall.wireless.disguiser.charles.console.IEventConsole;
import com.tmall.wireless.disguiser.charles.model.NetApi;
import com.tmall.wireless.disguiser.charles.model.NetParameter;

/**
 * A console that writes each captured call to the log while it is shown.
 */
public class LocalEventConsole implements IEventConsole {

    private static final String TAG = "LocalEventConsole";

    private final Context context;
    /**
     * Starts false, so nothing is logged until show is called.
     */
    private boolean showing;

    public LocalEventConsole(Context context) {
        this.context = context;
    }

    @Override
    public void setValue(NetApi key, NetParameter val, int netEventType) {
        if (showing) {
            // Logs only the event type and the API's url_api, or null when no key is given. The
            // parameter value is not written.
            Log.i(TAG, netEventType + " " + (key == null ? null : key.url_api));
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void show() {
        showing = true;
    }

    @Override
    public void dismiss() {
        showing = false;
    }
}
