package lib.qap.runtime.core.container;

/**
 * The QAP page container that hosts an IQAPWebView.
 */
public interface WebViewContainer {
}
