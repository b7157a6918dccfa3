/*
 * Runnable that holds a JobInfoSchedulerService and the JobParameters of a started job, and when
 * run passes both to the service's static _lambda$onStartJob$0.
 */
package app.scheduling;

import android.app.job.JobParameters;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class JobStartTask implements Runnable {
    public final JobInfoSchedulerService service;
    public final JobParameters parameters;

    public JobStartTask(JobInfoSchedulerService service, JobParameters parameters) {
        this.service = service;
        this.parameters = parameters;
    }

    public static Runnable create(JobInfoSchedulerService service, JobParameters parameters) {
        return new JobStartTask(service, parameters);
    }

    /**
     * Both fields are final, so every run uses the same service and parameters that were given at
     * construction.
     */
    @Override
    public void run() {
        JobInfoSchedulerService._lambda$onStartJob$0(service, parameters);
    }
}
