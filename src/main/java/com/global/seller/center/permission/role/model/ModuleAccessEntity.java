package com.global.seller.center.permission.role.model;

import java.io.Serializable;
import java.util.List;

/**
 * The modules a seller account may or may not open, as the gateway answers, with when it was
 * fetched and for how long (seconds) it holds.
 */
public class ModuleAccessEntity implements Serializable {

    /**
     * One module: its code, whether it is closed to this account and the tip shown then.
     */
    public static class ModuleAccess implements Serializable {
        public String module;
        public boolean disabled;
        public String tips;

        public String getModule() {
            return module;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public String getTips() {
            return tips;
        }
    }

    public long requestTime;
    public long expiry;
    public List<ModuleAccess> moduleAccessList;

    public long getRequestTime() {
        return requestTime;
    }

    public long getExpiry() {
        return expiry;
    }

    public List<ModuleAccess> getModuleAccessList() {
        return moduleAccessList;
    }
}
