// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the on/off switches of the symbologies.
package com.cipherlab.barcode.decoder;

public class Decoders {
}
