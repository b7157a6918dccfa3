/*
 * Serializable description of one request: API name and version, JSON params, and transport
 * options. The option defaults (GET, timeouts of -1, no retries) leave the framework's own
 * settings in place. LazMtopClient uses checkValid to decide whether to build a request at all,
 * and toString gives a bracketed summary listing only the options that were set.
 */
package com.zalnotra.android.feedgenerator.base.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * 基础业务请求体
 */
public class LazMtopRequest implements Serializable {

    public String mtopApiName;              // mtop的api名称
    public String mtopApiVersion;           // mtop的api版本号
    public JSONObject requestParams;    // 请求数据体
    public boolean sessionSensitive = false; // 是否为session敏感接口，需要ecode加密，默认是false
    public MethodEnum httpMethod = MethodEnum.GET;    // 底层的HTTP请求方法，默认是GET请求
    public int connectionTimeoutMills = -1; // 链接超时毫秒数，默认是-1，使用框架默认的值
    public int socketTimeoutMills = -1;     // Socket超时毫秒数，默认是-1表示使用框架默认值
    public int retryTimes = 0;              // 超时重试次数
    public boolean useWua = false;          // 是否使用WUA
    public boolean localSession = false;
    /**
     * LazMtopClient forwards this only when it is non-empty.
     */
    public String isolateTag = null;

    public LazMtopRequest(String requestTag, String requestVersion) {
        this.mtopApiName = requestTag;
        this.mtopApiVersion = requestVersion;
    }

    /**
     * 网络基础请求参数检查
     *
     * @return true - 设置合理，不报错；false - 设置不合理，需要报错
     */
    public boolean checkValid() {
        // TextUtils.isEmpty covers both null and "", so either missing field makes the request
        // invalid.
        return !TextUtils.isEmpty(mtopApiName) && !TextUtils.isEmpty(mtopApiVersion);
    }

    /**
     * 设置请求参数
     *
     * @param requestParams 请求参数
     */
    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An invalid request prints as an empty string, without brackets.
        if (checkValid()) {
            builder.append("[");
            builder.append("mtopApiName=").append(mtopApiName);
            builder.append(",");
            builder.append("mtopApiVersion=").append(mtopApiVersion);
            builder.append(",");
            // The trailing comma is safe because the sessionSensitive entry always follows.
            if (requestParams != null) {
                builder.append("requestParams=").append(requestParams.toJSONString());
                builder.append(",");
            }
            builder.append("sessionSensitive=").append(sessionSensitive);
            builder.append(",");
            builder.append("httpMethod=").append(httpMethod.getMethod());
            // Each optional part adds its own leading comma, so with all defaults the text ends
            // right after the httpMethod entry and a closing bracket.
            if (connectionTimeoutMills > 0) {
                builder.append(",");
                builder.append("connectionTimeoutMills=").append(connectionTimeoutMills);
            }
            if (socketTimeoutMills > 0) {
                builder.append(",");
                builder.append("socketTimeoutMills=").append(socketTimeoutMills);
            }
            if (retryTimes > 0) {
                builder.append(",");
                builder.append("retryTimes=").append(retryTimes);
            }
            // Unlike the client's isEmpty check, an empty tag is still printed here.
            if (isolateTag != null) {
                builder.append(",");
                builder.append("isolateTag=").append(isolateTag);
            }
            builder.append("]");
        }
        return builder.toString();
    }
}
