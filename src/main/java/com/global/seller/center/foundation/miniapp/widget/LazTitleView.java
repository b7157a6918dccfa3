/*
 * A vertical title-bar view that inflates a bar and a bottom strip, then holds TitleBarAction
 * items in left, right, center and bottom panels. Each add method puts the action's view in a
 * panel and records the action in mActions with a type code; the clear methods and removeAction
 * use that code or the view to undo both. Logo, title, tag, listeners and background are forwarded
 * to whichever recorded actions implement the matching interface. The text style is also kept and
 * reapplied to actions added later and on onShow. Show and hide run optional fade or slide
 * animations, and setVisibility drives any loading action.
 */
package com.global.seller.center.foundation.miniapp.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.IBackgroundAction;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.kit.api.widget.action.ITagAction;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import app.util3.CommonUtils2;

import titlebar.TitleBarAction;

public class LazTitleView extends LinearLayout implements ITitleView {
    private ViewGroup mTitleBar;

    private ViewGroup mNavigatorBarBottom;

    private LinearLayout mRightPanel;
    private LinearLayout mLeftPanel;

    private LinearLayout mCenterPanel;
    private LinearLayout mCenterRightPanel;
    private LinearLayout mCenterLeftPanel;

    private Context mContext;

    /**
     * Alpha for the background drawable, 0 to 255 as Drawable.setAlpha takes it; it starts at 0,
     * so a background set before setTitleBarAlpha is fully transparent.
     */
    private int mAlpha;
    private Drawable mBgDrawable;
    /**
     * Once set by setStyle, applied to each action added afterwards and again on every onShow.
     */
    public String mTextStyle;
    /**
     * Makes setTag grow the bar only once, however many non-empty tags follow.
     */
    private boolean mTagHeightAdded;

    // action types: 0 left, 1 right, 2 center, 3 bottom
    private List<TitleBarAction> mActions = new ArrayList<>();

