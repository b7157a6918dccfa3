// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the Interleaved2Of5 symbology.
package com.cipherlab.barcode.decoderparams;

public class Interleaved2Of5 implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.Interleaved2Of5;
    }
}
