// Stand-in for the offline resource cache SDK (no registry serves it): where it fetches configs and packages, and how often.
package com.taobao.zcache;

public class TelvoTecConfig {
    public String configPrefixRelease;
    public String zipPrefixRelease;
    public double configUpdateInterval;
}
