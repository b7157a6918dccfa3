// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): a group of reader settings.
package com.cipherlab.barcode.decoderparams;

public class NotificationParams {
}
