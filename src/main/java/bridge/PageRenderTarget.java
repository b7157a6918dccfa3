/*
 * Delivers render events to a Page. sendToRender passes the event name and parameters to
 * EngineUtils.sendToRender, together with the page's render and a null last argument, and returns
 * true. Without a page the inherited behaviour applies.
 */
package bridge;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.fastjson.JSONObject;

/**
 * Callback for {@link Page#getRender()}
 */
public class PageRenderTarget extends ResultCallback2<Page> {

    public PageRenderTarget() {
    }

    public PageRenderTarget(Page page) {
        super(page);
    }

    @Override
    public boolean sendToRender(String eventName, JSONObject params) {
        if (target != null) {
            EngineUtils.sendToRender(target.getRender(), eventName, params, null);
            return true;
        } else {
            return super.sendToRender(eventName, params);
        }
    }
}
