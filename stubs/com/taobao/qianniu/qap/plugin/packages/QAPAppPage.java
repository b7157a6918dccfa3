// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPAppPage, with only what the app calls.
package com.taobao.qianniu.qap.plugin.packages;

public class QAPAppPage {
    public String getValue() { return null; }

    public boolean getTitlebar() { return false; }
}
