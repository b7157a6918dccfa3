/*
 * A grid adapter for the extend panel that draws each ExtendVO as a fixed-width cell with an icon,
 * a title and an optional new-item marker. It reads mIconInfoList and mContext, which it inherits
 * from the base adapter. An optional lifecycle listener is called with onViewCreated when a cell
 * is first inflated, and with onViewBindBefore and onViewBindAfter around every bind, including
 * binds of recycled views.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shop.sellercenter.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.util.DisplayUtil;

/**
 * Desc: extend interface implementation
 *
 */
public class ExtendIconViewAdapter extends ExtendPageAdapter.ExtendIconAdapter {
	/** itemView Width */
	private int mItemWidth = 0;
	/**extend panel listener */
	private ExtendIconViewLifecyleListener mlifecyleListener;
	
	public ExtendIconViewAdapter(Context context) {
		// One quarter of the screen width, so four cells fill a row.
		mItemWidth = DisplayUtil.getScreenWidth() / 4;
	}

	@Override
	public int getCount() {
		return mIconInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mIconInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = (ViewGroup) LayoutInflater.from(mContext).inflate(
					R.layout.chat_expandable_icon_item, null);
			//Fixed width
			int w = Math.max(mItemWidth,DisplayUtil.dip2px(Env.getApplication(),68));
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(w,
					AbsListView.LayoutParams.WRAP_CONTENT);
			(convertView).setLayoutParams(layoutParams);
			// Called only for newly inflated views, not for recycled convertView instances.
			if(mlifecyleListener != null){
				mlifecyleListener.onViewCreated(position, convertView);
			}
		}

		if(mlifecyleListener != null){
			mlifecyleListener.onViewBindBefore(position, convertView);
		}
		ExtendVO extendVO = mIconInfoList.get(position);
	    TextView iconView = (TextView) convertView
	                .findViewById(R.id.iconfont_img);
		ImageView iconImageView = (ImageView) convertView
				.findViewById(R.id.icon_image_view);
		TextView titleView = (TextView) convertView
					.findViewById(R.id.title_textview);
		RelativeLayout bgLayout = (RelativeLayout)convertView
	                .findViewById(R.id.chat_pic_background);
		ImageView newIcon = convertView.findViewById(R.id.chat_pic_new_icon);
		// A positive resource id shows the image view; zero or less falls back to the icon-font
		// text in iconId.
		if (extendVO.iconResId > 0){
			iconImageView.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.GONE);
			iconImageView.setImageResource(extendVO.iconResId);
		}
		else{
			iconImageView.setVisibility(View.GONE);
			iconView.setVisibility(View.VISIBLE);
			iconView.setText(extendVO.iconId);
		}

		
		if (extendVO.isShowNewIcon){
			newIcon.setVisibility(View.VISIBLE);
		}
		else{
			// INVISIBLE rather than GONE keeps the marker's space, so cells with and without it
			// stay aligned.
			newIcon.setVisibility(View.INVISIBLE);
		}
		titleView.setText(extendVO.title);


		// Runs after all fields are set, so the listener can override anything this method
		// applied.
		if(mlifecyleListener != null){
			mlifecyleListener.onViewBindAfter(position, convertView);
		}
		return convertView;
	}

	public static interface ExtendIconViewLifecyleListener {
		void onViewCreated(int position,View view);
		void onViewBindBefore(int position,View view);
		void onViewBindAfter(int position,View view);
	}
}
