/*
 * Custom title bar view that inflates a fixed layout with left, center and right panels plus a
 * divider, then places a separate title view centered over them in the container. Actions are
 * TitleBarItem objects kept in one list, and each has a weight: 1 is left, 2 is right and 3 is
 * center. The weight decides which panel holds the item's view and which panel a removal touches.
 * The constructor reads styled attributes and builds the title, a default back action and a
 * default global action that opens a selection dialog. Adding or removing side actions sets a flag
 * so that the next onLayout widens the title's side margins to clear the wider panel.
 */
package com.global.seller.center.globalui.titlebar;

import app.titlebar.TitleBarImageItem;
import app.titlebar.TitleBarItem;
import app.titlebar.TitleBarTextItem;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.DensityUtil;

import com.global.seller.center.globalui.dialog.GlobalActionSelectDialog;
import com.global.seller.center.globalui.dialog.GlobalActionSelectDialogItemBean;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <ul>
 * <li>leftPanel 左面板，所有绘制在左侧的项将放在这里。
 * <li>rightPanel 右面板，所有绘制在右侧的项将放在这里。
 * <li>centerView 中间视图，必须有一个，可以由{@link #setTitle(String)}指定，或者由{@link #replaceTitleAction(TitleBarItem)}来替换成自定义视图。
 *      如果指定了{@link #setTitle(String)}后，将采用{@link TitleBarTextItem}来填补。
 * </ul>
 * <p>
 * <ul>
 * <li>由于实际场景中，左侧面板比较稳定，所以左侧面板采用添加时向后添加。
 * <li>右侧为避免每次项发生变化时层级混乱，右侧面板采用添加时向前添加。
 * <li>中间部分采用{@link android.widget.RelativeLayout#CENTER_IN_PARENT}属性，在布局重新设置大小后，如果视图超出左或右面板所占据的空间，
 *      则计算该视图与中间部分最接近的位置，作为该视图距离两侧的边距。
 * </ul>
 */
public class CoTitleBar extends RelativeLayout {

    /**
     * Fallback background, applied by the constructor only when the layout or style supplied no
     * background.
     */
    public static final int BACKGROUND_COLOR = Color.parseColor("#EEF0F4");
    /**
     * Shared by every instance through the static setter and may be null; the dialog shows only
     * entries whose visible flag is true.
     */
    private static GlobalActionSelectDialogItemBean[] sGlobalActions;
    /**
     * Set by left and right adds and removals, then consumed and cleared by onLayout; center-panel
     * changes do not set it.
     */
    public boolean recalculateCenterLayout;
    /**
     * Applied to each action as it is added, and to every tracked action by setActionTextColor.
     */
    public int mActionTextColor = Color.BLACK;
    // 可扩展的全局selector列表，只存储当前页面添加到全局selector弹窗中的配置
    @NonNull
    private List<GlobalActionSelectDialogItemBean> mAdditionalGlobalActionItems = new ArrayList<>();
    // 可扩展的全局selector列表，只存储当前页面添加到全局selector弹窗中的配置
    private List<GlobalActionSelectDialogItemBean> mAdditionalGlobalActionItemsBefore = new ArrayList<>();
    public static final int TITLE_TEXT_COLOR = Color.parseColor("#000000");
    public static final int DIVIDER_DEF_COLOR = Color.parseColor("#dcdde3");
    public int mTitleTextColor = TITLE_TEXT_COLOR;
    /**
     * Left actions are appended and right actions are inserted at index 0, matching how their
     * views enter the panels. The title item is never stored here, so list-wide operations do not
     * touch it.
     */
    private ArrayList<TitleBarItem> mActions = new ArrayList<>(4);
    private ViewGroup rootView;
    private LinearLayout leftPanel;
    private LinearLayout centerPanel;
    private LinearLayout rightPanel;
    private View divider;
    /**
     * Set back to null when the back item is removed through remove or removeAll;
     * setBackActionDrawable rebuilds it.
     */
    private TitleBarImageItem mBackAction;
    private TitleBarImageItem mGlobalAction;
    /**
     * Its view is added directly to rootView rather than to a panel, so it is positioned by
     * RelativeLayout rules.
     */
    private TitleBarItem mTitleAction;

    public CoTitleBar(Context context) {
        this(context, null);
    }

    public CoTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Inflating with attachToRoot set to true makes the layout's views children of this view,
        // so the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.qui_title_bar, this, true);
        rootView = findViewById(R.id.titlebar_container);
        leftPanel = rootView.findViewById(R.id.left_panel);
        centerPanel = rootView.findViewById(R.id.center_panel);
        rightPanel = rootView.findViewById(R.id.right_panel);
        divider = rootView.findViewById(R.id.divider);

        // The indices passed to the getters below are positions in this array; for example 6 is
        // title_text and 0 is action_text_color. The fallback style supplies values that neither
        // attrs nor defStyle provide.
        TypedArray ta = context.obtainStyledAttributes(
                attrs,
                new int[]{
                        R.attr.action_text_color,
                        R.attr.back_action,
                        R.attr.back_action_drawable,
                        R.attr.global_action,
                        R.attr.global_action_drawable,
                        R.attr.qui_divider_color,
                        R.attr.title_text,
                        R.attr.title_text_color,
                        R.attr.use_immersive_padding,
                },
                defStyle,
                R.style.QUI_Component_TitleBar_Light);

        if (getBackground() == null) {
            setBackgroundColor(BACKGROUND_COLOR);
        }

        // When the attribute is absent the title is null, but setTitle still creates the text
        // item, so a center view always exists.
        String title = ta.getString(6);
        mTitleTextColor = ta.getColor(7, mTitleTextColor);
        setTitle(title);

        // Both default actions are built unless their attribute is explicitly false.
        boolean backAction = ta.getBoolean(1, true);
        if (backAction) {
            Drawable backActionDrawable = ta.getDrawable(2);
            buildDefaultBackAction(backActionDrawable, true);
        }
        boolean globalAction = ta.getBoolean(3, true);
        if (globalAction) {
            Drawable globalActionDrawable = ta.getDrawable(4);
            buildDefaultGlobalAction(globalActionDrawable, true);
        }
        divider.setBackgroundColor(ta.getColor(5, DIVIDER_DEF_COLOR));

        boolean useImmersivePadding = ta.getBoolean(8, false);
        if (useImmersivePadding) {
            useImmersivePadding();
        }

        // 设置簇新的actionTextColor属性
        int actionTextColor = ta.getColor(0, Color.BLACK);
        {
            this.mActionTextColor = actionTextColor;
        }

        ta.recycle();
    }

    /**
     * Does nothing if a back action already exists, so repeated calls never add a second item. The
     * default click finishes the host only when the context is an Activity; otherwise the click
     * has no effect.
     */
    private void buildDefaultBackAction(Drawable backActionDrawable, boolean visible) {
        if (null == mBackAction) {
            if (null == backActionDrawable) {
                mBackAction = new TitleBarImageItem(R.drawable.ic_back_arrow_black);
            } else {
                mBackAction = new TitleBarImageItem(backActionDrawable);
            }
            mBackAction.setId2(R.id.titlebar_back);
            mBackAction.setOnClickListener2(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
            addLeftAction(mBackAction);
            mBackAction.setVisible(visible);
        }
    }

    /**
     * Same guard as the back action. The click merges this instance's before and after lists with
     * the shared static actions.
     */
    private void buildDefaultGlobalAction(Drawable globalActionDrawable, boolean visible) {
        if (null == mGlobalAction) {
            if (null == globalActionDrawable) {
                mGlobalAction = new TitleBarImageItem(R.drawable.ic_report);
            } else {
                mGlobalAction = new TitleBarImageItem(globalActionDrawable);
            }
            mGlobalAction.setId2(R.id.titlebar_feedback);
            mGlobalAction.setOnClickListener2(new OnClickListener() {
                @Override
                public void onClick(View v) {
                  showGlobalActionDialog(getContext(), mAdditionalGlobalActionItemsBefore, mAdditionalGlobalActionItems);
                }
            });
            // Because right actions are inserted at the front, right actions added later appear to
            // the left of this one.
            addRightAction(mGlobalAction);
            mGlobalAction.setVisible(visible);
        }
    }

    public static GlobalActionSelectDialogItemBean[] getGlobalActions() {
        return sGlobalActions;
    }

    /**
     * Matches by identity and removes at most the first match. Returns null when the item is not
     * tracked, which makes removeAction leave the panels untouched. Only the list changes here;
     * views are handled by the caller.
     */
    private TitleBarItem remove(TitleBarItem item) {
        TitleBarItem removeItem = null;
        int len = mActions.size();
        for (int index = 0; index < len; index++) {
            TitleBarItem tmpItem = mActions.get(index);
            if (tmpItem == item) {
                removeItem = tmpItem;
                mActions.remove(index);
                if (mBackAction == item) {
                    mBackAction = null;
                }
                break;
            }
        }
        return removeItem;
    }

    /**
     * Iterator removal lets every item with the given weight be dropped without skipping entries
     * after a removal.
     */
    private void removeAll(int weight) {
        Iterator<TitleBarItem> iter = mActions.listIterator();
        while (iter.hasNext()) {
            final TitleBarItem item = iter.next();
            if (item.getWeight() == weight) {
                iter.remove();
                if (mBackAction == item) {
                    mBackAction = null;
                }
            }
        }
    }

    public static void setGlobalActions(@Nullable GlobalActionSelectDialogItemBean[] globalActions) {
        CoTitleBar.sGlobalActions = globalActions;
    }

    public static void showGlobalActionDialog(Context context, List<GlobalActionSelectDialogItemBean> globalActionItems) {
        showGlobalActionDialog(context, null, globalActionItems);
    }

    /**
     * Builds a fresh list in three parts. For example, before = [A], shared = [X visible, Y
     * hidden] and after = [B] give A, X, B. Null or empty lists are skipped, and the caller's
     * lists themselves are not handed to the dialog.
     */
    public static void showGlobalActionDialog(Context context, List<GlobalActionSelectDialogItemBean> globalActionItemsBefore, List<GlobalActionSelectDialogItemBean> globalActionItemsAfter) {
        GlobalActionSelectDialog globalActionDialog = new GlobalActionSelectDialog(context);
        List<GlobalActionSelectDialogItemBean> globalActionItems = new ArrayList<>();
        if (globalActionItemsBefore != null && !globalActionItemsBefore.isEmpty()) {
            globalActionItems.addAll(globalActionItemsBefore);
        }
        if (sGlobalActions != null && sGlobalActions.length > 0) {
            for (GlobalActionSelectDialogItemBean item : sGlobalActions) {
                if (item.visible) {
                    globalActionItems.add(item);
                }
            }
        }
        if (globalActionItemsAfter != null && !globalActionItemsAfter.isEmpty()) {
            globalActionItems.addAll(globalActionItemsAfter);
        }
        globalActionDialog.setItems(globalActionItems);
        globalActionDialog.show();
    }

    /**
     * 添加一个action到中间
     *
     * @param action Action
     */
    public void addCenterAction(TitleBarItem action) {
        if (null != action) {
            // Weight 3 puts the view in centerPanel, separate from the centered title view, and
            // does not trigger the margin recalculation.
            action.weight = 3;
            // 设置簇新的textColor属性
            {
                action.setTextColor(mActionTextColor);
            }
            mActions.add(action);
            centerPanel.addView(action.createView(getContext()));
        }
    }

    /**
     * 允许添加可扩展的全局selector列表
     */
    public void addGlobalActionItem(@NonNull GlobalActionSelectDialogItemBean eItem) {
        mAdditionalGlobalActionItems.add(eItem);
    }

    /**
     * 允许添加可扩展的全局selector列表放到之前
     */
    public void addGlobalActionItemBefore(@NonNull GlobalActionSelectDialogItemBean eItem) {
        mAdditionalGlobalActionItemsBefore.add(eItem);
    }

    /**
     * 添加一个action到左侧
     *
     * @param action Action
     */
    public void addLeftAction(TitleBarItem action) {
        if (null != action) {
            action.weight = 1;
            // 设置簇新的textColor属性
            {
                action.setTextColor(mActionTextColor);
            }
            mActions.add(action);
            leftPanel.addView(action.createView(getContext()));
            // Left panel width may have changed, so the title margins are recomputed on the next
            // layout.
            recalculateCenterLayout = true;
        }
    }

    /**
     * 添加一个action到右侧
     *
     * @param action Action
     */
    public void addRightAction(TitleBarItem action) {
        if (null != action) {
            action.weight = 2;
            // 设置簇新的textColor属性
            {
                action.setTextColor(mActionTextColor);
            }
            // Index 0 is used for both the list and the panel, so the newest right action sits
            // leftmost.
            mActions.add(0, action);
            rightPanel.addView(action.createView(getContext()), 0);
            recalculateCenterLayout = true;
        }
    }

    public boolean contains(TitleBarItem action) {
        for (TitleBarItem item : mActions) {
            if (item == action) {
                return true;
            }
        }
        return false;
    }

    public TitleBarImageItem getBackAction() {
        return mBackAction;
    }

    public TitleBarImageItem getGlobalAction() {
        return mGlobalAction;
    }

    public TitleBarItem getTitleAction() {
        return mTitleAction;
    }

    public void hideAction(TitleBarItem action) {
        if (action != null) {
            action.setVisible(false);
        }
    }

    /**
     * The flag is checked after the normal layout so that panel widths are already measured.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (recalculateCenterLayout) {
            recalculateCenterLayout = false;
            // 居中视图的布局参数是居中，所以计算两侧的大小，得到最大的宽度，然后在两侧添加相应大小的外边距
            int panelWidth = Math.max(leftPanel.getMeasuredWidth(), rightPanel.getMeasuredWidth());
            panelWidth += DensityUtil.dp2px(getContext(), 12);
            View view = mTitleAction == null ? null : mTitleAction.getView();
            if (view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // setTitle and replaceTitleAction give RelativeLayout params, which carry margins;
                // other param types leave the margins unchanged.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                    margin.leftMargin = panelWidth;
                    margin.rightMargin = panelWidth;
                    view.requestLayout();
                }
            }
        }
    }

    /**
     * Views are removed only if the item was tracked. The weight read after list removal picks the
     * panel, and an unknown weight leaves every view in place.
     */
    public void removeAction(TitleBarItem action) {
        if (null != action) {
            TitleBarItem item = remove(action);
            if (null != item) {
                int weight = action.getWeight();
                switch (weight) {
                    case 1:
                        leftPanel.removeView(action.getView());
                        recalculateCenterLayout = true;
                        break;
                    case 3:
                        centerPanel.removeView(action.getView());
                        break;
                    case 2:
                        rightPanel.removeView(action.getView());
                        recalculateCenterLayout = true;
                        break;
                }
            }
        }
    }

    /**
     * Clears the matching list entries and every view in that panel, including views placed there
     * by other means. Weights other than 1 to 3 affect only the list.
     */
    public void removeAllActions(int weight) {
        removeAll(weight);
        switch (weight) {
            case 1:
                leftPanel.removeAllViews();
                recalculateCenterLayout = true;
                break;
            case 3:
                centerPanel.removeAllViews();
                break;
            case 2:
                rightPanel.removeAllViews();
                recalculateCenterLayout = true;
                break;
        }
    }

    /**
     * 允许移除可扩展的全局selector列表
     */
    public void removeGlobalActionItem(GlobalActionSelectDialogItemBean eItem) {
        // Removes from both per-instance lists; an item that is absent has no effect.
        mAdditionalGlobalActionItems.remove(eItem);
        mAdditionalGlobalActionItemsBefore.remove(eItem);
    }

    /**
     * Returns the previous title, possibly null, so the caller can restore it. Passing the current
     * title returns early with no change. A null newTitle leaves no center view. A new title gets
     * wrap_content size with zero margins until onLayout runs with the flag set.
     */
    public TitleBarItem replaceTitleAction(TitleBarItem newTitle) {
        final TitleBarItem currentTitle = mTitleAction;
        if (currentTitle == newTitle) {
            return currentTitle;
        }
        if (null != currentTitle) {
            rootView.removeView(currentTitle.getView());
        }
        mTitleAction = newTitle;
        if (null != newTitle) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT, -1);
            View v = mTitleAction.createView(getContext());
            v.setLayoutParams(params);
            rootView.addView(v);
        }
        return currentTitle;
    }

    /**
     * Recolors tracked actions only; the title keeps its own color, which is changed through
     * setTitleTextColor.
     */
    public void setActionTextColor(int textColor) {
        {
            mActionTextColor = textColor;
            if (null != mActions) {
                for (TitleBarItem action : mActions) {
                    action.setTextColor(textColor);
                }
            }
        }
    }

    /**
     * Without a back action, the default one is built with this drawable, and the icon is then set
     * again on it.
     */
    public void setBackActionDrawable(Drawable backActionDrawable) {
        if (null == mBackAction) {
            buildDefaultBackAction(backActionDrawable, true);
        }
        mBackAction.setIconDrawable(backActionDrawable);
    }

    /**
     * No effect after the back action has been removed.
     */
    public void setBackActionListener(OnClickListener listener) {
        if (null != mBackAction) {
            mBackAction.setOnClickListener2(listener);
        }
    }

    public void setBackActionVisible(boolean visible) {
        if (null != mBackAction) {
            mBackAction.setVisible(visible);
        }
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    /**
     * The first call creates a bold text item of size 17 with the title-bar height and 80dp side
     * margins. Later calls only change the text, and only when the title is a TitleBarTextItem, so
     * a custom title ignores them.
     */
    public void setTitle(String title) {
        TitleBarItem currentTitle = mTitleAction;
        if (null == currentTitle) {
            TitleBarTextItem item = new TitleBarTextItem(title);
            item.setTextSize(17f);
            item.setTextColor(mTitleTextColor);
            item.setTextStyle(Typeface.BOLD);
            mTitleAction = item;
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.qw_title_bar_height));
            params.leftMargin = params.rightMargin = DensityUtil.dp2px(getContext(), 80);
            params.addRule(CENTER_IN_PARENT, -1);
            View v = mTitleAction.createView(getContext());
            v.setLayoutParams(params);
            rootView.addView(v);
        } else if (currentTitle instanceof TitleBarTextItem) {
            ((TitleBarTextItem) currentTitle).setText(title);
        }
    }

    public void setTitleActionListener(OnClickListener listener) {
        if (null != mTitleAction) {
            mTitleAction.setOnClickListener2(listener);
        }
    }

    /**
     * Changes the current title only; mTitleTextColor keeps its value for a title created later.
     */
    public void setTitleTextColor(int color) {
        if (null != mTitleAction) {
            mTitleAction.setTextColor(color);
        }
    }

    public void showAction(TitleBarItem action) {
        if (action != null) {
            action.setVisible(true);
        }
    }

    /**
     * Replaces only the top padding with the status bar height and keeps the other sides; below
     * API 19 nothing changes.
     */
    public void useImmersivePadding() {
        if (Build.VERSION.SDK_INT >= 19/* Build.VERSION_CODES.KITKAT*/) {
            int statusHeight = DensityUtil.getStatusBarHeight(this.getContext());
            setPadding(getPaddingLeft(), statusHeight, getPaddingRight(), getPaddingBottom());
        }
    }
}
