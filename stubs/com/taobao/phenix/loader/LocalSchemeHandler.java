// Stand-in for the Phenix image loading SDK (outside code that no registry serves): a handler for an extra local
// address scheme, kept by Phenix when registered.
package com.taobao.phenix.loader;

public interface LocalSchemeHandler {
}
