/*
 * Keeps one scroll listener per anchor string and routes scroll-start, scrolled and scroll-end
 * notifications to the listener registered for that anchor. Registration through the factory
 * interface goes to putListener and removal goes to removeListener. Notifications for unknown or
 * empty anchors are dropped without error.
 */
package app.widget2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.bindingx.core.PlatformManager.IScrollFactory;
import com.alibaba.android.bindingx.core.PlatformManager.ScrollListener;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ScrollListenerRegistry implements IScrollFactory {


    /**
     * Maps each anchor to its listener; registering again under an existing anchor replaces the
     * earlier listener.
     */
    public Map<String, ScrollListener> listeners = new HashMap<>();


    public ScrollListener getScrollListener(String id){
        if (listeners!=null && !TextUtils.isEmpty(id)){
            return listeners.get(id);
        }
        return null;
    }


    @Override
    public void addScrollListenerWith(@NonNull String anchor, @NonNull ScrollListener listener) {
        putListener(anchor, listener);
    }

    /**
     * pelrito event
     */
    public void notifyScrollEnd(String anchor, int x, int y, JSONObject eventDetail){
        ScrollListener scrollListener = getScrollListener(anchor);
        if (scrollListener != null) {
            scrollListener.onScrollEnd(x, y);
        }
    }
    public void notifyScrollStart(String anchor, int x, int y, JSONObject eventDetail){
        ScrollListener scrollListener = getScrollListener(anchor);
        if (scrollListener != null) {
            scrollListener.onScrollStart();
        }
    }
    public void notifyScrolled(String anchor, int x, int y, JSONObject eventDetail){
        ScrollListener scrollListener = getScrollListener(anchor);
        if (scrollListener != null) {
            scrollListener.onScrolled(x, y);
        }
    }

    /**
     * Removes by anchor alone, so whichever listener is registered there is dropped even if it
     * differs from the one passed in.
     */
    @Override
    public void removeScrollListenerWith(@NonNull String anchor,@NonNull ScrollListener listener) {
       removeListener(anchor);
    }


    /**
     * 工具方法
     */
    public void removeListener(String anchor) {
        // Null or empty anchors are ignored, the same as in getScrollListener.
        if (listeners!=null && !TextUtils.isEmpty(anchor)){
            listeners.remove(anchor);
        }
    }

    public void putListener(String anchor, ScrollListener listener) {
        // Recreates the map if the public field has been set to null.
        if (listeners==null){
            listeners = new HashMap<>();
        }
        // Unlike lookups, this stores null or empty anchors as well, though getScrollListener
        // never returns them.
        listeners.put(anchor,listener);
    }
}
