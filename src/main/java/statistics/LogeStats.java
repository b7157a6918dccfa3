/*
 * Stat record for loge exceptions. It wraps a LogeData holder and reports its exception, args,
 * page and process strings as dimensions under module "loge" and point "loge_exception", with no
 * measures.
 */
package statistics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LogeStats extends AbstractStats {
    public LogeData data;

    public LogeStats(LogeData data) {
        this.data = data;
    }
    /*
     l_exception , 当前异常信息
     l_args , 当前的参数信息
     l_page , 当前页面信息
     */

        @Override
        public String getModule() {
        return "loge";
    }

        @Override
        public String getMonitorPoint() {
        return "loge_exception";
    }

        @Override
        public Set<String> getDimensionNames() {
        // Must list the same four keys that getDimensionValues fills, so registered names and
        // committed values match.
        Set<String> strings = new HashSet<String>();

        strings.add("l_exception");
        strings.add("l_args");
        strings.add("l_page");
        strings.add("l_process");
        return strings;
    }

        @Override
        public HashMap<String, String> getDimensionValues() {
        // Reads data on each call, so later changes to its fields are sent. A null data throws,
        // and upload() logs it.
        HashMap<String, String> valueHashMap = new HashMap<String, String>();
        valueHashMap.put("l_exception", data.exception);
        valueHashMap.put("l_args", data.args);
        valueHashMap.put("l_page", data.page);
        valueHashMap.put("l_process", data.process);
        return valueHashMap;
    }

        @Override
        public Set<String> getMeasureNames() {
        // Empty rather than null, so registration still receives a measure set.
        return new HashSet<String>();
    }

        @Override
        public HashMap<String, Double> getMeasureValues() {
        return new HashMap<String, Double>();
    }
    /**
     * Plain holder whose fields may be null and are copied into the dimension map unchanged.
     */
    public static class LogeData implements Cloneable {
        public String exception;
        public String args;
        public String page;
        public String process;
    }
}
