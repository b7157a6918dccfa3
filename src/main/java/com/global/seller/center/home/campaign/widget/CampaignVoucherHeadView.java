/*
 * Shows a campaign voucher header: the campaign image, title and the collect, redeem and editable
 * date ranges from CampaignMainInfoData, plus a deactivate button and a cover mode that swaps the
 * date rows for status and parameter rows filled from a VoucherItemDto. Time values arrive in
 * seconds and become "dd <month> yy-dd <month> yy" text. setData should run before setStatus,
 * because setStatus does nothing while no campaign data is held.
 */
package com.global.seller.center.home.campaign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.dto.VoucherItemDto;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.taobao.phenix.intf.Phenix;

import app.resources.ResourceIds;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import com.global.seller.center.home.utils.MonthNameFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CampaignVoucherHeadView extends LinearLayout {

    /**
     * Holds the last non-null value passed to setData; setStatus reads it to decide whether
     * deactivation is allowed.
     */
    private CampaignMainInfoData mainInfoData;

    public CampaignVoucherHeadView(Context context) {
        this(context, null);
    }

    private int status;

    private RoundImageView headImg;
    private TextView headTitle;

    private TextView collectTimeRange;
    private TextView redeemTimeRange;
    private TextView editableTimeRange;

    private ViewGroup statusLine; // campaign_voucher_head_status_line
    private ViewGroup collectLine; // campaign_voucher_head_collect_line
    private ViewGroup editableLine; // campaign_voucher_head_editable_line
    private ViewGroup redeemLine; // campaign_voucher_head_redeem_line
    private ViewGroup paramLine; // campaign_voucher_head_param_line

    private TextView deActiveBt; // campaign_voucher_head_deactive_bt
    private TextView statusTv; // campaign_voucher_head_status
    private TextView editTv; // campaign_voucher_head_edit
    private TextView qtyValueTv; // campaign_voucher_head_param_qty_value
    private TextView discountValueTv; // campaign_voucher_head_param_discount_type

    private OnClickListener clickDeActiveListener;


    /**
     * Null input is ignored and earlier content stays. When voucherConfigInfo is null, only image
     * and title change, and all three date rows, including the editable range that does not come
     * from voucherConfigInfo, keep their previous text.
     */
    public void setData(CampaignMainInfoData mainInfoData) {
        if (mainInfoData != null) {
            this.mainInfoData = mainInfoData;
            setHeadImg(mainInfoData.imgUrl);
            setHeadTitle(mainInfoData.name);
            CampaignMainInfoData.VoucherConfigInfo voucherConfigInfo = mainInfoData.voucherConfigInfo;
            if (voucherConfigInfo == null) {
                return;
            }
            setCollectTimeRange(voucherConfigInfo.collectibleDateStartTime, voucherConfigInfo.collectibleDateEndTime);
            setRedeemTimeRange(mainInfoData.voucherConfigInfo.redeemableDateStartTime, mainInfoData.voucherConfigInfo.redeemableDateEndTime);
            setEditableTimeRange(mainInfoData.editableStartTime, mainInfoData.editableEndTime);
        }
    }


    public CampaignVoucherHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampaignVoucherHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children, so it must come before
        // initView, whose findViewById calls search those children.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.view_voucher_head, this);
        initView();
    }

    // Converts "dd MM yy" into "dd <month name> yy"
    private String handleDateMonth(String dateStr) {
        // Any failure, such as a null string or fewer than three space-separated parts, yields an
        // empty string; for "05 03 24" the parts are "05", "03", "24" and only "03" is passed to
        // MonthNameFormatter.
        try {
            String[] split = dateStr.split(" ");
            String monthName = MonthNameFormatter.toMonthName(split[1]);
            return split[0] + " " + monthName + " " + split[2];
        }catch (Exception e) {
            return "";
        }

    }

    // Times are in seconds
    private String handleTimeRange(long start, long end) {
        // SimpleDateFormat uses the device's default time zone and locale, so the same timestamp
        // can show a different day on different devices.
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd MM yy");
            // Seconds are multiplied by 1000 in long arithmetic to get the milliseconds Date
            // expects, e.g. 1700000000 becomes 1700000000000.
            String startStr = format.format(new Date(start * 1000));
            String endStr = format.format(new Date(end * 1000));
            // If one side fails to convert, that side is empty but the dash is still kept.
            return handleDateMonth(startStr) + "-" + handleDateMonth(endStr);
        } catch (Exception e) {
            return "";
        }
    }

    private void initView() {
        headImg = findViewById(ResourceIds.IdRes2.campaign_voucher_head_img);
        headTitle = findViewById(ResourceIds.IdRes2.campaign_voucher_head_title);

        collectTimeRange = findViewById(ResourceIds.IdRes2.campaign_voucher_head_end_time);
        redeemTimeRange = findViewById(ResourceIds.IdRes2.campaign_voucher_head_start_time);

        statusLine = findViewById(ResourceIds.IdRes2.campaign_voucher_head_status_line);
        collectLine = findViewById(ResourceIds.IdRes2.campaign_voucher_head_collect_line);
        editableLine = findViewById(ResourceIds.IdRes2.campaign_voucher_head_editable_line);
        redeemLine = findViewById(ResourceIds.IdRes2.campaign_voucher_head_redeem_line);
        paramLine = findViewById(ResourceIds.IdRes2.campaign_voucher_head_param_line);

        deActiveBt = findViewById(ResourceIds.IdRes2.campaign_voucher_head_deactive_bt);
        statusTv = findViewById(ResourceIds.IdRes2.campaign_voucher_head_status);
        editTv = findViewById(ResourceIds.IdRes2.campaign_voucher_head_edit);
        qtyValueTv = findViewById(ResourceIds.IdRes2.campaign_voucher_head_param_qty_value);
        discountValueTv = findViewById(ResourceIds.IdRes2.campaign_voucher_head_param_discount_type);
        // The click is forwarded through the field, so a listener set later still takes effect;
        // clicks before one is set do nothing.
        deActiveBt.setOnClickListener(view -> {
            if (clickDeActiveListener != null) {
                clickDeActiveListener.onClick(view);
            }
        });

        editableTimeRange = findViewById(ResourceIds.IdRes2.campaign_voucher_editable_time);
    }

    public void setHeadImg(String url) {
        Phenix.instance().load(url).into(headImg);
    }

    public void setHeadTitle(String title) {
        headTitle.setText(title);
    }

    public void setCollectTimeRange(long from, long to) {
        collectTimeRange.setText(handleTimeRange(from, to));
    }

    public void setRedeemTimeRange(long from, long to) {
        redeemTimeRange.setText(handleTimeRange(from, to));
    }

    public void setEditableTimeRange(long from, long to) {
        editableTimeRange.setText(handleTimeRange(from, to));
    }

    public void setDeActiveClickListener(OnClickListener clickListener) {
        this.clickDeActiveListener = clickListener;
    }

    /**
     * The button becomes visible only when campaign data is held, one of the three CampaignArgs
     * checks passes, and status is 2; otherwise it is hidden, and with no data its visibility is
     * left as it was.
     */
    public void setStatus(int status) {
        if (mainInfoData != null) {
            if (CampaignArgs.isFirstDeactivatableCase(mainInfoData) || CampaignArgs.isSecondDeactivatableCase(mainInfoData) || CampaignArgs.isThirdDeactivatableCase(mainInfoData)) {
                if (status == 2) {
                    deActiveBt.setVisibility(VISIBLE);
                } else {
                    deActiveBt.setVisibility(GONE);
                }
            } else {
                deActiveBt.setVisibility(GONE);
            }
        }
    }

    /**
     * Skips every check in setStatus; whichever of the two methods runs last decides visibility.
     */
    public void showDeActiveBt(boolean isCanDeactive) {
        deActiveBt.setVisibility(isCanDeactive ? VISIBLE : GONE);
    }

    /**
     * A null bean or a false isCover changes nothing, so rows hidden by an earlier true call stay
     * hidden.
     */
    public void setIsCover(boolean isCover, VoucherItemDto bean) {
        if (bean == null) {
            return;
        }
        if (isCover) {
            statusLine.setVisibility(VISIBLE);
            collectLine.setVisibility(GONE);
            editableLine.setVisibility(GONE);
            redeemLine.setVisibility(GONE);
            paramLine.setVisibility(VISIBLE);
            statusTv.setText(bean.getStatusDesc());
            // Appending to an empty string turns the count into text, because setText with an int
            // would be read as a resource id.
            qtyValueTv.setText(bean.getCanRedeemedCount()+"");
            discountValueTv.setText(bean.getDiscountTypeDisplay());
            // Replaces the campaign name set by setData; a later setData call puts it back.
            setHeadTitle(bean.getVoucherName());
        }
    }
}
