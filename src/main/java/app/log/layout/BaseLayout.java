/*
 * Base for layouts that keeps the extra-parameter source; getExtParams reads its map on every
 * call, so extParams must not be null when a layout runs.
 */
package app.log.layout;

import app.calralin.LogEvent;
import com.drabelio.stack.lite.aplog.core.layout.AbsLayout;
import com.drabelio.stack.lite.aplog.core.layout.LayoutExtParams;

import java.util.Map;

public abstract class BaseLayout<T extends LogEvent> implements AbsLayout<T> {

    public LayoutExtParams extParams;

    public BaseLayout(LayoutExtParams extParams) {
        this.extParams = extParams;
    }

    public Map<String, String> getExtParams() {
        return extParams.getExtParams();
    }
}
