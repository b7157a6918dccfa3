// Stand-in for the UC web view kernel SDK (outside code that no registry serves): the UC kernel's extension
// of a web view. The platform's web view has none (WebView.getUCExtension() gives null).
package com.uc.webview.export.extension;

public class UCExtension {
    private InjectJSProvider injectJSProvider;
    private int injectJSType;

    /** Gives the script the kernel injects into pages of the given type. */
    public interface InjectJSProvider {
        String getJS(int type);
    }

    public void setInjectJSProvider(InjectJSProvider provider, int type) {
        this.injectJSProvider = provider;
        this.injectJSType = type;
    }

    public InjectJSProvider getInjectJSProvider() {
        return injectJSProvider;
    }
}
