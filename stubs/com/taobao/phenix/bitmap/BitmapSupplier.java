// Stand-in for the Phenix image loading SDK (outside code that no registry serves): gives bitmaps for a processor to
// draw into.
package com.taobao.phenix.bitmap;

public class BitmapSupplier extends BitmapProcessor.BitmapSupplier {
}
