/*
 * Base for product tracking events. Callers chain addParam, setSource and setTime to fill the
 * shared params map. Then commitSuccess or commitFailure sends the module name, the subclass's
 * event name and the joined params to the AppMonitor alarm.
 */
package app.product.track;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.sc.lazada.addproduct.helper.ProductSource;

import java.util.HashMap;
import java.util.Map;

public abstract class ProductTrackEvent {
    public final Map<String, String> params = new HashMap<>();

    public abstract String getEventName();

    public ProductTrackEvent addParam(String key, Object value) {
        // Null values are skipped, and an existing key is overwritten.
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * For params a=1 and b=x, this returns "a:1;b:x", with pairs in HashMap iteration order. It
     * returns null for a null or empty map.
     */
    public String joinParams(Map<String, String> params) {
        if(params == null || params.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String, String> entry: params.entrySet()) {
            sb.append(entry.getKey() + ":" + entry.getValue());
            sb.append(";");
        }

        if(sb.length() > 0) {
            // Removes the trailing semicolon left after the last pair.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public void reportFailure(String errorMsg) {
        // Reports the failure with error code -1.
        commitFailure("-1", errorMsg);
    }

    public void commitFailure(String errCode, String errMsg) {
        AppMonitor.Alarm.commitFail(getModuleName(), getEventName(), joinParams(params), errCode, errMsg);
    }

    public void commitSuccess() {
        AppMonitor.Alarm.commitSuccess(getModuleName(), getEventName(), joinParams(params));
    }

    public ProductTrackEvent setSource(ProductSource source) {
        if (source != null) {
            // Stores the enum constant's name in lower case.
            params.put("source", source.name().toLowerCase());
        }
        return this;
    }

    public ProductTrackEvent setTime(long time) {
        // Zero and negative times are not recorded.
        if (time > 0) {
            params.put("time", String.valueOf(time));
        }
        return this;
    }

    public String getModuleName() {
        return "lazada_product";
    }
}
