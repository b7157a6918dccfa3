package lib.seller.app.base.home.nsmd.challenge;

import com.global.seller.center.home.nsmd.dto.ChallengeRewardType;
import com.shop.sellercenter.R;

/** The logo shown for a challenge's reward type; 0 (no image) for a type without one. */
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
}
