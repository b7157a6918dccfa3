/*
 * Checks that AppInitializer.init starts the template engine and the container runtime, and that
 * the container's recycler factory makes DXCRecyclerView instances. The initialised flags and the
 * container config are static, so tearDown clears them and a later test can run init again.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.global.seller.center.dx.container.widget.DXCRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.container.ContainerRuntime;
import app.container.EngineInitializer;
import app.pelrito.PelriToInitializer;

/** The screens' DX start: the template engine and the container engine, whose lists are DXCRecyclerViews. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class AppInitializerTest {

    @After
    public void tearDown() {
        PelriToInitializer.initialized = false;
        EngineInitializer.initialized = false;
        ContainerRuntime.config = null;
    }

    @Test
    public void initStartsBothEnginesAndTheContainerMakesDxcRecyclerViews() {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app);

        // Both engine starts must have happened inside the single init call.
        assertTrue(PelriToInitializer.initialized);
        assertTrue(ContainerRuntime.isInitialized());
        // Comparing exact classes with getClass means a subclass of DXCRecyclerView would fail.
        // newRecyclerView is given null as its second argument.
        assertEquals(DXCRecyclerView.class,
                ContainerRuntime.config.recyclerInterface.newRecyclerView(app, null).getClass());
    }
}
