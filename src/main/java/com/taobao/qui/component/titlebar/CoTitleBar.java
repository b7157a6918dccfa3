/*
 * Provides a title bar with left, center and right action panels, a divider and a centered title,
 * all inflated from qui_title_bar. The constructor reads styled attributes to set the title,
 * colors, the optional back action and immersive padding. It also stores right-action style values
 * in rightActionStyle, which is attached to every right action. Side actions are tracked in
 * mActions with a type code: 1 left, 2 right, 3 center. The add methods set that code, and
 * removeAction and removeAllActions use it to pick the panel. The title action is kept separately
 * and is not part of mActions.
 */
package com.taobao.qui.component.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.Iterator;

import titlebar2.ActionConfig;
import titlebar2.ImageAction;
import titlebar2.TextAction;
import titlebar2.TitleBarAction;
import util.ScreenUtil;

/**
 * 1. 支持图片样式action
 * 2. 支持自定义样式action
 * 3. 支持替换标题action
 * 4. 支持生成标题为文字样式
 * 5. 默认创建带返回键的样式，可通过属性控制
 * 6. 支持沉浸式顶部padding
 * 7. 右边action支持通过布局中的自定义属性设置样式
 */
public class CoTitleBar extends RelativeLayout {

	/**
	 * Default colors, used when the matching attributes are absent from the layout.
	 */
	public static final int TITLE_TEXT_COLOR = Color.parseColor("#3d4145");
	public static final int ACTION_TEXT_COLOR = Color.parseColor("#5F646E");
	public static final int DIVIDER_DEF_COLOR = Color.parseColor("#dcdde3");

    /** 标题 */
	private TitleBarAction mTitleAction;
	/** 返回键 */
	private ImageAction mBackAction;
	/** 所有Action */
    private ArrayList<TitleBarAction> mActions;
    
    /** 根控件 */
    private ViewGroup rootView;
	/** 左边action */
    private LinearLayout leftPanel;
	/** 中间action */
    private LinearLayout centerPanel;
	/** 右边action */
    private LinearLayout rightPanel;
	
    private View divider;
    
    public int mActionTextColor;
    public int mTitleTextColor;
    
    /**
     * One shared config object, filled once by obtainActionStyledAttributes and passed to each
     * right action via setExtras.
     */
    private ActionConfig rightActionStyle = new ActionConfig();
    
    public CoTitleBar(Context context) {
        this(context, null);
    }
    
    public CoTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        mActionTextColor = ACTION_TEXT_COLOR;
        mTitleTextColor = TITLE_TEXT_COLOR;
        // Holds left, center and right actions. The title action is not stored here.
        mActions = new ArrayList<TitleBarAction>(4);
        
        LayoutInflater.from(context).inflate(R.layout.qui_title_bar, this, true);
        rootView = (ViewGroup) findViewById(R.id.titlebar_container);
        leftPanel = (LinearLayout) rootView.findViewById(R.id.left_panel);
        centerPanel = (LinearLayout) rootView.findViewById(R.id.center_panel);
        rightPanel = (LinearLayout) rootView.findViewById(R.id.right_panel);
        divider = rootView.findViewById(R.id.divider);
        
