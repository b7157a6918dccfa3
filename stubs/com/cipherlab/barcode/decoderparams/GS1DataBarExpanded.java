// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the GS1DataBarExpanded symbology.
package com.cipherlab.barcode.decoderparams;

public class GS1DataBarExpanded implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.GS1DataBarExpanded;
    }
}
