package com.global.seller.center.home.campaign.utils;

import android.content.Context;

import com.global.seller.center.home.campaign.dto.CampaignItemData;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.dto.ProductItemData;
import com.shop.sellercenter.R;

import java.util.List;

/**
 * The campaign screens' extras keys, request and result codes, and the rules they read from a
 * campaign's biz type (the codes of {@link CampaignItemData}) and from its time windows.
 * <p>
 * Biz types: flash sale and platform campaigns take the seller's products; a crazy deal takes
 * special products that wait for review; an RDH campaign comes as invitations (drafts) that the
 * seller accepts; a voucher campaign takes vouchers. A campaign can be joined while its
 * registration window is open and the seller hasn't joined; a joined campaign can be edited while
 * its editable window is open. Times are in seconds, as the campaign answers carry them.
 * <p>
 * A campaign's id travels as "sceneId" and its biz type as "bizType", as the home widget hands them on;
 * the screens' other names for them are these keys.
 */
public final class CampaignArgs {

    public static final String KEY_SCENE_ID = "sceneId";
    public static final String KEY_CAMPAIGN_ID = KEY_SCENE_ID;
    public static final String KEY_BIZ_TYPE = "bizType";
    public static final String KEY_CAMPAIGN_TYPE = KEY_BIZ_TYPE;
    public static final String KEY_CAMPAIGN_INFO = "campaignInfo";
    public static final String KEY_MAIN_INFO = KEY_CAMPAIGN_INFO;
    public static final String KEY_MAIN_INFO_DATA = KEY_MAIN_INFO;
    public static final String EXTRA_CAMPAIGN_INFO = KEY_CAMPAIGN_INFO;
    public static final String EXTRA_CAMPAIGN_KEY = KEY_SCENE_ID;
    public static final String EXTRA_BIZ_TYPE = KEY_BIZ_TYPE;
    public static final String KEY_CAMPAIGN_STATUS = "campaignStatus";
    public static final String EXTRA_STATUS = KEY_CAMPAIGN_STATUS;
    public static final String KEY_VOUCHER_ITEM = "voucherItem";
    public static final String EXTRA_VOUCHER_ITEM = KEY_VOUCHER_ITEM;
    public static final String KEY_VOUCHER_PARAMS = "voucherParams";
    public static final String EXTRA_VOUCHER_INFO = KEY_VOUCHER_PARAMS;
    public static final String KEY_VOUCHER_ID = "voucherId";
    public static final String EXTRA_VOUCHER_CODE = KEY_VOUCHER_ID;
    public static final String KEY_VOUCHER_STATUS = "voucherStatus";
    public static final String KEY_EDIT_MODE = "editMode";
    public static final String KEY_IS_EDIT = KEY_EDIT_MODE;
    public static final String KEY_TYPE = "type";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_ORIGINAL_PAGE = "originalPage";
    public static final String EXTRA_SCENE = KEY_ORIGINAL_PAGE;

    public static final String KEY_CHANNEL_NAME = "Voucher Channel";
    public static final String KEY_DISCOUNT_TYPE_NAME = "Discount Type";
    public static final String KEY_APPLY_TO_NAME = "Apply To";
    /** The voucher form's entries the confirm page lists, in order. */
    public static final String INFO_KEY_1 = "voucherName";
    public static final String INFO_KEY_2 = KEY_CHANNEL_NAME;
    public static final String INFO_KEY_3 = KEY_DISCOUNT_TYPE_NAME;
    public static final String INFO_KEY_4 = "discountValue";
    public static final String INFO_KEY_5 = "maxDiscountValue";
    public static final String INFO_KEY_6 = "minimumSpend";
    public static final String INFO_KEY_7 = "canRedeemedCount";
    public static final String INFO_KEY_8 = "usageLimit";
    public static final String INFO_KEY_9 = KEY_APPLY_TO_NAME;

    public static final String TYPE_JOIN = "join";
    public static final String TYPE_JOINED = "joined";
    public static final String SCENE_DEFAULT = "default";
    public static final String VALUE_SOURCE = "campaignDetail";
    public static final String SOURCE_VOUCHER_DETAIL = "voucherDetail";
    public static final String ORIGINAL_PAGE = "campaignDetail";
    public static final String ORIGINAL_SELECT_PRODUCT = "selectProduct";
    public static final String ORIGINAL_JOIN_DRAFT = "joinDraft";
    /** The product picker opened from the join-draft page: it then stays open when it finds a draft. */
    public static final String SCENE_DRAFT = ORIGINAL_JOIN_DRAFT;

    public static final int REQUEST_CODE_CONFIRM = 1001;
    /** The confirm page's result when the voucher was submitted; the form page finishes on it. */
    public static final int RESULT_CODE_FINISH = 1002;
    public static final int RESULT_SUBMITTED = RESULT_CODE_FINISH;

    private static int currentBizType;

    private CampaignArgs() {
    }

    public static boolean isVoucherType(int bizType) {
        return bizType == CampaignItemData.BIZ_TYPE_VOUCHER;
    }

    public static boolean isProductType(int bizType) {
        return bizType == CampaignItemData.BIZ_TYPE_FLASH_SALE || bizType == CampaignItemData.BIZ_TYPE_PLATFORM;
    }

