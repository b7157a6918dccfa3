/*
 * Presents one message type as collapsible HTML rich text in the message list. convert turns the
 * body's "txt" into an ExpandableRichTextContent. Binding renders that text through
 * RichTextRenderer, measures it, and caps tall text at maxCollapsedHeight behind an expand toggle.
 * onCreate must run before any create, bind or getType call, because it builds the adapter those
 * methods use. When an image finishes loading, the bind callback sets the text again, re-measures,
 * and asks the host to refresh the row if the layout changed. Toggle taps flip the content's
 * expand flag; image taps go out as "message_rich_click_image" events to every registered
 * listener.
 */
package com.zalnotra.msg.ui.component.messageflow.message.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.IIMCustomUIConfig;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.text.ClickableTextView;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.Map;

import app.chat.flow.MessageListView;
import app.chat.service.CustomerRegistry;
import app.chat.ui.MessageFlowAdapter2;

public class RichTextPresenter extends MessageListView<ExpandableRichTextContent, MessageViewHolder> implements View.OnClickListener, ImageClickableFontTextView.OnImageClickListener {
    public MessageFlowAdapter2 adapter;
    /**
     * Pixel height of 340dp. For example, at a display density of 3.0 this is 1020 px.
     */
    public final int maxCollapsedHeight;

