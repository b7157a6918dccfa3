/*
 * Registers itself for one broadcast action when constructed and hands the "data" extra of each
 * matching broadcast to a MessageCallback until unregister is called. It holds the application
 * context, so the registration is not tied to the caller's lifetime, and a flag makes a second
 * unregister do nothing.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.taobao.weaver.broadcast.MessageCallback;

/**
 * Listens, within the app, for the broadcast messages of one name and hands each message's data
 * (the intent's "data" extra) to the callback until unregistered.
 */
public class MessageBroadcastReceiver extends BroadcastReceiver {
    public static final String EXTRA_DATA = "data";

    private final Context context;
    private final MessageCallback callback;
    private boolean registered;

    public MessageBroadcastReceiver(Context context, String name, MessageCallback callback) {
        // With a null context or name nothing is registered, and unregister later does nothing.
        this.context = context != null ? context.getApplicationContext() : null;
        this.callback = callback;
        if (this.context != null && name != null) {
            // On API 33 and later the receiver is registered as not exported, so it receives only
            // broadcasts sent from within this app.
            if (Build.VERSION.SDK_INT >= 33) {
                this.context.registerReceiver(this, new IntentFilter(name), Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(this, new IntentFilter(name));
            }
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null && intent != null) {
            // A broadcast without extras reaches the callback as null.
            callback.onMessage(intent.getExtras() != null ? intent.getExtras().get(EXTRA_DATA) : null);
        }
    }

    public void unregister() {
        if (registered) {
            // The flag is cleared first so that a repeated call skips unregisterReceiver.
            registered = false;
            context.unregisterReceiver(this);
        }
    }
}