        // The getX calls below use positions in this array: 0 action text color, 1 back action, 2
        // back action drawable, 5 divider color, 6 title text, 7 title color, 8 immersive padding.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                        R.attr.action_text_color,
                        R.attr.back_action, R.attr.back_action_drawable,
                        R.attr.global_action, R.attr.global_action_drawable, 
                        R.attr.qui_divider_color,
                        R.attr.title_text, R.attr.title_text_color, 
                        R.attr.use_immersive_padding},
                        defStyle, R.style.QUI_Component_TitleBar);
        
		// A default background is applied only when the layout supplied none.
		if (getBackground() == null) {
			setBackgroundResource(2131232725);
		}

        String title = ta.getString(6);
        // Read before setTitle so the title action is created with the configured color.
        mTitleTextColor = ta.getColor(7, mTitleTextColor);
        
        setTitle(title);
        
        // The back action is on by default. A missing drawable at position 2 gives null, which
        // makes buildDefaultBackAction use its own default image.
        if(ta.getBoolean(1, true)) {
            buildDefaultBackAction(ta.getDrawable(2), true);
        }
        
        int color = ta.getColor(5, DIVIDER_DEF_COLOR);
        divider.setBackgroundColor(color);
        
        if (ta.getBoolean(8, false)) {
        	useImmersivePadding();
        }
        // Actions added after this point use the configured color. setActionTextColor repaints the
        // actions already added.
        mActionTextColor = ta.getColor(0, mActionTextColor);
        ta.recycle();
        
        // Runs after the first TypedArray is recycled and reads the right-action attributes with a
        // second lookup.
        obtainActionStyledAttributes(context, attrs);
    }
    
    /**
     * 创建默认返回键
     * @param drawable 进行自定义，不需要传null
     */
    private void buildDefaultBackAction(Drawable drawable, boolean isShow) {
        // Does nothing when a back action already exists, so at most one default back action is
        // built.
        if(mBackAction == null) {
        	if (null == drawable) {
        		mBackAction = new ImageAction(2131231858);
        	} else {
        		mBackAction = new ImageAction(drawable);
        	}
            mBackAction.setViewId(R.id.titlebar_back);
            mBackAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishes the host only when the view's context is itself an Activity.
                    // Otherwise the click has no effect.
                    if (getContext() instanceof Activity) {
                        ((Activity)getContext()).finish();
                    }
                }
            });
            // Added as a left action, so it is tracked in mActions with type 1, and
            // removeAllActions(1) clears it.
            addLeftAction(mBackAction);
            
            mBackAction.setVisible(isShow);
        }
    }
    
    private void obtainActionStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {
              R.attr.right_action_background, R.attr.right_action_height, 
              R.attr.right_action_is_margin_left_right, R.attr.right_action_padding_left, 
              R.attr.right_action_padding_right});
        Drawable rightActionBackground = ta.getDrawable(0);
        // Stores -1 when the height is not set, and 0 for missing paddings. All values go into
        // rightActionStyle under string keys.
        int rightActionHeight = ta.getDimensionPixelSize(1, -1);
        int rightActionPaddingLeft = ta.getDimensionPixelSize(3, 0);
        int rightActionPaddingRight = ta.getDimensionPixelSize(4, 0);
        boolean rightActionIsMarginLeftRight = ta.getBoolean(2, false);
        
        rightActionStyle.put("NAME_RIGHT_ACTION_BACKGROUND", rightActionBackground);
        rightActionStyle.put("NAME_RIGHT_ACTION_HEIGHT", rightActionHeight);
        rightActionStyle.put("NAME_RIGHT_ACTION_PADDING_LEFT", rightActionPaddingLeft);
        rightActionStyle.put("NAME_RIGHT_ACTION_PADDING_RIGHT", rightActionPaddingRight);
        rightActionStyle.put("NAME_RIGHT_ACTION_IS_MARGIN_LEFT_RIGHT", rightActionIsMarginLeftRight);
        
        ta.recycle();
    }
    
    /**
     * add a TitleBarAction on left panel
     *
     * @param action the title bar action
     */
    public void addLeftAction(TitleBarAction action) {
        if (action != null) {
            // This type code is what removeAction and removeAllActions switch on.
            action.type = 1;
            action.setTextColor(mActionTextColor);
            mActions.add(action);
            leftPanel.addView(action.createView(getContext()));
        }
    }
    
    /**
     * add a TitleBarAction on right panel
     *
     * @param action the title bar action
     */
    public void addRightAction(TitleBarAction action) {
        if (action != null) {
            action.type = 2;
            action.setTextColor(mActionTextColor);
            // Inserted at index 0 of both the list and the panel. For example, adding X then Y
            // gives panel order Y, X.
            mActions.add(0, action);
            action.setExtras(rightActionStyle);
            rightPanel.addView(action.createView(getContext()), 0);
        }
    }
    
    /**
     * add a TitleBarAction on center panel
     *
     * @param action the title bar action
     */
    public void addCenterAction(TitleBarAction action) {
        if (action != null) {
            action.type = 3;
            action.setTextColor(mActionTextColor);
            mActions.add(action);
            centerPanel.addView(action.createView(getContext()));
        }
    }

    /**
     * Builds a visible back action first if none exists, then sets the drawable on it.
     */
    public void setBackActionDrawable(Drawable drawable) {
        if(mBackAction == null) {
        	buildDefaultBackAction(drawable, true);
        }
        mBackAction.setImageDrawable(drawable);
    }
    
    /**
     * Has no effect when the back action is absent, for example after back_action was false or
     * after removeAllActions(1).
     */
    public void setBackActionListener(OnClickListener listener) {
        if(mBackAction != null) {
            mBackAction.setOnClickListener(listener);
        }
    }
    
    /**
     * show or hide back action 
     */
    public void setBackActionVisible(boolean visible) {
        if(mBackAction != null) {
            mBackAction.setVisible(visible);
        }
    }
    
    public void useImmersivePadding() {
    	// Applies only on KitKat and later. It replaces the top padding with the status bar height
    	// and keeps the other three paddings.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int paddingStatus = ScreenUtil.getStatusBarHeight(getContext());
			setPadding(getPaddingLeft(), paddingStatus, getPaddingRight(),
					getPaddingBottom());
		}
    }
    
    public void removeAction(TitleBarAction action) {
    	if (null == action) {
    		return;
    	}
    	
    	// Views are removed only if the action was tracked here. The panel is chosen from the type
    	// code set when it was added.
    	if (null != remove(action)) {
    		int type = action.getType();
    		switch (type) {
    		case 1:
    			leftPanel.removeView(action.getView());
    			break;
    		case 3:
    			centerPanel.removeView(action.getView());
    			break;
    		case 2:
    			rightPanel.removeView(action.getView());
    			break;
    		}
    	} 
    }
    
    public void removeAllActions(int type) {
		// Drops matching entries from mActions first, then clears that panel. Clearing the left
		// panel also forgets the back action, since it lives there.
		removeAll(type);
		
    	switch (type) {
		case 1:
			leftPanel.removeAllViews();
			mBackAction = null;
			break;
		case 3:
			centerPanel.removeAllViews();
			break;
		case 2:
			rightPanel.removeAllViews();
			break;
		}
    }
    
    /**
     * show the given action
     */
    public void showAction(TitleBarAction action) {
    	if (null != action) {
    		action.setVisible(true);
    	}
    }
    
    public void hideAction(TitleBarAction action) {
    	if (null != action) {
    		action.setVisible(false);
    	}
    }
    
    /**
     * Uses identity comparison, and it never finds the title action because that is not in
     * mActions.
     */
    public boolean contains(TitleBarAction action) {
        for (TitleBarAction action2 : mActions) {
            if (action2 == action) {
				return true;
			}
        }
        return false;
    }
    
    /**
     * 设置动作文字部分的颜色
     * 
     * @param color
     */
    public void setActionTextColor(int color) {
        mActionTextColor = color;
        
        if(mActions != null) {
            // Each tracked action is recolored. The title action keeps its own color.
            for(TitleBarAction action : mActions) {
                action.setTextColor(mActionTextColor);
            }
        }
    }
    
    public void setDividerColor(int dividerColor) {
    	divider.setBackgroundColor(dividerColor);
    }
    
    /**
     * title actions
     */
    public TitleBarAction getTitleAction() {
        return mTitleAction;
    }
    
    public void setTitleActionListener(OnClickListener listener) {
        if(mTitleAction != null) {
            mTitleAction.setOnClickListener(listener);
        }
    }
    
    /**
     * Affects only the current title action. It does not change mTitleTextColor, which is used
     * only when setTitle first creates the title.
     */
    public void setTitleTextColor(int color) {
    	if (mTitleAction != null) {
			mTitleAction.setTextColor(color);
		}
    }
    
    /**
     * set title as text
     */
    public void setTitle(String title) {
    	// The first call creates a 17-size text title, centered, with the title bar's height.
    	// Later calls only change the text, and only while the title is a TextAction.
    	if (null == mTitleAction) {
    		mTitleAction = new TextAction(title);
    		((TextAction) mTitleAction).setTextSize(17.0F);
    		((TextAction) mTitleAction).setTextColor(mTitleTextColor);
    		
    		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
    				getResources().getDimensionPixelSize(R.dimen.qw_title_bar_height));
    		// Equal 80 dp side margins keep the centered title clear of the side panels. For
    		// example, at density 2 each margin is 160 px.
    		params.leftMargin = ScreenUtil.dp2px(getContext(), 80F);
			params.rightMargin = params.leftMargin;
    		params.addRule(CENTER_IN_PARENT, TRUE);
    		View titleView = mTitleAction.createView(getContext());
			titleView.setLayoutParams(params);
    		rootView.addView(titleView);
		} else if (mTitleAction instanceof TextAction) {
			((TextAction) mTitleAction).setText(title);
		}
    }
    
    /**
     * replace title view, just like image, will use TitleBarAction's 
     * {@link TitleBarAction#createView(Context)} method
     * to create a View to be the centered title 
     * 
     * @param newAction
     */
    public TitleBarAction replaceTitleAction(TitleBarAction newAction) {
    	TitleBarAction oldAction = mTitleAction;
        // Passing the current title action returns it unchanged, without re-adding its view.
        if(mTitleAction == newAction){
            return mTitleAction;
        }
        
        if(mTitleAction != null) {
            rootView.removeView(mTitleAction.getView());
        }
        mTitleAction = newAction;
        if(mTitleAction != null) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            		ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, so the new title is centered, sized to wrap its content.
            params.addRule(CENTER_IN_PARENT,-1);
            View titleView = mTitleAction.createView(getContext());
        	titleView.setLayoutParams(params);
            rootView.addView(titleView);
        }
        
        // Returns the previous title action, whose view has already been detached, so the caller
        // can restore it later.
        return oldAction;
    }
    
    private void removeAll(int whichBar) {
        // Uses the iterator's remove so entries can be dropped while iterating.
        for(Iterator<TitleBarAction> itr = mActions.listIterator();itr.hasNext();) {
            TitleBarAction action = itr.next();
            if(action.getType() == whichBar) {
                itr.remove();
            }
        }
    }
    
    private TitleBarAction remove(TitleBarAction action) {
        for(int i = 0; i < mActions.size(); i++) {
        	TitleBarAction a = mActions.get(i);
            if(a == action) {
                mActions.remove(i);
                // Forgetting the back action makes the listener and visibility setters no-ops. A
                // later setBackActionDrawable builds a new back action.
                if(mBackAction == action) {
                    mBackAction = null;
                }
                return a;
            }
        }
        return null;
    }
    
    
}
