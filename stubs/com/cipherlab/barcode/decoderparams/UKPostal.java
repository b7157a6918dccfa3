// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the UKPostal symbology.
package com.cipherlab.barcode.decoderparams;

public class UKPostal implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.UKPostal;
    }
}
