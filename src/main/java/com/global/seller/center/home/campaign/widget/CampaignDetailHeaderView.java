/*
 * Header for a campaign detail screen: inflates a fixed layout, then fills an image, a title, a
 * tag badge and two date lines. setBizType picks the badge style from the business type using
 * CampaignArgs checks tried in order, and only the flash-registration-with-time case reveals the
 * time row. setData(CampaignMainInfoData) sets the title and image, then formats the registration
 * deadline and the scene start–end range from second-based timestamps into day, month-name, year
 * text through handleDateMonth. The CampaignHeadData overload sets only the title and image.
 */
package com.global.seller.center.home.campaign.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.taobao.phenix.intf.Phenix;

import app.platform.core.base.module.R;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import com.global.seller.center.home.utils.MonthNameFormatter;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * 营销活动详情头部 View
 */
public class CampaignDetailHeaderView extends RelativeLayout {

    private RoundImageView detailHeadImg;
    private TextView detailHeadTitle;
    private TextView tagTv;
    private TextView regisTimeTv; // 报名时间
    private TextView startTimeTv; // 活动执行时间
    private ViewGroup timeLayout; // 时间

    public CampaignDetailHeaderView(Context context) {
        this(context, null);
    }

    public CampaignDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampaignDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the id lookups below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_campaign_detail_head, this);
        detailHeadImg = findViewById(R.id.campaign_detail_head_img);
        detailHeadTitle = findViewById(R.id.campaign_detail_head_title);
        tagTv = findViewById(R.id.campaign_detail_head_tag);
        timeLayout = findViewById(R.id.new_campaign_head_time_layout);
        regisTimeTv = findViewById(R.id.new_campaign_voucher_head_regis_end);
        startTimeTv = findViewById(R.id.new_campaign_voucher_head_start_from);
    }

    /**
     * 设置标签
     */
    public void setBizType(int bizType) {
        // The checks run in order, so a type matching more than one predicate gets the first
        // matching branch's style; timeLayout is made visible only in the third branch.
        if (CampaignArgs.isInvited(bizType)) {
            tagTv.setVisibility(VISIBLE);
            tagTv.setText(getContext().getString(R.string.new_campaign_rdh_you_are_invited));
            tagTv.setBackgroundResource(R.drawable.campaign_head_tag_bg_invited);
            tagTv.setTextColor(Color.WHITE);
        } else if (CampaignArgs.isFlashRegistration(bizType)) {
            tagTv.setVisibility(VISIBLE);
            tagTv.setText(getContext().getString(R.string.new_campaign_flash_registration));
            tagTv.setBackgroundResource(R.drawable.campaign_head_tag_bg);
            tagTv.setTextColor(Color.BLACK);
        } else if (CampaignArgs.isFlashRegistrationWithTime(bizType)) {
            tagTv.setVisibility(VISIBLE);
            tagTv.setText(getContext().getString(R.string.new_campaign_flash_registration));
            tagTv.setBackgroundResource(R.drawable.campaign_head_tag_bg);
            tagTv.setTextColor(Color.BLACK);
            timeLayout.setVisibility(VISIBLE);
        } else {
            // Any other type hides the badge and leaves the time row's visibility as it was.
            tagTv.setVisibility(GONE);
        }
    }

    public void setData(CampaignHeadData headData) {
        if (null == headData) {
            return;
        }
        detailHeadTitle.setText(headData.title);
        // Image loading is handed to Phenix with the URL as given.
        Phenix.instance().load(headData.head).into(detailHeadImg);

    }

    public static class CampaignHeadData implements Serializable {

        public String head;
        public String title;
        public String tag;
    }

    /**
     * 设置营销活动的主头部数据
     * @param mainInfoData
     */
    public void setData(CampaignMainInfoData mainInfoData) {
        if (null == mainInfoData) {
            return;
        }
        // Timestamps on mainInfoData are treated as seconds and multiplied by 1000 before
        // formatting.
        detailHeadTitle.setText(mainInfoData.name);
        Phenix.instance().load(mainInfoData.imgUrl).into(detailHeadImg);
        // 这里因为 campaignMainInfoData 已经校验过，这里就不做检验了
        regisTimeTv.setText(handleRegisEndTime(mainInfoData));
        startTimeTv.setText(handleTimeRange(mainInfoData));
    }

    /**
     *
     * @param campaignMainInfoData
     * @return
     * @desc : 处理一下报名截止时间，并解析
     */
    private String handleRegisEndTime(CampaignMainInfoData campaignMainInfoData) {
        try {
            // The pattern yields two-digit day, numeric month and two-digit year separated by
            // spaces; handleDateMonth then replaces the middle part with a month name. Any
            // exception yields an empty string.
            SimpleDateFormat format = new SimpleDateFormat("dd MM yy");
            // The 1000L literal makes the product long even if the field is an int, so large
            // second values do not overflow.
            String registerTimeEnd = format.format(campaignMainInfoData.registerEndTime * 1000L);
            return handleDateMonth(registerTimeEnd);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     *
     * @param campaignMainInfoData
     * @return
     * @desc : 设置时间解析
     */
    private String handleTimeRange(CampaignMainInfoData campaignMainInfoData) {
        // Null input gives an empty range.
        if (null == campaignMainInfoData) {
            return "";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd MM yy");
            String start = format.format(campaignMainInfoData.sceneStartTime * 1000L);
            String result = handleDateMonth(start);
            String end = format.format(campaignMainInfoData.sceneEndTime * 1000L);
            // The text reads start, " - ", end, each converted separately. If handleDateMonth
            // fails on one side, that side is empty but the dash remains.
            result += " - " + handleDateMonth(end);
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    private String handleDateMonth(String time) {
        try {
            // Expects the three space-separated parts produced by "dd MM yy"; index 1 is the
            // numeric month given to MonthNameFormatter. Fewer parts throw, and an empty string is
            // returned.
            String[] timeStrArray = time.split(" ");
            String month = MonthNameFormatter.toMonthName(timeStrArray[1]);
            return timeStrArray[0] + " " + month + " " + timeStrArray[2];
        } catch (Exception e) {
            return "";
        }
    }
}
