// Stand-in for the QAP mini-app SDK (outside code that no registry serves): IQAPLoginInfoAdapter, with only what the app calls.
package com.taobao.qianniu.qap.adapter;

public interface IQAPLoginInfoAdapter {
}
