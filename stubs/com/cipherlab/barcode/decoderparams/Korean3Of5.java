// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the Korean3Of5 symbology.
package com.cipherlab.barcode.decoderparams;

public class Korean3Of5 implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.Korean3Of5;
    }
}
