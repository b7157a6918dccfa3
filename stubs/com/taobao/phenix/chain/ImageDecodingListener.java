// Stand-in for the Phenix image loading SDK (outside code that no registry serves): hears of image decoding, kept by
// Phenix when set.
package com.taobao.phenix.chain;

public interface ImageDecodingListener {
}
