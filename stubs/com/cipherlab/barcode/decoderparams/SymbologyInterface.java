// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): a symbology's settings.
package com.cipherlab.barcode.decoderparams;

public interface SymbologyInterface {
    SymbologyType GetSymbologyType();
}
