// Stand-in for the Phenix image loading SDK (outside code that no registry serves): decides on retrying a failed
// image request, kept by the request when set.
package com.taobao.phenix.intf.event;

public interface IRetryHandlerOnFailure {
}
