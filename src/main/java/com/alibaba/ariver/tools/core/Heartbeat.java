/*
 * Keeps the WebSocket alive by sending a HEARTBEAT message only when nothing has gone out for a
 * full interval. It runs as a self-rescheduling task on the RequestDispatcher thread and measures
 * the time since the dispatcher's last send. The loop stops once the dispatcher can no longer
 * send.
 */
package com.alibaba.ariver.tools.core;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONObject;

import app.dorlatra.message.PooledMessage;

/**
 * 心跳 (1分钟心跳)
 */
@Keep
public class Heartbeat implements Runnable {
    private RequestDispatcher mDispatcher;
    private long mHeartbeatInterval;
    private static final JSONObject EMPTY_MESSAGE = new JSONObject();

    public Heartbeat(RequestDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
        // 默认一分钟心跳
        this.mHeartbeatInterval = 1000 * 60;
    }

    /**
     * Returns the time left until a heartbeat is due. With a 60000 ms interval and the last send
     * 45000 ms ago, this is 15000. A value of -1 means nothing has been sent yet, so a heartbeat
     * goes out now.
     */
    private long calcDistance() {
        long lastSendTime = mDispatcher.getLastMsgSendTime();

        return lastSendTime <= 0 ? -1 : (mHeartbeatInterval - (SystemClock.elapsedRealtime() - lastSendTime));
    }

    private boolean canDispatchRequest() {
        return mDispatcher != null && mDispatcher.canDispatchRequest();
    }

    private void sendHeartbeatMessage() {
        PooledMessage pooledMessage = PooledMessage.obtain(MessageType.HEARTBEAT, EMPTY_MESSAGE);

        RVLogger.d("DorlaTra_Heartbeat", "client send heartbeat: " + pooledMessage.toJsonString());
        mDispatcher.dispatchRequest(pooledMessage);
    }

    @Override
    public void run() {
        if (!canDispatchRequest()) {
            RVLogger.d("DorlaTra_Heartbeat", "canDispatchRequest=false");

            return;
        }

        long distance = calcDistance();
        RVLogger.d("DorlaTra_Heartbeat", "distance: " + distance);

        //已到心跳时间
        if (distance <= 0) {
            // The next wait is one interval minus the overdue time. If the last send was 70000 ms
            // ago, distance is -10000, a heartbeat is sent now, and the next wait is 50000 ms.
            distance = mHeartbeatInterval + distance;

            sendHeartbeatMessage();
        }

        // 防止 distance 计算错误
        if (distance > mHeartbeatInterval) {
            distance = mHeartbeatInterval;
        }

        mDispatcher.dispatchRunnable(this, distance);
    }

    /**
     * Zero or negative intervals fall back to 60000 ms.
     */
    public void setHeartbeatInterval(long interval) {
        if (interval <= 0) {
            this.mHeartbeatInterval = 1000 * 60;
        } else {
            this.mHeartbeatInterval = interval;
        }
    }

    public void startHeartbeat() {
        mDispatcher.dispatchRunnable(this, mHeartbeatInterval);
    }

    public void terminateHeartbeat() {
        mDispatcher.removeRunnable(this);
    }
}
