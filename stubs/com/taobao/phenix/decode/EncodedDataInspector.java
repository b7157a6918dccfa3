// Stand-in for the Phenix image loading SDK (outside code that no registry serves): sees each downloaded image's
// data before it is decoded, and may give other data in its place.
package com.taobao.phenix.decode;

import com.taobao.phenix.entity.EncodedData;

public abstract class EncodedDataInspector {
    public abstract EncodedData inspectEncodedData(String url, EncodedData encodedData);
}
