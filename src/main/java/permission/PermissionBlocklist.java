package permission;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

/**
 * The permission authorities whose guarded APIs skip the permission check: those the config
 * "garbero_permission_check_blocklist" lists (comma-separated); none unless set.
 */
public class PermissionBlocklist {

    public static boolean isBlocked(String authority) {
        if (TextUtils.isEmpty(authority)) {
            return false;
        }
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String list = configService == null ? null : configService.getConfig("garbero_permission_check_blocklist", "");
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        for (String item : list.split(",")) {
            if (authority.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
