package app.module.business.promotion.shipping.freeshipping.edit.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.global.seller.center.business.freeshipping.freeshipping.FreeShippingAttributesActivity;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailRequestData;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;

/**
 * Opens the screen that edits an edit-form row: the period, apply-to and region rows open the
 * attribute screen for their type, with the promotion as it is now ("data_current"); the screen
 * answers the form under {@link FreeShippingRequestCodes#REQUEST_CODE}.
 */
public class FreeShippingDetailNavigator {

    public void navigate(Context context, int actionType, FreeShippingDetailResponse data, FreeShippingDetailRequestData addData) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (FreeShippingRequestCodes.isPeriodType(actionType) || FreeShippingRequestCodes.isApplyToType(actionType)
                || FreeShippingRequestCodes.isRegionType(actionType)) {
            Intent intent = new Intent(context, FreeShippingAttributesActivity.class);
            intent.putExtra("type", actionType);
            intent.putExtra("data_current", data);
            ((Activity) context).startActivityForResult(intent, FreeShippingRequestCodes.REQUEST_CODE);
        }
    }
}
