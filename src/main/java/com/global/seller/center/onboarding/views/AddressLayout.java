/*
 * Builds one address section of the onboarding form from a UIGroup and runs its coach-mark guides.
 * init stamps every entity with a group id and syncs every entity's selected flag to the Switch
 * entity. It then builds the child views through UIManager and queues the lower guide. While the
 * layout is attached to a window it listens on the default EventBus: message 2 carrying its own
 * group id rebuilds the content, and message 5 matching its group index shows the upper guide.
 * Guide dismissals post OnboardingForm events back onto the same bus, so guides in different
 * groups can follow one another.
 */
package com.global.seller.center.onboarding.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.binioter.guideview.GuideBuilder;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.beans.UIGroup;
import com.shop.sellercenter.R;

import app.onboarding.form.OnboardingForm;
import prefs.UserPreferences;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressLayout extends FrameLayout {
    private Context mContext;
    private UIGroup mAddressGroup;
    private TextView mTvHeader;
    private ImageView mTvHeaderInfo;
    private LinearLayout mLlytContent;
    /**
     * When false, the info icon stays hidden and the lower guide is skipped; the upper guide shown
     * from event 5 does not check this flag.
     */
    private boolean isGuide = true;

    public AddressLayout(@NonNull Context context, UIGroup addressGroup, boolean isGuide) {
        super(context);
        mContext = context;
        this.mAddressGroup = addressGroup;
        this.isGuide = isGuide;
        init();
    }

    /**
     * Copies the state of the Switch entities onto every entity in the section, the switch itself
     * included, and any selected Switch is enough to turn them all on. Example: a section holding
     * a selected Switch and two text fields ends with all three selected; if no Switch is
     * selected, all three end false.
     */
    private void handleData() {
        boolean isOn = false;
        for (UIEntity option : mAddressGroup.section) {
            if (option.uiType.equals("Switch")) {//快捷设置将退货地址也设置为同一样
                if (option.selected)
                    isOn = true;
            }
        }
        for (UIEntity option : mAddressGroup.section) {
            option.selected = isOn;
        }
    }

    /**
     * Order matters: views are looked up after inflation, and entity ids and selected flags are
     * set before UIManager builds child views from them. The guide is queued last so it targets
     * the built content.
     */
    private void init() {
        FrameLayout.inflate(mContext, R.layout.layout_address, this);
        mTvHeader = findViewById(R.id.tv_header);
        mTvHeaderInfo = findViewById(R.id.tv_header_info);
        mLlytContent = findViewById(R.id.llyt_content);

        mTvHeader.setText(mAddressGroup.groupName);

        mTvHeaderInfo.setVisibility(showInfoIcon(mAddressGroup.section) ? VISIBLE : GONE);

        mTvHeaderInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false means dismissing this guide posts no follow-up event.
                showGuideUpView(false, mAddressGroup.groupGuidance);
            }
        });

        //groupId用于识别是否同一个view，同一个view才允许发送数据
        for (UIEntity entity : mAddressGroup.section) {
            // Groups with equal names get equal ids; the case 2 branch of onMessageEvent compares
            // against this same hash, so both places must compute it the same way.
            entity.groupId = mAddressGroup.groupName.hashCode();
        }

        handleData();

        mLlytContent.removeAllViews();
        UIManager.buildViews(mContext, mAddressGroup.section, mLlytContent);

        //布局完成后展示引导层
        mLlytContent.post(new Runnable() {
            @Override
            public void run() {
                showGuideDownView(mLlytContent, mAddressGroup.groupGuidance);
            }
        });
    }

    //显示下面的引导层
    private void showGuideDownView(View bindView, String msg) {
        // Only the first group (index 0), with guides enabled, ever shows the lower guide.
        if (!isGuide)
            return;

        if (mAddressGroup.groupIndex != 0)
            return;

        // The flag is stored before the guide is shown, so the lower guide appears only once for
        // as long as the stored preference keeps its value.
        boolean hasShow = UserPreferences.getInstance().getBoolean("addAddressGuide", false);
        if (hasShow) {
            return;
        } else {
            UserPreferences.getInstance().putBoolean("addAddressGuide", true);
        }

        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(bindView)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // The posted form is what the case 5 branch of onMessageEvent checks against each
                // layout's groupIndex.
                OnboardingForm form = new OnboardingForm(5, mAddressGroup.groupIndex + 1);
                EventBus.getDefault().post(form);
            }
        });

        builder.addComponent(new AddressDownGuideComponent(msg));

        // The context must be an Activity; the cast throws ClassCastException otherwise.
        builder.createGuide().show((Activity) mContext);
    }

    //显示上面的引导层
    private void showGuideUpView(boolean hasNext, String msg) {
        // Highlights the first child whose entity is a Switch; with no children or no Switch child
        // it returns and shows nothing. Each child is cast to UIInterface, so every view UIManager
        // builds into the container must implement it.
        int childCount = mLlytContent.getChildCount();
        View switchView = null;
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View view = mLlytContent.getChildAt(i);
            if (((UIInterface) view).getUIEntity().uiType.equals("Switch")) {
                switchView = view;
                break;
            }
        }
        if (switchView == null) {
            return;
        }

        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(switchView)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {

                if (hasNext) {
                    OnboardingForm form = new OnboardingForm(5, mAddressGroup.groupIndex + 1);
                    EventBus.getDefault().post(form);
                }
            }
        });

        String next = mContext.getString(R.string.global_onboarding_next);
        // Index 2 gets the close label and the component that carries that button text; other
        // indexes reuse the lower-guide component, and the next text goes unused for them.
        if (mAddressGroup.groupIndex == 2){
            next = mContext.getString(R.string.global_onboarding_close);
        }

        if (mAddressGroup.groupIndex == 2) {
            builder.addComponent(new AddressUpGuideComponent(msg,next));
        } else {
            builder.addComponent(new AddressDownGuideComponent(msg));
        }
        builder.createGuide().show((Activity) mContext);
    }

    //是否显示info图标
    private boolean showInfoIcon(List<UIEntity> section) {
        // Only Text entities named individual_address1 or individual_return_address1 make the icon
        // appear; null entries are skipped.
        if (!isGuide)
            return false;
        for (UIEntity entity : section) {
            if (entity != null && entity.uiType.equals("Text")) {
                if ("individual_address1".equals(entity.name) || "individual_return_address1".equals(entity.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so events posted while the layout is detached
        // are not received, and each register call is paired with an unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnboardingForm event) {
        switch (event.getMessage()) {
            case 2:
                // This is the hash stamped on the entities in init, so only the layout that owns
                // the sender's group rebuilds. handleData runs again first so the rebuilt views
                // reflect the current switch state.
                if (event.groupId == mAddressGroup.groupName.hashCode()) {
                    handleData();

                    mLlytContent.removeAllViews();
                    UIManager.buildViews(mContext, mAddressGroup.section, mLlytContent);
                }
                break;
            case 5:
                if (event.groupId == mAddressGroup.groupIndex) {
                    // Events arrive on the main thread (ThreadMode.MAIN), so the handler binds to
                    // the main looper; the 100 ms delay shows the upper guide on a later turn of
                    // the main loop.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showGuideUpView(true, mAddressGroup.groupGuidance);
                        }
                    }, 100);
                }
                break;
            default:
                break;
        }
    }
}
