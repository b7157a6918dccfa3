// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the UpcA symbology.
package com.cipherlab.barcode.decoderparams;

public class UpcA implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.UpcA;
    }
}
