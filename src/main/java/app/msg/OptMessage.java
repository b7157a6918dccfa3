/*
 * Carries a what code and up to three arguments to IOpt handlers, reusing instances from a shared
 * 20-slot pool when recycleEnabled is set. obtainFull fills a pooled or new instance, and recycle
 * clears it and returns it to the pool. Because of that reuse, a caller must not touch a message
 * after recycling it.
 */
package app.msg;

import androidx.core.util.Pools;

import app.trace.Trace2;

public class OptMessage {

    public Object arg1;
    public Object arg2;
    public Object arg3;

    public int what;

    public static boolean recycleEnabled = true; // turn on or turn off
    public static Pools.SynchronizedPool<OptMessage> messagePool = new Pools.SynchronizedPool<>(20);

    public OptMessage() {
        Trace2.recordCreate("OptMsgObj");
    }

    public static OptMessage obtain(int what, Object arg1, Object arg2) {
        return obtainFull(what, arg1, arg2, null);
    }

    public static OptMessage obtainFull(int what, Object arg1, Object arg2, Object arg3) {
        Trace2.beginSection("MsgObject --acquire");
        OptMessage msg = null;

        if (recycleEnabled) {
            msg = messagePool.acquire();
        }
        if (msg == null) {
            msg = new OptMessage();
        } else {
            Trace2.recordReuse("OptMsgObj");
        }
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.arg3 = arg3;
        msg.what = what;

        Trace2.endSection();
        return msg;
    }

    public final void reset() {
        this.arg1 = null;
        this.arg2 = null;
        this.arg3 = null;
        // -1 marks a cleared message; obtainFull always overwrites it.
        this.what = -1;
    }

    public void recycle() {
        reset();
        if (recycleEnabled) {
            messagePool.release(this);
        }
    }
}
