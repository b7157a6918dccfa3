// Stand-in for the CipherLab barcode reader SDK (a handheld scanner device, not served by any registry): the reader's service API.
// This machine has no reader and no barcode service: the reader never scans, the software trigger starts nothing,
// and the decoder settings, which live in the service, answer Err_NotSupport. Only the active flag is kept here.
package com.cipherlab.barcode;

import android.content.Context;

import com.cipherlab.barcode.decoder.BcReaderType;
import com.cipherlab.barcode.decoder.ClResult;
import com.cipherlab.barcode.decoderparams.AustralianPostal;
import com.cipherlab.barcode.decoderparams.Aztec;
import com.cipherlab.barcode.decoderparams.Chinese2Of5;
import com.cipherlab.barcode.decoderparams.Codabar;
import com.cipherlab.barcode.decoderparams.Code11;
import com.cipherlab.barcode.decoderparams.Code128;
import com.cipherlab.barcode.decoderparams.Code39;
import com.cipherlab.barcode.decoderparams.Code93;
import com.cipherlab.barcode.decoderparams.Composite;
import com.cipherlab.barcode.decoderparams.DataMatrix;
import com.cipherlab.barcode.decoder.Decoders;
import com.cipherlab.barcode.decoderparams.DutchPostal;
import com.cipherlab.barcode.decoderparams.Ean13;
import com.cipherlab.barcode.decoderparams.Ean8;
import com.cipherlab.barcode.decoderparams.GS1128;
import com.cipherlab.barcode.decoderparams.GS1DataBar14;
import com.cipherlab.barcode.decoderparams.GS1DataBarExpanded;
import com.cipherlab.barcode.decoderparams.GS1DataBarLimited;
import com.cipherlab.barcode.decoderparams.ISBT128;
import com.cipherlab.barcode.decoderparams.Industrial2Of5;
import com.cipherlab.barcode.decoderparams.Interleaved2Of5;
import com.cipherlab.barcode.decoderparams.JapanPostal;
import com.cipherlab.barcode.decoderparams.Korean3Of5;
import com.cipherlab.barcode.decoderparams.Matrix2Of5;
import com.cipherlab.barcode.decoderparams.MaxiCode;
import com.cipherlab.barcode.decoderparams.MicroPDF417;
import com.cipherlab.barcode.decoderparams.MicroQR;
import com.cipherlab.barcode.decoderparams.Msi;
import com.cipherlab.barcode.decoderparams.NotificationParams;
import com.cipherlab.barcode.decoderparams.PDF417;
import com.cipherlab.barcode.decoderparams.QRCode;
import com.cipherlab.barcode.decoderparams.ReaderOutputConfiguration;
import com.cipherlab.barcode.decoderparams.TriopticCode39;
import com.cipherlab.barcode.decoderparams.UKPostal;
import com.cipherlab.barcode.decoderparams.UPUFICSPostal;
import com.cipherlab.barcode.decoderparams.USPSPostal;
import com.cipherlab.barcode.decoderparams.USPostal;
import com.cipherlab.barcode.decoderparams.UccCoupon;
import com.cipherlab.barcode.decoderparams.UpcA;
import com.cipherlab.barcode.decoderparams.UpcE;
import com.cipherlab.barcode.decoderparams.UpcE1;
import com.cipherlab.barcode.decoderparams.UserPreference;

/**
 * Keeps one shared instance and a single active flag. The context is ignored, binding and
 * unbinding do nothing, the reader type is always None and the service version null, where the SDK
 * reports the device's own reader and service.
 */
public class ReaderManagerAPI {
    private static ReaderManagerAPI instance;
    private boolean active;

    private ReaderManagerAPI() {
    }

    public static synchronized ReaderManagerAPI GetInstance(Context context) {
        if (instance == null) {
            instance = new ReaderManagerAPI();
        }
        return instance;
    }

    public void bindBReaderService() {
    }

    public void unbindBReaderService() {
    }

