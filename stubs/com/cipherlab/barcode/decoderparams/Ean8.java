// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the Ean8 symbology.
package com.cipherlab.barcode.decoderparams;

public class Ean8 implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.Ean8;
    }
}
