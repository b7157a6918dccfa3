/*
 * Keeps one shared wrapper around a ReaderManagerAPI object and forwards scanner operations to it.
 * getInstance first looks for the barcode service among the running services and returns null if
 * it is absent. Otherwise it stores the Context in a static field and, on first use, builds the
 * wrapper, whose constructor gets the ReaderManagerAPI for that Context and binds to the service.
 * Most methods pass their argument straight to the matching ReaderManagerAPI getter or setter and
 * return its ClResult, while getSymbology and setSymbology pick the per-symbology method from the
 * argument's reported type. release unbinds and clears the shared instance, so the next successful
 * getInstance builds and binds a new one.
 */
package barcode;

import android.app.ActivityManager;
import android.content.Context;

import com.cipherlab.barcode.ReaderManagerAPI;
import com.cipherlab.barcode.decoder.BcReaderType;
import com.cipherlab.barcode.decoder.ClResult;
import com.cipherlab.barcode.decoder.Decoders;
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
import com.cipherlab.barcode.decoderparams.SymbologyInterface;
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

import java.util.List;

/**
 * singleton
 */
public class BarcodeReaderManager {
    //region Variables
    public static BarcodeReaderManager instance = null;
    /**
     * Read by the constructor and by isServiceRunning. getInstance assigns it before it
     * constructs, so it holds the Context from the latest successful getInstance call, and it
     * stays null until the first one.
     */
    public static Context context;
    /**
     * Taken only by softwareTrigger, so trigger requests made through the same object reach
     * SetSoftwareTriggerBool one at a time. No other method here synchronizes on it.
     */
    public Object lock = new Object();
    /**
     * Static, so it is shared by every forwarding method. The constructor reassigns it each time
     * it runs, which happens again after release has cleared instance. release does not reset it.
     */
    public static ReaderManagerAPI readerManager;
    //endregion

    public BarcodeReaderManager() {
        // Create ReaderManagerAPI instance
        readerManager = ReaderManagerAPI.GetInstance(context);

        // The constructor reads the static context through ReaderManagerAPI.GetInstance and
        // isServiceRunning, so getInstance must set context before constructing. Binding happens
        // only when the service is listed and GetInstance returned a non-null object; otherwise
        // the object is still created, just without a bind call.
        if (isServiceRunning()&&readerManager!=null) {
            readerManager.bindBReaderService();
        }

    }

    /**
     * Returns null rather than throwing when the service is not running, so callers must check the
     * result. The service check runs on every call, even when an instance already exists, so while
     * the service is down callers get null and the existing instance is neither returned nor
     * released.
     */
    public static BarcodeReaderManager getInstance(Context c) {
        boolean isRunning = false;

        // Uses the Context passed in, not the static field, because the static field is still null
        // before the first successful call.
        ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);

        // Get running background service list.
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList = manager.getRunningServices(Integer.MAX_VALUE);

