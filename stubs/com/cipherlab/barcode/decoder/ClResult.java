// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the result codes of the reader calls.
package com.cipherlab.barcode.decoder;

public enum ClResult {
    S_OK,
    Err_NotSupport
}
