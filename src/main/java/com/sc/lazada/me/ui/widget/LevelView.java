/*
 * Card that displays a seller's level from a LevelInfo: icon, title, description, tips, progress
 * bar and a background. Construction inflates and binds the views and wires the title and question
 * icon to open a help dialog; init(LevelInfo) fills the content and only then makes the whole card
 * open the growth center. Level 0 uses a local background, while other levels fetch a remote image
 * asynchronously and set it on the root only on success. The Level enum supplies the colours, the
 * question icon and the progress drawable.
 */
package com.sc.lazada.me.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.toast.DensityUtil;

import com.sc.lazada.me.ui.model.Level;
import com.sc.lazada.me.ui.model.LevelInfo;
import com.shop.sellercenter.R;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import tracking.AnalyticsTracker;

import app.me.MeNavigator;

import app.dialog4.MeQuestionDialog;

public class LevelView extends LinearLayout implements View.OnClickListener {

    private TUrlImageView mLevelImg;

    private TextView mTitleView;

    private TextView mDescView;

    private ProgressBar mProgressBar;

    private TextView mTipsView;

    private ImageView mQuestionView;

    private LinearLayout mRootView;


    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.laz_me_widget_level, this);
        mRootView =  view.findViewById(R.id.root_layout);
        mLevelImg = view.findViewById(R.id.widget_level_img);
        mTitleView = view.findViewById(R.id.widget_level_title);
        mDescView = view.findViewById(R.id.widget_level_desc);
        mProgressBar = view.findViewById(R.id.widget_level_progress);
        mTipsView = view.findViewById(R.id.widget_level_tips);
        mQuestionView = view.findViewById(R.id.widget_level_question);

        mLevelImg.setAutoRelease(false);

        // These listeners exist from construction, so the help dialog works even before
        // init(LevelInfo) has run.
        mTitleView.setOnClickListener(this);
        mQuestionView.setOnClickListener(this);
    }

    /**
     * Reads info.getLevel() immediately, so both info and its level must be non-null.
     */
    public void init(LevelInfo info) {
        Level level = info.getLevel();
        // Value 0 means no level and 7 the top level; for LEVEL_7 both the description and the
        // progress bar are hidden, and for LEVEL_0 only the progress bar is.
        boolean isNoLevel = level.getValue() == 0;
        boolean isMaxLevel = level.getValue() == 7;
        if (isNoLevel) {
            mRootView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_laz_me_level_0));
        }else {
            // The background image is fetched with corners rounded by 12dp converted to pixels;
            // the success listener swaps it onto the root, so until it arrives, or if it fails,
            // the root keeps its current background.
            Phenix.instance()
                .load(info.getBgImgUrl())
                .placeholder(R.drawable.ic_laz_me_level_bg)
                .error(R.drawable.ic_laz_me_level_bg)
                .bitmapProcessors(new RoundedCornersBitmapProcessor(DensityUtil.dp2px(getContext(), 12), 0))
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        mRootView.setBackground(succPhenixEvent.getDrawable());
                        return true;
                    }
                }).fetch();
        }
        // The icon falls back to the level-0 drawable both while loading and on error.
        Phenix.instance()
            .load(info.getIconUrl())
            .placeholder(R.drawable.ic_laz_me_level_0)
            .error(R.drawable.ic_laz_me_level_0)
            .into(mLevelImg,1.0f);

        mTitleView.setText(info.getTitle());
        // The same level colour is applied to the title and, further down, to the description.
        mTitleView.setTextColor(getResources().getColor(level.getTitleColor()));
        mQuestionView.setImageDrawable(ContextCompat.getDrawable(getContext(),level.getDrawableQa()));
        mDescView.setText(info.getDesc());
        mDescView.setTextColor(getResources().getColor(level.getTitleColor()));
        // Tips fall back to the description text when the tips are null or empty.
        mTipsView.setText(TextUtils.isEmpty(info.getTips()) ? info.getDesc() : info.getTips());

        mDescView.setVisibility(isMaxLevel ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(isNoLevel || isMaxLevel? View.GONE : View.VISIBLE);
        // Progress and its drawable are set even when the bar is hidden, so it is already correct
        // if a later call shows it.
        mProgressBar.setProgress(info.getProgress());
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(),level.getBgProgress()));

        // Set here rather than in init() so the card opens the growth center only after content
        // has been bound.
        mRootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Title and question icon share one handler that records the same event and opens the same
        // dialog.
        if(v == mTitleView || v == mQuestionView){
            AnalyticsTracker.sendEvent("Page_me", "Page_me_qa");

            MeQuestionDialog dlg = new MeQuestionDialog(getContext());
            dlg.show();
        }else if(v == mRootView){
            MeNavigator.openGrowthCenter(v.getContext());
        }
    }
}
