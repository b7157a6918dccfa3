/*
 * RecyclerView adapter that shows seller-voice tiles, each sized to a third of the list's usable
 * width. It keeps its own copy of the entities and inflates one SellerVoiceItemView per holder
 * with the shared click listener. It binds the entity at each position.
 */
package com.global.seller.center.home.widgets.sellerVoice;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class SellerVoiceRVAdapter extends RecyclerView.Adapter<SellerVoiceRVAdapter.SellerVoiceViewHolder> {

    public static class SellerVoiceViewHolder extends RecyclerView.ViewHolder{

        public final SellerVoiceItemView voiceItemView;

        public SellerVoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            voiceItemView = itemView.findViewById(R.id.seller_voice_item);
        }
    }

    @Nullable
    public final SellerVoiceItemView.OnClickListener listener;

    public final int spacing;

    /**
     * Owned copy that setEntities replaces wholesale; getItemCount and binding read only this
     * list.
     */
    public final @NonNull List<SellerVoiceEntity> entities = new ArrayList<>();

    public SellerVoiceRVAdapter(@Nullable SellerVoiceItemView.OnClickListener listener, int itemSpacing) {
        this.listener = listener;
        spacing = itemSpacing;
    }

    @MainThread
    public void setEntities(List<SellerVoiceEntity> entities){
        // The argument must be non-null, because addAll rejects null; the widget drops null before
        // calling.
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @NonNull
    @Override
    public SellerVoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // The cast requires the item layout's root to be a SellerVoiceItemView.
        SellerVoiceItemView view = (SellerVoiceItemView) LayoutInflater.from(context)
                .inflate(R.layout.view_home_seller_voice_list_item, parent, false);
        view.setOnClickListener(listener);
        // Deferred with post so the parent has been laid out and getWidth returns its real width.
        view.post(()->{
            resizeItem(parent, context, view);
        });

        return new SellerVoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SellerVoiceViewHolder holder, int position) {
        SellerVoiceEntity entity = entities.get(position);
        holder.voiceItemView.bindData(entity);
    }

    /**
     * Three tiles share the parent width minus two gaps, matching the widget's decoration, which
     * puts spacing left of every tile but the first. Example: a width of 1080 and spacing of 27
     * give 1026, so tiles are 342 wide and 342 plus 42dp tall.
     */
    private void resizeItem(@NonNull ViewGroup parent, Context context, SellerVoiceItemView view){

        int rvWidth = parent.getWidth() - spacing * 2;
        int singleItemWidth = rvWidth / 3;
        int singleItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42.0F,
                context.getResources().getDisplayMetrics()) + singleItemWidth;

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = singleItemWidth;
        lp.height = singleItemHeight;

        view.requestLayout();
    }
}
