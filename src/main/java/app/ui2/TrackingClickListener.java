package app.ui2;

import android.view.View;

import java.util.HashMap;

/**
 * Forwards throttled clicks to a wrapped listener and stores page, event and parameter values;
 * onDebouncedClick here passes the click through without reading them.
 */
public class TrackingClickListener extends ThrottledClickListener {
    public String pageName;
    public String eventName;
    public HashMap<String, String> params;

    @Override
    public void onDebouncedClick(View v) {
        // With no wrapped listener, accepted clicks do nothing.
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public void setTrackInfo(String pageName, String eventName, HashMap<String, String> params) {
        this.pageName = pageName;
        this.eventName = eventName;
        this.params = params;
    }

    public View.OnClickListener listener;

    /**
     * Returns this so it can be chained with setTrackInfo.
     */
    public TrackingClickListener setClickListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }
}
