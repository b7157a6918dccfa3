/*
 * Declares the remote job operations: loading one job's detail, and closing the job by submitting
 * its containers. Each takes a tutorial switch.
 */
package com.global.seller.center.rssseller.model;

import com.global.seller.center.rssseller.beans.JobDetail;

import result.CommonResult;

import io.reactivex.Observable;

public interface IPNPJobRepository {
    Observable<JobDetail> requestJob(String storeId, String jobId, boolean tutorial);

    Observable<CommonResult> closeJob(String jobId, String containersJson, boolean tutorial);
}
