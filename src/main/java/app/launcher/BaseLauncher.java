/*
 * Holds the instance a launcher works with; release drops the reference, so a subclass must not
 * use instance after release.
 */
package app.launcher;

import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.launcher.ITMSLauncher;

/**
 * 持有 TMSInstance 的 launcher 基类
 */
public abstract class BaseLauncher implements ITMSLauncher {

    public TMSInstance instance;

    public BaseLauncher(TMSInstance instance) {
        this.instance = instance;
    }

    public void release() {
        this.instance = null;
    }
}
