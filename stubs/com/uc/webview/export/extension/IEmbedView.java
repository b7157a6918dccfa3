// Stand-in for the UC web view kernel SDK (outside code that no registry serves): a native view embedded in a
// page by the UC kernel.
package com.uc.webview.export.extension;

public interface IEmbedView {
}
