// Stand-in for the UC web view kernel SDK (outside code that no registry serves): IRequest, with only what the app calls.
package com.uc.webview.export.internal.interfaces;

public interface IRequest {
}
