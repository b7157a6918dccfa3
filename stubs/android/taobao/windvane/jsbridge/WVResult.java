// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): a plugin's answer to a page:
// a result code ("HY_SUCCESS", "HY_FAILED", as the callers name them) and the data added.
package android.taobao.windvane.jsbridge;

import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";

    private String result;
    private final JSONObject data = new JSONObject();

    public WVResult() {
    }

    public WVResult(String result) {
        this.result = result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setSuccess() {
        this.result = SUCCESS;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, JSONObject.wrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setData(JSONObject json) {
        if (json == null) {
            return;
        }
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            addData(key, json.opt(key));
        }
    }

    public void setData(Map<String, ?> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, ?> e : map.entrySet()) {
            addData(e.getKey(), e.getValue());
        }
    }

    /** The data with the result code under "ret". */
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject(data.toString());
            if (result != null) {
                json.put("ret", result);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
