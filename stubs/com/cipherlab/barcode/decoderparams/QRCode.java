// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the QRCode symbology.
package com.cipherlab.barcode.decoderparams;

public class QRCode implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.QRCode;
    }
}
