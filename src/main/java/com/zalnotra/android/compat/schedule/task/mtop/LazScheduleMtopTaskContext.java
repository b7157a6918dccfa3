/*
 * Holds the MTOP-specific settings of a schedule task on top of the shared context fields.
 * MtopTaskParams is a serializable field bag read by LazScheduleMtopTask: api and version are
 * required by valid, apiParams and queryBlackList feed the request data, the timeout, retry,
 * useWua and header fields configure the business call, and expiredTime and mtopMatchIgnore go to
 * prefetch. Unset timeouts (-1) and retries (0) are not applied, and workThread starts as
 * background.
 */
package com.zalnotra.android.compat.schedule.task.mtop;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.schedule.task.LazScheduleTaskContext;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 调度取数：网络取数
 *
 * */
public class LazScheduleMtopTaskContext extends LazScheduleTaskContext {

    /**
     * When this is null, LazScheduleMtopTask.valid returns false.
     */
    public MtopTaskParams params;

    @Override
    public String toString() {
        // Null params print as {} instead of throwing.
        return super.toString() + ", params=" + (params == null ? "{}" : params.toString());
    }

    /**
     * 网络取数参数
     *
     * isolateTag：作为 EagleEye-UserData 请求头发送
     *
     * mtopMatchIgnore：预获取请求参数匹配忽略字段（mobile_prefetch 总会被加入）
     *
     * */
    public static class MtopTaskParams implements Serializable {

        /**接口名称*/
        public String api;
        /**接口请求参数*/
        public JSONObject apiParams;
        /**HTTP Header参数*/
        public Map<String, String> headers;
        /**post/get*/
        public String httpMethod;
        /**预获取请求参数匹配忽略字段*/
        public List<String> mtopMatchIgnore;
        /**是否添加ecode参数*/
        public boolean needEcode;
        /**是否需要添加sid参数*/
        public boolean needSession;
        /**外部请求Intent参数扫描黑名单*/
        public List<String> queryBlackList;
        /**接口版本号*/
        public String version;
        /**连接超时时间，单位ms*/
        public int connectionTimeoutMills = -1;
        /**socket超时时间，单位ms*/
        public int socketTimeoutMills = -1;
        /**重试次数*/
        public int retryTimes = 0;
        /**是否使用Wua*/
        public boolean useWua = false;
        /**线段实验*/
        public String isolateTag = null;
        /**过期时间，单位ms*/
        public int expiredTime = 3000;
        /**线程切换*/
        public String workThread = "background";

        @Override
        public String toString() {
            // apiParams is left out of the string; headers, mtopMatchIgnore and queryBlackList
            // print as {} or [] when null.
            return "api=" + api + ", version=" + version + ", needEcode=" + needEcode + ", needSession=" + needSession + ", needSession=" + needSession + ", httpMethod=" + httpMethod + ", connectionTimeoutMills=" + connectionTimeoutMills + ", socketTimeoutMills=" + socketTimeoutMills + ", retryTimes=" + retryTimes
                    + ", useWua=" + useWua + ", isolateTag=" + isolateTag + ", headers=" + (headers == null ? "{}" : headers.toString())
                    + ", expiredTime=" + expiredTime + ", mtopMatchIgnore=" + (mtopMatchIgnore == null ? "[]" : mtopMatchIgnore.toString())
                    + ", queryBlackList=" + (queryBlackList == null ? "[]" : queryBlackList.toString()) + ", workThread=" + workThread;
        }
    }
}
