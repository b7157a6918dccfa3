// Stand-in for the live-streaming (push) SDK (com.taobao.living, not served by any registry): its states and settings.
package com.taobao.living.api;

public final class TBConstants {
    private TBConstants() {
    }

    public enum TBMediaSDKState {
        TBMediaSDKStateNone,
        TBMediaSDKStatePreviewStarted,
        TBMediaSDKStateStarting,
        TBMediaSDKStateStarted,
        TBMediaSDKStateConnected,
        TBMediaSDKStateConnectionRetry,
        TBMediaSDKStateEnded,
        TBMediaSDKStateError
    }

    public enum TBMediaSDKNetworkStauts {
        TBMediaSDKNetworkExcellent,
        TBMediaSDKNetworkNormal,
        TBMediaSDKNetworkWorse
    }

    public enum VideoDefinition {
        LowDefinition,
        StandardDefinition,
        HighDefinition
    }

    public enum Role {
        ANCHOR
    }

    public enum PushStreamMode {
        MODE_DEFAULT,
        MODE_RTMP
    }

    public enum VCLinkLiveEvent {
    }
}