    public LazTitleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LazTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LazTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Runs from every constructor, and the panels must be found here before any add method is
     * called. Both layouts inflate into this vertical view, the bar above the bottom strip.
     */
    private void init() {
        setId(R.id.laz_title_bar_view);
        setOrientation(VERTICAL);

        View.inflate(getContext(), R.layout.laz_navigationbar, this);
        mTitleBar = (ViewGroup) findViewById(R.id.titlebar);

        View.inflate(getContext(), R.layout.laz_navigatorbar_bottom, this);
        mNavigatorBarBottom = (ViewGroup) findViewById(R.id.titleBarBottom);

        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        // The height comes from the page-load proxy; getBarHeight and setBarHeight later read and
        // change this same value.
        layoutParams.height = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getContext(), null);
        mTitleBar.setLayoutParams(layoutParams);

        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = CommonUtils2.getStatusBarHeight(getContext());
            // When this system property reads "1", 3 dp less is reserved under the status bar.
            if("1".equals(CommonUtils2.getSystemProperty("ro.miui.notch"))){
                height -= CommonUtils2.dpToPx(getContext(), 3.0f);
            }
            statusBarHeight = statusBarHeight + height;
        }
        // Top padding pushes the bar content below the status bar; left padding is kept but right
        // and bottom become 0. Below KitKat no space is reserved.
        mTitleBar.setPadding(mTitleBar.getPaddingLeft(), statusBarHeight, 0, 0);

        mRightPanel = (LinearLayout) findViewById(R.id.right_panel);
        mLeftPanel = (LinearLayout) findViewById(R.id.left_panel);

        mCenterPanel = (LinearLayout) findViewById(R.id.center_panel);
        mCenterLeftPanel = (LinearLayout) findViewById(R.id.center_left_panel);
        mCenterRightPanel = (LinearLayout) findViewById(R.id.center_right_panel);
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public void attachPage(Page page) {

    }

    /**
     * Appends to the end of the left panel; type 0 lets clearLeftActions find it later. The style
     * is applied after the view is added.
     */
    @Override
    public void addLeftAction(TitleBarAction action) {
        if (action != null){
            action.type = 0;
            mActions.add(action);
            mLeftPanel.addView(action.getView(getContext()));

            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    /**
     * Same as addLeftAction, but the index is passed to ViewGroup.addView, so the view goes at
     * that child position and -1 appends.
     */
    public void addLeftAction(TitleBarAction action, int index) {
        if (action != null){
            action.type = 0;
            mActions.add(action);
            mLeftPanel.addView(action.getView(getContext()), index);

            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    /**
     * Inserts at child 0, so each new right action sits before the ones added earlier.
     */
    @Override
    public void addRightAction(TitleBarAction action) {
        if (action != null){
            mActions.add(action);
            action.type = 1;
            mRightPanel.addView(action.getView(getContext()), 0);

            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    /**
     * index picks the sub-panel: 0 center-left, 1 center-right, 2 center. Any other index adds no
     * view yet still records the action with type 2. Unlike the other add methods there is no null
     * check, so action must not be null.
     */
    @Override
    public void addCenterAction(TitleBarAction action, int index) {
        switch (index) {
            case 2:
                mCenterPanel.addView(action.getView(getContext()));
                break;
            case 0:
                mCenterLeftPanel.addView(action.getView(getContext()));
                break;
            case 1:
                mCenterRightPanel.addView(action.getView(getContext()));
                break;
        }

        if (!TextUtils.isEmpty(mTextStyle)) {
            action.setStyle(mTextStyle);
        }

        action.type = 2;
        mActions.add(action);
    }

    @Override
    public void addBottomAction(TitleBarAction action) {
        if (action != null){
            action.type = 3;
            mNavigatorBarBottom.addView(action.getView(getContext()));
            mActions.add(action);

            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    /**
     * Removes every view in the left panel, then drops type-0 entries from mActions; walking
     * backwards keeps the indices still to visit unchanged after each removal.
     */
    @Override
    public void clearLeftActions() {
        mLeftPanel.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            TitleBarAction action = mActions.get(i);
            if (action.type == 0) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void clearRightActions() {
        mRightPanel.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            TitleBarAction action = mActions.get(i);
            if (action.type == 1) {
                mActions.remove(i);
            }
        }
    }

    /**
     * Drops type-2 actions the same way, then empties all three center panels.
     */
    @Override
    public void clearCenterActions() {
        for (int i = mActions.size() - 1; i >= 0; i--) {
            TitleBarAction action = mActions.get(i);
            if (action.type == 2) {
                mActions.remove(i);
            }
        }
        mCenterRightPanel.removeAllViews();
        mCenterLeftPanel.removeAllViews();
        mCenterPanel.removeAllViews();
    }

    @Override
    public void clearBottomAction() {
        mNavigatorBarBottom.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            TitleBarAction action = mActions.get(i);
            if (action.type == 3) {
                mActions.remove(i);
            }
        }
    }

    /**
     * The panel an action lives in is not recorded, so its view is removed from all six;
     * removeView does nothing where the view is not a child.
     */
    @Override
    public void removeAction(TitleBarAction action) {
        if (action == null) {
            return;
        }
        mActions.remove(action);

        View actionView = action.getView(getContext());
        mCenterLeftPanel.removeView(actionView);
        mCenterPanel.removeView(actionView);
        mCenterRightPanel.removeView(actionView);
        mLeftPanel.removeView(actionView);
        mRightPanel.removeView(actionView);
        mNavigatorBarBottom.removeView(actionView);
    }

    /**
     * Returns the first match in the order actions were added, or null if none; the isInstance
     * check makes the cast hold.
     */
    @Override
    public <T> T getAction(Class<T> action) {
        for (TitleBarAction titleBarAction : mActions) {
            if (action.isInstance(titleBarAction)) {
                return (T)titleBarAction;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so a caller that changes it changes what the clear and forwarding
     * methods see.
     */
    @Override
    public List<TitleBarAction> getActions() {
        return mActions;
    }

    /**
     * Does nothing if already GONE. ALPHA fades from 1 to 0 over 500 ms and sets GONE at the end;
     * TRANS slides up by the current height over 500 ms, then sets GONE; NULL and any other type
     * hide at once.
     */
    @Override
    public void hideTitleBar(NavigatorBarAnimType animType) {
        if (getVisibility() == View.GONE) {
            return;
        }
        if (animType == NavigatorBarAnimType.NULL) {
            setAlpha(1f);
            setVisibility(View.GONE);
        } else if (animType == NavigatorBarAnimType.ALPHA) {
            // Made VISIBLE so an INVISIBLE bar can be seen fading; this goes through the
            // setVisibility override and shows any loading action.
            setAlpha(1f);
            setVisibility(View.VISIBLE);
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setAlpha(value);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(View.GONE);
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        } else if (animType == NavigatorBarAnimType.TRANS) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -1*getHeight());
            setAlpha(1f);
            setVisibility(View.VISIBLE);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            // Without fill-after the view returns to its place when the animation ends, by which
            // time it is already GONE.
            animation.setFillAfter(false);
            startAnimation(animation);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if already VISIBLE, so an INVISIBLE bar is still animated in. ALPHA starts at
     * alpha 0 and fades to 1 over 500 ms; TRANS slides down from one bar height above.
     */
    @Override
    public void showTitleBar(NavigatorBarAnimType animType) {

        if (getVisibility() == View.VISIBLE) {
            return;
        }

        if (animType == NavigatorBarAnimType.NULL) {
            setAlpha(1f);
            setVisibility(View.VISIBLE);
        } else if (animType == NavigatorBarAnimType.ALPHA) {
            setAlpha(0f);
            setVisibility(View.VISIBLE);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setAlpha(value);
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else if (animType == NavigatorBarAnimType.TRANS) {
            // getHeight is the last laid-out height; if the bar was never laid out it is 0 and the
            // slide does not move.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -1*getHeight(), 0);
            setAlpha(1f);
            setVisibility(View.VISIBLE);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setFillAfter(false);
            startAnimation(animation);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the inflated bar; the bottom strip and this view's own visibility are left as
     * they are.
     */
    public void hideTitleContainer() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(GONE);
        }
    }

    /**
     * Only actions already added receive the logo; ones added later do not.
     */
    @Override
    public void setLogo(String logo) {
        List<TitleBarAction> actions = getActions();
        for (TitleBarAction action : actions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction) action).setLogo(logo);
            }
        }
    }

    public void setLogo(Drawable logoBitmap) {
        List<TitleBarAction> actions = getActions();
        for (TitleBarAction action : actions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction) action).setLogo(logoBitmap);
            }
        }
    }

    /**
     * Like the other forwarders, this reaches only the IBackableAction actions present now.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        List<TitleBarAction> actions = getActions();
        for (TitleBarAction action : actions) {
            if (action instanceof IBackableAction) {
                ((IBackableAction) action).setOnBackClickListener(listener);
            }
        }
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        List<TitleBarAction> actions = getActions();
        for (TitleBarAction action : actions) {
            if (action instanceof ICloseableAction) {
                ((ICloseableAction) action).setOnCloseClickListener(listener);
            }
        }
    }

    /**
     * Stored so that later adds and onShow reapply it, then applied to each current action.
     */
    @Override
    public void setStyle(String style) {
        mTextStyle = style;

        List<TitleBarAction> actions = getActions();
        for (TitleBarAction action : actions) {
            action.setStyle(style);
        }
    }

    /**
     * Takes a String, so it overloads rather than overrides View.setTag(Object), and a call with a
     * String argument lands here. The tag goes to ITagAction actions before the height check.
     */
    public void setTag(String tag) {
        List<TitleBarAction> actions = getActions();
        for (TitleBarAction action : actions) {
            if (action instanceof ITagAction) {
                ((ITagAction) action).setTag(tag);
            }
        }

        // A non-empty tag makes the bar 16.5 dp taller on the first such call. An empty tag leaves the
        // height unchanged.
        if (!TextUtils.isEmpty(tag) && !mTagHeightAdded) {
            mTagHeightAdded = true;
            int barHeight = getBarHeight();
            setBarHeight(barHeight + CommonUtils2.dpToPx(mContext, 16.5f));
        }
    }

    @Override
    public void setTitle(String title) {
        List<TitleBarAction> actions = getActions();
        for (TitleBarAction action : actions) {
            if (action instanceof IAppNameAction) {
                ((IAppNameAction) action).setName(title);
            }
        }
    }

    /**
     * Applied to the current drawable and kept for drawables set later.
     */
    public void setTitleBarAlpha(int alpha) {
        mAlpha = alpha;
        if (mBgDrawable != null) {
            mBgDrawable.setAlpha(alpha);
        }
    }

    /**
     * The new ColorDrawable takes the stored alpha. setBackgroundDrawable is used below API 16,
     * where setBackground does not exist. IBackgroundAction actions receive the same drawable.
     */
    @Override
    public void setTitleBarBgColor(int bgColor) {
        Drawable drawable = new ColorDrawable(bgColor);
        drawable.setAlpha(mAlpha);
        mBgDrawable = drawable;
        if (Build.VERSION.SDK_INT < 16) {
            mTitleBar.setBackgroundDrawable(mBgDrawable);
        } else {
            mTitleBar.setBackground(mBgDrawable);
        }
        List<TitleBarAction> actions = getActions();
        for (TitleBarAction action : actions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction) action).setTitleBarBgDrawable(mBgDrawable);
            }
        }
    }

    /**
     * A null drawable clears the bar background and is forwarded as null.
     */
    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setAlpha(mAlpha);
        }
        mBgDrawable = drawable;
        if(Build.VERSION.SDK_INT < 16) {
            mTitleBar.setBackgroundDrawable(mBgDrawable);
        } else {
            mTitleBar.setBackground(mBgDrawable);
        }
        List<TitleBarAction> actions = getActions();
        for (TitleBarAction action : actions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction) action).setTitleBarBgDrawable(mBgDrawable);
            }
        }
    }

    public int getBarHeight() {
        return mTitleBar.getLayoutParams().height;
    }

    /**
     * Reassigning the layout params makes the bar lay out again at the new height; setTag uses
     * this to add 16.5 dp.
     */
    public void setBarHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        layoutParams.height = height;
        mTitleBar.setLayoutParams(layoutParams);
    }

    /**
     * Besides this view, drives the first ILoadingAction: VISIBLE shows its loading, while
     * INVISIBLE or GONE hides it. The animated show and hide paths call this too.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ILoadingAction loadingAction = getAction(ILoadingAction.class);
        if (loadingAction != null) {
            if (visibility == View.VISIBLE) {
                loadingAction.showLoading();
            } else {
                loadingAction.hideLoading();
            }
        }
    }


    /**
     * Forwards the show event to each action, then reapplies the stored style.
     */
    public void onShow() {
        for (TitleBarAction action : mActions) {
            action.onShow();
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    public void onHide() {
        for (TitleBarAction action : mActions) {
            action.onHide();
        }
    }

    /**
     * Forwards to each action in the order added; the list itself is not cleared.
     */
    public void onDestroy() {
        for (TitleBarAction action : mActions) {
            action.onDestroy();
        }
    }

}