    public static boolean isSpecialProductType(int bizType) {
        return bizType == CampaignItemData.BIZ_TYPE_CRAZY_DEAL;
    }

    public static boolean isSelectProductType(int bizType) {
        return isProductType(bizType);
    }

    public static boolean isPendingType(int bizType) {
        return isSpecialProductType(bizType);
    }

    public static boolean isRdh(int bizType) {
        return bizType == CampaignItemData.BIZ_TYPE_RDH;
    }

    public static boolean isRdhBizType(int bizType) {
        return isRdh(bizType);
    }

    public static boolean isDraftType(int bizType) {
        return isRdh(bizType);
    }

    public static boolean isDraftBizType(int bizType) {
        return isDraftType(bizType);
    }

    public static boolean isInvited(int bizType) {
        return isRdh(bizType);
    }

    public static boolean isSaved(int bizType) {
        return isProductType(bizType) || isSpecialProductType(bizType);
    }

    public static boolean isFlashRegistration(int bizType) {
        return bizType == CampaignItemData.BIZ_TYPE_FLASH_SALE;
    }

    public static boolean isFlashRegistrationWithTime(int bizType) {
        return bizType == CampaignItemData.BIZ_TYPE_PLATFORM;
    }

    public static boolean supportsChannelStock(int bizType) {
        return bizType == CampaignItemData.BIZ_TYPE_FLASH_SALE;
    }

    public static boolean isStockInputVisible(int bizType) {
        return isProductType(bizType) || isSpecialProductType(bizType);
    }

    public static boolean isStockDisplayType(int bizType) {
        return isStockInputVisible(bizType);
    }

    /** Invitations come with their price set; the seller accepts them as they are. */
    public static boolean isPriceEditLocked(int bizType) {
        return isDraftType(bizType);
    }

    public static boolean isSelectBoxType(int bizType) {
        return isDraftType(bizType);
    }

    public static boolean isHighlightBizType(int bizType) {
        return isFlashRegistration(bizType) || isFlashRegistrationWithTime(bizType) || isRdh(bizType);
    }

    public static String getBizTypeLabel(Context context, int bizType) {
        int res;
        if (isFlashRegistration(bizType)) {
            res = R.string.campaign_biz_type_flash_sale;
        } else if (isFlashRegistrationWithTime(bizType)) {
            res = R.string.campaign_biz_type_platform;
        } else if (isSpecialProductType(bizType)) {
            res = R.string.campaign_biz_type_crazy_deal;
        } else if (isRdh(bizType)) {
            res = R.string.campaign_biz_type_invitation;
        } else if (isVoucherType(bizType)) {
            res = R.string.campaign_biz_type_voucher;
        } else {
            res = R.string.campaign_biz_type_campaign;
        }
        return context.getString(res);
    }

    private static boolean within(long startSeconds, long endSeconds) {
        long now = System.currentTimeMillis() / 1000L;
        return startSeconds <= now && now <= endSeconds;
    }

    private static boolean joined(CampaignMainInfoData info) {
        return info.sellerJoined != 0 || info.isCurrentSellerJoined;
    }

    public static boolean canJoin(CampaignMainInfoData info) {
        return info != null && !joined(info) && within(info.registerStartTime, info.registerEndTime);
    }

    public static boolean canEdit(CampaignMainInfoData info) {
        return info != null && joined(info) && within(info.editableStartTime, info.editableEndTime);
    }

    public static boolean canAddProducts(CampaignMainInfoData info) {
        return canJoin(info) || canEdit(info);
    }

    public static boolean canEditCampaign(CampaignMainInfoData info) {
        return canJoin(info);
    }

    public static boolean canEditVoucher(CampaignMainInfoData info) {
        return canEdit(info);
    }

    /** The discount can change only until registration closes. */
    public static boolean canEditDiscount(CampaignMainInfoData info) {
        return info != null && within(info.registerStartTime, info.registerEndTime);
    }

    /** While registration is open. */
    public static boolean isFirstDeactivatableCase(CampaignMainInfoData info) {
        return info != null && within(info.registerStartTime, info.registerEndTime);
    }

    /** While the joined campaign can still be edited. */
    public static boolean isSecondDeactivatableCase(CampaignMainInfoData info) {
        return info != null && within(info.editableStartTime, info.editableEndTime);
    }

    /** Registration closed and the campaign not started yet. */
    public static boolean isThirdDeactivatableCase(CampaignMainInfoData info) {
        long now = System.currentTimeMillis() / 1000L;
        return info != null && info.registerEndTime < now && now < info.sceneStartTime;
    }

    /** Invitations carry no stock of their own: their rows hide the stock entry. */
    public static void updateProductsFlag(List<ProductItemData> products, boolean hideStock) {
        if (products == null) {
            return;
        }
        for (ProductItemData product : products) {
            product.hideStock = hideStock;
        }
    }

    /** Rows that can't be picked are left unselected. */
    public static void markSelectable(List<ProductItemData> products, boolean selectable) {
        if (products == null || selectable) {
            return;
        }
        for (ProductItemData product : products) {
            product.isSelected = false;
        }
    }

    public static void setCurrentBizType(int bizType) {
        currentBizType = bizType;
    }
}
