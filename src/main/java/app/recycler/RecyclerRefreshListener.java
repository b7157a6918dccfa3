/*
 * A pull-to-refresh listener for a DXRecyclerLayout. On refresh it posts a fixed DXEvent to the
 * layout, and it forwards every callback to an optional delegate. The layout and the delegate may
 * each be null and are checked on every call.
 */
package app.recycler;

import com.taobao.android.dinamicx.widget.DXRecyclerLayout;
import com.taobao.android.dinamicx.widget.recycler.refresh.TBAbsRefreshHeader;
import com.taobao.android.dinamicx.widget.recycler.refresh.TBSwipeRefreshLayout;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class RecyclerRefreshListener implements TBSwipeRefreshLayout.OnPullRefreshListener {

    public DXRecyclerLayout layout;

    public TBSwipeRefreshLayout.OnPullRefreshListener delegate;

    /**
     * The same DXEvent instance is posted on every refresh.
     */
    public DXEvent eventId = new DXEvent(3436304507723682587L);

    public RecyclerRefreshListener(DXRecyclerLayout layout) {
        this.layout = layout;
    }

    /**
     * The delegate can be replaced or cleared with null at any time; later callbacks use whatever
     * is set.
     */
    public void setDelegate(TBSwipeRefreshLayout.OnPullRefreshListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onRefreshStateChanged(TBAbsRefreshHeader.RefreshState oldState, TBAbsRefreshHeader.RefreshState newState) {
        if (delegate != null) {
            delegate.onRefreshStateChanged(oldState, newState);
        }
    }

    @Override
    public void onRefresh() {
        if (layout != null) {
            // The layout receives the event before the delegate's onRefresh runs.
            layout.postEvent(eventId);
        }

        if (delegate != null) {
            delegate.onRefresh();
        }
    }

    @Override
    public void onPullDistance(int distance) {
        if (delegate != null) {
            delegate.onPullDistance(distance);
        }
    }
}
