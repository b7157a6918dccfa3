// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the GS1DataBar14 symbology.
package com.cipherlab.barcode.decoderparams;

public class GS1DataBar14 implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.GS1DataBar14;
    }
}
