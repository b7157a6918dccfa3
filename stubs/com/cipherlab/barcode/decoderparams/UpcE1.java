// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the UpcE1 symbology.
package com.cipherlab.barcode.decoderparams;

public class UpcE1 implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.UpcE1;
    }
}
