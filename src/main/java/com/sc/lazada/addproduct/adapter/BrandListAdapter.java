/*
 * Backs a ListView of brand names using the shared category row layout with its drawables removed.
 * The list is owned internally: addItem appends one brand, updateItemList replaces the contents
 * with a copy, and cleanItemList empties it. Each change calls notifyDataSetChanged.
 */
package com.sc.lazada.addproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.lazada.addproduct.bean.BrandBean;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class BrandListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds only the holder of the row last built or bound. Each getView call reassigns it.
	 */
	private BrandViewHolder viewHolder;

	private ArrayList<BrandBean> dataList = new ArrayList<>();

	public BrandListAdapter(Context context) {
		this.context = context;
	}

	public void addItem(BrandBean item) {
		dataList.add(item);
		notifyDataSetChanged();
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
		// A recycled view with no tag is treated as new and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_category, null);
			viewHolder = new BrandViewHolder();
			TextView tv = (TextView) convertView.findViewById(R.id.tv_category);
			viewHolder.setTextView(tv);

			// Clears any compound drawables the category layout may define, so brand rows show
			// text only.
			viewHolder.getTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(
				null, null, null, null);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BrandViewHolder) convertView.getTag();
		}

		viewHolder.getTextView().setText(dataList.get(position).text);

		return convertView;
	}

	/**
	 * Copies the given items into the internal list, so later changes to the caller's list are not
	 * reflected.
	 */
	public void updateItemList(List<BrandBean> dataList) {
		this.dataList.clear();
		this.dataList.addAll(dataList);
		notifyDataSetChanged();
	}

	public class BrandViewHolder {
		private TextView textView;

		public TextView getTextView() {
			return textView;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}
	}

}
