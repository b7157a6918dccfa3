/*
 * Holds recycled objects for reuse, dropping each one after delayMillis unless it is taken first.
 * recycle queues an object and posts a main-looper message with what 1 carrying that object; take
 * pops the head and cancels that object's message. If the message fires first, the callback
 * removes the object from the queue.
 */
package app.message.ui2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class DelayedRecycler<T> {

    public final Queue<T> queue = new LinkedBlockingQueue<>();
    public final Handler handler;
    public final long delayMillis;

    public DelayedRecycler(long delayMillis) {
        this.delayMillis = delayMillis;
        // Recycled objects are dropped from the pool once their delay expires.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (1 == msg.what) {
                    // Runs on the main thread when an object's delay expires; if take already
                    // removed the object, nothing is left to remove.
                    queue.remove((T) msg.obj);
                    new StringBuilder().append("remove: ").append(queue.size());
                    return true;
                }
                return false;
            }
        });
    }

    @Nullable
    public T take() {
        if (queue.isEmpty()) {
            return null;
        }
        final T obj = queue.remove();
        // Cancels the pending expiry for this object, so recycling it again later starts a new
        // full delay.
        handler.removeMessages(1, obj);
        new StringBuilder().append("pick: ").append(queue.size());
        return obj;
    }

    public void recycle(T obj) {
        // An object already in the pool keeps its first expiry and gets no second message.
        if(queue.contains(obj)) {
            return;
        }
        queue.offer(obj);
        handler.sendMessageDelayed(handler.obtainMessage(1, obj), delayMillis);
        new StringBuilder().append("recycle: ").append(queue.size());
    }

}
