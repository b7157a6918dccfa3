/*
 * Draws a floating card that previews an order: thumbnail, title, total item count and total
 * price, plus send and close buttons whose taps go to an optional OnCardClickListener. Views are
 * inflated and looked up once in init, and setData only fills them in.
 */
package com.global.seller.center.business.message.component.floatingcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.shop.sellercenter.R;

public class SendOrderCardView extends FrameLayout implements View.OnClickListener {

    private TUrlImageView mIvThumbnail;
    private TextView mTvTitle;
    private TextView mTvItemCount;
    private TextView mTvSend;
    private TextView mTvPrice;
    private OnCardClickListener onCardClickListener;

    public SendOrderCardView(Context context) {
        this(context, null);
    }

    public SendOrderCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendOrderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Converts 9dp to pixels for the current screen; at density 2.0 this is 18 px, and any
        // fraction is truncated by the cast.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, context.getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        // Lets children draw into the padding instead of being clipped at it.
        setClipToPadding(false);
        inflate(getContext(), R.layout.layout_send_order_card, this);
        mIvThumbnail = findViewById(R.id.iv_thumbnail);
        mTvTitle = findViewById(R.id.tv_title);
        mTvItemCount = findViewById(R.id.tv_item_count);
        mTvSend = findViewById(R.id.tv_send);
        mTvPrice = findViewById(R.id.tv_price);

        mTvSend.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; with no listener set, both buttons do nothing.
        if (R.id.tv_send == v.getId()) {
            if (onCardClickListener != null) {
                onCardClickListener.onSendClick(v);
            }
        } else if (R.id.iv_close == v.getId()) {
            if (onCardClickListener != null) {
                onCardClickListener.onCancelClick(v);
            }
        }
    }

    public void setData(@Nullable String imgUrl, @Nullable String title, String price, String itemCount) {
        mTvTitle.setText(title);
        // An empty url leaves the previous thumbnail in place rather than clearing it.
        if (!TextUtils.isEmpty(imgUrl)) {
            mIvThumbnail.setImageUrl(imgUrl);
        }
        // Each line is the localized label, a space and the value; a null value shows as the text
        // null through string concatenation.
        mTvItemCount.setText(getResources().getString(R.string.lazada_im_extend_send_order_totalitem) + " " + itemCount);
        mTvPrice.setText(getResources().getString(R.string.lazada_im_extend_send_order_totalprice) + " " + price);
    }

    public void setOnCardClickListener(@Nullable OnCardClickListener onCardClickListener) {
        this.onCardClickListener = onCardClickListener;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params fill the width and wrap their height.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public interface OnCardClickListener {
        void onSendClick(View v);

        void onCancelClick(View v);
    }
}
