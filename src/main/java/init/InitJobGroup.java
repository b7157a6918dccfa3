/*
 * Groups startup jobs under one name and runs them in the order they were added. Jobs that report
 * needing async are handed to TaskLauncher under the group name, while the rest run inline. When
 * asked to, the whole loop first moves onto one launched task, so the synchronous jobs then run in
 * sequence off the calling thread.
 */
package init;

import com.sc.lazada.app.job.InitJob;

import java.util.ArrayList;
import java.util.List;

import app.task3.TaskLauncher;

/**
 * 初始化任务组
 */
public class InitJobGroup {
    public String name;
    /**
     * Jobs are kept in insertion order; runJobs iterates this list directly, so adding a job while
     * a run is iterating can throw ConcurrentModificationException.
     */
    public List<InitJob> jobs = new ArrayList<>();

    public InitJobGroup(String name) {
        this.name = name;
    }

    public void addJob(InitJob job) {
        jobs.add(job);
    }

    public void runJobs(boolean runInsideSingleThread) {
        if (runInsideSingleThread) {
            // The loop itself is submitted as one task, so the inline jobs run one after another
            // inside that task rather than on the caller.
            TaskLauncher.execute(new Runnable() {
                @Override
                public void run() {
                    for (InitJob job : jobs) {
                        if (job.needAsync()) {
                            TaskLauncher.execute(job, name);
                        } else {
                            job.run();
                        }
                    }
                }
            }, name);
        } else {
            for (InitJob job : jobs) {
                if (job.needAsync()) {
                    TaskLauncher.execute(job, name);
                } else {
                    job.run();
                }
            }
        }
    }

    public int jobCount() {
        return jobs.size();
    }
}