        // The loop does not stop at a match; the flag only records whether any entry has the
        // service's class name. For example, with five running services where the third matches,
        // isRunning ends true, and one or two matches give the same result.
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfoList) {
            if ("com.cipherlab.clbarcodeservice.MainService".equals(serviceInfo.service.getClassName())) {
                isRunning = true;
            }
        }

        // An early return leaves context and instance exactly as they were, so a failed call does
        // not replace the Context stored by an earlier call.
        if (!isRunning) {
            return null;
        }

        // Assigned before construction because the constructor reads the static field. It is also
        // replaced on each successful call when an instance already exists, which changes the
        // Context that later isServiceRunning calls use.
        context = c;
        // Construction happens only on the first successful call, or the first one after release.
        // Later calls reuse the instance, so a different Context passed later does not rebuild
        // readerManager; it only replaces the static context.
        if (null == instance) {
            instance = new BarcodeReaderManager();
        }

        return instance;
    }

    /**
     * Runs the same check as getInstance but against the static context, and returns at the first
     * match. It needs context to be set, which holds once an instance exists, because instances
     * are built only after getInstance assigns context.
     */
    public final boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.cipherlab.clbarcodeservice.MainService".equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unbinds only when the service is still listed and readerManager is non-null, so if the
     * service has already stopped, no unbind call is made.
     */
    public void release() {
        if (isServiceRunning()&&readerManager!=null) {
            readerManager.unbindBReaderService();
        }

        // Any Throwable from finalize is caught and printed, including the NullPointerException
        // raised if instance is already null, so calling release twice does not throw from this
        // step.
        try {
            instance.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Clearing instance makes the next successful getInstance construct and bind again.
        // context and readerManager keep their old values until then.
        instance = null;
    }

    /**
     * Returns the reader's ClResult unchanged; nothing is cached here, so stored parameter objects
     * are not updated by a reset.
     */
    public ClResult resetToDefault() {
        return readerManager.Reset_Reader_To_Default();
    }

    public boolean isActive() {
        return readerManager.GetActive();
    }

    /**
     * The flag and the returned ClResult pass straight through; isActive reads back the reader's
     * state rather than a local copy.
     */
    public ClResult setActive(boolean flag) {
        return readerManager.SetActive(flag);
    }

    /**
     * Dispatches on the type the argument reports, then casts to the matching concrete class. If
     * the reported type and the runtime class disagree, the cast throws ClassCastException. For
     * example, an Ean13 object reporting Ean13 goes to getEan13 and then to
     * readerManager.GetEan13.
     */
    public ClResult getSymbology(SymbologyInterface param) {
        switch (param.GetSymbologyType())
        {
            case Codabar:
                return getCodabar((Codabar) param);
            case Code11:
                return getCode11((Code11) param);
            case Code39:
                return getCode39((Code39) param);
            case TriopticCode39:
                return getTriopticCode39((TriopticCode39) param);
            case Code93:
                return getCode93((Code93) param);
            case Code128:
                return getCode128((Code128) param);
            case GS1128:
                return getGS1128((GS1128) param);
            case ISBT128:
                return getISBT128((ISBT128) param);
            case Chinese2Of5:
                return getChinese2Of5((Chinese2Of5) param);
            case Industrial2Of5:
                return getIndustrial2Of5((Industrial2Of5) param);
            case Interleaved2Of5:
                return getInterleaved2Of5((Interleaved2Of5) param);
            case Matrix2Of5:
                return getMatrix2Of5((Matrix2Of5) param);
            case GS1DataBar14:
                return getGS1DataBar14((GS1DataBar14) param);
            case GS1DataBarExpanded:
                return getGS1DataBarExpanded((GS1DataBarExpanded) param);
            case GS1DataBarLimited:
                return getGS1DataBarLimited((GS1DataBarLimited) param);
            case Msi:
                return getMsi((Msi) param);
            case Ean8:
                return getEan8((Ean8) param);
            case Ean13:
                return getEan13((Ean13) param);
            case UccCoupon:
                return getUccCoupon((UccCoupon) param);
            case UpcA:
                return getUpcA((UpcA) param);
            case UpcE:
                return getUpcE((UpcE) param);
            case UpcE1:
                return getUpcE1((UpcE1) param);
            case Composite:
                return getComposite((Composite) param);
            case USPostal:
                return getUSPostal((USPostal) param);
            case UKPostal:
                return getUKPostal((UKPostal) param);
            case JapanPostal:
                return getJapanPostal((JapanPostal) param);
            case AustralianPostal:
                return getAustralianPostal((AustralianPostal) param);
            case DutchPostal:
                return getDutchPostal((DutchPostal) param);
            case USPSPostal:
                return getUSPSPostal((USPSPostal) param);
            case UPUFICSPostal:
                return getUPUFICSPostal((UPUFICSPostal) param);
            case PDF417:
                return getPDF417((PDF417) param);
            case MicroPDF417:
                return getMicroPDF417((MicroPDF417) param);
            case DataMatrix:
                return getDataMatrix((DataMatrix) param);
            case MaxiCode:
                return getMaxiCode((MaxiCode) param);
            case QRCode:
                return getQRCode((QRCode) param);
            case MicroQR:
                return getMicroQR((MicroQR) param);
            case Aztec:
                return getAztec((Aztec) param);
            case Korean3Of5:
                return getKorean3Of5((Korean3Of5) param);
            // Any symbology type without a case above returns Err_NotSupport without calling the
            // reader at all.
            default:
                return ClResult.Err_NotSupport;
        }
    }

    /**
     * Covers the same set of types as getSymbology, so a type accepted by one is accepted by the
     * other. The same cast rule applies, and types without a case also return Err_NotSupport.
     */
    public ClResult setSymbology(SymbologyInterface param){
        switch (param.GetSymbologyType())
        {
            case Codabar:
                return setCodabar((Codabar) param);
            case Code11:
                return setCode11((Code11) param);
            case Code39:
                return setCode39((Code39) param);
            case TriopticCode39:
                return setTriopticCode39((TriopticCode39) param);
            case Code93:
                return setCode93((Code93) param);
            case Code128:
                return setCode128((Code128) param);
            case GS1128:
                return setGS1128((GS1128) param);
            case ISBT128:
                return setISBT128((ISBT128) param);
            case Chinese2Of5:
                return setChinese2Of5((Chinese2Of5) param);
            case Industrial2Of5:
                return setIndustrial2Of5((Industrial2Of5) param);
            case Interleaved2Of5:
                return setInterleaved2Of5((Interleaved2Of5) param);
            case Matrix2Of5:
                return setMatrix2Of5((Matrix2Of5) param);
            case GS1DataBar14:
                return setGS1DataBar14((GS1DataBar14) param);
            case GS1DataBarExpanded:
                return setGS1DataBarExpanded((GS1DataBarExpanded) param);
            case GS1DataBarLimited:
                return setGS1DataBarLimited((GS1DataBarLimited) param);
            case Msi:
                return setMsi((Msi) param);
            case Ean8:
                return setEan8((Ean8) param);
            case Ean13:
                return setEan13((Ean13) param);
            case UccCoupon:
                return setUccCoupon((UccCoupon) param);
            case UpcA:
                return setUpcA((UpcA) param);
            case UpcE:
                return setUpcE((UpcE) param);
            case UpcE1:
                return setUpcE1((UpcE1) param);
            case Composite:
                return setComposite((Composite) param);
            case USPostal:
                return setUSPostal((USPostal) param);
            case UKPostal:
                return setUKPostal((UKPostal) param);
            case JapanPostal:
                return setJapanPostal((JapanPostal) param);
            case AustralianPostal:
                return setAustralianPostal((AustralianPostal) param);
            case DutchPostal:
                return setDutchPostal((DutchPostal) param);
            case USPSPostal:
                return setUSPSPostal((USPSPostal) param);
            case UPUFICSPostal:
                return setUPUFICSPostal((UPUFICSPostal) param);
            case PDF417:
                return setPDF417((PDF417) param);
            case MicroPDF417:
                return setMicroPDF417((MicroPDF417) param);
            case DataMatrix:
                return setDataMatrix((DataMatrix) param);
            case MaxiCode:
                return setMaxiCode((MaxiCode) param);
            case QRCode:
                return setQRCode((QRCode) param);
            case MicroQR:
                return setMicroQR((MicroQR) param);
            case Aztec:
                return setAztec((Aztec) param);
            case Korean3Of5:
                return setKorean3Of5((Korean3Of5) param);
            default:
                return ClResult.Err_NotSupport;
        }
    }

    /**
     * Unlike getSymbology, this passes a Decoders object straight through with no dispatch, so it
     * handles the symbology enable switches as one object rather than one type at a time.
     */
    public ClResult getSymbologySwitch(Decoders param) {
          return readerManager.GetSymbologySwitch(param);
    }

    public ClResult setSymbologySwitch(Decoders param) {
        return readerManager.SetSymbologySwitch(param);
    }

    /**
     * The same UserPreference object can be passed to both the getter and setUserPreferences; each
     * call forwards it unchanged and returns the reader's ClResult.
     */
    public ClResult getUserPreferences(UserPreference userPref){
        return readerManager.GetUserPreferences(userPref);
    }

    public ClResult setUserPreferences(UserPreference userPref){
        return readerManager.SetUserPreferences(userPref);
    }

    /**
     * Forwards the output configuration unchanged. Its getter below takes the same type, so a
     * caller can read settings, change fields and write the same object back.
     */
    public ClResult setDataOutputSettings(ReaderOutputConfiguration roc){
        return readerManager.SetDataOutputSettings(roc);
    }

    public ClResult getDataOutputSettings(ReaderOutputConfiguration roc){
        return readerManager.GetDataOutputSettings(roc);
    }

    /**
     * This setter and the getter below forward a NotificationParams object unchanged, like the
     * other paired getters and setters here.
     */
    public ClResult setNotificationParams(NotificationParams param){
        return readerManager.SetNotificationParams(param);
    }

    public ClResult getNotificationParams(NotificationParams param){
        return readerManager.GetNotificationParams(param);
    }

    /**
     * Sends true to SetSoftwareTriggerBool while holding lock. No false value is sent here.
     */
    public void softwareTrigger() {
        synchronized (lock) {
            readerManager.SetSoftwareTriggerBool(true);
        }
    }

    /**
     * The result comes only from GetReaderTypeFromService; the local variable does not affect the
     * return value.
     */
    public BcReaderType getReaderType() {
        BcReaderType type = BcReaderType.None;
        return readerManager.GetReaderTypeFromService();
    }

    /**
     * The version string comes straight from ReaderManagerAPI, with no parsing or caching.
     */
    public String getBarcodeServiceVersion() {
        return readerManager.GetBarcodeServiceVer();
    }

    /**
     * This wrapper and every one below forward their single argument to the ReaderManagerAPI
     * method of the same name, capitalised, and return its ClResult. Being final, they cannot be
     * overridden, so getSymbology and setSymbology always reach these versions.
     */
    public final ClResult getCodabar(Codabar param) {
        return readerManager.GetCodabar(param);
    }

    public final ClResult setCode11(Code11 param) {
        return readerManager.SetCode11(param);
    }

    public final ClResult getCode11(Code11 param) {
        return readerManager.GetCode11(param);
    }

    public final ClResult setCode128(Code128 param) {
        return readerManager.SetCode128(param);
    }

    public final ClResult getCode128(Code128 param) {
        return readerManager.GetCode128(param);
    }

    public final ClResult setCode39(Code39 param) {
        return readerManager.SetCode39(param);
    }

    public final ClResult getCode39(Code39 param) {
        return readerManager.GetCode39(param);
    }

    public final ClResult setCode93(Code93 param) {
        return readerManager.SetCode93(param);
    }

    public final ClResult getCode93(Code93 param) {
        return readerManager.GetCode93(param);
    }

    /**
     * Composite, like the other types here, is reached both directly and through the dispatch
     * methods. Changing a wrapper's behaviour therefore changes both paths.
     */
    public final ClResult setComposite(Composite param) {
        return readerManager.SetComposite(param);
    }

    public final ClResult getComposite(Composite param) {
        return readerManager.GetComposite(param);
    }

    public final ClResult setDataMatrix(DataMatrix param) {
        return readerManager.SetDataMatrix(param);
    }

    public final ClResult getDataMatrix(DataMatrix param) {
        return readerManager.GetDataMatrix(param);
    }

    public final ClResult setEan13(Ean13 param) {
        return readerManager.SetEan13(param);
    }

    public final ClResult getEan13(Ean13 param) {
        return readerManager.GetEan13(param);
    }

    public final ClResult setEan8(Ean8 param) {
        return readerManager.SetEan8(param);
    }

    public final ClResult getEan8(Ean8 param) {
        return readerManager.GetEan8(param);
    }

    public final ClResult setGS1128(GS1128 param) {
        return readerManager.SetGS1128(param);
    }

    public final ClResult getGS1128(GS1128 param) {
        return readerManager.GetGS1128(param);
    }

    public final ClResult setISBT128(ISBT128 param) {
        return readerManager.SetISBT128(param);
    }

    public final ClResult getISBT128(ISBT128 param) {
        return readerManager.GetISBT128(param);
    }

    public final ClResult setTriopticCode39(TriopticCode39 param) {
        return readerManager.SetTriopticCode39(param);
    }

    public final ClResult getTriopticCode39(TriopticCode39 param) {
        return readerManager.GetTriopticCode39(param);
    }

    public final ClResult setAztec(Aztec param) {
        return readerManager.SetAztec(param);
    }

    public final ClResult getAztec(Aztec param) {
        return readerManager.GetAztec(param);
    }

    public final ClResult setDutchPostal(DutchPostal param) {
        return readerManager.SetDutchPostal(param);
    }

    public final ClResult getDutchPostal(DutchPostal param) {
        return readerManager.GetDutchPostal(param);
    }

    public final ClResult setGS1DataBar14(GS1DataBar14 param) {
        return readerManager.SetGS1DataBar14(param);
    }

    public final ClResult getGS1DataBar14(GS1DataBar14 param) {
        return readerManager.GetGS1DataBar14(param);
    }

    public final ClResult setGS1DataBarExpanded(GS1DataBarExpanded param) {
        return readerManager.SetGS1DataBarExpanded(param);
    }

    public final ClResult getGS1DataBarExpanded(GS1DataBarExpanded param) {
        return readerManager.GetGS1DataBarExpanded(param);
    }

    public final ClResult setGS1DataBarLimited(GS1DataBarLimited param) {
        return readerManager.SetGS1DataBarLimited(param);
    }

    public final ClResult getGS1DataBarLimited(GS1DataBarLimited param) {
        return readerManager.GetGS1DataBarLimited(param);
    }

    public final ClResult setInterleaved2Of5(Interleaved2Of5 param) {
        return readerManager.SetInterleaved2Of5(param);
    }

    public final ClResult getInterleaved2Of5(Interleaved2Of5 param) {
        return readerManager.GetInterleaved2Of5(param);
    }

    public final ClResult setIndustrial2Of5(Industrial2Of5 param) {
        return readerManager.SetIndustrial2Of5(param);
    }

    public final ClResult getIndustrial2Of5(Industrial2Of5 param) {
        return readerManager.GetIndustrial2Of5(param);
    }

    public final ClResult setMatrix2Of5(Matrix2Of5 param) {
        return readerManager.SetMatrix2Of5(param);
    }

    public final ClResult getMatrix2Of5(Matrix2Of5 param) {
        return readerManager.GetMatrix2Of5(param);
    }

    public final ClResult setAustralianPostal(AustralianPostal param) {
        return readerManager.SetAustralianPostal(param);
    }

    public final ClResult getAustralianPostal(AustralianPostal param) {
        return readerManager.GetAustralianPostal(param);
    }

    public final ClResult setJapanPostal(JapanPostal param) {
        return readerManager.SetJapanPostal(param);
    }

    public final ClResult getJapanPostal(JapanPostal param) {
        return readerManager.GetJapanPostal(param);
    }

    /**
     * setCodabar sits apart from getCodabar; setSymbology reaches it through the Codabar case.
     */
    public final ClResult setCodabar(Codabar param) {
        return readerManager.SetCodabar(param);
    }

    public final ClResult setChinese2Of5(Chinese2Of5 param) {
        return readerManager.SetChinese2Of5(param);
    }

    public final ClResult getChinese2Of5(Chinese2Of5 param) {
        return readerManager.GetChinese2Of5(param);
    }

    public final ClResult setMsi(Msi param) {
        return readerManager.SetMsi(param);
    }

    public final ClResult getMsi(Msi param) {
        return readerManager.GetMsi(param);
    }

    public final ClResult setUKPostal(UKPostal param) {
        return readerManager.SetUKPostal(param);
    }

    public final ClResult getUKPostal(UKPostal param) {
        return readerManager.GetUKPostal(param);
    }

    public final ClResult setUPUFICSPostal(UPUFICSPostal param) {
        return readerManager.SetUPUFICSPostal(param);
    }

    public final ClResult getUPUFICSPostal(UPUFICSPostal param) {
        return readerManager.GetUPUFICSPostal(param);
    }

    public final ClResult setUSPostal(USPostal param) {
        return readerManager.SetUSPostal(param);
    }

    public final ClResult getUSPostal(USPostal param) {
        return readerManager.GetUSPostal(param);
    }

    public final ClResult setUSPSPostal(USPSPostal param) {
        return readerManager.SetUSPSPostal(param);
    }

    public final ClResult getUSPSPostal(USPSPostal param) {
        return readerManager.GetUSPSPostal(param);
    }

    public final ClResult setPDF417(PDF417 param) {
        return readerManager.SetPDF417(param);
    }

    public final ClResult getPDF417(PDF417 param) {
        return readerManager.GetPDF417(param);
    }

    public final ClResult setMaxiCode(MaxiCode param) {
        return readerManager.SetMaxiCode(param);
    }

    public final ClResult getMaxiCode(MaxiCode param) {
        return readerManager.GetMaxiCode(param);
    }

    public final ClResult setMicroPDF417(MicroPDF417 param) {
        return readerManager.SetMicroPDF417(param);
    }

    public final ClResult getMicroPDF417(MicroPDF417 param) {
        return readerManager.GetMicroPDF417(param);
    }

    public final ClResult setQRCode(QRCode param) {
        return readerManager.SetQRCode(param);
    }

    public final ClResult getQRCode(QRCode param) {
        return readerManager.GetQRCode(param);
    }

    public final ClResult setMicroQR(MicroQR param) {
        return readerManager.SetMicroQR(param);
    }

    public final ClResult getMicroQR(MicroQR param) {
        return readerManager.GetMicroQR(param);
    }

    /**
     * Korean3Of5 is the last case in both dispatch switches. A new symbology needs a case in each
     * switch and a wrapper pair here, or it returns Err_NotSupport.
     */
    public final ClResult setKorean3Of5(Korean3Of5 param) {
        return readerManager.SetKorean3Of5(param);
    }

    public final ClResult getKorean3Of5(Korean3Of5 param) {
        return readerManager.GetKorean3Of5(param);
    }

    public final ClResult setUccCoupon(UccCoupon param) {
        return readerManager.SetUccCoupon(param);
    }

    public final ClResult getUccCoupon(UccCoupon param) {
        return readerManager.GetUccCoupon(param);
    }

    public final ClResult setUpcA(UpcA param) {
        return readerManager.SetUpcA(param);
    }

    public final ClResult getUpcA(UpcA param) {
        return readerManager.GetUpcA(param);
    }

    public final ClResult setUpcE(UpcE param) {
        return readerManager.SetUpcE(param);
    }

    public final ClResult getUpcE(UpcE param) {
        return readerManager.GetUpcE(param);
    }

    public final ClResult setUpcE1(UpcE1 param) {
        return readerManager.SetUpcE1(param);
    }

    /**
     * Like the other wrappers, this returns the reader's ClResult unchanged, so callers must check
     * it themselves.
     */
    public final ClResult getUpcE1(UpcE1 param) {
        return readerManager.GetUpcE1(param);
    }
}
