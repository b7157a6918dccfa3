// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPCapabilityEntity, with only what the app calls.
package com.taobao.qianniu.qap.data.entitiy;

public class QAPCapabilityEntity {
    public Object getCapability() { return null; }
    public Object getPluginId() { return null; }
}
