/*
 * Loading-animation container for the home page. After inflation it gathers every descendant that
 * implements IAnimateView and keeps references to the tips text and the map group. begin shows the
 * layout and starts all the gathered animations, and complete stops them and hides everything.
 * mAnimState (1 running, 0 idle) makes repeated begin or complete calls do nothing. The other
 * interface methods set the load text, alpha and vertical offset.
 */
package com.global.seller.center.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.home.base.IAnimateView;
import com.global.seller.center.home.base.IHomeRefreshAnimate;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home领取Loading的动画容器布局
 */
public class HomeMapAnimLayout extends RelativeLayout implements IHomeRefreshAnimate
{
	/**
	 * 进度提示文本
	 */
	private TextView mTvLoadTips;

	/**
	 * 地图布局
	 */
	private View mVwMapGroup;

	/**
	 * 当前动画状态
	 */
	private int mAnimState = 0;

	/**
	 * 容器所有动画View
	 */
	private final List<IAnimateView> mAnimateViews = new ArrayList<>();

	public HomeMapAnimLayout(Context context)
	{
		super(context);
	}

	public HomeMapAnimLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HomeMapAnimLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Depth-first search in child order. An IAnimateView child is added but its own children are
	 * not searched; any other ViewGroup is searched recursively.
	 */
	private static List<IAnimateView> findAnimateViews(ViewGroup container)
	{
		List<IAnimateView> views = new ArrayList<>();
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View child = container.getChildAt(i);
			if (child instanceof IAnimateView)
			{
				views.add((IAnimateView) child);
				continue;
			}
			if (child instanceof ViewGroup)
			{
				views.addAll(findAnimateViews((ViewGroup) child));
			}
		}

		return views;
	}

	@Override
	public void begin()
	{
		// A begin while already running returns without restarting the animations.
		if (mAnimState == 1)
		{
			return;
		}
		mAnimState = 1;

		if (getVisibility() != VISIBLE)
		{
			setVisibility(VISIBLE);
		}

		if (!mAnimateViews.isEmpty())
		{
			for (IAnimateView animateView : mAnimateViews)
			{
				animateView.startAnimate();
			}
		}
	}

	@Override
	public void complete()
	{
		// A complete while idle returns at once. Otherwise it stops the animations, hides the tips
		// and then reset hides the layout.
		if (mAnimState == 0)
		{
			return;
		}
		mAnimState = 0;

		if (!mAnimateViews.isEmpty())
		{
			for (IAnimateView animateView : mAnimateViews)
			{
				animateView.stopAnimate();
			}
		}
		mTvLoadTips.setVisibility(GONE);
		reset();
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		mTvLoadTips = (TextView) findViewById(R.id.tv_load_tips);
		mVwMapGroup = findViewById(R.id.vw_map_group);
		// These views are only looked up here, so the other methods rely on the layout being
		// inflated from XML that contains tv_load_tips and vw_map_group.
		mAnimateViews.addAll(findAnimateViews(this));
	}

	@Override
	public void prepare()
	{}

	@Override
	public void refreshing()
	{
		setLoadText(R.string.new_home_loading);
	}

	@Override
	public void reset()
	{
		// If the layout is already GONE, the tips' visibility is left as it is.
		if (getVisibility() == GONE)
		{
			return;
		}
		setVisibility(GONE);
		mTvLoadTips.setVisibility(GONE);
	}

	@Override
	public void setAnimAlpha(float alpha)
	{
		setAlpha(alpha);
	}

	@Override
	public void setAnimTranslationY(float translationY)
	{
		// Moves only the map group and the tips, while setAnimAlpha fades the whole layout.
		mVwMapGroup.setTranslationY(translationY);
		mTvLoadTips.setTranslationY(translationY);
	}

	public void setLoadText(int res)
	{
		// res is a string resource id; setting the text also makes the tips visible.
		mTvLoadTips.setText(res);
		mTvLoadTips.setVisibility(VISIBLE);
	}
}
