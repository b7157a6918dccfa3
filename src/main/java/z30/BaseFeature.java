package z30;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A feature attached to a host view: the host hands it its attributes on init and is reachable through getHost(). */
public abstract class BaseFeature<T extends View> {

    private T host;

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    public T getHost() {
        return host;
    }

    public void setHost(T host) {
        this.host = host;
    }
}
