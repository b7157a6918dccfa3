/*
 * Collects the settings for an ExposeTracker in a chainable style. The RecyclerView and the main
 * expose callback are fixed at construction. Each setter stores one optional value or callback and
 * returns the same builder. build() hands the RecyclerView and this builder to the ExposeTracker
 * constructor, so the tracker gets whatever was set before it.
 */
package expose;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeDistinctCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeFilterCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeStayCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeViewVisibleCallback;

public class ExposeBuilder {
    /**
     * Used unless setStayDuration replaces it; no range check is made, so zero or negative values
     * are kept as given.
     */
    public long stayDuration = 500L;
    /**
     * This and the next three callbacks stay null until their setters run, and their getters then
     * return null.
     */
    public IExposeViewVisibleCallback visibleCallback;
    public IExposeDistinctCallback distinctCallback;
    public IExposeFilterCallback filterCallback;
    public IExposeStayCallback stayCallback;
    public final IExposeCallback exposeCallback;
    public final RecyclerView recyclerView;

    public ExposeBuilder(RecyclerView recyclerView, IExposeCallback callback) {
        this.recyclerView = recyclerView;
        this.exposeCallback = callback;
    }

    public ExposeTracker build() {
        // Passes this builder itself rather than a snapshot, so setter calls made on it after
        // build() change the object the tracker was given.
        return new ExposeTracker(recyclerView, this);
    }

    public ExposeBuilder setVisiblePercent(float visiblePercent) {
        // Wraps the given number in an anonymous callback that returns the captured value on every
        // call. Each call replaces the previous callback, and the value is not range-checked.
        visibleCallback = new IExposeViewVisibleCallback() {
            @Override
            public float visiblePercent() {
                return visiblePercent;
            }
        };
        return this;
    }

    public ExposeBuilder setDistinctCallback(IExposeDistinctCallback callback) {
        this.distinctCallback = callback;
        return this;
    }

    public ExposeBuilder setStayCallback(IExposeStayCallback callback) {
        this.stayCallback = callback;
        return this;
    }

    public ExposeBuilder setStayDuration(long duration) {
        this.stayDuration = duration;
        return this;
    }

    public ExposeBuilder setFilterCallback(IExposeFilterCallback callback) {
        this.filterCallback = callback;
        return this;
    }

    public long getStayDuration() {
        return stayDuration;
    }

    public IExposeViewVisibleCallback getVisibleCallback() {
        return visibleCallback;
    }

    public IExposeDistinctCallback getDistinctCallback() {
        return distinctCallback;
    }

    public IExposeCallback getExposeCallback() {
        return exposeCallback;
    }

    public IExposeStayCallback getStayCallback() {
        return stayCallback;
    }

    public IExposeFilterCallback getFilterCallback() {
        return filterCallback;
    }

}
