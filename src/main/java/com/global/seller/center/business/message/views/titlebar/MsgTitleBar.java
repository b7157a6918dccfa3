/*
 * Adapts the shared TitleBar to the ITitleBar interface used by the messaging views. Most methods
 * pass straight through to the base class. The two right-action setters each wrap their argument
 * in a new image or text item, add it to the bar and remember it in mRightAction.
 * setRightActionEnable then acts on that remembered item only. Every setter call adds another item
 * through addRightAction, so repeated calls leave earlier items on the bar while the field tracks
 * just the latest.
 */
package com.global.seller.center.business.message.views.titlebar;

import app.titlebar.TitleBarImageItem;
import app.titlebar.TitleBarItem;
import app.titlebar.TitleBarTextItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;

public class MsgTitleBar extends TitleBar implements ITitleBar
{

	/**
	 * Holds the right action added most recently; it stays null until one of the right-action
	 * setters runs, which is why setRightActionEnable checks it first.
	 */
	@Nullable
	private TitleBarItem mRightAction;

	public MsgTitleBar(Context context)
	{
		this(context, null);
	}

	public MsgTitleBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public MsgTitleBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}


	@Override
	public void setBackActionDrawable(Drawable drawable)
	{
		super.setBackActionDrawable(drawable);
	}

	@Override
	public void setBackActionListener(View.OnClickListener onClickListener)
	{
		super.setBackActionListener(onClickListener);
	}

	@Override
	public void setBackActionVisible(boolean visible)
	{
		super.setBackActionVisible(visible);
	}

	@Override
	public void setRightActionDrawableAndListener(Drawable drawable, View.OnClickListener onClickListener)
	{
		// An image item is created here, and setRightActionEnable only toggles its enabled state,
		// never its colour.
		mRightAction = new TitleBarImageItem(drawable, onClickListener);
		super.addRightAction(mRightAction);
	}

	@Override
	public void setRightActionEnable(boolean enable)
	{
		// Calling this before any right action has been set does nothing rather than throwing.
		if (mRightAction != null)
		{
			mRightAction.setEnabled(enable);
			// text actions are greyed out while disabled
			if (mRightAction instanceof TitleBarTextItem)
			{
				// The colour is black when enabled and a fixed light grey when disabled; the
				// instanceof check keeps image items from being recoloured.
				mRightAction.setTextColor(enable ? Color.BLACK : Color.parseColor("#C8C8C8"));
			}
		}
	}

	@Override
	public void setRightActionValueAndListener(String txt, View.OnClickListener onClickListener)
	{
		// This replaces the reference kept by the image setter, so after it runs only this text
		// item reacts to setRightActionEnable.
		mRightAction = new TitleBarTextItem(txt, onClickListener);
		super.addRightAction(mRightAction);
	}

	@Override
	public void setTitle(String title)
	{
		super.setTitle(title);
	}

	@Override
	public void setTitleActionListener(View.OnClickListener onClickListener)
	{
		super.setTitleActionListener(onClickListener);
	}

	@Override
	public void setTitleTextColor(int textColor)
	{
		super.setTitleTextColor(textColor);
	}

	@Override
	public void useImmersivePadding()
	{
		super.useImmersivePadding();
	}
}
