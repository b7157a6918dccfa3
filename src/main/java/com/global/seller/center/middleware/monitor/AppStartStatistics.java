/*
 * Turns one app-start record into a stats entry for the AbstractStats base class. Module and
 * monitor point are both "appstart". It reports three string dimensions (result, current step and
 * CPU ABI) and ten time measures. The caller fills a StartInfo and passes it to the constructor,
 * and every getter reads that shared object at call time, so field changes made after construction
 * show up in the next call. Timings are put in the map only when ret equals the name of
 * RetEnum.complete; otherwise the measure map is empty, while the measure names stay the full set.
 */
package com.global.seller.center.middleware.monitor;

import android.os.Build;
import android.text.TextUtils;

import statistics.AbstractStats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AppStartStatistics extends AbstractStats {

    /**
     * Held by reference with no null check, so a null info makes the dimension and measure getters
     * throw NullPointerException.
     */
    public StartInfo info;

    public AppStartStatistics(StartInfo info) {
        this.info = info;
    }

    @Override
    public String getModule() {
        return "appstart";
    }

    @Override
    public String getMonitorPoint() {
        return "appstart";
    }

    @Override
    public HashMap<String, String> getDimensionValues() {
        HashMap<String, String> map = new HashMap<>();
        map.put("a_ret", info.ret);
        map.put("a_curstep", info.curStep);
        map.put("a_cpu", getCpuAbi());
        return map;
    }

    @Override
    public Set<String> getDimensionNames() {
        Set<String> dimensions = new HashSet<>();
        dimensions.add("a_ret");
        dimensions.add("a_curstep");
        dimensions.add("a_cpu");
        return dimensions;
    }

    @Override
    public HashMap<String, Double> getMeasureValues() {
        HashMap<String, Double> map = new HashMap<>();
        // TextUtils.equals treats null safely, so a null ret simply yields no measures; for
        // example, ret "timeout" also returns an empty map.
        if (TextUtils.equals(info.ret, RetEnum.complete.name())) {
            // The total is computed from the nine phase times at the moment of reporting rather
            // than stored.
            map.put("a_total_time", info.getTotalTime());
            map.put("a_security_init_time", info.securityInitTime);
            map.put("a_login_init_time", info.loginInitTime);
            map.put("a_ut_init_time", info.utInitTime);
            map.put("a_mtop_init_time", info.mtopInitTime);
            map.put("a_msg_init_time", info.msgInitTime);
            map.put("a_accs_init_time", info.accsInitTime);
            map.put("a_db_init_time", info.dbInitTime);
            map.put("a_apm_init_time", info.apmInitTime);
            map.put("a_orange_init_time", info.orangeInitTime);
        }
        return map;
    }

    @Override
    public Set<String> getMeasureNames() {
        Set<String> measures = new HashSet<>();
        measures.add("a_total_time");
        measures.add("a_security_init_time");
        measures.add("a_login_init_time");
        measures.add("a_ut_init_time");
        measures.add("a_mtop_init_time");
        measures.add("a_msg_init_time");
        measures.add("a_accs_init_time");
        measures.add("a_db_init_time");
        measures.add("a_apm_init_time");
        measures.add("a_orange_init_time");
        return measures;
    }

    /**
     * Before API 21 this reads the single Build.CPU_ABI value; from API 21 on it takes the first
     * entry of SUPPORTED_ABIS. A null or empty array, or an empty string, falls back to "X", so
     * the a_cpu dimension is never null or empty.
     */
    public final String getCpuAbi() {
        String cpuAbi;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cpuAbi = Build.CPU_ABI;
        } else {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null && abis.length > 0) {
                cpuAbi = abis[0];
            } else {
                cpuAbi = null;
            }
        }
        if (TextUtils.isEmpty(cpuAbi)) {
            cpuAbi = "X";
        }
        return cpuAbi;
    }

    /**
     * ret is a plain String, so a value is compared with these constants through name(), as the
     * measure getter does for complete.
     */
    public static enum RetEnum {
        complete,
        timeout,
        userclose
    }

    public static class StartInfo implements Cloneable {

        public String ret;
        /**
         * Free string sent as the a_curstep dimension; nothing here checks it against StepEnum.
         */
        public String curStep;

        public double securityInitTime;
        public double loginInitTime;
        public double utInitTime;
        public double mtopInitTime;
        public double msgInitTime;
        public double accsInitTime;
        public double dbInitTime;
        public double apmInitTime;
        public double orangeInitTime;

        /**
         * Plain sum of the nine phase times, for example security 120 plus login 80 with every
         * other phase 0 gives 200.
         */
        public double getTotalTime() {
            return securityInitTime
                    + loginInitTime
                    + utInitTime
                    + mtopInitTime
                    + msgInitTime
                    + accsInitTime
                    + dbInitTime
                    + apmInitTime
                    + orangeInitTime;
        }


    }

    public static enum StepEnum {
        security_init,
        login_init,
        ut_init,
        mtop_init,
        msg_init,
        accs_init,
        db_init,
        apm_init,
        orange_init,
        complete
    }
}
