// Stand-in for the UC web view kernel SDK (outside code that no registry serves): the page-side holder of an
// embedded native view, which tells the view of its state.
package com.uc.webview.export.extension;

public interface IEmbedViewContainer {
    interface OnStateChangedListener {
        void onAttachedToWebView();

        void onDetachedFromWebView();

        void onDestroy();
    }

    interface OnParamChangedListener {
        void onParamChanged(String[] keys, String[] values);
    }

    interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnParamChangedListener(OnParamChangedListener listener);

    void setOnVisibilityChangedListener(OnVisibilityChangedListener listener);
}
