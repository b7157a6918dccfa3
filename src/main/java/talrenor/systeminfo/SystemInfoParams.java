/*
 * Plain holder for values a page passes to SystemInfoHelper, which reads them to compute heights
 * and fill the JSON result. The three height fields are in pixels, since the helper divides them
 * by screen density.
 */
package talrenor.systeminfo;

import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.multiinstance.MultiInstanceUtils;

/**
 * pojo
 */

public class SystemInfoParams {
    public int batteryLevel;
    public boolean transparentTitle;
    public float titleBarHeight;
    public String appName;
    public String performanceLevel;
    public String version;
    public String language;
    public float fontSizeSetting;
    public InstanceType instanceType;
    public boolean enableTabBar;
    public float statusBarHeight;
    public boolean fullScreen;
    public float webViewHeight;
    public int navigationMode;
    public String pagePath;

    public SystemInfoParams() {
        // This is the only field given a value at construction, so platformType has a value unless
        // a caller clears this field.
        instanceType = MultiInstanceUtils.getDefaultInstanceType();
    }

    public static SystemInfoParams create(){
        return new SystemInfoParams();
    }
}
