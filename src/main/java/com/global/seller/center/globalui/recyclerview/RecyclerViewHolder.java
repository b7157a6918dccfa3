/*
 * View holder that caches child views by id in a SparseArray and offers chainable setters. Each
 * setter finds one child through findView and applies one property. The holder stores itself as
 * the root view's tag so create can reuse it from a convertView. Position and viewType are plain
 * fields set by the caller, and create stores the layout id as the viewType.
 */
package com.global.seller.center.globalui.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public SparseArray<View> viewCache;
    public Context context;
    public View rootView;
    public int position;
    public int viewType;

    public RecyclerViewHolder(Context context, View itemView, int viewType, int position) {
        super(itemView);
        this.context = context;
        rootView = itemView;
        this.position = position;
        this.viewType = viewType;
        viewCache = new SparseArray<>();
        // create depends on this tag to recover the holder from a convertView.
        rootView.setTag(this);
    }

    /**
     * With a null convertView it inflates layoutId without attaching to parent, because
     * RecyclerView attaches the view itself. Otherwise convertView's tag must be a
     * RecyclerViewHolder or the cast throws, and only the position is updated.
     */
    public static RecyclerViewHolder create(Context context, View convertView, ViewGroup parent,
        int layoutId, int position) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context)
                .inflate(layoutId, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(context, itemView,
                layoutId, position);
            return holder;
        }
        RecyclerViewHolder holder = (RecyclerViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getRootView() {
        return rootView;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * The first lookup of an id searches the hierarchy and caches the result. The cast is
     * unchecked, so asking for the wrong type throws ClassCastException where the caller assigns
     * the result.
     */
    public <T extends View> T findView(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        if (null != view) {
            // Hiding uses GONE, so the view also gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Returns the stored field set during binding, not the live adapter position.
     */
    public int getHolderPosition() {
        return position;
    }

    public void setHolderPosition(int position) {
        this.position = position;
    }

    /**
     * Unlike setText, this and the other setters without a null check throw NullPointerException
     * when the id is not found.
     */
    public RecyclerViewHolder setTag2(int viewId, Object obj) {
        View view = findView(viewId);

        view.setTag(obj);
        return this;
    }

    /**
     * View.setTag(int, Object) requires key to be an id resource.
     */
    public RecyclerViewHolder setTagWithKey(int viewId, int key, Object obj) {
        View view = findView(viewId);

        view.setTag(key, obj);
        return this;
    }

    public RecyclerViewHolder setSelected2(int viewId, boolean selected) {
        View view = findView(viewId);

        view.setSelected(selected);
        return this;
    }

    /**
     * Null-safe, so a missing view is skipped without error, as in the other text setters and
     * setImageResource.
     */
    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public RecyclerViewHolder setTextString(int viewId, String text) {
        TextView view = findView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public RecyclerViewHolder setSpannableText(int viewId, SpannableString str) {
        TextView view = findView(viewId);
        if (view != null) {
            view.setText(str);
        }
        return this;
    }

    public RecyclerViewHolder setTextResource(int viewId, int resId) {
        TextView view = findView(viewId);
        if (view != null) {
            view.setText(resId);
        }
        return this;
    }

    /**
     * Takes a ready ARGB color value, while setTextColorRes takes a color resource id and resolves
     * it through Resources.
     */
    public RecyclerViewHolder setTextColor2(int viewId, int color) {
        TextView tv = findView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public RecyclerViewHolder setTextColorRes(int viewId, int color) {
        TextView tv = findView(viewId);
        tv.setTextColor(context.getResources()
            .getColor(color));
        return this;
    }

    public RecyclerViewHolder setAlpha2(int viewId, float value) {
        View view = findView(viewId);
        view.setAlpha(value);
        return this;
    }

    public RecyclerViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = findView(viewId);
        view.setTypeface(typeface);
        // OR keeps the existing paint flags and adds subpixel text rendering.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    public RecyclerViewHolder setBackgroundColor2(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public RecyclerViewHolder setBackgroundResource2(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * colorId is passed to GradientDrawable.setStroke as the color value, with width in pixels.
     * Backgrounds that are not a GradientDrawable are left unchanged.
     */
    public RecyclerViewHolder setStrokeColor(int viewId, int colorId, int width) {
        View view = findView(viewId);
        Drawable drawable = view.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setStroke(width, colorId);
        }
        return this;
    }

    public RecyclerViewHolder setChecked2(int viewId, boolean checked) {
        // The view must implement Checkable or the cast fails.
        Checkable view = findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public RecyclerViewHolder setCompoundDrawables2(int viewId, Drawable left, Drawable top,
        Drawable right, Drawable bottom) {
        TextView textView = findView(viewId);
        // setCompoundDrawables uses each drawable's existing bounds, so the bounds must be set
        // beforehand; null leaves that side empty.
        textView.setCompoundDrawables(left, top, right, bottom);
        return this;
    }

    public RecyclerViewHolder setCompoundDrawableResources(int viewId, int left, int top, int right,
        int bottom) {
        TextView textView = findView(viewId);
        // Takes drawable resource ids, where 0 means no drawable, and sizes each drawable to its
        // intrinsic bounds.
        textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public RecyclerViewHolder setCompoundDrawablesWithBounds(int viewId, Drawable left, Drawable top,
        Drawable right, Drawable bottom) {
        TextView textView = findView(viewId);
        textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public RecyclerViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView imageView = findView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public RecyclerViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView imageView = findView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }

    public RecyclerViewHolder setMargins2(int viewId, int left, int top, int right, int bottom) {
        View imageView = findView(viewId);
        // Changes the view's existing layout params in place, and they must be MarginLayoutParams
        // or the cast fails.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        marginLayoutParams.setMargins(left, top, right, bottom);
        return this;
    }

    public RecyclerViewHolder setOnClickListener3(int viewId, View.OnClickListener listener) {
        View imageView = findView(viewId);
        // Replaces any click listener already set on that child.
        imageView.setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setOnLongClickListener2(int viewId,
        View.OnLongClickListener listener) {
        View imageView = findView(viewId);
        imageView.setOnLongClickListener(listener);
        return this;
    }
}
