// Stand-in for the live-room SDK (outside code that no registry serves): the SDK's registry of the host's
// context, business code, strategies and room data provider: it holds what the host sets.
package external.modules.live.sdk.core;

import android.app.Application;
import android.content.Context;

import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;

/**
 * One shared instance holds what the host sets, unchecked: each getter gives null until its setter
 * or init has run, and getLoginAdapter returns the same object as getLoginStrategy.
 */
public class LiveSdkManager {
    private static final LiveSdkManager INSTANCE = new LiveSdkManager();

    private Context applicationContext;
    private String bizCode;
    private ILoginStrategy loginStrategy;
    private ILiveDataProvider liveDataProvider;
    private ISmallWindowStrategy smallWindowStrategy;
    private IAppBackgroundStrategy appBackgroundStrategy;

    public static LiveSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String bizCode) {
        this.applicationContext = application;
        this.bizCode = bizCode;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setLoginStrategy(ILoginStrategy loginStrategy) {
        this.loginStrategy = loginStrategy;
    }

    public ILoginStrategy getLoginStrategy() {
        return loginStrategy;
    }

    /** The signed-in user as the host gave it through its login strategy. */
    public ILoginStrategy getLoginAdapter() {
        return loginStrategy;
    }

    public void setLiveDataProvider(ILiveDataProvider liveDataProvider) {
        this.liveDataProvider = liveDataProvider;
    }

    public ILiveDataProvider getLiveDataProvider() {
        return liveDataProvider;
    }

    public void setSmallWindowStrategy(ISmallWindowStrategy smallWindowStrategy) {
        this.smallWindowStrategy = smallWindowStrategy;
    }

    public ISmallWindowStrategy getSmallWindowStrategy() {
        return smallWindowStrategy;
    }

    public void setAppBackgroundStrategy(IAppBackgroundStrategy appBackgroundStrategy) {
        this.appBackgroundStrategy = appBackgroundStrategy;
    }

    public IAppBackgroundStrategy getAppBackgroundStrategy() {
        return appBackgroundStrategy;
    }
}
