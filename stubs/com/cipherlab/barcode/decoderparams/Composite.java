// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the Composite symbology.
package com.cipherlab.barcode.decoderparams;

public class Composite implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.Composite;
    }
}
