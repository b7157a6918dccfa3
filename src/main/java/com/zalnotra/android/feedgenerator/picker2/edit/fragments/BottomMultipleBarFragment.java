/*
 * A bottom bar with filter, sticker and edit buttons that owns a BottomFilterFragment and can
 * place it into R.id.fragment_container. Callers ask for the filter panel with
 * setShowFlag(FLAG_FILTER), and the request travels as a message through FragmentHandler.
 * onViewCreated posts the same message, so a flag set before the view existed still opens the
 * panel once it does. The bar listens for the panel being hidden or shown and keeps the filter
 * label selected while it is shown. Only the filter button changes the screen; sticker and edit
 * taps are just logged.
 */
package com.zalnotra.android.feedgenerator.picker2.edit.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.feedgenerator.base.usertrack.LazUTTrackUtil;
import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.BaseFragment;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.picker2.util.FlowUtils;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.shop.sellercenter.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 多功能编辑bar
 */
public class BottomMultipleBarFragment extends BaseFragment implements View.OnClickListener, BaseFragment.OnHiddenChangedListener {

    /**
     * 标志位
     */
    @IntDef({FLAG_NONE, FLAG_FILTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag {

    }
    /**
     * FLAG_NONE leaves the panel alone; FLAG_FILTER makes a handled message show the filter panel.
     */
    public static final int FLAG_NONE = -1;
    public static final int FLAG_FILTER = 1;

    /**
     * 关闭滤镜页面点击事件
     */
    private View.OnClickListener mOnCloseClickListener;

    /**
     * 滤镜页面
     */
    private BottomFilterFragment mBottomFilterFragment = new BottomFilterFragment();

    /**
     * 配置项
     */
    private Config mConfig = Pissarro.instance().getConfig();

    /**
     * 标志位，控制显示
     */
    private int mFlag = FLAG_NONE;

    private TextView mTextFilter;
    private TextView mTextSticker;
    private TextView mTextEdit;

    /**
     * 获取View是否创建完成
     */
    private boolean mIsViewCreated = false;

    /**
     * Bound to the looper of the thread that constructs the fragment. It holds the fragment
     * weakly, so queued messages do not keep it alive.
     */
    private Handler mHandler = new FragmentHandler(this);
    public static class FragmentHandler extends Handler {

        static final int FLAG = 100;
        private WeakReference<BottomMultipleBarFragment> mFragment;

        public FragmentHandler(BottomMultipleBarFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BottomMultipleBarFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }

            // mFlag is read when the message is handled, not when it is sent, so the latest
            // setShowFlag value wins. Example: setShowFlag(FLAG_FILTER) followed by
            // setShowFlag(FLAG_NONE) before the first message runs means neither message shows the
            // panel.
            if (msg.what == FLAG) {
                if (fragment.mFlag == FLAG_FILTER) {
                    fragment.showOrHideFilterFragment();
                }
            }
        }
    }

    private void setup(View view) {
        setupView(view);
        // The close listener is handed on at this point, so setOnCloseClickListener must run
        // before onViewCreated for the filter panel to receive it.
        mBottomFilterFragment.setOnHiddenChangedListener(this);
        mBottomFilterFragment.setOnCloseClickListener(mOnCloseClickListener);
    }

    private void setupView(View view) {
        // The small bar is always hidden in this layout.
        view.findViewById(R.id.bottom_small_bar).setVisibility(View.GONE);

        View filterView = view.findViewById(R.id.filter);
        filterView.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(filterView, true, false);
        if (mConfig.isEnableFilter()) {
            filterView.setVisibility(View.VISIBLE);
        }

        View stickerView = view.findViewById(R.id.sticker);
        stickerView.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(stickerView, true, false);
        if (mConfig.isEnableSticker()) {
            stickerView.setVisibility(View.VISIBLE);
        }

        View editView = view.findViewById(R.id.edit);
        editView.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(editView, true, false);
        // Edit is only made visible here, for multiple selection with multiple edit allowed or for
        // unity edit; otherwise it keeps the layout's visibility.
        if (mConfig.isMultiple() && FlowUtils.hasMultipleEdit()) {
            editView.setVisibility(View.VISIBLE);
        } else if (FlowUtils.hasUnityEdit()) {
            editView.setVisibility(View.VISIBLE);
        }

        mTextFilter = (TextView) view.findViewById(R.id.text_filter);
        mTextSticker = (TextView) view.findViewById(R.id.text_sticker);
        mTextEdit = (TextView) view.findViewById(R.id.text_edit);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_bottom_multiple_bar;
    }

    public BottomFilterFragment getFilterFragment() {
        return mBottomFilterFragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filter) {
            Pissarro.instance().getStatistic().buttonClicked("feed_image_edit", "Filter", null);
            showOrHideFilterFragment();
        } else if (id == R.id.sticker) {
            Pissarro.instance().getStatistic().buttonClicked("feed_image_edit", "Sticker", null);
        } else if (id == R.id.edit) {
            Pissarro.instance().getStatistic().buttonClicked("feed_image_edit", "Edit", null);
        }
    }

    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        // Only the owned filter panel affects the bar: its label stays selected while that panel
        // is not hidden.
        if (fragment == mBottomFilterFragment) {
            mTextFilter.setSelected(!hidden);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setup(view);
        // Set before posting so that later setShowFlag calls post their own message; this post
        // handles a flag set before the view existed.
        mIsViewCreated = true;
        Message msg = Message.obtain();
        msg.what = FragmentHandler.FLAG;
        mHandler.sendMessage(msg);

        Map<String, String> params = new HashMap<String, String>();
        // An exposure event for the filter edit page is committed each time the view is created.
        params.put("spm", "a211g0.publisher_photo_edit_filter.page");
        LazUTTrackUtil.commitExposureEventWithBizID(
                "publisher_photo_edit_filter",
                "publisher_photo_edit_filter",
                params);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        mOnCloseClickListener = listener;
    }

    public void setShowFlag(@Flag int flag) {
        mFlag = flag;

        // Before the view exists the flag is only stored, and the message posted from
        // onViewCreated acts on it.
        if (mIsViewCreated) {
            Message msg = Message.obtain();
            msg.what = FragmentHandler.FLAG;
            mHandler.sendMessage(msg);
        }
    }

    public void showOrHideFilterFragment() {
        // Needs an attached activity. If the panel is already visible nothing is added, so the
        // call leaves it shown; otherwise the panel is added on first use and then shown.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!mBottomFilterFragment.isVisible()) {
            if (!mBottomFilterFragment.isAdded()) {
                transaction.add(R.id.fragment_container, mBottomFilterFragment);
            }
            transaction.show(mBottomFilterFragment);
        }
        // Commits immediately, so the panel state is updated before this returns. The commit is
        // also allowed after the state has been saved, where a normal commit would throw.
        transaction.commitNowAllowingStateLoss();
    }
}
