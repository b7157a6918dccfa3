// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the kinds of reader.
package com.cipherlab.barcode.decoder;

public enum BcReaderType {
    None
}
