/*
 * Title bar for game pages: it inflates a bar and a bottom container and keeps every
 * TitleBarAction in one list, tagged by location (0 left, 1 right, 3 bottom). Title, logo, tag,
 * background, click listeners, style and lifecycle calls are sent to each action in that list that
 * implements the matching interface. The bar starts at height 0 until attachPage sets the default
 * height. The background drawable and the bar alpha are kept in shared fields, so whichever is set
 * later still uses the other. Showing and hiding can be instant, a fade or a slide.
 */
package com.alibaba.triver.kit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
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

import titlebar.TitleBarAction;
import util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GameTitleView extends LinearLayout implements ITitleView {
    private Context mContext;
    private ViewGroup mTitleBar;
    private LinearLayout mRightPanel;
    private ViewGroup mNavigatorBarBottom;
    /**
     * Holds every added action in insertion order, across all locations; the location field is the
     * only way to tell the groups apart when clearing or filtering.
     */
    private List<TitleBarAction> mActions = new ArrayList<>();
    /**
     * Starts at 0, so a background set before setTitleBarAlpha is called is fully transparent.
     */
    private int mAlpha;
    /**
     * Applied to actions added after setStyle and reapplied to every action in onShow.
     */
    public String mTextStyle;

    private Drawable mBgDrawable;
    /**
     * Guards the one-time height increase in setTag.
     */
    private boolean mTagHeightAdded;
    @Override
    public View getContentView() {
        return this;
    }

    /**
     * Sends the title to each IAppNameAction; with none registered the call has no effect.
     */
    @Override
    public void setTitle(String title) {
        for (TitleBarAction action : mActions) {
            if (action instanceof IAppNameAction) {
                ((IAppNameAction)action).setName(title);
            }
        }
    }

    @Override
    public void setLogo(String logo) {
        for (TitleBarAction action : mActions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction)action).setLogo(logo);
            }
        }
    }

    public void setLogo(Drawable logo) {
        for (TitleBarAction action : mActions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction)action).setLogo(logo);
            }
        }
    }

    public void setTag(String text) {
        for (TitleBarAction action : mActions) {
            if (action instanceof ITagAction) {
                ((ITagAction)action).setTag(text);
            }
        }
        if(!TextUtils.isEmpty(text) && !mTagHeightAdded){
            // The first non-empty tag adds 16.5 dp to the height, once. For example, a 48 dp bar
            // becomes 64.5 dp and stays so on a second call; an empty tag leaves it unchanged.
            mTagHeightAdded = true;
            setBarHeight(getBarHeight() + ScreenUtil.dpToPx(mContext, 16.5f));
        }
    }

    /**
     * Reads the layout height, which is 0 until attachPage runs.
     */
    public int getBarHeight() {
        return mTitleBar.getLayoutParams().height;
    }

    public void setBarHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        layoutParams.height = height;
        mTitleBar.setLayoutParams(layoutParams);
    }

    public void hideTitleContainer() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(GONE);
        }
    }

    public GameTitleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GameTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public GameTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * The lookups must follow each inflate, because the views only exist inside this layout after
     * it is inflated.
     */
    private void init() {
        setId(R.id.garbero_title_bar_view);
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.garbero_game_navigationbar, this);
        mTitleBar = findViewById(R.id.titlebar);
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
        View.inflate(getContext(), R.layout.garbero_navigatorbar_bottom, this);
        mNavigatorBarBottom = findViewById(R.id.titleBarBottom);
        
        /*
        设置 titlebar 高度为 0，
        见 attachPage 方法
         */
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        layoutParams.height = 0;
        mTitleBar.setLayoutParams(layoutParams);

        mRightPanel = (LinearLayout) findViewById(R.id.right_panel);
    }

    @Override
    public void attachPage(Page page) {
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        // Replaces the 0 height set in init with the default height for the page's app;
        // getBarHeight and setTag then build on this value.
        layoutParams.height = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getContext(), page.getApp());
        mTitleBar.setLayoutParams(layoutParams);
    }

    @Override
    public void addLeftAction(TitleBarAction action) {
        if (action != null) {
            // Left actions are only recorded in the list; no view is created or added for them
            // here.
            action.location = 0;
            mActions.add(action);
            if  (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void addCenterAction(TitleBarAction action, int gravity) {

    }

    @Override
    public void addRightAction(TitleBarAction action) {
        if (action != null) {
            mActions.add(action);
            action.location = 1;
            // Inserting at index 0 puts each new action leftmost, so adding A and then B shows B
            // before A.
            mRightPanel.addView(action.createView(getContext()), 0);
            if  (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void addBottomAction(TitleBarAction action) {
        if (action != null) {
            action.location = 3;
            mNavigatorBarBottom.addView(action.createView(getContext()));
            mActions.add(action);
            if  (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    /**
     * Same as the one-argument overload, but inserts the view at the given child index of the
     * right panel.
     */
    public void addRightAction(TitleBarAction action, int index) {
        if (action != null) {
            mActions.add(action);
            action.location = 1;
            mRightPanel.addView(action.createView(getContext()), index);
            if  (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void removeAction(TitleBarAction action) {
        if (action == null) {
            return;
        }
        mActions.remove(action);
        // Removes whatever view createView returns now from both the right panel and the bottom
        // container, since the action's location is not checked.
        View view = action.createView(getContext());
        mRightPanel.removeView(view);
        mNavigatorBarBottom.removeView(view);
    }

    @Override
    public void clearLeftActions() {
        // Iterates backwards so that removing by index does not skip an element: with [L, L, R] a
        // forward loop would remove index 0, shift the second L into it and then check R at index
        // 1.
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 0) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void clearCenterActions() {

    }

    @Override
    public void clearRightActions() {
        // Removes every view in the right panel, then drops only list entries with location 1.
        mRightPanel.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 1) {
                mActions.remove(i);
            }
        }
    }


    @Override
    public void clearBottomAction() {
        mNavigatorBarBottom.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 3) {
                mActions.remove(i);
            }
        }
    }

    /**
     * The drawable takes the current mAlpha before it is stored; passing null clears the bar
     * background and is sent to the actions as null.
     */
    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        if  (drawable != null) {
            drawable.setAlpha(mAlpha);
        }
        mBgDrawable = drawable;
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mTitleBar.setBackgroundDrawable(mBgDrawable);
        } else {
            mTitleBar.setBackground(mBgDrawable);
        }

        for (TitleBarAction action : mActions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction)action).setTitleBarBgDrawable(mBgDrawable);
            }
        }
    }

    /**
     * Changes only the current drawable; any drawable set later picks up mAlpha when it is set.
     */
    public void setTitleBarAlpha(int alpha) {
        mAlpha = alpha;
        if (mBgDrawable != null)
            mBgDrawable.setAlpha(alpha);
    }

    @Override
    public void setTitleBarBgColor(int color) {
        // A new ColorDrawable is made on each call, so with mAlpha 128 the color is drawn at about
        // half opacity.
        Drawable bgDrawable = new ColorDrawable(color);
        bgDrawable.setAlpha(mAlpha);
        mBgDrawable = bgDrawable;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mTitleBar.setBackgroundDrawable(mBgDrawable);
        } else {
            mTitleBar.setBackground(mBgDrawable);
        }
        for (TitleBarAction action : mActions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction)action).setTitleBarBgDrawable(mBgDrawable);
            }
        }
    }

    @Override
    public Drawable getContentBgDrawable() {
        return mBgDrawable;
    }

    /**
     * The loading action is shown only for VISIBLE; INVISIBLE and GONE both hide it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ILoadingAction action = getAction(ILoadingAction.class);
        if (action != null) {
            if (visibility == VISIBLE) {
                action.showLoading();
            } else {
                action.hideLoading();
            }
        }
    }

    public View getRightPanel() {
        return mRightPanel;
    }

    @Override
    public List<TitleBarAction> getActions() {
        return mActions;
    }

    /**
     * Returns a new list each time, empty when nothing matches, so callers can change it without
     * touching mActions.
     */
    public List<TitleBarAction> getActionByLocation(int location) {
        List<TitleBarAction> actions = new ArrayList<>();
        if (mActions != null && mActions.size() > 0) {
            for (TitleBarAction action:mActions) {
                if (action != null && action.location == location) {
                    actions.add(action);
                }
            }
        }
        return actions;
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        for (TitleBarAction action : mActions) {
            if (clazz.isInstance(action)) {
                return (T) action;
            }
        }
        return null;
    }

    @Override
    public void showTitleBar(NavigatorBarAnimType animType) {
        // Returns early when already visible, so an animation is never restarted on a bar that is
        // showing.
        if (getVisibility() == VISIBLE) {
            return;
        }
        if (animType == NavigatorBarAnimType.NULL) {
            setAlpha(1.0f);
            setVisibility(VISIBLE);
        } else if (animType == NavigatorBarAnimType.ALPHA) {
            // Made visible at alpha 0 first, then faded to 1 over 500 ms.
            setAlpha(0.0f);
            setVisibility(VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setAlpha(value);
                }
            });
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        } else if (animType == NavigatorBarAnimType.TRANS) {
            // Starts one bar height above its place and slides down to it.
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, -getHeight(), 0f);
            setAlpha(1.0f);
            setVisibility(VISIBLE);
            animation.setDuration(500);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setFillAfter(false);
            startAnimation(animation);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideTitleBar(NavigatorBarAnimType animType) {
        // Only GONE returns early; an INVISIBLE bar still runs the hide path.
        if (getVisibility() == GONE) {
            return;
        }

        if (animType == NavigatorBarAnimType.NULL) {
            setAlpha(1.0f);
            setVisibility(GONE);

        } else if (animType == NavigatorBarAnimType.ALPHA) {
            // After the fade the alpha stays at 0 and the view becomes GONE; a later NULL or TRANS
            // show resets alpha to 1.
            setAlpha(1.0f);
            setVisibility(VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0f);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setAlpha(value);
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }
            });

            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        } else if (animType == NavigatorBarAnimType.TRANS) {
            // Slides up by its own height; fillAfter is false, so the offset is dropped at the end
            // and the view is then made GONE in the listener.
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, -getHeight());
            setAlpha(1.0f);
            setVisibility(VISIBLE);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setFillAfter(false);
            startAnimation(animation);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Only actions registered now get the listener; actions added later do not.
     */
    public void setOnBackClickListener(OnClickListener onBackClickListener) {
        for (TitleBarAction action : mActions) {
            if (action instanceof IBackableAction) {
                ((IBackableAction)action).setOnBackClickListener(onBackClickListener);
            }
        }
    }

    public void setOnCloseClickListener(OnClickListener onCloseClickListener) {
        for (TitleBarAction action : mActions) {
            if (action instanceof ICloseableAction) {
                ((ICloseableAction)action).setOnCloseClickListener(onCloseClickListener);
            }
        }
    }
    
    /**
     * Reapplies a non-empty text style after each action's onShow call.
     */
    public void onShow() {
        for (TitleBarAction action : mActions) {
            action.onShow();
            if  (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }
    
    public void onHide() {
        for (TitleBarAction action : mActions) {
            action.onHide();
        }
    }

    public void onDestroy() {
        for (TitleBarAction action : mActions) {
            action.onDestroy();
        }
    }

    @Override
    public void setStyle(String textStyle) {
        mTextStyle = textStyle;
        for (TitleBarAction action : mActions) {
            action.setStyle(textStyle);
        }
    }
}
