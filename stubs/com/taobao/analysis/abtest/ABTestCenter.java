// Stand-in for the tracing SDK (no registry serves it): whether this build is the speed edition of an experiment (no experiment runs here).
package com.taobao.analysis.abtest;

public class ABTestCenter {

    public static boolean isTBSpeedEdition(String key) {
        return false;
    }
}
