/*
 * Adapter for the challenge list, where each entry is either a load-more row (isLoadMore) or a
 * challenge row built from the entry's rewardVO, title, status, progress, action and tag.
 * onBindViewHolder fills a challenge row through the holder's static view getters and chooses an
 * ongoing or finished look from the entry's status. It wires clicks back to a single
 * ChallengeItemClickListener, whose handlers receive the position captured at bind time and check
 * it against the current list before looking up the entry. setItems and setMode each trigger a
 * full rebind.
 */
package com.global.seller.center.home.nsmd.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.nsmd.dto.ChallengeItemData;
import com.global.seller.center.home.nsmd.dto.ChallengeStatus;
import com.global.seller.center.middleware.ui.view.RoundImageView;

import lib.seller.app.base.home.nsmd.challenge.ChallengeRewardUtils;
import lib.shared.app.common.home.R;

import java.util.ArrayList;
import java.util.List;

public class ChallengeListAdapter extends RecyclerView.Adapter<ChallengeListAdapter.ChallengeListViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOAD_MORE = 1;

    /**
     * Row display modes. The mode field below is overwritten from each row's status while binding.
     */
    public static final int MODE_ONGOING = 1;
    public static final int MODE_FINISHED = 2;

    /**
     * Recomputed in onBindViewHolder for every challenge row, so after a bind pass it holds the
     * mode of the last row bound.
     */
    private int mode = MODE_ONGOING;

    private List<ChallengeItemData> items = new ArrayList<>();

    private ChallengeItemClickListener clickListener;

    private void onLoadMoreClick(View view) {
        if (clickListener != null) {
            clickListener.loadMore();
        }
    }

    /**
     * The position comes from the bind-time lambda. The range check keeps a stale position from
     * reading past a list that setItems has since shrunk.
     */
    private void onChallengeClick(int position, View view) {
        if (clickListener != null && (position >= 0 && position < items.size())) {
            clickListener.clickChallenge(position, items.get(position));
        }
    }

    private void onViewRewardsClick(View view) {
        if (clickListener != null) {
            clickListener.viewRewards();
        }
    }

    private void onItemClick(int position, View view) {
        if (clickListener != null && (position >= 0 && position < items.size())) {
            clickListener.clickItem(position, items.get(position));
        }
    }

    public int getMode(){
        return mode;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions are reported as ordinary items rather than throwing.
        if (position < 0 || position >= items.size()) {
            return VIEW_TYPE_ITEM;
        }
        ChallengeItemData data = items.get(position);
        if (data.isLoadMore) {
            return VIEW_TYPE_LOAD_MORE;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull ChallengeListViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }

        // Load-more rows only get a row click that calls loadMore, and none of the challenge
        // fields are read.
        if (getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
            holder.itemView.setOnClickListener(this::onLoadMoreClick);
            return;
        }

        ChallengeItemData data = items.get(position);
        // Rows with no data or no rewardVO are hidden, so a recycled holder does not show its
        // previous content.
        if (data == null || data.rewardVO == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        ChallengeListViewHolder.getMainTitle(holder).setText(data.rewardVO.title);
        ChallengeListViewHolder.getImage(holder).setImageResource(ChallengeRewardUtils.getRewardLogo(data.rewardVO.getType()));


        ChallengeListViewHolder.getBonusReward(holder).setVisibility(View.VISIBLE);
        // Remaining time is shown only when the reward has an expiry time.
        if (!TextUtils.isEmpty(data.rewardVO.expiredTime)) {
            ChallengeListViewHolder.getBonusAndTagLayout(holder).setVisibility(View.VISIBLE);
            String time = ChallengeRewardUtils.getRemainingTimeInfo(data);
            // "expired" or an empty result clears the text and hides the bonus and time layout.
            if ("expired".equals(time) || TextUtils.isEmpty(time)) {
                ChallengeListViewHolder.getBonusAndTimeText(holder).setText("");
                ChallengeListViewHolder.getBonusAndTagLayout(holder).setVisibility(View.GONE);
            } else {
                // The time string is read as days and a remainder separated by a comma. For
                // example, "2,5" uses the string with days and fills in 2 and 5, while "0,5" uses
                // the no-days string with only 5. Any other shape leaves the text as it was.
                String[] split = time.split(",");
                if (split.length == 2) {
                    if (Integer.parseInt(split[0]) > 0) {
                        ChallengeListViewHolder.getBonusAndTimeText(holder).setText(String.format(holder.itemView.getContext().getString(R.string.nsmd_challenge_widget_time_tip), split[0], split[1]));

                    } else {
                        ChallengeListViewHolder.getBonusAndTimeText(holder).setText(String.format(holder.itemView.getContext().getString(R.string.nsmd_challenge_widget_time_tip_no_days), split[1]));
                    }
                }
            }
        } else {
            ChallengeListViewHolder.getBonusAndTagLayout(holder).setVisibility(View.GONE);
        }
        ChallengeListViewHolder.getTitle(holder).setText(data.title);

        // Progress shows only for taken challenges with a known value, and -1 marks no progress.
        if (data.getStatus() != ChallengeStatus.TAKEN || data.progress == -1) {
            ChallengeListViewHolder.getProgressLayout(holder).setVisibility(View.GONE);
        } else {
            ChallengeListViewHolder.getProgressLayout(holder).setVisibility(View.VISIBLE);
            // progress is multiplied by 100 and cast to int against a max of 100, so 0.425 becomes
            // 42.
            ChallengeListViewHolder.getProgressBar(holder).setProgress((int) (data.progress * 100));
            ChallengeListViewHolder.getProgressBar(holder).setMax(100);
        }
        // Mode follows this row's status, not the value passed to setMode.
        if(data.getStatus() == ChallengeStatus.FINISHED){
            mode = MODE_FINISHED;
        }else{
            mode = MODE_ONGOING;
        }
        if (mode == MODE_ONGOING){
            ChallengeListViewHolder.getViewRewards(holder).setVisibility(View.GONE);
            ChallengeListViewHolder.getCompleteTag(holder).setVisibility(View.GONE);
            ChallengeListViewHolder.getActionButton(holder).setVisibility(View.VISIBLE);
        }else if(mode == MODE_FINISHED){
            ChallengeListViewHolder.getViewRewards(holder).setVisibility(View.VISIBLE);
            ChallengeListViewHolder.getCompleteTag(holder).setVisibility(View.VISIBLE);
            ChallengeListViewHolder.getBonusAndTagLayout(holder).setVisibility(View.VISIBLE);
            ChallengeListViewHolder.getActionButton(holder).setVisibility(View.GONE);
            ChallengeListViewHolder.getBonusReward(holder).setVisibility(View.GONE);
        }


        // Both buttons show the same action text, and only one of them is visible for a given
        // mode.
        ChallengeListViewHolder.getActionButton(holder).setText(data.action);
        ChallengeListViewHolder.getViewRewards(holder).setText(data.action);

        // Listeners are reset on every bind so a recycled holder does not keep callbacks for its
        // old position.
        ChallengeListViewHolder.getActionButton(holder).setOnClickListener(v -> onChallengeClick(position, v));
        ChallengeListViewHolder.getViewRewards(holder).setOnClickListener(this::onViewRewardsClick);
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));

        if (TextUtils.isEmpty(data.challengeTag)) {
            ChallengeListViewHolder.getChallengeTag(holder).setVisibility(View.GONE);
        } else {
            ChallengeListViewHolder.getChallengeTag(holder).setVisibility(View.VISIBLE);
            ChallengeListViewHolder.getChallengeTag(holder).setText(data.challengeTag);
        }

    }

    @NonNull
    @Override
    public ChallengeListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Load-more rows use their own layout but the same holder class, so the holder's view
        // lookups run against that layout.
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            return new ChallengeListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nsmd_challenge_list_loadmore_item, parent, false));
        }
        return new ChallengeListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nsmd_challenge_list, parent, false));
    }

    /**
     * Null is ignored. Otherwise the entries are copied into the adapter's own list and every row
     * is rebound.
     */
    public void setItems(List<ChallengeItemData> itemData) {
        if (itemData == null) {
            return;
        }
        this.items.clear();
        items.addAll(itemData);
        notifyDataSetChanged();
    }

    public void setClickListener(ChallengeItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Rebinds all rows, and each challenge row then resets mode from its own status.
     */
    public void setMode(int newMode) {
        this.mode = newMode;
        notifyDataSetChanged();
    }

    /**
     * clickChallenge comes from the action button, clickItem from a row tap, viewRewards from the
     * finished row's button and loadMore from the load-more row.
     */
    public interface ChallengeItemClickListener {
        void clickChallenge(int position, ChallengeItemData data);

        void clickItem(int position, ChallengeItemData data);

        void viewRewards();

        void loadMore();
    }

    /**
     * Looks up each sub-view once in the constructor. The adapter reaches them only through the
     * static getters below.
     */
    public static final class ChallengeListViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView image;
        private TextView mainTitle;

        private ViewGroup bonusReward;
        private ViewGroup bonusAndTagLayout;

        private TextView bonusAndTimeText;

        private TextView title;
        private ViewGroup completeTag;
        private ViewGroup progressLayout;
        private TextView progressText;
        private ProgressBar progressBar;
        private TextView actionButton;
        private TextView viewRewards;
        private TextView challengeTag;

        public ChallengeListViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_nsmd_challenge_img);
            mainTitle = itemView.findViewById(R.id.item_nsmd_challenge_main_title);
            bonusReward = itemView.findViewById(R.id.item_nsmd_challenge_bonus_reward);
            title = itemView.findViewById(R.id.item_nsmd_challenge_title);
            completeTag = itemView.findViewById(R.id.item_nsmd_widget_challenge_complete_tag);
            progressLayout = itemView.findViewById(R.id.item_nsmd_challenge_progress_layout);
            progressText = itemView.findViewById(R.id.item_nsmd_challenge_progress_text);
            progressBar = itemView.findViewById(R.id.item_nsmd_widget_challenge_process_bar);
            actionButton = itemView.findViewById(R.id.item_nsmd_challenge_action_button);
            viewRewards = itemView.findViewById(R.id.item_nsmd_challenge_view_rewards);
            bonusAndTimeText = itemView.findViewById(R.id.item_nsmd_challenge_bonus_and_time_tv);
            bonusAndTagLayout = itemView.findViewById(R.id.item_nsmd_challenge_bonus_and_tag_layout);
            challengeTag = itemView.findViewById(R.id.item_challenge_tag);

        }


        public static TextView getMainTitle(ChallengeListViewHolder holderData) {
            return holderData.mainTitle;
        }

        public static RoundImageView getImage(ChallengeListViewHolder holderData) {
            return holderData.image;
        }

        public static TextView getActionButton(ChallengeListViewHolder holderData) {
            return holderData.actionButton;
        }

        public static TextView getChallengeTag(ChallengeListViewHolder holderData) {
            return holderData.challengeTag;
        }

        public static ViewGroup getBonusReward(ChallengeListViewHolder holderData) {
            return holderData.bonusReward;
        }


        public static ViewGroup getBonusAndTagLayout(ChallengeListViewHolder holderData) {
            return holderData.bonusAndTagLayout;
        }

        public static TextView getBonusAndTimeText(ChallengeListViewHolder holderData) {
            return holderData.bonusAndTimeText;
        }

        public static TextView getTitle(ChallengeListViewHolder holderData) {
            return holderData.title;
        }

        public static ViewGroup getProgressLayout(ChallengeListViewHolder holderData) {
            return holderData.progressLayout;
        }

        public static ProgressBar getProgressBar(ChallengeListViewHolder holderData) {
            return holderData.progressBar;
        }

        public static TextView getViewRewards(ChallengeListViewHolder holderData) {
            return holderData.viewRewards;
        }

        public static ViewGroup getCompleteTag(ChallengeListViewHolder holderData) {
            return holderData.completeTag;
        }

    }
}
