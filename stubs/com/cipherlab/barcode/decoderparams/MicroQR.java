// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the MicroQR symbology.
package com.cipherlab.barcode.decoderparams;

public class MicroQR implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.MicroQR;
    }
}
