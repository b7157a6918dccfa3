package app.paging;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so a presenter does not keep a closed view alive. getView may return null
 * even after setView, so callers must check on every use.
 */
public class ViewRef<V> {
    public Reference<V> viewRef;
    /**
     * @description 将 View 引用缓存起来
     */
    public void setView(V view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * @description 清除 View 引用
     */
    public void clearView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * @description 获取 View 层引用
     */
    public V getView() {
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    /**
     * @description 是否引用 View 层
     */
    public boolean isViewAttached() {
        // True only when a view was set and has not been cleared or collected.
        return viewRef != null && viewRef.get() != null;
    }
}
