// Stand-in for the barcode scanning SDK (com.alipay ma, not served by any registry): a code found in an image.
package com.alipay.ma.decode;

public class DecodeResult {
    public DecodeType type;
    public String strCode;
    public String encodeCharset;
}
