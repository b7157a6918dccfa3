// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the settings of the Chinese2Of5 symbology.
package com.cipherlab.barcode.decoderparams;

public class Chinese2Of5 implements SymbologyInterface {
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.Chinese2Of5;
    }
}
