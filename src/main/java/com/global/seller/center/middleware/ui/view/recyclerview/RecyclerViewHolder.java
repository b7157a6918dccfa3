package com.global.seller.center.middleware.ui.view.recyclerview;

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

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import imageprocess.ImageLoadHelper;

/**
 * 通用的RecyclerView的Holder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Wraps one item view and caches its child views by id, so repeated binds skip the
     * findViewById tree walk.
     */
    private Context context;
    private int layoutId;
    private int bindPosition;
    private SparseArray<View> viewCache;

    public RecyclerViewHolder(Context context, View itemView, int layoutId, int position) {
        super(itemView);
        this.context = context;
        this.bindPosition = position;
        this.layoutId = layoutId;
        this.viewCache = new SparseArray<>();
        // obtain() casts the plain tag back to this class, so no caller may replace the item
        // view's untagged tag.
        this.itemView.setTag(this);
    }

    /**
     * Inflates and wraps a new view when convertView is null. Otherwise it reuses the holder
     * stored in the view's tag.
     */
    public static RecyclerViewHolder obtain(Context context,
                                            View convertView,
                                            ViewGroup parent,
                                            int layoutId,
                                            int position) {
        RecyclerViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the root the parent's layout params but
            // leaves adding the view to the caller.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new RecyclerViewHolder(context, convertView, layoutId, position);
        } else {
            // convertView must have been made by this method, or the cast fails. Its layout is not
            // compared with layoutId.
            holder = (RecyclerViewHolder) convertView.getTag();
            // Only the position changes on reuse. Cached child views and earlier set values stay
            // as they were.
            holder.setBindPosition(position);
        }
        return holder;
    }

    /**
     * 设置标记
     *
     * @param viewId
     * @param tag
     * @return
     */
    public RecyclerViewHolder setTag2(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * 设置文字
     *
     * @param viewId
     * @param resId  string
     * @return
     */
    public RecyclerViewHolder setTextRes(int viewId, int resId) {
        TextView textView = findView(viewId);
        if (textView != null) {
            textView.setText(resId);
        }
        return this;
    }

    /**
     * 使用SpannableString设置文字
     *
     * @param viewId
     * @param text
     * @return
     */
    public RecyclerViewHolder setSpannableText(int viewId, SpannableString text) {
        TextView textView = findView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    /**
     * 设置文字
     *
     * @param viewId
     * @param text
     * @return
     */
    public RecyclerViewHolder setCharSequence(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    /**
     * 设置文字
     *
     * @param viewId
     * @param text
     * @return
     */
    public RecyclerViewHolder setStringText(int viewId, String text) {
        TextView textView = findView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    /**
     * 设置文字颜色
     *
     * @param viewId
     * @param color
     * @return
     */
    public RecyclerViewHolder setTextColor3(int viewId, int color) {
        // This setter has no null check, unlike the text setters above. The id must exist in the
        // layout.
        TextView textView = findView(viewId);
        textView.setTextColor(color);
        return this;
    }

    /**
     * 设置文字颜色
     *
     * @param viewId
     * @param resId
     * @return
     */
    public RecyclerViewHolder setTextColorRes(int viewId, int resId) {
        TextView textView = findView(viewId);
        textView.setTextColor(context.getResources().getColor(resId));
        return this;
    }

    /**
     * 设置textview的样式
     *
     * @param viewId
     * @return
     */
    public RecyclerViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView textView = findView(viewId);
        textView.setTypeface(typeface);
        // ORs the flag into the current paint flags, so flags already on the TextView are kept.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    /**
     * 设置控件是否可见
     *
     * @param viewId
     * @return
     */
    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        if (view != null) {
            // Hidden views use GONE rather than INVISIBLE, so they take no layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * This is the caller's own position value. It is stored separately from RecyclerView's adapter
     * position.
     */
    public void setBindPosition(int bindPosition) {
        this.bindPosition = bindPosition;
    }

    public View getItemView() {
        return itemView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * 获取itemview中控件View
     *
     * @param viewId
     * @return
     */
    public <T extends View> T findView(int viewId) {
        View view = viewCache.get(viewId);

        if (view == null) {
            view = itemView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        // This is an unchecked cast. A view of the wrong type throws ClassCastException where the
        // caller assigns it.
        return (T) view;
    }

    /**
     * 获取目前的位置
     *
     * @return
     */
    public int getBindPosition() {
        return bindPosition;
    }

    /**
     * 设置控件的alpha值(改变视图的透明度)
     *
     * @param viewId 控件id
     * @param value  值
     * @return ViewHolder
     */
    public RecyclerViewHolder setAlpha2(@IdRes int viewId, float value) {
        View view = findView(viewId);
        view.setAlpha(value);
        return this;
    }

    /**
     * 设置item背景颜色
     *
     * @param viewId 控件id
     * @param color  颜色值
     * @return ViewHolder
     */
    public RecyclerViewHolder setBackgroundColor2(@IdRes int viewId, @ColorInt int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置item背景资源
     *
     * @param viewId 控件id
     * @param resId  资源id
     * @return ViewHolder
     */
    public RecyclerViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * 为 GradientDrawable 设置描边
     *
     * @param viewId 控件id
     * @param color  颜色值
     * @param width  宽度
     * @return ViewHolder
     */
    public RecyclerViewHolder setStroke2(@IdRes int viewId, @ColorInt int color, int width) {
        View view = findView(viewId);
        // Any other background, or none, leaves the view untouched.
        if (view.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) view.getBackground();
            drawable.setStroke(width, color);
        }
        return this;
    }

    /**
     * 设置item选中状态
     *
     * @param viewId  控件ID
     * @param checked 选中状态
     * @return ViewHolder
     */
    public RecyclerViewHolder setChecked2(@IdRes int viewId, boolean checked) {
        // The view must implement Checkable.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 为 TextView 设置 Drawable
     *
     * @param viewId 控件id
     * @param left   左边的 Drawable
     * @param top    顶部的 Drawable
     * @param right  右边的 Drawable
     * @param bottom 底部的 Drawable
     * @return ViewHolder
     */
    public RecyclerViewHolder setCompoundDrawables2(@IdRes int viewId,
                                                    Drawable left,
                                                    Drawable top,
                                                    Drawable right,
                                                    Drawable bottom) {

        TextView view = (TextView) findView(viewId);
        // The drawables must already have bounds set, or they draw at zero size. The next two
        // methods use intrinsic sizes instead.
        view.setCompoundDrawables(left, top, right, bottom);
        return this;
    }

    /**
     * 为 TextView 设置 Drawable
     *
     * @param viewId 控件id
     * @param left   左边的资源 id
     * @param top    顶部的资源 id
     * @param right  右边的资源 id
     * @param bottom 底部的资源 id
     * @return ViewHolder
     */
    public RecyclerViewHolder setCompoundDrawablesRes(@IdRes int viewId,
                                                      @DrawableRes int left,
                                                      @DrawableRes int top,
                                                      @DrawableRes int right,
                                                      @DrawableRes int bottom) {

        TextView view = (TextView) findView(viewId);
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    /**
     * 为 TextView 设置 Drawable
     *
     * @param viewId 控件id
     * @param left   左边的 Drawable
     * @param top    顶部的 Drawable
     * @param right  右边的 Drawable
     * @param bottom 底部的 Drawable
     * @return ViewHolder
     */
    public RecyclerViewHolder setCompoundDrawablesWithBounds(@IdRes int viewId,
                                                             Drawable left,
                                                             Drawable top,
                                                             Drawable right,
                                                             Drawable bottom) {

        TextView view = (TextView) findView(viewId);
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }


    /**
     * 设置 ImageView 图片
     *
     * @param viewId 控件id
     * @param bitmap 图片
     * @return ViewHolder
     */
    public RecyclerViewHolder setImageBitmap2(@IdRes int viewId, Bitmap bitmap) {
        ImageView view = (ImageView) findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 设置 ImageView 图片
     *
     * @param viewId   控件id
     * @param drawable 图片
     * @return ViewHolder
     */
    public RecyclerViewHolder setImageDrawable2(@IdRes int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置 ImageView 资源id
     *
     * @param viewId 控件id
     * @param resId  资源id
     * @return ViewHolder
     */
    public RecyclerViewHolder setImageRes(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = (ImageView) findView(viewId);
        // A missing id is skipped here, but the other image setters need the view to exist.
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }

    /**
     * 加载图片
     *
     * @param viewId 控件id
     * @param url    图片地址
     * @return ViewHolder
     */
    public RecyclerViewHolder loadImage(@IdRes int viewId, String url) {
        // A scale of 1.0f loads at the unscaled size.
        return this.loadImageScaled(viewId, url, 1.0f);
    }

    /**
     * 加载图片
     *
     * @param viewId 控件id
     * @param url    图片地址
     * @return ViewHolder
     */
    public RecyclerViewHolder loadImageScaled(@IdRes int viewId, String url, float scale) {
        ImageLoadHelper.loadImageWithDefaults(this.<ImageView>findView(viewId), url, scale);
        return this;
    }

    /**
     * 加载图片
     *
     * @param viewId 控件id
     * @param url    图片地址
     * @return ViewHolder
     */
    public RecyclerViewHolder loadImagePlaceholder(@IdRes int viewId, String url, @DrawableRes int placeholder) {
        return this.loadImageScaledPlaceholder(viewId, url, placeholder, 1.0f);
    }

    /**
     * 加载图片
     *
     * @param viewId 控件id
     * @param url    图片地址
     * @return ViewHolder
     */
    public RecyclerViewHolder loadImageScaledPlaceholder(@IdRes int viewId,
                                                         String url,
                                                         @DrawableRes int placeholder,
                                                         float scale) {

        // The same placeholder resource goes into both drawable slots.
        ImageLoadHelper.showImageLimited(this.<ImageView>findView(viewId), url, placeholder, placeholder, scale);
        return this;
    }

    /**
     * 加载图片
     *
     * @param viewId       控件id
     * @param url          图片地址
     * @param defaultResId 默认图片资源id
     * @param errorResId   错误图片资源id
     * @return ViewHolder
     */
    public RecyclerViewHolder loadImageWithError(@IdRes int viewId,
                                                 String url,
                                                 @DrawableRes int defaultResId,
                                                 @DrawableRes int errorResId) {

        ImageLoadHelper.showImageWithPlaceholder(this.<ImageView>findView(viewId), url, defaultResId, errorResId);
        return this;
    }

    public RecyclerViewHolder setMargins2(@IdRes int viewId,
                                          int left,
                                          int top,
                                          int right,
                                          int bottom) {

        View view = findView(viewId);
        // The view's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        return this;
    }

    /**
     * 设置 item 的点击监听器
     *
     * @param viewId   控件id
     * @param listener 监听对象
     * @return ViewHolder
     */
    public RecyclerViewHolder setOnClickListener3(@IdRes int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置 item 的长按监听
     *
     * @param viewId   控件id
     * @param listener 长按监听对象
     * @return ViewHolder
     */
    public RecyclerViewHolder setOnLongClickListener2(@IdRes int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * 设置item的选中状态
     *
     * @param viewId   控件id
     * @param selected 选中状态
     * @return ViewHolder
     */
    public RecyclerViewHolder setSelected3(@IdRes int viewId, boolean selected) {
        View view = findView(viewId);
        view.setSelected(selected);
        return this;
    }

    /**
     * 为 item 设置 Tag
     *
     * @param viewId 控件id
     * @param key    key
     * @param tag    tag
     * @return ViewHolder
     */
    public RecyclerViewHolder setTagWithKey(@IdRes int viewId, @IdRes int key, Object tag) {
        View view = findView(viewId);
        // Android requires key to be a resource id. Any other value throws
        // IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }
}
