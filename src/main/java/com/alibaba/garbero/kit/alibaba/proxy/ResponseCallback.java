/*
 * Adapts the network library's finish, response-code and stream callbacks onto one Handler. Each
 * callback only wraps its event in a task and posts it, so all handling runs serially on the
 * handler's thread. The fields are the state those tasks share: StreamReadTask writes buffer,
 * while FinishTask reads it, fills response and counts down the latch that asyncRequest waits on.
 */
package com.alibaba.garbero.kit.alibaba.proxy;

import android.os.Handler;

import anetwork.channel.NetworkEvent;
import anetwork.channel.aidl.ParcelableInputStream;

import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ResponseCallback extends GarberoTransportImpl.BaseNetworkCallback {

    public final RVHttpResponse response; //响应对象
    public final RVHttpRequest request; // 请求对象
    public final long startTime; //请求开始时间
    public final CountDownLatch latch;
    /**
     * Stays null until a stream is read, and is set back to null if reading fails, so that no body
     * is attached.
     */
    public ByteArrayOutputStream buffer = null;
    public final Handler handler;
    public final GarberoTransportImpl transport;


    public ResponseCallback(GarberoTransportImpl transport, Handler handler, RVHttpResponse response,
                            RVHttpRequest request, long startTime, CountDownLatch latch) {
        // Required because BaseNetworkCallback is an inner class of GarberoTransportImpl.
        transport.super();
        this.transport = transport;
        this.handler = handler;
        this.response = response;
        this.request = request;
        this.startTime = startTime;
        this.latch = latch;
    }


    @Override
    public void onFinished(NetworkEvent.FinishEvent finishEvent, Object o) {
        handler.post(new FinishTask(this, finishEvent));
    }

    @Override
    public boolean onResponseCode(int i, Map<String, List<String>> map, Object o) {
        handler.post(new HeadersTask(this, map));
        return false;
    }

    @Override
    public void onInputStreamGet(ParcelableInputStream parcelableInputStream, Object o) {
        handler.post(new StreamReadTask(this, parcelableInputStream));
    }
}
