/*
 * Registers a display-type dimension set with AppMonitor when the class is first loaded. It also
 * offers report methods that place their arguments into a string map under fixed keys such as
 * "domain" and "reason", catching failures inside the method.
 */
package com.global.seller.center.chameleon.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.global.seller.center.chameleon.CMLTemplateRequester;

import java.util.HashMap;
import java.util.Map;

public class CMLMonitor {

    static {
        // Runs on first use of the class, so the dimension set is registered before any report
        // method body executes.
        registerDisplayType();
    }

    private static void registerDisplayType() {
        // Seven dimensions, from domain through templateOrange, describe a displayed template.
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("domain");
        dimensions.addDimension("element");
        dimensions.addDimension("type");
        dimensions.addDimension("templateName");
        dimensions.addDimension("templateVersion");
        dimensions.addDimension("templateStatus");
        dimensions.addDimension("templateOrange");
        // The measure-set argument is null, so only dimensions are declared for this point.
        AppMonitor.register("Lazada_Chameleon", "Display_Type_Monitor", null, dimensions, false);
    }

    public static void reportChameleonInitException(String exceptionDesc) {
        try {
            Map<String, String> arg = new HashMap<>();
            arg.put("reason", exceptionDesc);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void reportChameleonInitInvalid() {
        try {
            Map<String, String> arg = new HashMap<>();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void reportDataParserException(String exceptionDesc) {
        try {
            Map<String, String> arg = new HashMap<>();
            arg.put("reason", exceptionDesc);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Besides domain and reason, keeps the error code and the caller's monitor point, the latter
     * under the key "param". Catches Exception only, unlike the Throwable catches elsewhere.
     */
    public static void reportDialogException(String domain, String exceptionDesc, String errorCode, String monitorPoint) {
        try {
            Map<String, String> arg = new HashMap<>();
            arg.put("domain", domain);
            arg.put("reason", exceptionDesc);
            arg.put("errorCode", errorCode);
            arg.put("param", monitorPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here the event type is stored under "tag", whereas reportInvokeException stores its event
     * type under "domain".
     */
    public static void reportEventHandlerException(String eventType, String exceptionDesc) {
        try {
            Map<String, String> arg = new HashMap<>();
            arg.put("reason", exceptionDesc);
            arg.put("tag", eventType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportInvalidParam(String exceptionDesc) {
        try {
            Map<String, String> arg = new HashMap<>();
            arg.put("reason", exceptionDesc);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void reportInvalidTemplateRequester(String domain, CMLTemplateRequester requster) {
        try {
            Map<String, String> arg = new HashMap<>();
            arg.put("domain", domain);
            // A null requester is recorded as an empty string rather than "null".
            arg.put("requester", (requster == null) ? "" : requster.toString());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void reportInvokeException(String eventType, String exceptionDesc) {
        try {
            Map<String, String> arg = new HashMap<>();
            arg.put("domain", eventType);
            arg.put("reason", exceptionDesc);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void reportJSONParseError(String domain, String jsonString) {
        try {
            Map<String, String> arg = new HashMap<>();
            arg.put("domain", domain);
            arg.put("json", jsonString);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private static boolean sampleRateSatisfied(int sampleRate) {
        // Passes with probability 1/sampleRate. For example, 10 gives 1.0F/10 = 0.1, true about
        // one call in ten. A rate of 1 is always true, 0 yields Infinity and is always true, and
        // negative rates are never true.
        return 1.0F / sampleRate > Math.random();
    }

}
