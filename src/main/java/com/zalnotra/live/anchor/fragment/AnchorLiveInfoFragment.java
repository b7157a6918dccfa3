/*
 * Shows the statistics summary of one live stream. onViewCreated looks up the views and starts in
 * the loading state. onActivityCreated then reads the live item, end time and origin from the host
 * activity's intent, fills the time range and the replay cover, and creates a
 * StatInfoPresenterImpl and calls init. The presenter answers through IStatInfoView: onShowInfo
 * fills the counts, trend icons, colours, percentages and the last task tip, and onLoadDataError
 * shows the fail state, from which reTry calls init again.
 */
package com.zalnotra.live.anchor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.uikit.features.RoundRectFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.live.anchor.CreateActivity;
import com.zalnotra.live.anchor.base.view.MVPBaseLoadingFragment;
import com.zalnotra.live.anchor.model.LiveInfo;
import com.zalnotra.live.anchor.model.LiveItem;
import com.zalnotra.live.anchor.model.StatInfo;
import com.zalnotra.live.anchor.presenter.stat.IStatInfoPresenter;
import com.zalnotra.live.anchor.view.stat.IStatInfoView;

import lib.live.anchor.AppResourceIds;
import lib.live.anchor.core.presenter.stat.StatInfoPresenterImpl;
import lib.live.router.Navigator;
import lib.ui.display.core.util.DisplayUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AnchorLiveInfoFragment extends MVPBaseLoadingFragment implements IStatInfoView {
    /**
     * Absolute value of each metric, filled by onShowInfo.
     */
    private TextView totalAudiencesView;
    private TextView peakView;
    private TextView repliesView;
    private TextView productClicksView;
    private TextView uvView;
    private TextView newFollowersView;
    private TextView commentView;
    private TextView pdpClickView;
    /**
     * Change for each metric, shown as an icon, a colour and a magnitude.
     */
    private TextView totalAudiencesRateView;
    private TextView peakRateView;
    private TextView repliesRateView;
    private TextView productClicksRateView;
    private TextView uvRateView;
    private TextView newFollowersRateView;
    private TextView commentRateView;
    private TextView pdpClickRateView;


    /**
     * Kept from onViewCreated, which runs before onActivityCreated, so the later method can find
     * the time and record views.
     */
    private View rootView;

    /**
     * Set INVISIBLE rather than GONE while loading or after an error, so the layout keeps its
     * space.
     */
    private View detailInfosView;
    private View newContentView;
    private TextView titleView;
    private TextView summaryView;
    private Button actionButton;

    /**
     * Null until onActivityCreated; onClick checks for that, but reTry assumes it is set.
     */
    private IStatInfoPresenter presenter;
    private LiveItem liveItem;
    /**
     * Milliseconds read from the intent, or -1 if the extra is missing.
     */
    private long endTime;
    /**
     * Origin code from the intent, 1 by default, and only passed on to the presenter.
     */
    private int from;

    @Override
    public int getLayoutResId() {
        return AppResourceIds.LayoutIds.fragment_anchor_live_info_summary;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The data comes from the host activity's intent rather than fragment arguments, so the
        // fragment works only inside an activity started with these extras.
        liveItem = intent.getParcelableExtra("KEY_LIVE_ITEM");
        endTime = intent.getLongExtra("KEY_LIVE_ENDTIME", -1);
        from = intent.getIntExtra("KEY_FROM",1);
        TextView timeTextView = (TextView) rootView.findViewById(AppResourceIds.ViewIds.streamTimeTextView);
        // Start and end are both formatted as MM/dd HH:mm in the default locale and time zone and
        // joined by a hyphen.
        timeTextView.setText(String.format("%s-%s",new SimpleDateFormat("MM/dd HH:mm").format(liveItem.getStartTime()),
                new SimpleDateFormat("MM/dd HH:mm").format( new Date(endTime))));

        // Only items whose roomStatus is exactly "History" get the clickable replay cover; for
        // other items the record views stay as the layout defines them.
        if ("History".equals(liveItem.roomStatus)) {
            View recodLayout = rootView.findViewById(AppResourceIds.ViewIds.recordLayout);
            recodLayout.setVisibility(View.VISIBLE);
            TUrlImageView imageView = (TUrlImageView) rootView.findViewById(AppResourceIds.ViewIds.recordImageView);
            imageView.setVisibility(View.VISIBLE);
            RoundRectFeature feature = new RoundRectFeature();
            // A 2dp corner radius, converted to pixels for the screen density.
            feature.setRadiusX(DisplayUtils.dpToPx(getActivity(), 2.0F));
            feature.setRadiusY(DisplayUtils.dpToPx(getActivity(), 2.0F));
            imageView.addFeature(feature);
            imageView.setImageUrl(liveItem.ratio_1_1);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends isAnchor=true with '&', so the share URL must already carry a query
                    // string; the item is read through the static accessor when the click happens.
                    Navigator.open(getActivity(), getLiveItem(AnchorLiveInfoFragment.this).shareUrl + "&isAnchor=true").start();
                }
            });

        }
        // Built only once the views and the live item exist, and init is the same call reTry
        // repeats after a failure.
        presenter = new StatInfoPresenterImpl(this, liveItem, from);
        presenter.init();
    }

    @Override
    public void onClick(View v) {
        // The base fragment handles its own clicks first; only the action button is handled below.
        super.onClick(v);
        if (v.getId() == AppResourceIds.ViewIds.btn) {
            // Acts on the last entry of taskCompleteStatusTips, the same entry onShowInfo
            // displayed, and every step of that chain must be non-null for the create screen to
            // open.
            if (presenter != null && presenter.getLiveInfo() != null
                    && presenter.getLiveInfo().taskCompleteStatusTips != null && presenter.getLiveInfo().taskCompleteStatusTips.size() > 0 && presenter.getLiveInfo().taskCompleteStatusTips.get(presenter.getLiveInfo().taskCompleteStatusTips.size() -1)  != null &&  presenter.getLiveInfo().taskCompleteStatusTips.get(presenter.getLiveInfo().taskCompleteStatusTips.size() -1).actionParams != null){
                LiveInfo.TaskCompleteStatusTips.ActionParams actionParams = presenter.getLiveInfo().taskCompleteStatusTips.get(presenter.getLiveInfo().taskCompleteStatusTips.size() -1).actionParams;
                // The view's context is cast to Activity so the create screen can be started with
                // the tip's stream, price and appointment settings.
                Activity activity = (Activity) getView().getContext();
                activity.startActivity(CreateActivity.createForeshowIntentAt(getView().getContext(),
                        actionParams.canUsePCStream, actionParams.canUseLuckyPrice, actionParams.appoint_time));
            }
        }
    }

    @Override
    public void onLoadDataError() {
        // Switches the base loading view to its fail state and hides the figures; its retry leads
        // to reTry.
        setLoadingState(LoadingState.FAIL_STATE);
        detailInfosView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onShowInfo(LiveInfo liveInfo) {
        // liveStatRecord must be non-null here. extInfo may be null, and then the follower,
        // comment and click-rate views keep whatever they showed before.
        StatInfo statInfo = liveInfo.liveStatRecord;
        detailInfosView.setVisibility(View.VISIBLE);
        setLoadingState(LoadingState.END_STATE);
        // Counts get thousands grouping, so 1234567 shows as "1,234,567" with the default locale's
        // separator.
        totalAudiencesView.setText(formatCount(statInfo.totalViewNum));
        peakView.setText(formatCount(statInfo.maxViewNum));
        repliesView.setText(formatCount(statInfo.textMsgNum));
        productClicksView.setText(formatCount(statInfo.productClickNum));
        uvView.setText(formatCount(statInfo.totalNum));

        StatInfo.ExtInfo extInfo = statInfo.extInfo;
        if (extInfo != null) {
            newFollowersView.setText(formatCount(extInfo.addFollowNum));
        }
        // Rises are shown in red, falls in green and no change in grey.
        int red = Color.parseColor("#FF2851");
        int green = Color.parseColor("#50CB50");
        int color = Color.parseColor("#CCCCCC");
        // The icon follows the sign of the ratio: 0 passes resource id 0, which means no icon, a
        // negative ratio gets the down icon and a positive one the up icon.
        totalAudiencesRateView.setCompoundDrawablesRelativeWithIntrinsicBounds(statInfo.totalViewNumRatio == 0 ? 0 : (statInfo.totalViewNumRatio < 0 ? AppResourceIds.DrawableIds.icon_stat_info_down : AppResourceIds.DrawableIds.icon_stat_info_up), 0, 0, 0);
        peakRateView.setCompoundDrawablesRelativeWithIntrinsicBounds(statInfo.maxViewNumRatio == 0 ? 0 : (statInfo.maxViewNumRatio < 0 ? AppResourceIds.DrawableIds.icon_stat_info_down : AppResourceIds.DrawableIds.icon_stat_info_up), 0, 0, 0);
        repliesRateView.setCompoundDrawablesRelativeWithIntrinsicBounds(statInfo.textMsgNumRatio == 0 ? 0 : (statInfo.textMsgNumRatio < 0 ? AppResourceIds.DrawableIds.icon_stat_info_down : AppResourceIds.DrawableIds.icon_stat_info_up), 0, 0, 0);
        productClicksRateView.setCompoundDrawablesRelativeWithIntrinsicBounds(statInfo.productClickNumRatio == 0 ? 0 : (statInfo.productClickNumRatio < 0 ? AppResourceIds.DrawableIds.icon_stat_info_down : AppResourceIds.DrawableIds.icon_stat_info_up), 0, 0, 0);
        uvRateView.setCompoundDrawablesRelativeWithIntrinsicBounds(statInfo.totalNumRatio == 0 ? 0 : (statInfo.totalNumRatio < 0 ? AppResourceIds.DrawableIds.icon_stat_info_down : AppResourceIds.DrawableIds.icon_stat_info_up), 0, 0, 0);
        if (extInfo != null) {
            newFollowersRateView.setCompoundDrawablesRelativeWithIntrinsicBounds(extInfo.addFollowNumRatio == 0 ? 0 : (extInfo.addFollowNumRatio < 0 ? AppResourceIds.DrawableIds.icon_stat_info_down : AppResourceIds.DrawableIds.icon_stat_info_up), 0, 0, 0);
            // Comment and click rates arrive as ready-made strings, so they only get the up icon
            // and red when non-empty and have no down state.
            commentRateView.setCompoundDrawablesRelativeWithIntrinsicBounds(TextUtils.isEmpty(statInfo.extInfo.commentRate) ? 0 : AppResourceIds.DrawableIds.icon_stat_info_up, 0, 0, 0);
            pdpClickRateView.setCompoundDrawablesRelativeWithIntrinsicBounds(TextUtils.isEmpty(statInfo.extInfo.productClickRate) ? 0 : AppResourceIds.DrawableIds.icon_stat_info_up, 0, 0, 0);
        }
        totalAudiencesRateView.setTextColor(statInfo.totalViewNumRatio == 0 ? color : (statInfo.totalViewNumRatio < 0 ? green : red));
        peakRateView.setTextColor(statInfo.maxViewNumRatio == 0 ? color : (statInfo.maxViewNumRatio < 0 ? green : red));
        repliesRateView.setTextColor(statInfo.textMsgNumRatio == 0 ? color : (statInfo.textMsgNumRatio < 0 ? green : red));
        productClicksRateView.setTextColor(statInfo.productClickNumRatio == 0 ? color : (statInfo.productClickNumRatio < 0 ? green : red));
        uvRateView.setTextColor(statInfo.totalNumRatio == 0 ? color : (statInfo.totalNumRatio < 0 ? green : red));
        if (extInfo != null) {
            newFollowersRateView.setTextColor(extInfo.addFollowNumRatio == 0 ? color : (extInfo.addFollowNumRatio < 0 ? green : red));
            commentRateView.setTextColor(TextUtils.isEmpty(statInfo.extInfo.commentRate) ? color : red);
            pdpClickRateView.setTextColor(TextUtils.isEmpty(statInfo.extInfo.productClickRate) ? color : red);
        }
        // Only the magnitude is printed because the icon and colour carry the sign; a ratio of -12
        // shows "12%" in green with the down icon, and 0 shows "--".
        totalAudiencesRateView.setText(statInfo.totalViewNumRatio == 0 ? "--" : String.format("%d%%", Math.abs(statInfo.totalViewNumRatio)));
        peakRateView.setText(statInfo.maxViewNumRatio == 0 ? "--" : String.format("%d%%", Math.abs(statInfo.maxViewNumRatio)));
        repliesRateView.setText(statInfo.textMsgNumRatio == 0 ? "--" : String.format("%d%%", Math.abs(statInfo.textMsgNumRatio)));
        productClicksRateView.setText(statInfo.productClickNumRatio == 0 ? "--" : String.format("%d%%", Math.abs(statInfo.productClickNumRatio)));
        uvRateView.setText(statInfo.totalNumRatio == 0 ? "--" : String.format("%d%%", Math.abs(statInfo.totalNumRatio)));
        if (extInfo != null) {
            newFollowersRateView.setText(extInfo.addFollowNumRatio == 0 ? "--" : String.format("%d%%", Math.abs(extInfo.addFollowNumRatio)));
            commentRateView.setText(TextUtils.isEmpty(statInfo.extInfo.commentRate) ? "--" : statInfo.extInfo.commentRate );
            pdpClickRateView.setText(TextUtils.isEmpty(statInfo.extInfo.productClickRate) ? "--" : statInfo.extInfo.productClickRate );
        }
        //fill taskCompleteStatusTips
        ArrayList<LiveInfo.TaskCompleteStatusTips> tips = liveInfo.taskCompleteStatusTips;
        // Only the last tip is shown, the same one onClick acts on; with no tips the whole block
        // is GONE.
        if (tips != null && tips.size() > 0) {
            newContentView.setVisibility(View.VISIBLE);
            LiveInfo.TaskCompleteStatusTips task = tips.get(tips.size() -1);
            titleView.setText(task.tipTitle);
            summaryView.setText(task.tipDescription);
            // A tip without actionParams leaves the button with empty text, and onClick then does
            // nothing.
            actionButton.setText(task.actionParams != null ? task.actionParams.btn_text : "");
        } else {
            newContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved for onActivityCreated, which finds the time and record views through it.
        rootView = view;
        totalAudiencesView = view.findViewById(AppResourceIds.ViewIds.totalAudiencesTextView);
        peakView = view.findViewById(AppResourceIds.ViewIds.peakTextView);
        repliesView = view.findViewById(AppResourceIds.ViewIds.repliesTextView);
        productClicksView = view.findViewById(AppResourceIds.ViewIds.productClicksTextView);
        uvView = view.findViewById(AppResourceIds.ViewIds.uvTextView);
        newFollowersView = view.findViewById(AppResourceIds.ViewIds.newFollowersTextView);
        commentView = view.findViewById(AppResourceIds.ViewIds.commentTextView);
        pdpClickView = view.findViewById(AppResourceIds.ViewIds.pdpClickTextView);

        totalAudiencesRateView = view.findViewById(AppResourceIds.ViewIds.totalAudiencesRateTextView);
        peakRateView = view.findViewById(AppResourceIds.ViewIds.peakRateTextView);
        repliesRateView = view.findViewById(AppResourceIds.ViewIds.repliesRateTextView);
        productClicksRateView = view.findViewById(AppResourceIds.ViewIds.productClicksRateTextView);
        uvRateView = view.findViewById(AppResourceIds.ViewIds.uvRateTextView);
        newFollowersRateView = view.findViewById(AppResourceIds.ViewIds.newFollowersRateTextView);
        commentRateView = view.findViewById(AppResourceIds.ViewIds.commentRateTextView);
        pdpClickRateView = view.findViewById(AppResourceIds.ViewIds.pdpClickRateTextView);

        detailInfosView = view.findViewById(AppResourceIds.ViewIds.detailInfos);
        // Starts in the loading state with the figures hidden until the presenter answers.
        setLoadingState(LoadingState.LOADING_STATE);
        detailInfosView.setVisibility(View.INVISIBLE);
        newContentView = view.findViewById(AppResourceIds.ViewIds.newContent);
        titleView = (TextView) view.findViewById(AppResourceIds.ViewIds.title);
        summaryView = (TextView) view.findViewById(AppResourceIds.ViewIds.summay);
        actionButton = (Button) view.findViewById(AppResourceIds.ViewIds.btn);
        // The fragment itself is the listener, so button taps reach onClick.
        actionButton.setOnClickListener(this);
    }

    @Override
    public void reTry(View view) {
        super.reTry(view);
        setLoadingState(LoadingState.LOADING_STATE);
        // Restores the loading state before init so the fail view is replaced while the data loads
        // again.
        presenter.init();
    }

    /**
     * Static accessor through which the replay cover's click listener reads the current live item.
     */
    public static LiveItem getLiveItem(AnchorLiveInfoFragment fragment) {
        return fragment.liveItem;
    }

    /**
     * A new DecimalFormat is built on each call; ",###" groups digits in threes with no fraction,
     * so -1500 becomes "-1,500".
     */
    public static String formatCount(long price) {
        DecimalFormat priceIntFormat = new DecimalFormat(",###"); // formatted into integer
        return priceIntFormat.format(price);
    }
    @Override
    public boolean isAddLoadingView() {
        return true;
    }
}
