// Stand-in for the live-room SDK (outside code that no registry serves): a main-thread handler that hands its
// messages to its owner, held weakly so a pending message does not keep the owner alive.
package external.modules.live.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ProviderHandler<T extends ProviderHandler.IHandler> extends Handler {
    public interface IHandler {
        void handleMessage(Message msg);
    }

    private final WeakReference<T> owner;

    public ProviderHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = owner.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
