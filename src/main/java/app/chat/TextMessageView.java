/*
 * Renders text chat messages in a message list. convert builds a TextContent from the raw content
 * map, and onCreate creates the bubble binder that onCreateViewHolder, getType and
 * onBindViewHolder all delegate to, so onCreate has to run first. Binding then goes through a
 * fixed sequence: bubble data, the background chosen by direction, translation visibility, text
 * colour, auto-linking, replacing link spans with click handlers, emoji spans, and finally the
 * question-flag icons. The pageHandler is read when a web link is tapped.
 */
package app.chat;

import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.flow.MessageListView;
import app.chat.service.CustomerRegistry;
import app.chat.ui.MessageFlowAdapter2;
import app.environment.AppEnvironment;

import com.zalnotra.msg.ui.component.messageflow.message.IIMCustomUIConfig;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.text.ClickableTextView;
import com.zalnotra.msg.ui.component.messageflow.message.text.TextContent;
import com.zalnotra.msg.ui.util.EmojiUtil;
import com.zalnotra.msg.ui.util.LanguageUtil;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.message.uicommon.model.PageHandler;
import com.taobao.message.uicommon.model.PageInfo;

import java.util.Map;
import java.util.regex.Pattern;

public class TextMessageView extends MessageListView<TextContent, MessageViewHolder> implements MessageContentConverter<TextContent> {

    /**
     * Stays null until onCreate runs; createViewHolder, getItemViewType and bindData are all
     * called on it.
     */
    public MessageFlowAdapter2 bubbleBinder;



    /**
     * Used only when an http or https link is tapped, and checked for null at that point.
     */
    public PageHandler pageHandler;


