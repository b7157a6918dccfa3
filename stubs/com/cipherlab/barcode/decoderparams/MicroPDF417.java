// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the MicroPDF417 symbology.
package com.cipherlab.barcode.decoderparams;

public class MicroPDF417 implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.MicroPDF417;
    }
}
