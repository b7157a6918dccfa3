/*
 * Fetches resource update data over mtop and hands the outcome to a caller's UpdateListener.
 * requestUpdate builds a WeexResourceRequest from the shared session and app version, registers an
 * anonymous mtop listener, then starts the request tagged with a freshly incremented counter
 * value. On success the mtop listener compares the callback's int argument with the counter and
 * forwards the typed response only when they match, so only the most recent request can report
 * success. Error callbacks are forwarded without that check. cancel stops the current request and
 * clears the listener, after which any late callback finds no listener and is dropped.
 */
package com.taobao.alimama.network;

import android.util.Log;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import common.framework.base.app.WeexAppContext;
import common.framework.net.mtop.AppMtopBusiness;
import common.framework.net.mtop.session.SessionInfo;

import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class WeexResourceJsServiceUpdater {

    private AppMtopBusiness mtopBusiness;
    private String clientSecret;
    /**
     * Request tag source; starts at 0 and is incremented once per requestUpdate call, so the first
     * request is tagged 1.
     */
    private AtomicInteger requestCounter;
    private WeexResourceJsServiceUpdater.UpdateListener updateListener;

    public WeexResourceJsServiceUpdater(String clientSecret) {
        this.clientSecret = clientSecret;
        this.requestCounter = new AtomicInteger(0);
    }

    /**
     * Nulling the listener matters as much as cancelling: any callback that still arrives sees
     * null and does nothing.
     */
    public void cancel() {
        if (this.mtopBusiness != null) {
            this.mtopBusiness.cancelRequest();
        }
        this.updateListener = null;
    }

    public void requestUpdate(WeexResourceJsServiceUpdater.UpdateListener updateListener) {
        WeexResourceRequest request = new WeexResourceRequest();
        request.clientScrect = this.clientSecret;
        request.resType = 0;
        // Missing session values are replaced: a null nick becomes "Default" and a null sid
        // becomes the empty string.
        request.nick = SessionInfo.getInstance().nick == null?"Default":SessionInfo.getInstance().nick;
        request.clientVersion = WeexAppContext.getVersionName(WeexAppContext.getContext());
        request.sid = SessionInfo.getInstance().sid == null?"":SessionInfo.getInstance().sid;
        // The field is overwritten on every call, so callbacks from an earlier, still-running
        // request reach the newest listener.
        this.updateListener = updateListener;
        this.mtopBusiness = AppMtopBusiness.build(request);
        this.mtopBusiness.registeListener(new IRemoteBaseListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object object) {
                if(WeexResourceJsServiceUpdater.this.updateListener != null) {
                    WeexResourceJsServiceUpdater.this.updateListener.onError(mtopResponse);
                }

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object object) {
                if(WeexResourceJsServiceUpdater.this.updateListener != null) {
                    WeexResourceJsServiceUpdater.this.updateListener.onSystemError(mtopResponse);
                }

            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
                // ignore responses of outdated requests
                if(i != WeexResourceJsServiceUpdater.this.requestCounter.get()) {
                    return;
                } else {
                    WeexResourceResponse response = (WeexResourceResponse)baseOutDo;
                    // Logs the raw response body at debug level before the listener sees it.
                    Log.d("weexres", new String(mtopResponse.getBytedata()));
                    if(WeexResourceJsServiceUpdater.this.updateListener != null) {
                        WeexResourceJsServiceUpdater.this.updateListener.onSuccess(response);
                    }

                }
            }
        });
        // The tag is taken with incrementAndGet at start time, so it equals the counter until
        // another requestUpdate begins.
        this.mtopBusiness.startRequest(this.requestCounter.incrementAndGet(), WeexResourceResponse.class);
    }

    public interface UpdateListener {
        void onSystemError(MtopResponse response);

        void onError(MtopResponse response);

        void onSuccess(WeexResourceResponse response);
    }
}
