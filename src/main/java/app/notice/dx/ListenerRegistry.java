/*
 * Keeps a list of listeners with no duplicates for event handlers to iterate. addListener skips an
 * instance already present by equals, and removeListener ignores one that is absent.
 */
package app.notice.dx;

import com.taobao.android.dinamicx.e;

import java.util.LinkedList;
import java.util.List;

public abstract class ListenerRegistry<T> extends e {
    public final List<T> listeners = new LinkedList<>();

    /**
     * 添加事件接收;
     */
    public void addListener(T l) {
        if (listeners.contains(l)) {
            return;
        }
        listeners.add(l);
    }

    /**
     * 清空事件接收;
     */
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * 移除事件接收;
     */
    public void removeListener(T l) {
        if (!listeners.contains(l)) {
            return;
        }
        listeners.remove(l);
    }
}
