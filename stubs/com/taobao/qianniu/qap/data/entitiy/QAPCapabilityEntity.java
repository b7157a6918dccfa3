// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPCapabilityEntity, with only what the app calls.
package com.taobao.qianniu.qap.data.entitiy;

public class QAPCapabilityEntity {
    private String capability;
    private String pluginId;
    public String getCapability() { return capability; }
    public String getPluginId() { return pluginId; }
}
