// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the GS1DataBarLimited symbology.
package com.cipherlab.barcode.decoderparams;

public class GS1DataBarLimited implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.GS1DataBarLimited;
    }
}
