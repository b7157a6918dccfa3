/*
 * Holds the settings a live push engine reads, each in a private field returned unchanged by its
 * own getter. No getter derives or checks a value.
 */
package media.live.engine.core;

import com.taobao.living.api.TBConstants;

import java.util.Map;

/**
 * The settings a live push engine is made with.
 */
public class TBLSConfig {
    private TBConstants.VideoDefinition videoDefinition;
    private boolean landscape;
    private boolean audioEnabled;
    private TBConstants.Role role;
    private String appKey;
    private String serviceName;
    private String deviceId;
    private String localUserId;
    private int retryCount;
    /**
     * Raw Map, so its keys and values come back typed only as Object.
     */
    private Map extraParams;
    private boolean autoFocus;
    /**
     * A plain int; nothing in this class limits its range.
     */
    private int frameRate;
    private TBConstants.PushStreamMode pushStreamMode;

    public TBConstants.VideoDefinition getVideoDefinition() {
        return videoDefinition;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public TBConstants.Role getRole() {
        return role;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Map getExtraParams() {
        return extraParams;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public TBConstants.PushStreamMode getPushStreamMode() {
        return pushStreamMode;
    }
}
