// Stand-in for the barcode scanning SDK (com.alipay ma, not served by any registry): the kinds of code to look for.
package com.alipay.ma.decode;

public enum DecodeType {
    PRODUCT,
    QRCODE,
    ALLBARCODE
}
