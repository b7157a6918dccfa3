package feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A feature that a host view carries (the picker's graffiti and mosaic brushes on its image view):
 * the host hands itself over and has the feature set up with its attributes. Which of the host's
 * draw, touch, layout and lifecycle callbacks reach the feature follows the callback interfaces it
 * implements.
 */
public abstract class BaseFeature<T extends View> {
    private T host;

    public void setHost(T host) {
        this.host = host;
    }

    public T getHost() {
        return host;
    }

    public abstract void init(Context context, AttributeSet attrs, int defStyleAttr);
}
