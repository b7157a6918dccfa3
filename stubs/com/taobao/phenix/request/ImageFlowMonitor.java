// Stand-in for the Phenix image loading SDK (outside code that no registry serves): watches image requests, kept by
// Phenix when set.
package com.taobao.phenix.request;

public interface ImageFlowMonitor {
}
