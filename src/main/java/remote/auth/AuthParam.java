/*
 * Holds the inputs for one authorization request; apiInfo and failInfo are filled in after
 * construction, and openAppKey falls back to DEFAULT_AUTH.
 */
package remote.auth;

import mtopsdk.common.util.StringUtils;

public class AuthParam {

    public String openAppKey = "DEFAULT_AUTH";
    public String bizParam;
    /**
     * 是否展示授权UI
     */
    public boolean showAuthUI;

    public String apiInfo;
    public String failInfo;

    public AuthParam(String openAppKey, String bizParam, boolean showAuthUI) {
        // A null, empty or whitespace-only key keeps the default DEFAULT_AUTH.
        if (StringUtils.isNotBlank(openAppKey)) {
            this.openAppKey = openAppKey;
        }
        this.bizParam = bizParam;
        this.showAuthUI = showAuthUI;
    }

    @Override
    public String toString() {
        // 64 is only the starting capacity; the builder grows as needed for longer values.
        StringBuilder s = new StringBuilder(64);
        return s.append("AuthParam{ openAppKey=")
                .append(openAppKey)
                .append(", bizParam=")
                .append(bizParam)
                .append(", showAuthUI=")
                .append(showAuthUI)
                .append(", apiInfo=")
                .append(apiInfo)
                .append(", failInfo=")
                .append(failInfo)
                .append("}")
                .toString();
    }
}
