// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the Code93 symbology.
package com.cipherlab.barcode.decoderparams;

public class Code93 implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.Code93;
    }
}
