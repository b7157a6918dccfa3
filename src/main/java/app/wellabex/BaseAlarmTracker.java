/*
 * Builds and sends alarm reports. A subclass supplies the page name, callers add dimensions
 * through the chaining setters, and then commitSuccess or a commitFailure variant sends module,
 * page and the joined dimension string to AppMonitor.Alarm. The dimensions map is the shared state
 * and is kept across commits.
 */
package app.wellabex;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseAlarmTracker {
    public Map<String,String> dimensions = new HashMap<>();
    public String getModuleName(){
        return "lazada_im_tool";
    }
    public abstract String getPageName();
    /**
     * Null values are skipped, and a repeated key overwrites the earlier value.
     */
    public BaseAlarmTracker addDimension(String key, Object value){
        if(value != null){
            dimensions.put(key,String.valueOf(value));
        }
        return this;
    }

    /**
     * Example: {time=5, uid=7} gives "time:5;uid:7" or the reverse order, because HashMap
     * iteration order is unspecified. Null or empty input yields null rather than an empty string.
     */
    public String joinDimensions(Map<String,String> dimension){
        if(dimension == null || dimension.isEmpty()){
            return null;
        }
        StringBuilder strBuilder = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = dimension.entrySet();
        for (Map.Entry<String, String> e : entrySet) {
            strBuilder.append(e.getKey()+ ":" +e.getValue());
            strBuilder.append(";");
        }
        if(strBuilder.length() > 0){
            strBuilder.deleteCharAt(strBuilder.length()-1);
        }
        return strBuilder.toString();
    }
    public void commitFailure(String msg){
        commitFailureWithCode("-1",msg);
    }

    public void commitFailureWithCode(String code, String msg) {
        AppMonitor.Alarm.commitFail(getModuleName(), getPageName(), joinDimensions(dimensions), code, msg);
    }

    public void commitSuccess(){
        AppMonitor.Alarm.commitSuccess(getModuleName(), getPageName(), joinDimensions(dimensions));
    }

    /**
     * Zero or negative times are ignored, which leaves any earlier time entry in place.
     */
    public BaseAlarmTracker setTime(long time){
        if(time > 0){
            dimensions.put("time",String.valueOf(time));
        }
        return this;
    }
}
