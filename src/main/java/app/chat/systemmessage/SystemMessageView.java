/*
 * Renders system-type chat messages in the message list and converts raw maps into SystemContent.
 * Binding runs through bindContent: it first applies the caution or plain look, then shows either
 * a recall notice with an optional timed re-edit button, or the message text with clickable phone,
 * web and app links. Re-edit expiry and re-edit taps are posted as Message objects to the static
 * handler on MessageFlowWidget, and web links open through the PageHandler given at construction.
 * Visibility, colors and margins are set on every bind, since a holder may have shown another
 * message before.
 */
package app.chat.systemmessage;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowWidget;
import com.zalnotra.msg.ui.component.messageflow.message.IIMCustomUIConfig;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.system.SystemContent;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.INavigatorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.opensdk.permission.UTUtils;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.PageHandler;
import com.taobao.message.uicommon.model.PageInfo;

import app.chat.ActionClickableSpan;

import java.util.Map;

import app.chat.flow.MessageListView;

import app.chat.service.CustomerRegistry;

public class SystemMessageView extends MessageListView<SystemContent, MessageViewHolder> implements MessageContentConverter<SystemContent> {
    /**
     * Allocated once from the host on the first getType call and returned for every message after
     * that; -1 means not yet allocated.
     */
    public int viewType = -1;
    /**
     * Used by web link spans to open URLs; when it is null, web link taps do nothing.
     */
    public PageHandler pageHandler = null;

