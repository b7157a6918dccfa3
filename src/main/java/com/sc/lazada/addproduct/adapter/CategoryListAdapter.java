/*
 * Backs a ListView of categories. Each row shows the name, and an arrow drawable at the end for
 * non-leaf categories that lead to a deeper level. A disabled category is drawn with a greyed name
 * followed by a rounded unauthorised label. updateItemList replaces the contents with a copy and
 * ignores null. cleanItemList empties the list, and both call notifyDataSetChanged.
 */
package com.sc.lazada.addproduct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.view.RoundedLabelSpan;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
	private Context context;
	private CategoryViewHolder viewHolder;

	private ArrayList<Category> dataList = new ArrayList<>();

	public CategoryListAdapter(Context context) {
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
		// A recycled view with no tag is inflated again, and its holder is stored as the tag for
		// reuse.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_category, null);
			viewHolder = new CategoryViewHolder();
			viewHolder.setTextView(convertView.findViewById(R.id.tv_category));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder) convertView.getTag();
		}

		Category category = dataList.get(position);
		if (category.disabled) {
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
			if (!TextUtils.isEmpty(category.name)) {
				stringBuilder.append(category.name);
			}
			// The trailing space is grey along with the name and separates it from the label. For
			// example "Shoes" becomes "Shoes ", so the grey span covers 0 to 6 and the label span
			// runs from 6 to the end.
			stringBuilder.append(" ");
			int stGary = stringBuilder.length();
			stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#C6CAD2")), 0, stGary, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			stringBuilder.append(context.getString(R.string.add_product_category_unauthorised));
			int edGary = stringBuilder.length();
			// The label span covers only the appended unauthorised text, from stGary to edGary.
			stringBuilder.setSpan(
					new RoundedLabelSpan(Color.parseColor("#F2F3F7"), Color.parseColor("#4F5669"), DisplayUtils.dpToPxInt(10), DisplayUtils.dpToPxInt(6), DisplayUtils.dpToPxInt(2), DisplayUtils.dpToPxInt(4)),
					stGary,
					edGary,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			viewHolder.getTextView().setText(stringBuilder);
		} else {
			viewHolder.getTextView().setText(category.name);
		}

		// The end drawable is always set, to null for leaf categories, so a recycled row never
		// keeps an arrow from another category.
		Drawable end = null;
		if (!category.leaf) {
			end = context.getResources().getDrawable(R.drawable.add_product_category_go);
		}
		viewHolder.getTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, end, null);
		return convertView;
	}

	public void updateItemList(List<Category> dataList) {
		// A null list leaves the current rows unchanged rather than clearing them.
		if (dataList == null) {
			return;
		}
		this.dataList.clear();
		this.dataList.addAll(dataList);
		notifyDataSetChanged();
	}

	public class CategoryViewHolder {
		private TextView textView;

		public TextView getTextView() {
			return textView;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}
	}

}