    public RichTextPresenter(String tag) {
        this.tag = tag;
        float maxHeightDp = 340;
        Context context = Env.getApplication();
        // Uses the application's display metrics, so the application must already be available
        // through Env when a presenter is constructed.
        maxCollapsedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxHeightDp, context.getResources().getDisplayMetrics());
    }

    @Override
    public ExpandableRichTextContent convert(Map<String, Object> body, Map<String, String> ext) {
        // A missing "txt" key gives a null title, for which loadRichText returns null and the text
        // view is given null text.
        String text = (String) body.get("txt");
        return new ExpandableRichTextContent(text);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final MessageVO<ExpandableRichTextContent> vo,
                                 int position) {
        super.onBindViewHolder(holder, vo, position);
        // super runs even for a null holder; only the work below is skipped.
        if (holder == null) {
            return;
        }
        adapter.bindData(holder, vo, position);
        adapter.updateItemVisibility(holder, messages, position);
        // Copies the content view's tag onto the text view, because onImageClicked sends the text
        // view's tag as the event payload.
        holder.getView(R.id.tv_chatcontent_real).setTag(holder.contentView.getTag());
        IIMCustomUIConfig customConfig = CustomerRegistry.getInstance().getCustomer(IIMCustomUIConfig.class);
        // Direction 0 gets the sender bubble; every other value gets the receiver bubble.
        if(vo.direction == 0) {
            holder.contentView.setBackground(customConfig.getmImSenderTextBubbleDrawable(Env.getApplication().getApplicationContext()));
        } else {
            holder.contentView.setBackground(customConfig.getmImReciverTextBubbleDrawable(Env.getApplication().getApplicationContext()));
        }
        ExpandableRichTextContent richTextContent = vo.content;
        if (richTextContent == null) {
            return;
        }
        // The shared onClick handler recovers the content and holder from these tags on the tapped
        // view, since one listener serves every row.
        holder.getView(R.id.ly_expand).setTag(R.id.data, vo.content);
        holder.getView(R.id.ly_expand).setTag(R.id.view_holder, holder);
        final ClickableTextView textView = (ClickableTextView) holder.getView(R.id.tv_chatcontent_real);

        // The title is the renderer's cache key. For text that is already cached, this callback is
        // registered only while some of its images are still loading.
        CharSequence text = RichTextRenderer.getInstance().loadRichText(richTextContent.title, new HtmlHttpImageGetter.OnImageDownloadedCallback() {
            @Override
            public void onImageDownloaded(Drawable drawable) {
                // Setting the current text again makes the view lay out again with the new image
                // bounds.
                textView.setText(textView.getText());
                // Passing true means short text always reports an update. For tall text the result
                // comes from setExpanded, which reports true only when the height param changed.
                boolean needUpdate = refreshExpandState(RichTextPresenter.this, holder, vo.content, true);
                if (needUpdate) {
                    getHost().onItemUpdated(holder.getAdapterPosition());
                }
            }
        });

        textView.setText(text);
        // The returned flag is ignored here because the row is being bound and laid out anyway.
        updateExpandState(holder, richTextContent, false);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = adapter.createViewHolder(parent, viewType);
        // The presenter is the click listener for every holder. The cast requires the layout's
        // text view to be an ImageClickableFontTextView.
        holder.getView(R.id.ly_expand).setOnClickListener(this);
        ((ImageClickableFontTextView) holder.getView(R.id.tv_chatcontent_real)).setImageClickListener(this);
        return holder;
    }

    /**
     * Measures the text at exactly the bubble's available width with a height limit far larger
     * than any text, to get its full height. Example with maxCollapsedHeight 1020: an 800 px text
     * gets WRAP_CONTENT and a hidden toggle; a 1500 px text shows the toggle and setExpanded picks
     * the height. The result starts as needLayout and becomes true if the short-text branch
     * changes the height.
     */
    public final boolean updateExpandState(MessageViewHolder holder, ExpandableRichTextContent content, boolean needLayout) {
        if (holder == null || holder.getView(R.id.tv_chatcontent_real) == null || content == null) {
            return false;
        }

        boolean updated = needLayout;
        // 高度上限为 MeasureSpec 可表示的最大尺寸
        holder.getView(R.id.tv_chatcontent_real).measure(
                View.MeasureSpec.makeMeasureSpec(RichTextRenderer.getAvailableWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST));
        int height = holder.getView(R.id.tv_chatcontent_real).getMeasuredHeight();
        // A height exactly equal to the cap counts as tall and gets the toggle.
        if (height < maxCollapsedHeight) {
            if (holder.getView(R.id.tv_chatcontent_real).getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                holder.getView(R.id.tv_chatcontent_real).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                updated = true;
            }
            if (holder.getView(R.id.ly_expand) != null) {
                holder.getView(R.id.ly_expand).setVisibility(View.GONE);
            }
        } else {
            if (holder.getView(R.id.ly_expand) != null) {
                holder.getView(R.id.ly_expand).setVisibility(View.VISIBLE);
            }
            // For tall text this replaces needLayout, so the caller's flag is lost here.
            updated = setExpanded(holder, content);
        }
        return updated;
    }

    @Override
    public int getType(MessageVO<ExpandableRichTextContent> messageVO,int position) {
        // The adapter chooses the view type, and with it the left or right layout passed in
        // onCreate.
        return this.adapter.getItemViewType(messageVO, position);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (messageVO == null) {
            return false;
        }
        // Matches only messages whose type string is exactly "200016"; a null message is rejected
        // above.
        return TextUtils.equals(String.valueOf(200016), messageVO.type);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ly_expand) {
           ExpandableRichTextContent content = (ExpandableRichTextContent)v.getTag(R.id.data);
            MessageViewHolder holder = (MessageViewHolder)v.getTag(R.id.view_holder);
            // The expand flag lives on the message content, not the view, so a recycled row
            // rebinds with that message's own state.
            content.expand = !content.expand;
            updateExpandState(holder, content, false);
            // The host is told to refresh the row even when no layout param changed.
            getHost().onItemUpdated(holder.getAdapterPosition());
        }
    }

    /**
     * 点击图片事件
     */
    @Override
    public void onImageClicked(View tv, String imageUrl) {
        // This is the tag copied from the content view during bind.
        Object tag = tv.getTag();
        for (EventListener listener :
                this.getListenerList()) {
            // A separate Event is built for each listener. The image URL is carried in arg0 and
            // the view's context is attached.
            Event<Object> listenerEvent = new Event<>("message_rich_click_image", tag);
            listenerEvent.arg0 = imageUrl;
            listenerEvent.context = tv.getContext();
            listener.onEvent(listenerEvent);
        }

    }

    @Override
    public void onCreate(MessageView.Host host) {
        super.onCreate(host);
        // The left and right layouts are the incoming and outgoing variants; tag comes from the
        // constructor.
        this.adapter = new MessageFlowAdapter2(host, this.getListenerList(), R.layout.chatting_item_msg_text_and_image_left, R.layout.chatting_item_msg_text_and_image_right, tag);
    }

    /**
     * A static entry point to updateExpandState, which the image callback in onBindViewHolder
     * calls with this presenter.
     */
    public static boolean refreshExpandState(RichTextPresenter presenter, MessageViewHolder holder, ExpandableRichTextContent content, boolean updated) {
        return presenter.updateExpandState(holder, content, updated);
    }

    /**
     * Collapsed uses the fixed maxCollapsedHeight with the show more icon and label. Expanded
     * wraps content with show less. Icon and label are set on every call, so a recycled holder
     * whose height already matches still shows this content's state. Returns true only when the
     * height param changed.
     */
    public final boolean setExpanded(MessageViewHolder holder, ExpandableRichTextContent content) {
        boolean updated = false;
        if (holder == null || holder.getView(R.id.tv_chatcontent_real) == null || content == null) {
            return updated;
        }

        // Params are changed in place without a layout request; callers ask the host to refresh
        // the row when the result is true.
        ViewGroup.LayoutParams params = holder.getView(R.id.tv_chatcontent_real).getLayoutParams();
        if (!content.expand) {
            if (params.height != maxCollapsedHeight) {
                params.height = maxCollapsedHeight;
                updated = true;
            }
            if (holder.getView(R.id.iv_expand) != null) {
                ((ImageView) holder.getView(R.id.iv_expand)).
                        setImageResource(R.drawable.ic_message_show_more);
            }
            if (holder.getView(R.id.tv_expand) != null) {
                ((TextView) holder.getView(R.id.tv_expand)).setText(R.string.lazada_im_chat_show_more);
            }
        } else {
            if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                updated = true;
            }
            if (holder.getView(R.id.iv_expand) != null) {
                ((ImageView) holder.getView(R.id.iv_expand)).
                        setImageResource(R.drawable.ic_message_show_less);
            }
            if (holder.getView(R.id.tv_expand) != null) {
                ((TextView) holder.getView(R.id.tv_expand)).setText(R.string.lazada_im_chat_show_less);
            }
        }
        return updated;
    }


}
