package com.global.seller.center.onboarding.adapters;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.onboarding.api.bean.TodoItem;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Todo item adapter
 */
public class OnboardingTodoItemsAdapter extends RecyclerView.Adapter<OnboardingTodoItemsAdapter.TodoItemViewHolder> implements View.OnClickListener {

    @NonNull public final List<TodoItem> items = new ArrayList<>();
    @Nullable public final OnItemActionClickListener listener;
    public static final int tagKey = 1852205030;

    public OnboardingTodoItemsAdapter(@Nullable OnItemActionClickListener listener) { this.listener = listener; }

    /**
     * View holder for todo item
     */
    public static class TodoItemViewHolder extends RecyclerView.ViewHolder {

        @Nullable public final TUrlImageView icon;
        @Nullable public final TextView title;
        @Nullable public final TextView description;
        @Nullable public final TextView button;

        /**
         * The same listener instance is set on the button of every row created, which is why
         * onClick must tell the items apart by their tag.
         */
        public TodoItemViewHolder(@NonNull View itemView, @NonNull View.OnClickListener buttonClickListener) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_onboarding_todo_item_icon);
            title = itemView.findViewById(R.id.tv_onboarding_todo_item_title);
            description = itemView.findViewById(R.id.tv_onboarding_todo_item_description);
            button = itemView.findViewById(R.id.tv_onboarding_todo_item_button);
            if (button != null) {
                button.setOnClickListener(buttonClickListener);
            }
        }

        /**
         * Bind todo data
         */
        public void bind(@Nullable TodoItem data) {
            if (icon != null) {
                icon.setImageUrl(data == null ? null : data.icon);
            }
            if (title != null) {
                title.setText(data == null ? null : data.title);
            }
            if (button != null) {
                // The tag is set even when data is null, so a recycled button does not keep a
                // previous row's item and fire an action for it.
                button.setTag(tagKey, data);
                styleButton(button, data);
            }
            if (description != null) {
                styleDescription(description, data);
            }
        }

        /**
         * Style todo item button
         */
        public final void styleButton(@NonNull TextView button, @Nullable TodoItem data) {
            if (data == null) {
                button.setVisibility(View.INVISIBLE);
            } else {
                button.setVisibility(View.VISIBLE);
                String buttonText = data.buttonText;
                String status = data.status;
                button.setText(buttonText);
                // White text is the default, and only the approved status switches it to the blue
                // color.
                int colorId = R.color.white;
                if (TextUtils.equals("ready", status)
                        || TextUtils.equals("pending", status)
                        || TextUtils.equals("rejected", status)) { // Ready/Pending/Rejected
                    button.setBackgroundResource(R.drawable.dialog_onborading_todo_button_bg);
                } else if (TextUtils.equals("approved", status)) { // Approve
                    button.setBackgroundResource(R.drawable.dialog_onborading_todo_button_view_bg);
                    colorId = R.color.qn_1a71ff;
                } else { // Invalid
                    // Any other status, including null, removes the background, but the text stays
                    // white.
                    button.setBackground(null);
                }
                button.setTextColor(button.getResources().getColor(colorId));
                // A recycled row's button may have been disabled by the item it showed before.
                button.setEnabled(true);
                // The disabled state wins over the status styling: its background replaces
                // whichever one was chosen above.
                if (data.disabled) {
                    button.setBackgroundResource(R.drawable.dialog_onborading_todo_button_disable_bg);
                    button.setEnabled(false);
                }
            }
        }

        /**
         * Style todo item description
         */
        public final void styleDescription(@NonNull TextView description, @Nullable TodoItem data) {
            if (data == null) {
                description.setVisibility(View.INVISIBLE);
            } else {
                description.setVisibility(View.VISIBLE);
                String desc = data.desc;
                String status = data.status;
                description.setText(desc);

                Resources resources = description.getResources();

                Drawable icon = null;
                // The size is in sp, which is the unit setTextSize uses when given one argument;
                // only statuses without an icon get 13.
                int textSize = 12;
                if (TextUtils.equals("rejected", status)) {
                    description.setBackgroundResource(R.drawable.dialog_onborading_todo_description_rejected_bg);
                    icon = new RotatedBitmapDrawable(resources, R.drawable.dialog_onboarding_todo_status_rejected);
                } else if (TextUtils.equals("approved", status)) {
                    description.setBackgroundResource(R.drawable.dialog_onborading_todo_description_approved_bg);
                    icon = new RotatedBitmapDrawable(resources, R.drawable.dialog_onboarding_todo_status_approved);
                } else if (TextUtils.equals("pending", status)) {
                    description.setBackgroundResource(R.drawable.dialog_onborading_todo_description_pending_bg);
                    icon = new RotatedBitmapDrawable(resources, R.drawable.dialog_onboarding_todo_status_pending);
                } else {
                    // Other status
                    description.setBackgroundResource(R.drawable.dialog_onborading_todo_description_approved_bg);
                    textSize = 13;
                }

                if (icon != null) {
                    // Set icon size = 12dp
                    int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, resources.getDisplayMetrics());
                    // setCompoundDrawables draws with the bounds the drawable already has, so they
                    // must be set here; at a density of 2.0, 12dp gives a 24-pixel square.
                    icon.setBounds(0, 0, iconSize, iconSize);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, resources.getDisplayMetrics());
                    description.setCompoundDrawablePadding(padding);
                } else {
                    // The padding is reset because a recycled row may still have the 6dp gap from
                    // an earlier status that had an icon.
                    description.setCompoundDrawablePadding(0);
                }
                description.setCompoundDrawables(icon, null, null, null);
                description.setTextSize(textSize);
                description.setTextColor(resources.getColor(R.color.qn_111111));
                description.setMaxLines(2);
            }
        }
    }

    /**
     * Bitmap drawable that is shifted vertically by half its intrinsic height minus half the canvas height
     */
    public static class RotatedBitmapDrawable extends BitmapDrawable {

        /**
         * The resource is decoded into a bitmap once per instance, and styleDescription makes a
         * new instance on each call that needs an icon.
         */
        public RotatedBitmapDrawable(Resources res, int resId) {
            super(res, BitmapFactory.decodeResource(res, resId));
        }

        @Override
        public void draw(Canvas canvas) {
            // The canvas is moved up by half its height and down by half the bitmap's intrinsic
            // height: with a canvas 40 pixels high and a 24-pixel bitmap, the shift is -20 + 12 =
            // -8 pixels.
            int rotateVerticalOffsetNeeded = canvas.getHeight() / 2;
            int centerVerticalPositionToFix = getIntrinsicHeight() / 2;
            // save and restore keep the translation from carrying over to whatever the canvas
            // draws after this icon.
            canvas.save();
            canvas.translate(0, -rotateVerticalOffsetNeeded + centerVerticalPositionToFix);
            super.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Click listener for action click content
     */
    public interface OnItemActionClickListener {

        void onItemActionClick(@NonNull TodoItem item); // Item action click callback
    }

    /**
     * Lets other code read a button's item tag with the same key the adapter writes.
     */
    public static int getTagKey() {
        return tagKey;
    }

    @Override
    public void onBindViewHolder(@NonNull TodoItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public TodoItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_dialog_onboarding_todo_list_item, parent, false);
        return new TodoItemViewHolder(itemView, this);
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onClick(View view) {
        // Both the button id and a non-null listener are required, so taps made while there is no
        // listener are dropped.
        if (view.getId() == R.id.tv_onboarding_todo_item_button && listener != null) {
            Object data = view.getTag(tagKey);
            // A null tag, which comes from a null item, fails this check, so no callback fires for
            // empty rows.
            if (data instanceof TodoItem) {
                listener.onItemActionClick((TodoItem) data);
            }
        }
    }

    /**
     * Set new todo data
     */
    @MainThread
    public void setData(@NonNull List<TodoItem> items) {
        // The given items are copied into the adapter's own list, so later changes to the caller's
        // list do not show until setData is called again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