    /**
     * The non-greedy match keeps each bracket pair separate, so "[a]x[b]" yields "[a]" and "[b]"
     * rather than the whole string. It is used for both the message text and the translation.
     */
    public final Pattern bracketPattern = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE);

    /**
     * The tag is passed on to the bubble binder in onCreate; the one-argument constructor leaves
     * the inherited tag unchanged.
     */
    public TextMessageView(PageHandler pageHandler, String tag) {
        this.pageHandler = pageHandler;
        this.tag = tag;
    }

    public TextMessageView(PageHandler pageHandler) {
        this.pageHandler = pageHandler;
    }

    /**
     * Reads the keys "txt", "translateTxt" and "flag". A missing key leaves the field null, and a
     * value that is not a String fails the cast.
     */
    @Override
    public TextContent convert(Map<String, Object> originalContent, Map<String, String> invisibleContent) {
        TextContent textContent = new TextContent((String) originalContent.get("txt"));
        textContent.translateText = (String) originalContent.get("translateTxt");
        textContent.flag = (String)originalContent.get("flag");
        return textContent;
    }

    /**
     * Hides all three translation views together, mirroring showTranslation, so they always change
     * as a group.
     */
    public final void hideTranslation(MessageViewHolder holder) {
        holder.setViewVisibility(R.id.tv_chatcontent_translation, View.GONE).setViewVisibility(R.id.tv_chatcontent_place_holder, View.GONE)
                .setViewVisibility(R.id.tv_chatcontent_translation_src,View.GONE);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final MessageVO<TextContent> message, final int position) {
        // The null check on holder comes after the super call, so the superclass sees every bind.
        super.onBindViewHolder(holder, message, position);

        if (holder == null) {
            return;
        }

        // Binds the shared bubble parts first, then visibility, which takes the whole messages
        // list along with the position.
        bubbleBinder.bindData(holder, message, position);
        bubbleBinder.updateItemVisibility(holder, messages, position);

        // Gives the text view the same tag as the bubble, so the long-click listener attached in
        // onCreateViewHolder receives a view carrying that tag.
        holder.getView(R.id.tv_chatcontent_real).setTag(holder.contentView.getTag());

        IIMCustomUIConfig config = CustomerRegistry.getInstance()
                .getCustomer(IIMCustomUIConfig.class);
        // Direction 0 gets the sender bubble; every other direction gets the receiver bubble.
        if (message.direction == 0) {
            if (message.status == 2) {
                holder.contentView.setBackground(config.getmImSenderTextBubbleDrawable(Env.getApplication().getApplicationContext()));
            } else {
                holder.contentView.setBackground(config.getmImSenderTextBubbleDrawable(Env.getApplication().getApplicationContext()));
            }
        } else {
            holder.contentView.setBackground(config.getmImReciverTextBubbleDrawable(Env.getApplication().getApplicationContext()));
        }
        // The background is already set, so a message without content still shows an empty bubble.
        if (message.content == null) {
            return;
        }
        String msg = message.content.title;

        // Any exception from here on is logged and ends the bind, leaving the views as far as they
        // were updated.
        try {
            // Null or empty text becomes "", and anything else is trimmed, so "  hi " is shown as
            // "hi".
            if(TextUtils.isEmpty(msg)) {
                msg = "";
            } else {
                msg = msg.trim();
            }

            // When the switch is on, the conversation's translation icon also has to be on for the
            // translation to show. When it is off, text plus the direction rule below are enough.
            if(AppEnvironment.getInstance().isTranslationSwitchEnabled()) {
                if(TextUtils.isEmpty(message.content.translateText)) {
                    hideTranslation(holder);
                } else {
                    // Received messages always qualify; sent messages (direction 0) qualify only
                    // when sent-message translation is enabled.
                    if(AppEnvironment.getInstance().isSentTranslationEnabled() || message.direction != 0) {
                        TextView translateTextView = (TextView) holder.getView(R.id.tv_chatcontent_translation);
                        SpannableString emojiTranslateText = new SpannableString(message.content.translateText);
                        EmojiUtil.addEmojiSpans(translateTextView.getContext(), emojiTranslateText, bracketPattern);
                        translateTextView.setText(emojiTranslateText);
                        // the translation is only shown while the conversation's translation icon is on
                        if (LanguageUtil.isTranslationIconOpen(((MessageDO)message.tag).conversationCode.getId())) {
                            showTranslation(holder);
                        } else {
                            hideTranslation(holder);
                        }
                    } else {
                        hideTranslation(holder);
                    }
                }
            } else {
                // The same direction rule as in the switched path, without the icon check.
                boolean showTranslation = (message.direction != 0) || AppEnvironment.getInstance().isSentTranslationEnabled();
                if(showTranslation && !TextUtils.isEmpty(message.content.translateText)) {
                    TextView translateTextView = (TextView) holder.getView(R.id.tv_chatcontent_translation);

                    if (!TextUtils.isEmpty(message.content.translateText)) {
                        SpannableString emojiTranslateText = new SpannableString(message.content.translateText);
                        EmojiUtil.addEmojiSpans(translateTextView.getContext(), emojiTranslateText, bracketPattern);
                        translateTextView.setText(emojiTranslateText);
                    }
                    showTranslation(holder);
                } else {
                    hideTranslation(holder);
                }
            }



            ClickableTextView tvMessage  = (ClickableTextView) holder.getView(R.id.tv_chatcontent_real);
            // message text color apply
            applyTextColor(message, tvMessage);

            // Auto-linking is turned on only when the whole trimmed text matches a phone or email
            // pattern, or contains "http" anywhere. Setting the mask to 0 otherwise keeps a reused
            // view from linking plain text.
            if (Patterns.PHONE.matcher(msg).matches() || msg.contains("http") ||
                    msg.contains("https") || Patterns.EMAIL_ADDRESS.matcher(msg).matches()) {
                tvMessage.setAutoLinkMask(Linkify.ALL);
            } else {
                tvMessage.setAutoLinkMask(0);
            }

            // Setting the text applies the auto-link mask, which is what creates the URLSpans read
            // below.
            tvMessage.setText(msg);

            // The text is copied into a builder so that new spans can be added over the linked
            // ranges.
            SpannableStringBuilder spannable = new SpannableStringBuilder(
                    tvMessage.getText());

            URLSpan[] urlSpans = spannable.getSpans(0, tvMessage.getText()
                    .length(), URLSpan.class);
            ClickableSpan[] clickableSpans = spannable.getSpans(0, tvMessage.getText()
                    .length(), ClickableSpan.class);
            // New click spans are added over the same ranges with the same flags, and the original
            // spans are left in place.
            if (urlSpans.length > 0 || clickableSpans.length > 0) {

                // URLSpan extends ClickableSpan, so this array also holds the URL spans. Only
                // ranges whose text matches the phone pattern get the event span.
                for (ClickableSpan span : clickableSpans) {
                    final int start = spannable.getSpanStart(span);
                    final int end = spannable.getSpanEnd(span);
                    int flags = spannable.getSpanFlags(span);
                    final String spanStr = spannable.subSequence(start, end).toString();
                    MessageLog.d("TextMessageView", "onClick [" + spanStr + "]");


                    if (Patterns.PHONE.matcher(spanStr).matches()) {
                        spannable.setSpan(new ActionClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                MessageLog.d("TextMessageView", "phone num clicked");
                                // Each listener receives its own Event, with arg0 set to 100 and
                                // arg1 set to the tapped phone text.
                                for(EventListener listener:getListenerList()) {
                                    Event event = new Event("message_click_span", message);
                                    event.arg0 = 100;
                                    event.arg1 = spanStr;
                                    listener.onEvent(event);
                                }
                            }
                            @Override
                            public void onAction(View view) {

                            }
                        },start, end, flags);
                    }
                }
                for (URLSpan span : urlSpans) {
                    Uri uri = Uri.parse(span.getURL());
                    // Only http and https links are rerouted; spans with other schemes, such as
                    // mail links, keep their default behaviour.
                    if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                        int e = spannable.getSpanEnd(span);
                        int s = spannable.getSpanStart(span);
                        int flags = spannable.getSpanFlags(span);
                        // A start or end of -1 means the span is not attached to this text, so
                        // there is no range to cover.
                        if (e == -1 || s == -1) {
                            continue;
                        }
                        spannable.setSpan(new ActionClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                // The handler is read at tap time, so it picks up whatever
                                // pageHandler holds then.
                                if (getPageHandler(TextMessageView.this) != null) {
                                    getPageHandler(TextMessageView.this).open(new PageInfo(uri, null), null);
                                }

                            }

                            @Override
                            public void onAction(View view) {

                            }
                        },s,e,flags);
                    }
                }
                tvMessage.setText(spannable);
            }

            // Emoji spans are applied only when the text contains "[" and has "]" after index 0;
            // for example, "[smile]" qualifies. Copying the current text into a SpannableString
            // keeps the link spans.
            if (!TextUtils.isEmpty(tvMessage.getText().toString())) {
                if (tvMessage.getText().toString().indexOf("[") >= 0
                        && tvMessage.getText().toString().indexOf("]") > 0) {
                    // 显示文本加表情
                    SpannableString emojiText = new SpannableString(tvMessage.getText());
                    EmojiUtil.addEmojiSpans(tvMessage.getContext(), emojiText, bracketPattern);
                    tvMessage.setText(emojiText);
                }
            }

            // Both question-flag views are hidden first, because the holder may still show them
            // from an earlier message.
            if(holder.qaLeftIcon != null) {
                holder.qaLeftIcon.setVisibility(View.GONE);
            }
            if(holder.qaRightLayout!= null) {
                holder.qaRightLayout.setVisibility(View.GONE);
            }

            // A non-empty flag shows the left icon for direction 1. Otherwise it shows the right
            // layout, but only when chatDescText is visible. A flag of "1" selects the red icon,
            // and any other value the grey one.
            String flag = message.content.flag;
            if(!TextUtils.isEmpty(flag)) {
                if(message.direction == 1 && holder.qaLeftIcon != null) {
                    holder.qaLeftIcon.setVisibility(View.VISIBLE);
                    if(TextUtils.equals("1", flag)) {
                        holder.qaLeftIcon.setBackgroundResource(R.drawable.icon_question_red);
                    } else {
                        holder.qaLeftIcon.setBackgroundResource(R.drawable.icon_question_grey);
                    }
                } else if(holder.qaRightLayout!= null && holder.chatDescText != null && holder.chatDescText.getVisibility() == View.VISIBLE){
                    holder.qaRightLayout.setVisibility(View.VISIBLE);
                    if (holder.qaRightIcon != null) {
                        if(TextUtils.equals("1", flag)) {
                            holder.qaRightIcon.setBackgroundResource(R.drawable.icon_question_red);
                        } else {
                            holder.qaRightIcon.setBackgroundResource(R.drawable.icon_question_grey);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged; the views keep whatever state they reached.
            MessageLog.e("TextMessageView", e.getMessage());
            return;
        }
    }

    /**
     * Holders come from the bubble binder, with the binder's long-click listener attached to the
     * message text view.
     */
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = bubbleBinder.createViewHolder(parent, viewType);
        holder.getView(R.id.tv_chatcontent_real).setOnLongClickListener(bubbleBinder.getLongClickListener());
        return holder;
    }



    /**
     * Direction 0 uses the right-side colour and other directions the left; if the lookup fails,
     * the view keeps its previous colour.
     */
    public final void applyTextColor(MessageVO<TextContent> message, TextView tvMessage) {
        try {
            if (message.direction == 0) {
                tvMessage.setTextColor(tvMessage.getContext().getResources().getColor(R.color.chatting_msg_text_content_color_right));
            } else {
                tvMessage.setTextColor(tvMessage.getContext().getResources().getColor(R.color.chatting_msg_text_content_color_left));
            }
        } catch (Exception e) {

        }

    }

    /**
     * Counterpart of hideTranslation, switching the same three views to visible.
     */
    public final void showTranslation(MessageViewHolder holder) {
        holder.setViewVisibility(R.id.tv_chatcontent_translation, View.VISIBLE).setViewVisibility(R.id.tv_chatcontent_place_holder, View.VISIBLE)
                .setViewVisibility(R.id.tv_chatcontent_translation_src,View.VISIBLE);
    }

    /**
     * The view type comes from the bubble binder, so it matches the layouts the binder inflates.
     */
    @Override
    public int getType(MessageVO<TextContent> message, int position) {
        return bubbleBinder.getItemViewType(message, position);
    }

    /**
     * Accepts only messages whose type string equals "1"; a null message is rejected.
     */
    @Override
    public boolean isSupportType(MessageVO message) {
        if (message == null) {
            return false;
        }
        return TextUtils.equals(String.valueOf(1), message.type);
    }

    /**
     * Creates the binder with the left and right text layouts, the listener list and the tag.
     * Creating or binding holders before this point would find bubbleBinder null.
     */
    @Override
    public void onCreate(MessageView.Host host) {
        super.onCreate(host);
        bubbleBinder = new MessageFlowAdapter2(host,getListenerList(), R.layout.chatting_item_msg_text_left,  R.layout.chatting_item_msg_text_right, tag);
    }



    /**
     * A static accessor that the link click span uses to reach pageHandler.
     */
    public static PageHandler getPageHandler(TextMessageView messageView) {
        return messageView.pageHandler;
    }
}
