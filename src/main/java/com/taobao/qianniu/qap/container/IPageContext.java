package com.taobao.qianniu.qap.container;

/**
 * The QAP page a bridge call comes from: its plugin and its page value (the page's address).
 */
public interface IPageContext {

    String getPluginId();

    String getValue();
}
