package app.container;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.dxcontainer.DXContainerStickyListener;
import com.taobao.android.dxcontainer.IDXContainerWrapper;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;
import com.taobao.android.dxcontainer.life.EngineTabLoadMoreListener;

/**
 * The container engine under the names the tab-list pages call it by.
 */
public class f_2 extends SoltaTraEngine {

    public int tabHeight;
    public DXContainerStickyListener stickyListener;
    public ViewPager.OnPageChangeListener pageChangeListener;

    public f_2(Context context, g_2 config) {
        super(context, config);
    }

    /** The engine's view. */
    public View i() {
        return getContentView();
    }

    /** The tab shown, or -1 without tabs. */
    public int j() {
        return getCurrentChildIndex();
    }

    public void V(IDXContainerWrapper wrapper) {
        setRootContainer(wrapper);
    }

    public void G(IDXContainerExposeInterface handler) {
        addExposeHandler(handler);
    }

    public void b0(EngineTabLoadMoreListener listener) {
        setTabLoadMoreListener(listener);
    }

    public void c0(DXContainerStickyListener listener) {
        this.stickyListener = listener;
    }

    public void d0(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void e0(int height) {
        this.tabHeight = height;
    }

    /** Shows the tab at index and tells the page-change listener when the tab changed. */
    @Override
    public void selectTab(int index) {
        boolean changed = index != currentTab;
        super.selectTab(index);
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageSelected(index);
        }
    }

    /** Shows the tab at index (a tab tapped again). */
    public void W(int index) {
        selectTab(index);
    }

    /** Shows the tab at index (a tab picked from the page's arguments). */
    public void Y(int index) {
        selectTab(index);
    }
}
