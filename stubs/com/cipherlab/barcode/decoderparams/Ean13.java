// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the Ean13 symbology.
package com.cipherlab.barcode.decoderparams;

public class Ean13 implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.Ean13;
    }
}
