/*
 * Shows filter choices in a RecyclerView, one row per FilterItem with its thumbnail and an
 * optional name, and draws a white border on the row whose filter type equals the selected type. A
 * tap goes from the row's tag to its holder and adapter position, then to the external item
 * listener. After that the tapped type becomes the selection, every row rebinds to move the
 * border, and a click event with the row index is logged. Callers fill the list with replace and
 * can move the highlight themselves with setSelected.
 */
package com.zalnotra.android.feedgenerator.picker2.edit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.feedgenerator.base.usertrack.LazUTTrackUtil;
import com.zalnotra.android.feedgenerator.picker2.view.LazFeedGeneratorPickerCircleImageView;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import filter.FilterItem;

public class BottomFilterAdapter extends RecyclerView.Adapter<BottomFilterAdapter.FilterViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Starts as NORMAL, so before any tap or setSelected the row whose type is NORMAL is the one
     * highlighted.
     */
    private GPUImageFilterTools.FilterType mSelectedType = GPUImageFilterTools.FilterType.NORMAL;

    /**
     * replace swaps in the caller's list itself, so later changes to that list show up in this
     * adapter.
     */
    private List<FilterItem> mFilterEffects = new ArrayList<>();

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextFilterName;
        private LazFeedGeneratorPickerCircleImageView mImageView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            mTextFilterName = itemView.findViewById(R.id.filter_name);
            mImageView = itemView.findViewById(R.id.filter_image);
            // The holder is stored as the view's tag so that the one shared click listener can
            // find the tapped row's holder.
            itemView.setTag(this);
            // The listener field is set when the adapter is constructed, so it is already non-null
            // when holders are created in onCreateViewHolder.
            itemView.setOnClickListener(mOnClickListener);
            TouchFeedbackUtils.addTouchFeedback(itemView, true, false);
        }
    }

    public BottomFilterAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FilterViewHolder holder = (FilterViewHolder) v.getTag();
            final int position = holder.getAdapterPosition();
            // getAdapterPosition gives a negative value (NO_POSITION) while the row is removed or
            // awaiting layout, so such taps are ignored.
            if (position < 0) {
                return;
            }

            if (mOnItemClickListener != null) {
                // The parent argument is null, and the position is passed as both position and id.
                mOnItemClickListener.onItemClick(null, v, position, position);
            }
            FilterItem data = getItem(position);
            // The external listener runs before this update, so the border moves only after it
            // returns.
            setSelected(data.getFilterType());

            final Map<String, String> args = new HashMap<>();
            // The suffix is the row index: a tap on the third row sends "...click.2".
            args.put("spm", "a211g0.publisher_photo_edit_filter.click." + position);
            LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_edit_filter",
                    "publisher_photo_edit_filter.click", args);
        }
    };

    public FilterItem getItem(int position) {
        return mFilterEffects.get(position);
    }

    @Override
    public int getItemCount() {
        return mFilterEffects.size();
    }

    /**
     * Returns the index of the first item whose type equals type. With no match it returns the
     * list size, for example 5 for five items, which getItem cannot take, so callers must check
     * it.
     */
    public int getPosition(GPUImageFilterTools.FilterType type) {
        int pos = 0;
        for (FilterItem effect : mFilterEffects) {
            if (effect.getFilterType().equals(type)) {
                return pos;
            }
            pos++;
        }
        return pos;
    }

    public void replace(List<FilterItem> data) {
        mFilterEffects = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A full notifyDataSetChanged rebinds every row, so the old and new highlighted rows both
     * redraw.
     */
    public void setSelected(GPUImageFilterTools.FilterType type) {
        mSelectedType = type;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        FilterItem effect = mFilterEffects.get(position);
        // Rows with a null or empty name hide the label with GONE, so it takes no space.
        if (!TextUtils.isEmpty(effect.getName())) {
            holder.mTextFilterName.setText(effect.getName());
            holder.mTextFilterName.setVisibility(View.VISIBLE);
        } else {
            holder.mTextFilterName.setVisibility(View.GONE);
        }
        holder.mImageView.setImageBitmap(effect.getBitmap());

        // getFilterType() must be non-null or this equals call throws.
        if (effect.getFilterType().equals(mSelectedType)) {
            // The selected row gets a white border around its thumbnail.
            holder.mImageView.setBorderColor(mContext.getResources().getColor(R.color.laz_feed_generator_white));
        } else {
            // Other rows are set to transparent explicitly, so a recycled holder does not keep a
            // white border from an earlier bind.
            holder.mImageView.setBorderColor(
                    mContext.getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params only, with attach false, because RecyclerView
        // adds the view itself.
        View v = mLayoutInflater.inflate(R.layout.laz_feed_generator_picker_bottom_filter_item, parent, false);
        return new FilterViewHolder(v);
    }
}
