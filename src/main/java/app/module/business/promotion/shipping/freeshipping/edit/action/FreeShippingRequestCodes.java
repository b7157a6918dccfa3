package app.module.business.promotion.shipping.freeshipping.edit.action;

import android.graphics.Color;

import com.global.seller.center.business.freeshipping.dto.FreeshippingEditItemViewData;
import com.global.seller.center.business.freeshipping.freeshipping.model.constant.FreeShippingStatus;
import com.shop.sellercenter.R;

/**
 * The free-shipping screens' request and result codes, the reading of an edit row's action type
 * ({@link FreeshippingEditItemViewData}'s ACTION_TYPE codes) and the status chip's look.
 */
public class FreeShippingRequestCodes {

    /** The edit form opening an attribute screen, and that screen's answer. */
    public static final int REQUEST_CODE = 2001;
    public static final int REQUEST_CODE_SELECT_PRODUCT = 2002;
    public static final int REQUEST_CODE_MANAGE_PRODUCT = 2003;

    /** A screen answering with its data (the attribute screen, the product picker). */
    public static final int RESULT_CODE_OK = 1001;
    public static final int RESULT_CODE = RESULT_CODE_OK;
    public static final int RESULT_CODE_SELECT_PRODUCT = RESULT_CODE_OK;
    /** The manage screen answering with the SKUs it removed. */
    public static final int RESULT_CODE_DELETE = 1002;
    public static final int RESULT_CODE_DELETE_SKU = RESULT_CODE_DELETE;

    public static boolean isPromotionNameAction(int type) {
        return type == FreeshippingEditItemViewData.ACTION_TYPE_PROMOTION_NAME;
    }

    public static boolean isPeriodType(int type) {
        return type == FreeshippingEditItemViewData.ACTION_TYPE_PERIOD;
    }

    /** The promotion period: the time it takes effect. */
    public static boolean isEffectiveTimeType(int type) {
        return isPeriodType(type);
    }

    public static boolean isApplyToType(int type) {
        return type == FreeshippingEditItemViewData.ACTION_TYPE_APPLY_TO;
    }

    /** A change of the products a promotion applies to. */
    public static boolean isUpgradeRangeType(int type) {
        return isApplyToType(type);
    }

    public static boolean isRegionType(int type) {
        return type == FreeshippingEditItemViewData.ACTION_TYPE_SET_REGION;
    }

    public static int getStatusBackground(FreeShippingStatus status) {
        if (status == FreeShippingStatus.ON_GOING) {
            return R.drawable.freeshipping_status_bg_ongoing;
        } else if (status == FreeShippingStatus.NOT_STARTED) {
            return R.drawable.freeshipping_status_bg_upcoming;
        }
        return R.drawable.freeshipping_status_bg_inactive;
    }

    public static int getStatusTextColor(FreeShippingStatus status) {
        if (status == FreeShippingStatus.ON_GOING) {
            return Color.parseColor("#1E8E3E");
        } else if (status == FreeShippingStatus.NOT_STARTED) {
            return Color.parseColor("#1E88E5");
        }
        return Color.parseColor("#757575");
    }
}
