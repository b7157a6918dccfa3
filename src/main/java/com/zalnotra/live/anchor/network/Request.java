/*
 * Builds one remote API call step by step. The static factories wrap a request with a name and
 * version, addParam collects parameters into a lazily created JSON object, and the enable methods
 * set session flags. send() then attaches the parameters and runs the task. Each method returns
 * the same instance so calls can chain, and flags and parameters must be set before send().
 */
package com.zalnotra.live.anchor.network;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;

import live.platform.core.common.task.MtopRequestTask;

import mtopsdk.mtop.domain.MtopResponse;

public class Request {

    /**
     * Receives the outcome; a failure carries no response details.
     */
    public interface NetworkListener {

        void onSuccess(JSONObject obj);

        void onFailure();

    }


    public LazMtopRequest mtopRequest;

    public JSONObject params;

    private Request(LazMtopRequest request) {
        mtopRequest = request;
    }

    public static Request create(String apiName) {
        LazMtopRequest request = new LazMtopRequest(apiName, "1.0");
        return new Request(request);
    }

    public static Request createWithVersion(String apiName, String version) {
        LazMtopRequest request = new LazMtopRequest(apiName, version);
        return new Request(request);
    }

    /**
     * The JSON object is created on first use, and a repeated key replaces the earlier value.
     */
    public Request addParam(String key, Object value) {
        if (params == null) {
            params = new JSONObject();
        }
        params.put(key, value);
        return this;
    }

    public Request addParamIf(String key, Object value, boolean condition) {
        if (condition) {
            addParam(key, value);
        }
        return this;
    }

    public Request enableLocalSession() {
        mtopRequest.localSession = true;
        return this;
    }

    public Request send(final NetworkListener listener) {
        // When no parameter was added, setRequestParams is never called.
        if (params != null) {
            mtopRequest.setRequestParams(params);
        }
        MtopRequestTask task = new MtopRequestTask(mtopRequest, new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String response) {
                // A null listener is allowed, and results are then dropped.
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onResultSuccess(JSONObject object) {
                if (listener != null) {
                    listener.onSuccess(object);
                }
            }
        });
        task.execute();
        return this;
    }

    public Request enableSessionSensitive() {
        mtopRequest.sessionSensitive = true;
        return this;
    }
}