    public SystemMessageView(PageHandler pageHandler, String tag) {
        this.pageHandler = pageHandler;
        this.tag = tag;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The layout supplies a header line reused for the caution title, the main text view, and
        // a re-edit text view that bindContent hides on each bind.
        View convertView = LayoutInflater.from(getHost().getViewContext()).inflate(R.layout.chatting_item_msg_system_tips, parent, false);
        MessageViewHolder viewHolder = new MessageViewHolder(convertView);
        viewHolder.sendTimeText = (TextView) convertView.findViewById(R.id.tv_sendtime);
        viewHolder.contentView = convertView.findViewById(R.id.tv_chatcontent);
        viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_re_edit);
        return viewHolder;
    }

    @Override
    public int getType(MessageVO vo, int position) {
        if (viewType == -1) {
            viewType = getHost().allocateType();
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, MessageVO<SystemContent> msg, int position) {
        super.onBindViewHolder(holder, msg, position);
        bindContent(holder, msg, position);
    }

    @Override
    public boolean isSupportType(MessageVO msg) {
        if (null == msg) {
            return false;
        }

        // Matches only when the type string equals "2"; a null message is rejected above.
        return TextUtils.equals(msg.type, String.valueOf(2));
    }

    public void bindContent(MessageViewHolder viewHolder, MessageVO<SystemContent> msg, int position) {
        if (viewHolder == null) {
            return;
        }
        // Set before the null-content check, so a reused holder is left non-clickable even when
        // nothing else gets bound.
        viewHolder.contentView.setClickable(false);
        if (msg.content == null) {
            return;
        }

        // A non-empty warnTitle alone selects the caution look; the second flag depends on this
        // view's tag matching a fixed string.
        boolean containsCaution = !TextUtils.isEmpty(msg.content.warnTitle);
        applyWarningStyle(viewHolder, containsCaution, TextUtils.equals("lzdMall", tag));

        // Hidden by default; only bindRecallState may show it again.
        viewHolder.contentText.setVisibility(View.GONE);
        // Recall takes precedence over caution: a recalled message with a warnTitle keeps the
        // caution styling from applyWarningStyle, but the title text is not set and the recall
        // notice is shown instead.
        if (isRecallMessage(msg)) {
            bindRecallState(viewHolder, msg, position);
        } else if (containsCaution) {
            Context context = viewHolder.sendTimeText.getContext();
            // Puts the warning title into the header through a format string resource.
            viewHolder.sendTimeText.setText(context.getString(R.string.system_text_caution_title, msg.content.warnTitle));
            bindTextWithLinks(viewHolder, msg);
        } else {
            bindTextWithLinks(viewHolder, msg);
        }
    }

    public final void bindRecallState(MessageViewHolder holder, MessageVO<SystemContent> vo, int position) {
        // Returns early, leaving the content view untouched, when recallContent is missing or
        // null.
        JSONObject recallObj = parseRecallContent(vo);
        if (recallObj == null) {
            return;
        }
        // Defaults to now, so if the stored end time cannot be parsed the re-edit window runs 30
        // seconds from this bind.
        long editEndTime = System.currentTimeMillis();
        TextView recallInfoTextView = (TextView) holder.contentView;
        String oldText = "";
        // Both keys present in the raw template JSON mark a message the current user recalled;
        // otherwise it is treated as recalled by the other party.
        if (vo.templateData.contains("editEndTime") && vo.templateData.contains("oldMsgTxt")) {
            recallInfoTextView.setText(R.string.global_im_you_recall_a_message);
            try {
                editEndTime = Long.parseLong(recallObj.getString("editEndTime"));
                oldText = recallObj.getString("oldMsgTxt");
            } catch (Exception e) {
                // java.lang.NumberFormatException
                e.printStackTrace();
            }
            // Re-edit stays on offer for 30 seconds after editEndTime. Example: an editEndTime 10
            // 000 ms ago gives a window ending in 20 000 ms, so the button shows and the expiry
            // message is posted with a 20 000 ms delay.
            if (System.currentTimeMillis() < editEndTime + 30 * 1000) {
                holder.contentText.setVisibility(View.VISIBLE);
                if (MessageFlowWidget.sMessageViewEventHandler != null) {
                    // Re-Edit 由MessageFlowWidget控制过期
                    Message msg = Message.obtain();
                    // what 1 with the adapter position in arg1 tells the widget which row's
                    // re-edit option to expire.
                    msg.what = 1;
                    msg.arg1 = position;
                    MessageFlowWidget.sMessageViewEventHandler.sendMessageDelayed(msg, editEndTime + 30 * 1000 - System.currentTimeMillis());
                }
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            // The old text rides on the view tag, so the click listener can read it without
            // holding the message.
            holder.contentText.setTag(oldText);

            holder.contentText.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends what 2 with the old text as obj; the instanceof check skips the tap
                    // when the tag is not a String.
                    if (v.getTag() instanceof String) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = v.getTag();
                        MessageFlowWidget.sMessageViewEventHandler.sendMessage(msg);
                    }
                }
            });
        } else {
            // 对方撤回
            holder.contentText.setVisibility(View.GONE);
            recallInfoTextView.setText(R.string.global_im_opposite_recall_a_message);
        }
    }


    public final void bindTextWithLinks(MessageViewHolder holder, final MessageVO<SystemContent> msg) {
        // Null or empty content becomes an empty string; other text is trimmed so surrounding
        // spaces do not spoil the whole-string phone and email matches below.
        String txt = msg.content.content;
        if(TextUtils.isEmpty(txt)){
            txt = "";
        }else{
            txt = txt.trim();
        }
        final TextView chatcontent = (TextView) holder.getView(R.id.tv_chatcontent);

        try {
            // Autolinking is turned on only when the whole text is a phone number or an email
            // address, or when it contains "http" anywhere; otherwise mask 0 leaves plain text.
            if(Patterns.PHONE.matcher(txt).matches() ||
                    txt.contains("http") || txt.contains("https") ||
                    android.util.Patterns.EMAIL_ADDRESS.matcher(txt).matches()){
                chatcontent.setAutoLinkMask(Linkify.ALL);
            }else{
                chatcontent.setAutoLinkMask(0);
            }

            //for phone links
            chatcontent.setText(txt);

            // The setText above lets the TextView apply its autolink mask, so the spans read back
            // here are the ones Linkify created; the builder copy lets new spans be added over the
            // same ranges.
            SpannableStringBuilder spannableString = new SpannableStringBuilder(chatcontent.getText());
            URLSpan[] spans = spannableString.getSpans(0, chatcontent.getText().length(), URLSpan.class);
            ClickableSpan[] clickableSpans = spannableString.getSpans(0, chatcontent.getText().length(), ClickableSpan.class);
            if (spans.length > 0 || clickableSpans.length > 0) {
                // Each clickable span whose text is a phone number gets an extra span with the
                // same range and flags; the Linkify span stays in place.
                for (final ClickableSpan span : clickableSpans) {
                    int spanStart = spannableString.getSpanStart(span);
                    int spanEnd = spannableString.getSpanEnd(span);
                    int spanFlags = spannableString.getSpanFlags(span);
                    final String spanText = spannableString.subSequence(spanStart, spanEnd).toString();
                    MessageLog.d(SystemMessageView.class.getSimpleName(), "onClick [" + spanText + "]");
                    if (Patterns.PHONE.matcher(spanText).matches()) {
                        ClickableSpan clickableSpan = new ActionClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                MessageLog.d(SystemMessageView.class.getSimpleName(), "phone num clicked");
                                // Every registered listener gets its own message_click_span event
                                // carrying the whole message, with arg0 set to 100 and the tapped
                                // number as arg1.
                                for (EventListener listener : getListenerList()) {
                                    Event event = new Event<>("message_click_span", msg);
                                    event.arg0 = 100;
                                    event.arg1 = spanText;
                                    listener.onEvent(event);
                                }

                            }

                            @Override
                            public void onAction(View widget) {

                            }

                        };
                        spannableString.setSpan(clickableSpan, spanStart, spanEnd, spanFlags);
                    }
                }


                for (final URLSpan span : spans) {
                    final Uri uri = Uri.parse(span.getURL());
                    // Only http and https URLs get an extra span; other schemes such as mailto or
                    // tel keep just their Linkify URLSpan.
                    if ("http".equals(uri.getScheme())
                            || "https".equals(uri.getScheme())) {
                        ActionClickableSpan noUnederlineSpan = new ActionClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The handler is read when the span is tapped, not when it is
                                // bound, so a handler replaced later is the one used.
                                if(getPageHandler(SystemMessageView.this) != null){
                                    getPageHandler(SystemMessageView.this).open(new PageInfo(uri,null),null);
                                }
                            }

                            @Override
                            public void onAction(View widget) {

                            }
                        };
                        int end = spannableString.getSpanEnd(span);
                        int start = spannableString.getSpanStart(span);
                        int spanFlags = spannableString.getSpanFlags(span);
                        // A span no longer attached reports -1 for its positions and is skipped.
                        if (end != -1 && start != -1) {
                            spannableString.setSpan(noUnederlineSpan, start,
                                    end, spanFlags);
                        }
                    }
                }
            }
            final Object messageTag = msg.tag;
            // The app-link text is added only when the message tag is a MessageDO whose bodyExt
            // has a linkTxt entry.
            if (messageTag instanceof MessageDO){
                final MessageDO mdo = (MessageDO)messageTag;
                // Appends an optional clickable link text that opens the app link
                if (mdo.bodyExt.containsKey("linkTxt")){
                    // Start is taken before appending, so the span covers exactly the appended
                    // link text.
                    int start = spannableString.length();
                    spannableString.append(String.valueOf(mdo.bodyExt.get("linkTxt")));
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // Checks for linkUrlApp at tap time; with no URL the tap neither
                            // navigates nor records the click event.
                            if (mdo.bodyExt.containsKey("linkUrlApp")){
                                String linkUrlApp = String.valueOf(mdo.bodyExt.get("linkUrlApp"));
                                INavigatorProvider navigatorProvider = ConfigManager.getInstance().getNavigatorProvider();
                                if (navigatorProvider != null){
                                    navigatorProvider.navigate(Env.getApplication(),linkUrlApp);
                                }
                                UTUtils.clickEventTrack("Page_IM_detail","Page_IM_detail_system_msg_link_click",null);
                            }
                        }
                    }, start, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // The spanned copy replaces the plain text set earlier; LinkMovementMethod is needed
            // for taps on the spans to reach their onClick.
            chatcontent.setText(spannableString);
            chatcontent.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            // Any failure leaves the view as far as binding got; the stack trace is printed only
            // in debug builds.
            if (Env.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static accessor used from the anonymous spans to read the current pageHandler.
     */
    public static PageHandler getPageHandler(SystemMessageView systemMessageViewView){
        return systemMessageViewView.pageHandler;
    }


    @Override
    public SystemContent convert(Map<String, Object> map, Map<String, String> extInfo) {
        // Missing keys give null fields; each value is cast to String, so a value of any other
        // type throws ClassCastException.
        return new SystemContent((String) map.get("txt"), (String) map.get("activeContent"), (String) map.get("warnTitle"));
    }

    public final boolean isRecallMessage(MessageVO vo) {
        // True only when templateData is non-empty and its parsed JSON object has a recallContent
        // key; null or empty templateData gives false.
        if (vo != null && !TextUtils.isEmpty(vo.templateData)) {
            JSONObject templateDataObj = JSON.parseObject(vo.templateData);

            if (!templateDataObj.containsKey("recallContent")) {
                return false;
            }

            if (templateDataObj.containsKey("recallContent")) {
                return true;
            }
        }
        return false;
    }

    public final JSONObject parseRecallContent(MessageVO vo) {
        // Returns the recallContent object, or null when the key is absent or its value is null.
        JSONObject templateDataObj = JSON.parseObject(vo.templateData);
        if (!templateDataObj.containsKey("recallContent")) {
            return null;
        }
        JSONObject recallContentObj = templateDataObj.getJSONObject("recallContent");
        if (recallContentObj == null) {
            return null;
        }
        return recallContentObj;
    }

    public final void applyWarningStyle(MessageViewHolder viewHolder, boolean containsCaution, boolean refineToLazmall) {
        // Background, content color and margins set in one branch are reset in the other, so a
        // reused holder does not keep the look of a previous message.
        final Context context = viewHolder.sendTimeText.getContext();
        if (containsCaution) {
            viewHolder.sendTimeText.setVisibility(View.VISIBLE);
            // Style code 5 is passed to the registered IIMCustomUIConfig with no font name.
            viewHolder.sendTimeText.setTypeface(CustomerRegistry.getInstance().getCustomer(IIMCustomUIConfig.class).getCurrentTypeface(context,
                    5, null));
            viewHolder.sendTimeText.setTextColor(Color.parseColor("#FF3333"));

            // Margins are converted from dp: at density 2.0, the 12 dp bottom becomes 24 px and
            // the 4 dp top becomes 8 px. They are set only when the layout params support margins.
            if (viewHolder.baseView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) viewHolder.baseView.getLayoutParams()).bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                ((ViewGroup.MarginLayoutParams) viewHolder.baseView.getLayoutParams()).topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            }

            // The flag that bindContent derives from the view tag picks one of two caution
            // backgrounds and content colors.
            if (refineToLazmall) {
                viewHolder.baseView.setBackgroundResource(R.drawable.background_caution_system_text_lazmall);
                ((TextView) viewHolder.contentView).setTextColor(Color.parseColor("#4F5669"));
            } else {
                viewHolder.baseView.setBackgroundResource(R.drawable.background_caution_system_text);
                ((TextView) viewHolder.contentView).setTextColor(Color.parseColor("#858B9C"));
            }
        } else {
            // Clearing the background here and zeroing the margins below undo the caution look on
            // a holder that last showed a caution message.
            viewHolder.baseView.setBackground(null);
            viewHolder.sendTimeText.setVisibility(View.GONE);
            if (refineToLazmall) {
                ((TextView) viewHolder.contentView).setTextColor(Color.WHITE);
            } else {
                ((TextView) viewHolder.contentView).setTextColor(Color.parseColor("#A0A2AD"));
            }
            if (viewHolder.baseView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) viewHolder.baseView.getLayoutParams()).bottomMargin = 0;
                ((ViewGroup.MarginLayoutParams) viewHolder.baseView.getLayoutParams()).topMargin = 0;
            }
        }
    }
}
