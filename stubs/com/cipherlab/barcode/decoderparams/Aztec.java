// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the Aztec symbology.
package com.cipherlab.barcode.decoderparams;

public class Aztec implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.Aztec;
    }
}
