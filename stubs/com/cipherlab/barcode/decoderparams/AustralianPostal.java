// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the AustralianPostal symbology.
package com.cipherlab.barcode.decoderparams;

public class AustralianPostal implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.AustralianPostal;
    }
}
