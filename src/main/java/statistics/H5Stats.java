/*
 * Stat record for h5 exceptions. It wraps an H5Data holder and reports its five string fields as
 * dimensions under module "h5" and point "h5_exception", with no measures.
 */
package statistics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class H5Stats extends AbstractStats {

    public H5Data data;

    public H5Stats(H5Data data) {
        this.data = data;
    }


    @Override
    public String getModule() {
        return "h5";
    }

    @Override
    public String getMonitorPoint() {
        return "h5_exception";
    }

    @Override
    public Set<String> getDimensionNames() {
        // These names must match the keys put in getDimensionValues, or the values would not line
        // up with the registered dimensions.
        Set<String> strings = new HashSet<String>();

        strings.add("h_ret");// 执行结果
        strings.add("h_orignal_url");// 原始scheme
        strings.add("h_trig_url"); // 触发的scheme
        strings.add("h_process");
        strings.add("h_errmsg");// 错误详情
        return strings;
    }

    @Override
    public HashMap<String, String> getDimensionValues() {
        // Values are read from data on each call, so fields changed after construction are
        // included. A null data throws here, and upload() catches and logs it.
        HashMap<String, String> valueHashMap = new HashMap<String, String>();
        valueHashMap.put("h_ret", data.ret);
        valueHashMap.put("h_orignal_url", data.originalUrl);
        valueHashMap.put("h_trig_url", data.trigUrl);
        valueHashMap.put("h_process", data.process);
        valueHashMap.put("h_errmsg", data.errMessage);
        return valueHashMap;
    }

    @Override
    public Set<String> getMeasureNames() {
        // An empty set rather than null, so a measure set with no names is still registered.
        return new HashSet<String>();
    }

    @Override
    public HashMap<String, Double> getMeasureValues() {
        return new HashMap<String, Double>();
    }

    /**
     * Plain holder whose fields may be null; each field maps to one dimension value.
     */
    public static class H5Data implements Cloneable {
        public String ret;
        public String originalUrl;
        public String trigUrl;
        public String process;
        public String errMessage;
    }

}
