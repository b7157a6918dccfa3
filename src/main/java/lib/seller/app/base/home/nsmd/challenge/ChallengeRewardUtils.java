package lib.seller.app.base.home.nsmd.challenge;

import android.text.TextUtils;

import com.global.seller.center.home.nsmd.dto.ChallengeItemData;
import com.global.seller.center.home.nsmd.dto.ChallengeRewardType;

import java.util.Locale;
import com.shop.sellercenter.R;

/**
 * The logo shown for a challenge's reward type (0, no image, for a type without one), and the time
 * left on its reward.
 */
public class ChallengeRewardUtils {

    public static int getRewardLogo(ChallengeRewardType type) {
        if (type == ChallengeRewardType.FREE_SHIPPING) {
            return R.drawable.nsmd_freeshipping_logo;
        } else if (type == ChallengeRewardType.TRAFFIC_BOOSTER) {
            return R.drawable.nsmd_traffic_booster_logo;
        } else if (type == ChallengeRewardType.PACKAGE_VOUCHER) {
            return R.drawable.nsmd_package_discount_logo;
        }
        return 0;
    }

    /**
     * The time left until the reward's expiry time (milliseconds): "days,HH:mm:ss", "expired" once
     * it has passed, or "" when the challenge has no reward or no valid expiry time.
     */
    public static String getRemainingTimeInfo(ChallengeItemData data) {
        if (data == null || data.rewardVO == null || TextUtils.isEmpty(data.rewardVO.expiredTime)) {
            return "";
        }
        long expiredTime;
        try {
            expiredTime = Long.parseLong(data.rewardVO.expiredTime.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        long left = (expiredTime - System.currentTimeMillis()) / 1000;
        if (left <= 0) {
            return "expired";
        }
        long days = left / 86400;
        left %= 86400;
        return String.format(Locale.ENGLISH, "%d,%02d:%02d:%02d", days, left / 3600, left / 60 % 60, left % 60);
    }
}
