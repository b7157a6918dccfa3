/*
 * Checks the page lifecycle: a page gets its render from the instance's factory once a context is
 * bound, hears the render's callbacks, reports launch stages, and on destroy ends its render and,
 * for a title-bar page, also its JS handler, its title bar and its place in the page manager. It
 * also checks how start parameters decide pull-to-refresh and the home-page flag. Each test object
 * holds one Render, so its stored listener and destroyed flag show what the page did to it.
 */
package themis.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.container.context.PageContext;
import com.taobao.themis.kernel.page.ITMSPage;
import com.taobao.themis.kernel.render_factory.ITMSRenderFactory;
import com.taobao.themis.kernel.runtime.TMSRenderListener;
import com.taobao.themis.kernel.runtime.TMSRenderProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import themis.manager.PageManager;
import themis.params.PageStartParams;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BasePageTest {

    /**
     * Fake render that keeps the listener the page passes to render, so the test can fire
     * callbacks by hand, and notes whether destroy was called; every other method does nothing.
     */
    static class Render implements TMSRenderProtocol {
        TMSRenderListener listener;
        boolean destroyed;

        public void render(TMSRenderListener listener) { this.listener = listener; }
        public void execJSToRender(byte[] script, String name) { }
        public void execJSToRender(String script, String name) { }
        public Bitmap getCurrentPageSnapshot() { return null; }
        public View getView() { return null; }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { }
        public void onPause() { }
        public void onResume() { }
        public void requestLayout() { }
        public void fireEvent(String event, JSONObject param) { }
        public void fireEvent(String event, JSONArray params) { }
        public void destroy() { destroyed = true; }
    }

    private final List<String> stages = new ArrayList<>();
    private final Render render = new Render();
    private final TMSInstance instance = new TMSInstance() {
        // The launch monitor returned here appends each stage name to stages, so the list keeps
        // the order in which stages were reported.
        public LaunchMonitor r() { return stages::add; }

        // Every page built from this instance gets the same Render, so assertions on render apply
        // to whichever page the test made.
        public ITMSRenderFactory v() {
            return new ITMSRenderFactory() {
                public TMSRenderProtocol createRender(ITMSPage page) { return render; }
                public void onDestroy() { }
            };
        }
    };

    @Test
    public void renderSuccessReachesEachListenerOnce() {
        SimplePage page = new SimplePage(instance, "https://m.example/page", new Bundle());
        int[] calls = new int[2];
        page.addRenderListener(() -> calls[0]++);
        // render.listener is read straight after this call, so binding the context must be what
        // makes the page start its render.
        page.bindContext(new PageContext());
        render.listener.onRenderReady();
        // onRenderReady is expected to report the first-render stage before any other stage.
        assertEquals("firstPageRenderFinish", stages.get(0));
        render.listener.onRenderSuccess();
        // The second success must not reach the listener again, so calls[0] stays at 1.
        render.listener.onRenderSuccess();
        assertEquals(1, calls[0]);
        // A listener added after success is expected to be called at once, which calls[1] counts.
        page.addRenderListener(() -> calls[1]++);
        assertEquals(1, calls[1]);
        // A second page must get a token that differs from the first page's token.
        assertNotEquals(page.getToken(), new SimplePage(instance, "u", new Bundle()).getToken());
    }

    @Test
    public void titleBarPageDestroyEndsHandlerTitleBarAndRender() {
        TitleBarPage page = new TitleBarPage(instance, "u", new Bundle());
        PageContext context = new PageContext();
        boolean[] titleBarDestroyed = new boolean[1];
        // The lambda stands in for the title bar's destroy and sets a flag that the test checks
        // later.
        context.setTitleBar(() -> titleBarDestroyed[0] = true);
        page.bindContext(context);
        // The page is registered first, so the last assert can show that destroy takes it out of
        // the manager.
        PageManager.instance().addPage(page);
        page.destroy();
        assertTrue(page.isDestroyed());
        assertTrue(page.getJSHandler().isTerminated());
        assertTrue(titleBarDestroyed[0]);
        assertTrue(render.destroyed);
        assertFalse(PageManager.instance().getPages().contains(page));
    }

    @Test
    public void simplePageDestroyEndsRender() {
        SimplePage page = new SimplePage(instance, "u", new Bundle());
        page.bindContext(new PageContext());
        page.destroy();
        assertTrue(page.isDestroyed());
        assertTrue(render.destroyed);
    }

    @Test
    public void pullRefreshNeedsVerticalBounce() {
        Bundle params = new Bundle();
        params.putString("pullRefresh", "true");
        params.putString("isHomePage", "1");
        // Pull-to-refresh is on while vertical bounce is left at its default; setting
        // allowsBounceVertical to false in the same bundle turns it off.
        assertTrue(new PageStartParams(params).getNavigationBar().isPullRefresh());
        params.putString("allowsBounceVertical", "false");
        assertFalse(new PageStartParams(params).getNavigationBar().isPullRefresh());
        // Even with isHomePage set to "1" in its bundle, the page is expected not to count as a
        // home page.
        assertFalse(PageUtilsKt.isHomePage(new SimplePage(instance, "u", params)));
    }
}
