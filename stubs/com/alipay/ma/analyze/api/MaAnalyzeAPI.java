// Stand-in for the barcode scanning SDK (com.alipay ma, not served by any registry): decodes the codes in a camera frame, here with ZXing (a library the
// build has): the frame's luminance plane (NV21 frames) within the rectangle is read for the kinds asked.
package com.alipay.ma.analyze.api;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MaAnalyzeAPI {
    private MaAnalyzeAPI() {
    }

    public static DecodeResult[] decode(YuvImage image, Rect rect, DecodeType[] types) {
        if (image == null || types == null || types.length == 0
                || image.getYuvFormat() != ImageFormat.NV21) {
            return null;
        }
        Rect area = rect != null ? new Rect(rect) : new Rect(0, 0, image.getWidth(), image.getHeight());
        if (!area.intersect(0, 0, image.getWidth(), image.getHeight())) {
            return null;
        }
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (DecodeType type : types) {
            formats.addAll(formatsOf(type));
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<>(formats));
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getYuvData(), image.getWidth(),
                image.getHeight(), area.left, area.top, area.width(), area.height(), false);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result found = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            DecodeResult result = new DecodeResult();
            result.strCode = found.getText();
            result.type = typeOf(found.getBarcodeFormat(), types);
            result.encodeCharset = "UTF-8";
            return new DecodeResult[]{result};
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static Set<BarcodeFormat> formatsOf(DecodeType type) {
        switch (type) {
            case QRCODE:
                return EnumSet.of(BarcodeFormat.QR_CODE);
            case PRODUCT:
                return EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);
            default:
                Set<BarcodeFormat> all = EnumSet.allOf(BarcodeFormat.class);
                all.remove(BarcodeFormat.QR_CODE);
                return all;
        }
    }

    private static DecodeType typeOf(BarcodeFormat format, DecodeType[] asked) {
        for (DecodeType type : asked) {
            if (formatsOf(type).contains(format)) {
                return type;
            }
        }
        return asked[0];
    }
}
