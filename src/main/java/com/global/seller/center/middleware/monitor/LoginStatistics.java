/*
 * Reports one login attempt under module "app_track" and monitor point "login". It sends up to
 * eight string dimensions and three numeric measures. The dimension map can hold fewer keys than
 * getDimensionNames lists, because save, loginId and the save check are added only in some cases.
 * The check compares the two saved counts. All getters read the shared LoginInfo when called.
 */
package com.global.seller.center.middleware.monitor;

import statistics.AbstractStats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LoginStatistics extends AbstractStats {

    public LoginInfo info;

    public LoginStatistics(LoginInfo info) {
        this.info = info;
    }

    @Override
    public String getModule() {
        return "app_track";
    }

    @Override
    public String getMonitorPoint() {
        return "login";
    }

    @Override
    public HashMap<String, String> getDimensionValues() {
        HashMap<String, String> map = new HashMap<>();
        map.put("c_page", info.page);
        map.put("c_process", info.process);
        // args and apiRet become "" when null, while page, process and ret pass through and may be
        // null.
        String args = info.args;
        if (args == null) {
            args = "";
        }
        map.put("c_args", args);
        map.put("c_ret", info.ret);
        String apiRet = info.apiRet;
        if (apiRet == null) {
            apiRet = "";
        }
        map.put("c_api_ret", apiRet);
        // Unlike args, a null save or loginId is left out of the map entirely rather than sent as
        // "".
        String save = info.save;
        if (save != null) {
            map.put("c_save", save);
        }
        String loginId = info.loginId;
        if (loginId != null) {
            map.put("c_loginId", loginId);
        }
        // c_save_check is added only when at least one count is nonzero, and it is "true" when the
        // two counts are equal. For example, U=3 and P=3 gives "true", U=2 and P=3 gives "false",
        // and both 0 omits the key.
        double savePCount = info.savePCount;
        double saveUCount = info.saveUCount;
        if (savePCount != 0 || saveUCount != 0) {
            map.put("c_save_check", savePCount == saveUCount ? "true" : "false");
        }
        return map;
    }

    @Override
    public Set<String> getDimensionNames() {
        Set<String> dimensions = new HashSet<>();
        dimensions.add("c_page");
        dimensions.add("c_process");
        dimensions.add("c_args");
        dimensions.add("c_ret");
        dimensions.add("c_api_ret");
        dimensions.add("c_save");
        dimensions.add("c_loginId");
        dimensions.add("c_save_check");
        return dimensions;
    }

    @Override
    public HashMap<String, Double> getMeasureValues() {
        HashMap<String, Double> map = new HashMap<>();
        // All three measures are always sent; the counts are doubles and default to 0.0.
        map.put("c_lastLoginDuration", info.lastLoginDuration);
        map.put("c_save_u_count", info.saveUCount);
        map.put("c_save_p_count", info.savePCount);
        return map;
    }

    @Override
    public Set<String> getMeasureNames() {
        Set<String> measures = new HashSet<>();
        measures.add("c_lastLoginDuration");
        measures.add("c_save_u_count");
        measures.add("c_save_p_count");
        return measures;
    }

    /**
     * ret is a plain String; these codes are not checked by this class.
     */
    public static enum RET {
        F,
        S,
        A,
        V,
        SE,
        SN,
        RE,
        RN,
        LP,
        IN,
        SW
    }

    public static enum SAVE_CHECK {
        match,
        not_match
    }

    public static class LoginInfo implements Cloneable {

        public String page;
        public String process;
        public String args;
        public String ret;
        public String apiRet;
        public String save;
        public String loginId;
        public double lastLoginDuration;
        public double saveUCount;
        public double savePCount;
    }
}
