// Stand-in for the Phenix image loading SDK (outside code that no registry serves): a handle on an image request.
package com.taobao.phenix.intf;

public interface IPhenixTicket {
    boolean cancel();
}
