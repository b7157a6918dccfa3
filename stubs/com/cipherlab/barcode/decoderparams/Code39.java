// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the Code39 symbology.
package com.cipherlab.barcode.decoderparams;

public class Code39 implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.Code39;
    }
}
