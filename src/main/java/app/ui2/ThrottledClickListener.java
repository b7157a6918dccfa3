/*
 * Drops clicks that arrive within 500 ms of the last accepted one and forwards the rest to
 * onDebouncedClick; a view tagged Boolean false opts out of throttling.
 */
package app.ui2;

import android.view.View;

import com.shop.sellercenter.R;

public abstract class ThrottledClickListener implements View.OnClickListener {

    /**
     * Shared by every view using this listener instance, so a click on one view can block another.
     */
    public long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.TAG_FREQUENT_CLICK_LIMIT);
        // Untagged views, or views tagged anything else, are throttled; unthrottled clicks do not
        // move lastClickTime.
        if (tag instanceof Boolean && !((Boolean) tag)) {
            onDebouncedClick(v);
        } else {
            long nowClickTime = System.currentTimeMillis();
            // Wall-clock based: with the last accepted click at 1000, a click at 1500 is dropped
            // and one at 1501 passes.
            if (nowClickTime - lastClickTime > 500) {
                onDebouncedClick(v);
                lastClickTime = nowClickTime;
            }
        }
    }

    public abstract void onDebouncedClick(View v);

}
