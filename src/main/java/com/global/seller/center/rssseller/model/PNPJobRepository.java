/*
 * Implements the job repository over remote calls built with RequestBuilder. Each method picks the
 * regular or tutorial API name, sends string parameters and parses the raw response into a
 * fastjson object. It then maps that object on the io scheduler and delivers it on the main
 * thread. requestJob turns the data object into a JobDetail, and closeJob turns the reply's fields
 * into a CommonResult.
 */
package com.global.seller.center.rssseller.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.rssseller.beans.JobDetail;

import app.threading.SchedulerProvider;

import java.util.HashMap;

import app.scheduler.Schedulers;

import result.CommonResult;

import io.reactivex.Observable;

public class PNPJobRepository implements IPNPJobRepository{
    @Override
    public Observable<JobDetail> requestJob(String storeId,String jobId, boolean tutorial) {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId",storeId);
        params.put("jobId", jobId);

        // The tutorial flag only swaps the API name; the parameters and parsing stay the same.
        String api = "mtop.lazada.torbeto.rss.pnp.job.get";
        if (tutorial) {
            api = "mtop.lazada.torbeto.rss.pnp.tutorial.job.get";
        }

        return Observable.create(new RequestBuilder<JSONObject>()
                .setParser(response -> JSON.parseObject(response.toString()))
                .setApi(api)
                .setParams(params)
                .setType(0)
                .setRemote(true)
                .build())
                .subscribeOn(SchedulerProvider.io())
                .map(response -> {
                    // A response without a data key, or with null data, maps to null, which RxJava
                    // turns into a NullPointerException error, so the caller takes its error path.
                    if (response.containsKey("data")) {
                        // The data object is written back to JSON text and parsed again to bind it
                        // to JobDetail's fields.
                        JSONObject item = response.getJSONObject("data");
                        return item != null ? JSON.parseObject(item.toJSONString(), JobDetail.class) : null;
                    }
                    return null;
                })
                .observeOn(Schedulers.mainThread());
    }

    @Override
    public Observable<CommonResult> closeJob(String jobId, String containersJson, boolean tutorial) {
        HashMap<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        // containersJson travels as one string parameter holding the JSON text that the view
        // model's closeJob built.
        params.put("containers", containersJson);

        // As in requestJob, tutorial mode changes only which API is called.
        String api = "mtop.lazada.torbeto.rss.pnp.job.submitall";
        if (tutorial) {
            api = "mtop.lazada.torbeto.rss.pnp.tutorial.job.submitall";
        }

        return Observable.create(new RequestBuilder<JSONObject>()
                .setParser(response -> JSON.parseObject(response.toString()))
                .setApi(api)
                .setParams(params)
                .setRemote(true)
                .build())
                .subscribeOn(SchedulerProvider.io())
                .map(response -> {
                    // fastjson's getBooleanValue gives false when resultSuccess is absent, so such
                    // a reply becomes a failure carrying whatever error code and message are
                    // present.
                    return new CommonResult(response.getBooleanValue("resultSuccess"), response.getString("errorCode"), response.getString("errorMessage"));
                })
                .observeOn(Schedulers.mainThread());
    }

}
