package live.platform.core.common.config;

import com.zalnotra.live.anchor.model.StreamInfo;

/**
 * The stream code level used when the push mode asks for no other: the normal level.
 */
public class CodeLevelConfig {

    public static String getDefaultCodeLevel() {
        return String.valueOf(StreamInfo.NORMAL_CODE_LEVEL);
    }
}
