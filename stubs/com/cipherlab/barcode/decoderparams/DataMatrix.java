// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the DataMatrix symbology.
package com.cipherlab.barcode.decoderparams;

public class DataMatrix implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.DataMatrix;
    }
}
