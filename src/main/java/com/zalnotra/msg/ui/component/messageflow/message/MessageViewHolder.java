package com.zalnotra.msg.ui.component.messageflow.message;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.shop.sellercenter.R;

/**
 * 消息气泡 ViewHolder，缓存子 view 并提供链式设置 view 属性的方法
 *
 */
public class MessageViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Same object as itemView, cast in the constructor; getView searches beneath it.
     */
    public ViewGroup rootView;
    public View footerView;
    public TextView contentText;
    public T item;
    public View contentView;
    /**
     * Created on the first getView call. A view that is not found is stored as null, which reads
     * as absent, so its lookup is repeated on every call.
     */
    public SparseArray<View> viewCache;
    //发送时间
    public TextView sendTimeText;
    public MessageUrlImageView userHeadImage;
    public TextView userNameText;
    public ViewStub stateStub;
    public View baseView;
    public View bottomBigView;
    public View bottomSmallView;
    public ViewStub itemStub;
    public ViewGroup senderInfoLayout;
    public TextView senderNameText;
    public TextView chatDescText;
    public RelativeLayout qaRightLayout;
    public ImageView qaRightIcon;
    public ImageView qaLeftIcon;

    public ProgressBar progressBar;

    /**
     * itemView must be a ViewGroup and must contain tv_chatcontent, because the item stub is
     * looked up inside that view. Other ids may be missing and leave their field null.
     */
    public MessageViewHolder(View itemView){
        super(itemView);
        contentView = itemView.findViewById(R.id.tv_chatcontent);
        sendTimeText = itemView.findViewById(R.id.tv_sendtime);
        userHeadImage = itemView.findViewById(R.id.iv_userhead);
        userNameText = itemView.findViewById(R.id.tv_user_name);
        stateStub =  itemView.findViewById(R.id.state_stub);
        // Searched under contentView only, so a stub with this id elsewhere in the item is not
        // found.
        itemStub = contentView.findViewById(R.id.tv_viewstub_item);
        senderInfoLayout = itemView.findViewById(R.id.sender_info_layout);
        senderNameText = itemView.findViewById(R.id.sender_name);
        chatDescText = itemView.findViewById(R.id.tv_chatdesc);
        baseView = itemView.findViewById(R.id.tv_base);
        bottomBigView = itemView.findViewById(R.id.tv_base_bottom_big);
        bottomSmallView = itemView.findViewById(R.id.tv_base_bottom_small);
        qaRightLayout = itemView.findViewById(R.id.rl_QandARoot_right);
        qaRightIcon = itemView.findViewById(R.id.icon_QandARoot_right);
        qaLeftIcon = itemView.findViewById(R.id.icon_QandARoot_left);
        rootView = (ViewGroup)itemView;
    }


    public View getRootView() {
        return rootView;
    }

    /**
     * Finds a view by its id under the root view, caching the result.
     *
     * @param viewId
     * @return The view if found or null otherwise.
     */
    public <T extends View> T getView(int viewId) {
        if (viewCache == null) {

            viewCache = new SparseArray<>();
        }
        // A null result means either not cached yet or not found, so both cases fall through to
        // findViewById.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = getRootView().findViewById(viewId);
            viewCache.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the view's real class, or a
        // ClassCastException is raised at the caller.
        return (T) view;
    }

    /**
     * This setter and the others without a null check throw NullPointerException when the id is
     * not under the root view.
     */
    public MessageViewHolder setViewAlpha(int viewId, float value) {
        getView(viewId).setAlpha(value);
        return this;
    }

    /**
     * Sets the background color of the view.
     *
     * @param viewId
     * @param color
     * @return MessageViewHolder
     */
    public MessageViewHolder setViewBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }


    public MessageViewHolder setViewBackgroundResource(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public MessageViewHolder setViewChecked(int viewId, boolean checked) {
        // The view must implement Checkable.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }


    public MessageViewHolder setViewEnabled(int viewId, boolean enabled) {
        View view = getView(viewId);
        view.setEnabled(enabled);
        return this;
    }


    public MessageViewHolder setImageUrl(int viewId, String url) {
        // The view must be a MessageUrlImageView.
        MessageUrlImageView view = (MessageUrlImageView)getView(viewId);
        view.asyncSetImageUrl(url);
        return this;
    }


    public MessageViewHolder setViewMargins(int viewId, int left, int top, int right, int bottom) {
        View view = getView(viewId);
        // Edits the current layout params in place. The parent must supply MarginLayoutParams or
        // the cast fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        return this;
    }


    /**
     * Register a callback to be invoked when this view is clicked. If this view is not
     * clickable, it becomes clickable.
     *
     * @param viewId
     * @param listener
     * @return MessageViewHolder
     * @see View#setOnClickListener(View.OnClickListener)
     */
    public MessageViewHolder setViewOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }


    /**
     * Register a callback to be invoked when this view is clicked and held. If
     * this view is not long clickable, it becomes long clickable.
     *
     * @param viewId
     * @param listener
     * @return MessageViewHolder
     * @see View#setLongClickable(boolean)
     * @see View#setOnLongClickListener(View.OnLongClickListener)
     */
    public MessageViewHolder setViewOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }


    /**
     * Sets a tag associated with the given key on the view.
     * A tag can be used to store application-specific data with a view.
     *
     * @param viewId
     * @param key
     * @param tag
     * @return MessageViewHolder
     * @see View#setTag(int, Object)
     */
    public MessageViewHolder setViewTagWithKey(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * Sets the tag of the view.
     * A tag can be used to store application-specific data with a view.
     *
     * @param viewId
     * @param tag
     * @return MessageViewHolder
     * @see View#setTag(Object)
     */
    public MessageViewHolder setViewTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }


    public MessageViewHolder setViewSelected(int viewId, boolean selected) {
        View view = getView(viewId);
        view.setSelected(selected);
        return this;
    }

    public MessageViewHolder setTextResId(int viewId,int resId) {
        TextView view = getView(viewId);
        // Text setters skip silently when the id is absent, so layouts that lack the view can be
        // bound without an exception.
        if (view != null) {
            view.setText(resId);
        }
        return this;
    }

    /**
     * Sets the SpannableString to be displayed.
     *
     * @param viewId
     * @param str
     * @return MessageViewHolder
     */
    public MessageViewHolder setSpannableText(int viewId, SpannableString str) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(str);
        }
        return this;
    }


    /**
     * Sets the CharSequence to be displayed.
     *
     * @param viewId
     * @param cs
     * @return MessageViewHolder
     */
    public MessageViewHolder setCharSequenceText(int viewId, CharSequence cs) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(cs);
        }
        return this;
    }

    /**
     * Sets the String to be displayed.
     *
     * @param viewId
     * @param str
     * @return MessageViewHolder
     */
    public MessageViewHolder setTextString(int viewId, String str) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(str);
        }
        return this;
    }

    /**
     * Sets the text color of the TextView.
     *
     * @param viewId
     * @param color
     * @return MessageViewHolder
     */
    public MessageViewHolder setTextColor4(int viewId,int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public MessageViewHolder setTextOrHide(int viewId,String text) {
        TextView view = getView(viewId);
        if (view != null) {
            // Null or empty text hides the view with GONE. Non-empty text sets VISIBLE again,
            // which undoes a hide left by an earlier bind of this holder.
            if(TextUtils.isEmpty(text)){
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
                view.setText(text);
            }
        }
        return this;
    }

    /**
     * 设置字体并开启亚像素文本渲染
     * @param viewId
     * @param typeface
     * @return MessageViewHolder
     */
    public MessageViewHolder setUnderlinedTypeface(int viewId, Typeface typeface) {
        TextView textView = getView(viewId);
        textView.setTypeface(typeface);
        // OR-ing into the current flags keeps underline or any other flag already on the paint and
        // only adds subpixel rendering.
        int curPaintFlags = textView.getPaintFlags();
        curPaintFlags |= Paint.SUBPIXEL_TEXT_FLAG;
        textView.setPaintFlags(curPaintFlags);
        return this;
    }

    /**
     * Sets the visibility state of the view whether it is VISIBLE,
     * INVISIBLE, or GONE.
     *
     * @param viewId
     * @param visibility
     * @return MessageViewHolder
     * @see View#VISIBLE
     * @see View#INVISIBLE
     * @see View#GONE
     */
    public MessageViewHolder setViewVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        // A missing id is ignored rather than throwing.
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

}
