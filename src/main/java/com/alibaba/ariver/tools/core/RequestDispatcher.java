/*
 * Serializes outgoing WebSocket messages and timed tasks on a single background HandlerThread.
 * Messages are converted to JSON and sent on that thread. Each send's scheduled time is recorded
 * so that Heartbeat can measure idle periods. After quit, every dispatch call does nothing, and
 * pending work is dropped along with the looper.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import app.dorlatra.message.PooledMessage;

@Keep
class RequestDispatcher {
    private WebSocketWrapper mClient;
    /**
     * Started in the constructor. Its looper backs mHandler, so all sends and heartbeat runs
     * happen in post order on this one thread.
     */
    private HandlerThread mHandlerThread = new HandlerThread("RequestDispatcher");
    private Handler mHandler;
    private volatile boolean mIsQuit;
    /**
     * Elapsed-realtime timestamp of the latest send. A value of 0 means nothing has been sent yet
     * or the dispatcher has quit, and Heartbeat reads it as "send now".
     */
    private AtomicLong mLastMsgSendTime;

    public RequestDispatcher(WebSocketWrapper client) {
        mHandlerThread.start();
        this.mClient = client;
        this.mHandler = new Handler(mHandlerThread.getLooper());
        this.mIsQuit = false;
        this.mLastMsgSendTime = new AtomicLong(0);
    }

    public boolean canDispatchRequest() {
        boolean hasClient = (mClient != null && mClient.isConnectionOpened());

        return hasClient && !isQuit();
    }

    public void dispatchRequest(final PooledMessage request, long delayMillis) {
        if (mIsQuit) {
            RVLogger.d("DorlaTra_dispatcher", "dispatcher is quit");

            return;
        }

        // A null request fails fast with a NullPointerException on the caller's thread rather than
        // later on the dispatcher thread.
        Objects.requireNonNull(request, "request is null");

        // HandlerThread 未启动或死亡
        if (null == mHandlerThread || !mHandlerThread.isAlive()) {
            RVLogger.e("DorlaTra_dispatcher", "HandlerThread was died");

            return;
        }
        delayMillis = delayMillis < 0 ? 0 : delayMillis;
        // Computed at post time. A message posted with a 2000 ms delay records now + 2000, roughly
        // the moment it actually leaves.
        final long sendTime = SystemClock.elapsedRealtime() + delayMillis;

        this.mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The connection is checked again when the task runs, because it may have
                        // closed during the delay; such a message is skipped.
                        if (mClient == null || !mClient.isConnectionOpened()) {
                            RVLogger.d("client is null or connection is closed");

                            return;
                        }
                        // Recorded before sending, so a failed send still counts as activity for
                        // the heartbeat.
                        mLastMsgSendTime.set(sendTime);

                        try {
                            String jsonString = request.toJsonString();

                            RVLogger.d("DorlaTra_dispatcher", "request.toJSONString() = " + jsonString);
                            mClient.sendMessage(jsonString);
                        } catch (Throwable throwable) {
                            RVLogger.e("DorlaTra_dispatcher", "send message error: " + request.getType(), throwable);
                        } finally {
                            // 归还对象池
                            request.recycle();
                        }


                    }
                }
                , delayMillis);
    }

    public void dispatchRequest(PooledMessage pooledMessage) {
        this.dispatchRequest(pooledMessage, 0);
    }

    public void dispatchRunnable(Runnable runnable, long delayMillis) {
        if (mIsQuit) {
            RVLogger.d("DorlaTra_dispatcher", "dispatcher is quit");

            return;
        }
        Objects.requireNonNull(runnable, "runnable is null");

        // HandlerThread 未启动或死亡
        if (null == mHandlerThread || !mHandlerThread.isAlive()) {
            RVLogger.e("DorlaTra_dispatcher", "HandlerThread was died");

            return;
        }

        // Unlike dispatchRequest, this passes a negative delay to the Handler unchanged.
        this.mHandler.postDelayed(runnable, delayMillis);
    }

    public void dispatchRunnable(Runnable runnable) {
        this.dispatchRunnable(runnable, 0);
    }

    public long getLastMsgSendTime() {
        return mLastMsgSendTime.get();
    }

    public boolean isQuit() {
        return mIsQuit;
    }

    public void quit() {
        // Resetting the time to 0 and setting the flag before quitting the thread makes concurrent
        // dispatch calls return early.
        mLastMsgSendTime.set(0);
        this.mIsQuit = true;
        mHandlerThread.quit();
        mHandlerThread.quit();
    }

    public void removeRunnable(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        this.mHandler.removeCallbacks(runnable);
    }
}
