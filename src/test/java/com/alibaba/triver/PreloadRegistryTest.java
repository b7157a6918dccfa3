/*
 * Checks that registering preload jobs fills the scheduler's map from trigger point to an ordered
 * list of job classes. The test first resets the static scheduler instance and the initialized
 * flag, so registration really runs here.
 */
package com.alibaba.triver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.closepreload.ProcessCloseAppPreloadJob;
import app.preload.CloseAppPreloadJob;
import app.preload.CreateAppPreloadJob;
import app.preload.ProcessPreloadJob;
import app.preload2.PkgPreloadJob;
import app.preload2.ResourcePreloadJob;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreloadRegistryTest {

    @Test
    public void registersEachJobUnderItsPointsInOrder() {
        // A fresh scheduler and a cleared flag keep the result independent of any registration
        // done earlier in the same process.
        PreloadScheduler.instance = new PreloadScheduler();
        PreloadRegistry.initialized = false;
        PreloadRegistry.registerPreloadJobs(RuntimeEnvironment.getApplication());

        PreloadScheduler scheduler = PreloadScheduler.getInstance();
        assertTrue(PreloadRegistry.initialized);
        // Only the leading entries are compared for some points, so extra jobs added after them
        // don't break the test. Some job classes appear under more than one point.
        assertEquals(Arrays.asList(ProcessPreloadJob.class, ProcessCloseAppPreloadJob.class, CloseAppPreloadJob.class),
                scheduler.preloadJobs.get(PreloadScheduler.PointType.PROCESS_CREATE).subList(0, 3));
        assertEquals(Arrays.asList(ProcessCloseAppPreloadJob.class, CloseAppPreloadJob.class, ResourcePreloadJob.class),
                scheduler.preloadJobs.get(PreloadScheduler.PointType.CLOSE_APP).subList(0, 3));
        assertEquals(Arrays.asList(CreateAppPreloadJob.class),
                scheduler.preloadJobs.get(PreloadScheduler.PointType.CREATE_APP).subList(0, 1));
        // PRELOAD_RESOURCE is compared whole, so it must hold exactly these two jobs, in this
        // order.
        assertEquals(Arrays.asList(ResourcePreloadJob.class, PkgPreloadJob.class),
                scheduler.preloadJobs.get(PreloadScheduler.PointType.PRELOAD_RESOURCE));
    }
}
