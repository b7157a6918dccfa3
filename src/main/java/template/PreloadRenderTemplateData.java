package template;

import com.alibaba.triver.garbero_render.render.WMLTRWebView;
import com.alibaba.triver.miniapp.preload.render.PreloadRenderData;

/**
 * A preloaded render whose page is the shared template (the close-app preload), kept apart from a
 * page's own preload under this class.
 */
public class PreloadRenderTemplateData extends PreloadRenderData {

    public PreloadRenderTemplateData(WMLTRWebView webView, long nodeId) {
        super(webView, nodeId);
    }
}
