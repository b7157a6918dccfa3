// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the Code128 symbology.
package com.cipherlab.barcode.decoderparams;

public class Code128 implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.Code128;
    }
}
