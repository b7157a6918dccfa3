// Stand-in for the Phenix image loading SDK (outside code that no registry serves): hears an image request's event;
// true when it has dealt with it.
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T extends PhenixEvent> {
    boolean onHappen(T event);
}
