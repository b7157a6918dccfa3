/*
 * Shows a list of ColorTagInfo entries as rows with a label, an icon and a check mark, and reports
 * row taps to an optional listener. The adapter never changes selection itself: each bind reads
 * the item's isCheck flag to pick the check visibility and row background. The owner flips those
 * flags and calls notifyDataSetChanged to redraw.
 */
package com.zalnotra.msg.ui.chatsetting.colortags;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;

import module.message.ui.kit.AppResources;

import java.util.List;

public class SelectStarsAdapter extends RecyclerView.Adapter<SelectStarsAdapter.ViewHolder> {
    private List<ColorTagInfo> tagInfos;
    private OnItemClickListener itemClickListener;
    private Context context;

    /**
     * The list is kept by reference, so entries the owner adds or re-flags later appear once it
     * notifies the adapter.
     */
    public SelectStarsAdapter(List<ColorTagInfo> infos, Context context) {
        this.tagInfos = infos;
        this.context = context;
    }

    /**
     * Looks up the four row views once per inflated row so binding does not search the hierarchy
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout starRoot;
        public TextView starContent;
        public ImageView starIcon;
        public ImageView starCheck;

        public ViewHolder(View v) {
            super(v);
            starRoot = (RelativeLayout) v.findViewById(AppResources.IdRes2.item_star_root);
            starContent = (TextView) v.findViewById(AppResources.IdRes2.item_star_content);
            starIcon = (ImageView) v.findViewById(AppResources.IdRes2.item_star_icon);
            starCheck = (ImageView) v.findViewById(AppResources.IdRes2.item_star_check);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View v = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.chatting_dialog_select_colors_tags_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.starContent.setText(tagInfos.get(position).getTagColor());
        holder.starIcon.setBackgroundResource(tagInfos.get(position).getTagIconId());
        // A new click listener is set on every bind and captures this bind's position; with no
        // listener registered the tap is ignored.
        holder.starRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(tagInfos.get(position));
                }
            }
        });
        // Checked rows show the check mark and use the item's own background resource.
        if (tagInfos.get(position).isCheck()) {
            holder.starCheck.setVisibility(View.VISIBLE);
            // The check drawable is replaced only for ids above zero; otherwise the view keeps
            // whatever check background it already had, which on a recycled row may come from
            // another item.
            if (tagInfos.get(position).getCheckIcon() > 0) {
                holder.starCheck.setBackgroundResource(tagInfos.get(position).getCheckIcon());
            }
            holder.starRoot.setBackgroundResource(tagInfos.get(position).getBackgroundId());
        } else {
            holder.starCheck.setVisibility(View.GONE);
            // Among unchecked rows, the entry with tag id "star-empty" gets a dotted outline and
            // every other one the grey background.
            if (TextUtils.equals(tagInfos.get(position).getTagId(), "star-empty")) {
                holder.starRoot.setBackgroundResource(AppResources.DrawableRes.shape_item_background_dotted);
            } else {
                holder.starRoot.setBackgroundResource(AppResources.DrawableRes.shape_dialog_star_tag_grey_background);
            }

        }
    }

    @Override
    public int getItemCount() {
        return tagInfos.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(ColorTagInfo color);
    }

}
