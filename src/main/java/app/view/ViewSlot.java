/*
 * Records a view type, a timestamp and a weak reference to a view, plus a mutable attached flag.
 * Type, timestamp and reference are fixed at construction.
 */
package app.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class ViewSlot {
    public final int type;
    public final long timestamp;
    @NonNull
    public final WeakReference<View> viewRef;
    public boolean attached = false;

    public ViewSlot(int type, long timestamp, @NonNull WeakReference<View> viewRef) {
        this.type = type;
        this.timestamp = timestamp;
        this.viewRef = viewRef;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public View getView() {
        // Returns null once the view has been garbage collected, so callers must check.
        return viewRef.get();
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

}
