package embedview;

import android.view.View;

import com.alibaba.ariver.engine.api.embedview.IEmbedView;

/**
 * Hands a page's embedded native view to the web view kernel: the view it made and the embed view
 * that made it (which gets the kernel's lifecycle and parameter calls).
 */
public class EmbedViewWrapper implements com.uc.webview.export.extension.IEmbedView {

    public final View view;
    public final IEmbedView embedView;

    public EmbedViewWrapper(View view, IEmbedView embedView) {
        this.view = view;
        this.embedView = embedView;
    }

    public View getView() {
        return view;
    }

    public IEmbedView getEmbedView() {
        return embedView;
    }
}
