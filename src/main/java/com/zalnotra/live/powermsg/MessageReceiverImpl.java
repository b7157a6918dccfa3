/*
 * Receives push messages and errors on whatever thread the messaging SDK uses, posts each one to
 * the main looper, and there hands it to every registered listener. Register, unregister and
 * delivery all lock the same listener set.
 */
package com.zalnotra.live.powermsg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;

import external.modules.messaging.client.api.PowerMessage;

import java.util.ConcurrentModificationException;
import java.util.HashSet;

public class MessageReceiverImpl implements IPowerMsgDispatcher, MessageReceiver {

    public static final String TAG = "MessageReceiverImpl";

    /**
     * A set, so a listener registered twice is notified only once; the order of notification is
     * not defined.
     */
    private final HashSet<OnPowerMessageListener> listeners = new HashSet<>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onDispatch(final PowerMessage powerMsg) {
        // Delivery is posted rather than run directly, so listeners always run on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This takes the same lock as register and unregister, so other threads cannot
                // change the set during the loop. The lock is reentrant, so a listener may
                // change the set from inside its callback; the loop walks a copy, so every
                // listener registered when delivery began is still notified.
                synchronized (listeners) {
                    try {
                        String data = null;
                        // types 101, 102 and 103 are logged without their payload
                        if (powerMsg.type != 102
                                && powerMsg.type != 101
                                && powerMsg.type != 103) {
                            // The payload bytes are decoded with the platform default charset. Any
                            // failure while building the log line is caught, so it cannot stop
                            // delivery.
                            data = new String(powerMsg.data);
                        }
                        Log.i(TAG, "Dispatch PowerMessage =>  topic:" + powerMsg.topic + " type:" + powerMsg.type + " data:" + data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        for (OnPowerMessageListener listener : new HashSet<>(listeners)) {
                            listener.onReceivePowerMessage(powerMsg);
                        }
                    } catch (ConcurrentModificationException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onError(final int errorCode, final Object object) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    try {
                        for (OnPowerMessageListener listener : new HashSet<>(listeners)) {
                            listener.onMsgError(errorCode, object);
                        }
                    } catch (ConcurrentModificationException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void registerListener(OnPowerMessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(OnPowerMessageListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public interface OnPowerMessageListener {
        void onReceivePowerMessage(PowerMessage powerMsg);
        void onMsgError(int errorCode, Object obj);
    }
}
