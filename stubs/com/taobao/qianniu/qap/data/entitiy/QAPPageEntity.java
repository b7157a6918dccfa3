// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPPageEntity, with only what the app calls.
package com.taobao.qianniu.qap.data.entitiy;

public class QAPPageEntity {
    private String pageValue;
    private int defaultPage;
    public String getPageValue() { return pageValue; }
    public int getDefaultPage() { return defaultPage; }
}
