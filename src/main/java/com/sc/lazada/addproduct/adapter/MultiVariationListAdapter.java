/*
 * Backs a multi-select ListView of variation options. Each row shows the option text, greyed when
 * the option is disabled, and a check mark when it is selected. A count badge appears when the
 * selected-children map holds a non-empty list for that option's text. updateItemList replaces the
 * options and refreshes the list. updateSelectedItemList replaces the map without refreshing, so
 * new counts appear on the next notifyDataSetChanged, for example from updateItemList.
 */
package com.sc.lazada.addproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiVariationListAdapter extends BaseAdapter {

	private Context context;
	private MultiVariationViewHolder viewHolder;

	//动态属性数据
	private List<PropertyOptions> dataList = new ArrayList<PropertyOptions>();
	/**
	 * Keyed by option text, so two options with the same text share one badge count.
	 */
	private HashMap<String, List<PropertyOptions>> mSelectedOptionDataList=new HashMap<>();

	public MultiVariationListAdapter(Context context) {
		this.context = context;
	}

	public void cleanItemList() {
		dataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_variation_multi_select, null);
			viewHolder = new MultiVariationViewHolder();
			viewHolder.setNameView((TextView) convertView.findViewById(R.id.tv_category));
			viewHolder.setCheckedView((ImageView) convertView.findViewById(R.id.iv_selected));
			viewHolder.setNumberContainer((LinearLayout) convertView.findViewById(R.id.layout_num));
			viewHolder.setNumberView((TextView) convertView.findViewById(R.id.tv_num));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MultiVariationViewHolder) convertView.getTag();
		}

		// Both branches set a color, so recycled rows do not keep the color of a previous option.
		if(dataList.get(position).disabled){
			viewHolder.getNameView().setTextColor(viewHolder.getNameView().getContext().getResources().getColor(R.color.color_text_gray_3));
		} else{
			viewHolder.getNameView().setTextColor(viewHolder.getNameView().getContext().getResources().getColor(R.color.color_text_black));
		}
		viewHolder.getNameView().setText(dataList.get(position).text);

		if (dataList.get(position).selected) {
			viewHolder.getCheckedView().setVisibility(View.VISIBLE);
		} else {
			viewHolder.getCheckedView().setVisibility(View.GONE);
		}

		// Only a non-empty list shows the badge, for example 3 children shows "3". A missing key,
		// or an empty list, hides the badge and resets the text to "0".
		List<PropertyOptions> childList=mSelectedOptionDataList.get(dataList.get(position).text);
		if(childList != null && childList.size() > 0){
			viewHolder.getNumberContainer().setVisibility(View.VISIBLE);
			viewHolder.getNumberView().setText(String.valueOf(childList.size()));
		} else{
			viewHolder.getNumberContainer().setVisibility(View.GONE);
			viewHolder.getNumberView().setText("0");
		}

		return convertView;
	}

	public void updateItemList(List<PropertyOptions> dataList) {
		this.dataList.clear();
		this.dataList.addAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * Copies the given entries into the adapter's own map and does not call notifyDataSetChanged.
	 */
	public void updateSelectedItemList(Map<String, List<PropertyOptions>> selectedOptionDataList) {
		this.mSelectedOptionDataList.clear();
		this.mSelectedOptionDataList.putAll(selectedOptionDataList);
	}

	/**
	 * Caches the name, check mark, badge container and count views of one row. Each setter stores
	 * the view and returns the same view it was given.
	 */
	public class MultiVariationViewHolder {
		private TextView nameView;
		private ImageView checkedView;
		private LinearLayout numberContainer;
		private TextView numberView;

		public TextView getNameView() {
			return nameView;
		}

		public TextView setNameView(TextView numberView) {
			this.nameView = numberView;
			return numberView;
		}

		public ImageView getCheckedView() {
			return checkedView;
		}

		public ImageView setCheckedView(ImageView numberView) {
			this.checkedView = numberView;
			return numberView;
		}

		public LinearLayout getNumberContainer() {
			return numberContainer;
		}

		public LinearLayout setNumberContainer(LinearLayout numberView) {
			this.numberContainer = numberView;
			return numberView;
		}

		public TextView getNumberView() {
			return numberView;
		}

		public TextView setNumberView(TextView numberView) {
			this.numberView = numberView;
			return numberView;
		}
	}

}
