// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the MaxiCode symbology.
package com.cipherlab.barcode.decoderparams;

public class MaxiCode implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.MaxiCode;
    }
}