    /**
     * Only clears the active flag and reports S_OK; no decoder setting is reset, since none is
     * kept here.
     */
    public ClResult Reset_Reader_To_Default() {
        active = false;
        return ClResult.S_OK;
    }

    public boolean GetActive() {
        return active;
    }

    public ClResult SetActive(boolean flag) {
        active = flag;
        return ClResult.S_OK;
    }

    public void SetSoftwareTriggerBool(boolean trigger) {
    }

    public BcReaderType GetReaderTypeFromService() {
        return BcReaderType.None;
    }

    public String GetBarcodeServiceVer() {
        return null;
    }

    public ClResult GetSymbologySwitch(Decoders param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetSymbologySwitch(Decoders param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetUserPreferences(UserPreference param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetUserPreferences(UserPreference param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetDataOutputSettings(ReaderOutputConfiguration param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetDataOutputSettings(ReaderOutputConfiguration param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetNotificationParams(NotificationParams param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetNotificationParams(NotificationParams param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetCodabar(Codabar param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetCode11(Code11 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetCode11(Code11 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetCode128(Code128 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetCode128(Code128 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetCode39(Code39 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetCode39(Code39 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetCode93(Code93 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetCode93(Code93 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetComposite(Composite param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetComposite(Composite param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetDataMatrix(DataMatrix param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetDataMatrix(DataMatrix param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetEan13(Ean13 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetEan13(Ean13 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetEan8(Ean8 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetEan8(Ean8 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetGS1128(GS1128 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetGS1128(GS1128 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetISBT128(ISBT128 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetISBT128(ISBT128 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetTriopticCode39(TriopticCode39 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetTriopticCode39(TriopticCode39 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetAztec(Aztec param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetAztec(Aztec param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetDutchPostal(DutchPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetDutchPostal(DutchPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetGS1DataBar14(GS1DataBar14 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetGS1DataBar14(GS1DataBar14 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetGS1DataBarExpanded(GS1DataBarExpanded param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetGS1DataBarExpanded(GS1DataBarExpanded param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetGS1DataBarLimited(GS1DataBarLimited param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetGS1DataBarLimited(GS1DataBarLimited param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetInterleaved2Of5(Interleaved2Of5 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetInterleaved2Of5(Interleaved2Of5 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetIndustrial2Of5(Industrial2Of5 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetIndustrial2Of5(Industrial2Of5 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetMatrix2Of5(Matrix2Of5 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetMatrix2Of5(Matrix2Of5 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetAustralianPostal(AustralianPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetAustralianPostal(AustralianPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetJapanPostal(JapanPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetJapanPostal(JapanPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetCodabar(Codabar param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetChinese2Of5(Chinese2Of5 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetChinese2Of5(Chinese2Of5 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetMsi(Msi param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetMsi(Msi param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetUKPostal(UKPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetUKPostal(UKPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetUPUFICSPostal(UPUFICSPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetUPUFICSPostal(UPUFICSPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetUSPostal(USPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetUSPostal(USPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetUSPSPostal(USPSPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetUSPSPostal(USPSPostal param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetPDF417(PDF417 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetPDF417(PDF417 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetMaxiCode(MaxiCode param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetMaxiCode(MaxiCode param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetMicroPDF417(MicroPDF417 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetMicroPDF417(MicroPDF417 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetQRCode(QRCode param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetQRCode(QRCode param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetMicroQR(MicroQR param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetMicroQR(MicroQR param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetKorean3Of5(Korean3Of5 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetKorean3Of5(Korean3Of5 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetUccCoupon(UccCoupon param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetUccCoupon(UccCoupon param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetUpcA(UpcA param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetUpcA(UpcA param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetUpcE(UpcE param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetUpcE(UpcE param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult SetUpcE1(UpcE1 param) {
        return ClResult.Err_NotSupport;
    }

    public ClResult GetUpcE1(UpcE1 param) {
        return ClResult.Err_NotSupport;
    }
}
