/*
 * Checks that the expose manager reports each widget node to interested listeners at most once.
 * Recorder is a listener that records every node passed to doExpose and answers needExposeLogic
 * with a fixed flag. One listener is added twice and an uninterested one once. Two rounds of
 * exposeRoots then run over a DXRootView and a plain View, each tagged with a node under
 * dxc_expose_model.
 */
package app.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class ExposeManagerTest {

    static class Recorder implements IDXContainerExposeInterface {
        /**
         * Value returned by needExposeLogic; with false this recorder must receive nothing.
         */
        final boolean wants;
        final List<WidgetNode> exposed = new ArrayList<>();

        Recorder(boolean wants) {
            this.wants = wants;
        }

        public boolean needExposeLogic() {
            return wants;
        }

        public void doExpose(View view, WidgetNode widgetNode) {
            exposed.add(widgetNode);
        }
    }

    @Test
    public void eachNodeIsExposedOnceEvenWhenNoListenerWantedIt() {
        ExposeManager manager = new ExposeManager(null);
        Recorder listener = new Recorder(true);
        Recorder uninterested = new Recorder(false);
        manager.addListener(listener);
        // Adding the same listener twice must not make it see a node twice.
        manager.addListener(listener);
        manager.addListener(uninterested);

        WidgetNode node = new WidgetNode();
        DXRootView root = new DXRootView(RuntimeEnvironment.getApplication());
        root.setTag(R.id.dxc_expose_model, node);
        View plain = new View(RuntimeEnvironment.getApplication());
        plain.setTag(R.id.dxc_expose_model, new WidgetNode());

        manager.exposeRoots(Arrays.asList(root, plain));
        // A second round over the same root must not expose its node again.
        manager.exposeRoots(Arrays.asList(root));

        // Only the DXRootView's node is recorded, once; the plain View's node never reaches a
        // listener.
        assertEquals(Arrays.asList(node), listener.exposed);
        assertTrue(uninterested.exposed.isEmpty());
        // The node itself records that it has been exposed.
        assertTrue(node.isExposed());
    }
}
