/*
 * Tile view that inflates an image-and-label layout into itself, shows one SellerVoiceEntity, and
 * reports taps along with that entity. The view registers itself as its own platform click
 * listener. It forwards each tap, with whatever entity was last bound, to the separate
 * entity-aware listener set through the overloaded setter.
 */
package com.global.seller.center.home.widgets.sellerVoice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class SellerVoiceItemView extends ConstraintLayout implements View.OnClickListener {

    @Nullable
    public final TUrlImageView imageView;
    @Nullable
    public final TextView labelView;

    @Nullable
    public SellerVoiceEntity entity;
    @Nullable
    public OnClickListener listener;

    public SellerVoiceItemView(Context context) {
        this(context, null);
    }

    public SellerVoiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SellerVoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout's children here, so the two lookups
        // below find them; either may be null if the layout lacks that id.
        ViewGroup.inflate(context, R.layout.view_home_seller_voice_item, this);
        imageView = findViewById(R.id.iv_cover);
        labelView = findViewById(R.id.tv_label);

        // Resolves to the platform setter, since this class is a View.OnClickListener; the entity
        // listener is set through the overload below.
        setOnClickListener(this);
    }

    public void bindData(@Nullable SellerVoiceEntity entity){
        this.entity = entity;

        if(imageView != null){
            imageView.setImageUrl(entity != null ? entity.imageUrl : null);
        }
        if(labelView != null){
            labelView.setText(entity != null ? entity.name : null);
        }
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.onClick(this, this.entity);
        }
    }

    public void setOnClickListener(@Nullable OnClickListener listener){
        this.listener = listener;
    }

    public interface OnClickListener{
        void onClick(@NonNull View view, @Nullable SellerVoiceEntity entity);
    }
}
