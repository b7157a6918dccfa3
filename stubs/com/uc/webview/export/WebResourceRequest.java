// Stand-in for the UC web view kernel SDK (outside code that no registry serves): a resource request of the
// UC web view: the platform's request.
package com.uc.webview.export;

import android.net.Uri;
import java.util.Map;

public interface WebResourceRequest extends android.webkit.WebResourceRequest {

    /** The platform's request, seen as the UC one. */
    final class Wrapper implements WebResourceRequest {
        private final android.webkit.WebResourceRequest request;

        public Wrapper(android.webkit.WebResourceRequest request) {
            this.request = request;
        }

        @Override public Uri getUrl() { return request.getUrl(); }
        @Override public boolean isForMainFrame() { return request.isForMainFrame(); }
        @Override public boolean isRedirect() { return request.isRedirect(); }
        @Override public boolean hasGesture() { return request.hasGesture(); }
        @Override public String getMethod() { return request.getMethod(); }
        @Override public Map<String, String> getRequestHeaders() { return request.getRequestHeaders(); }
    }
}
