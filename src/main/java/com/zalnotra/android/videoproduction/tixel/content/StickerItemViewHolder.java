/*
 * Binds one sticker row and handles taps on it. onBind takes a ContentNode that must be an
 * ItemContentNode and sets the icon, size, opacity, selection and download indicators. onClick
 * asks CatalogNavigation to load the item when it is not cached yet, or to activate it when it is.
 * The node used in onClick is looked up again by adapter position, while the cache check uses the
 * node from the last bind.
 */
package com.zalnotra.android.videoproduction.tixel.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.zalnotra.android.base.widget.Tspv;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.ItemContentNode;
import com.zalnotra.android.videosdk.utils.UiUtils;

public class StickerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final CatalogNavigation navigation;

    private ItemContentNode content;

    public StickerItemViewHolder(@NonNull View itemView, CatalogNavigation navigation) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.navigation = navigation;
    }

    public static ViewHolder newInstance(final ViewGroup parent,
                                         final CatalogNavigation navigation)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sticker_item, parent,  false);
        return new StickerItemViewHolder(itemView, navigation);
    }

    public void onBind(ContentNode node)
    {
        // The cast throws for directory nodes, so this holder can only be bound to item rows.
        this.content = (ItemContentNode) node;

        TUrlImageView image = (TUrlImageView) itemView.findViewById(R.id.logo);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();

        // The normal entry, which ContentDirectory builds as its first child, shows a fixed 21dp
        // icon, and real stickers show their poster at 53dp. Both sizes are set on every bind
        // because holders are recycled.
        if (content.isNormal) {
            image.setImageResource(R.drawable.icon_vp_normal);
            params.height = params.width = UiUtils.dpToPx(itemView.getContext(), 21f);
        }
        else {
            image.setImageUrl(content.getPosterUrl());
            params.height = params.width = UiUtils.dpToPx(itemView.getContext(), 53f);
        }

        // Uncached items are dimmed to half opacity, and the normal entry never shows as selected.
        image.setAlpha(content.hasCache() ? 1f : 0.5f);
        itemView.setSelected(!content.isNormal && node.isSelected());

        ImageView download = (ImageView)itemView.findViewById(R.id.download);
        Tspv progress = (Tspv)itemView.findViewById(R.id.progress);
        // Both indicators are hidden first so that a recycled row does not keep the previous
        // item's state. They come back only for uncached items.
        download.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        if (!content.hasCache()) {
            // Progress 0 shows the download icon, and 100 shows neither indicator. Any value in
            // between shows the progress view, so 40 shows it at 40 percent.
            if (content.getProgress() == 100) {
                download.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
            else if (content.getProgress() == 0) {
                download.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
            else {
                download.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                progress.setPercent(content.getProgress());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int pos = getAdapterPosition();

        // Passing both the position and the node lets load ignore the tap if the row has moved
        // since it was bound.
        ContentNode node = navigation.getChild(pos);
        if (!content.hasCache()) {
            navigation.load(pos, node);
        }
        else {
            navigation.activate(node);
        }
    }
}
