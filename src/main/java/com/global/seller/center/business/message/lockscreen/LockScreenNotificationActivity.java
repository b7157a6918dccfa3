/*
 * Shows incoming chat messages as a popup over the lock screen, with up to two conversations that
 * each allow an inline reply. start serializes a stripped copy of the message into an intent;
 * onCreate builds the window and views, then handleIntent and showMessage route each message to
 * the slot of its account. onNewIntent either updates the open popup or relaunches it when the
 * screen is off. Replies go through sendMessage, whose send events come back to the slot's
 * ConversationViewHolder. The static displaying flag, set in onResume and cleared in onPause, is
 * read by LockScreenInterceptProvider so that messages keep coming here while the popup is
 * visible.
 */
package com.global.seller.center.business.message.lockscreen;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils2;
import app.chat.message.MessageFactory;
import app.toast.ToastUtils2;
import app.message.ui2.PushBellPlayer;
import app.context.AppContext2;
import account.AccountProvider;
import config.NavConfig;
import tracking.AnalyticsTracker;
import permission.PermissionRequest2;
import service.ServiceLocator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.activity.MessageBaseActivity;
import com.global.seller.center.business.message.MessageConstants;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.util.NumberUtils;
import com.global.seller.center.middleware.kit.utils.DateFormatCache;
import com.global.seller.center.router.api.INavigatorService;
import com.zalnotra.msg.ui.util.MainThreadPoster;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.shop.sellercenter.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.MessageDataProvider;
import com.taobao.message.platform.mtop.session.ISessionRepository;
import com.taobao.message.platform.mtop.session.SessionRepository;
import com.taobao.message.profile.datasource.dataobject.Account;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LockScreenNotificationActivity
  extends MessageBaseActivity
  implements View.OnClickListener
{
  /**
   * Deep link to the main screen's message tab, opened on a double tap.
   */
  public static final String MESSAGE_TAB_URL = NavConfig.getScheme() + "://" + NavConfig.getHost() + "/main?gotomessagetab=true";
  /**
   * Shared by all instances: true from onResume until onPause, and read through isDisplaying.
   */
  public static boolean displaying = false;
  public TextView appNameView;
  public MessageUrlImageView appIconView;
  public TextView shopNameView;
  public View divider1;
  public View divider2;
  public TextView tipsView;
  @Nullable
  public GestureDetector gestureDetector;
  @Nullable
  public BroadcastReceiver closeReceiver;
  /**
   * Accounts in order of first arrival; for the first two, the position in this list is also their
   * slot index in conversationViews.
   */
  @NonNull
  public final List<Account> accounts = new ArrayList<>();
  public PowerManager powerManager;
  /**
   * Two slots bound to ly_conversation_1 and ly_conversation_2, created lazily in showMessage.
   */
  @NonNull
  public final ConversationViewHolder[] conversationViews = new ConversationViewHolder[2];
  public boolean pendingFinish = false;
  /**
   * Used after a successful reply to move the conversation's read offset.
   */
  public final ISessionRepository sessionRepository = new SessionRepository();
  
  public static boolean isDisplaying()
  {
    return displaying;
  }
  
  /**
   * Takes the unread count from the session data under nonReadNumber. Without session data the
   * count is 0, and -1 is the fallback passed to NumberUtils.toInt; render hides the badge in both
   * cases.
   */
  public static void start(MessageModel model, SessionModel sessionModel)
  {
    int nonReadNumber = 0;
    if ((sessionModel != null) && (sessionModel.getSessionData() != null)) {
      nonReadNumber = NumberUtils.toInt(sessionModel.getSessionData().get("nonReadNumber"), -1);
    }
    start(model, nonReadNumber);
  }
  
  public final void refreshHeader()
  {
    // If the label lookup throws, the app name view is given null and shows no text.
    PackageManager packageManager = getPackageManager();
    CharSequence appLabel;
    try
    {
      appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(getPackageName(), 0));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      appLabel = null;
    }
    this.appNameView.setText(appLabel);
    Drawable appIcon = ViewUtils2.getAppIcon(this);
    this.appIconView.setImageDrawable(appIcon);
    this.shopNameView.setText(LoginModule.getInstance().getShopName());
  }
  
  /**
   * Builds one text message from the logged-in identifier to the receiver, tagged with fromCode
   * push in extendData, which is created first when the factory left it null.
   */
  public final MessageDO buildMessage(String identifier, String receiverId, int receiverAccountType, String text)
  {
    MessageDO message = MessageFactory.buildSimpleTextMessage(text, null, null);
    if (message.extendData == null) {
      message.extendData = new HashMap<>();
    }
    message.extendData.put("fromCode", "push");
    message.senderAccountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
    message.senderId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
    message.receiverAccountType = receiverAccountType;
    message.receiverId = receiverId;
    return message;
  }
  
  public final void handleIntent(Intent intent)
  {
    // A null intent is ignored without playing the bell.
    if (intent == null) {
      return;
    }
    // The bell plays for every delivered message, including updates to a slot that is already
    // shown.
    PushBellPlayer.getInstance().playBell();
    showMessage((MessageModel)intent.getSerializableExtra("message"), intent.getIntExtra("nonReadNumber", 0));
  }
  
  /**
   * Finds the account's position in accounts by id. Example: messages from A, B, C and D in turn
   * put A in slot 0 and B in slot 1 with divider1 shown; C and D then only raise the tips count to
   * 1 and 2. A later message from A rebinds slot 0, while one from C (index 2) has no slot and
   * changes nothing.
   */
  public final void showMessage(MessageModel model, int nonReadNumber)
  {
    Account account = model.getAccount();
    // A message without an account has nothing to key on and is dropped.
    if (account == null) {
      return;
    }
    int index = -1;
    for (int i = 0; i < this.accounts.size(); i++)
    {
      if (TextUtils.equals(this.accounts.get(i).getAccountId(), account.getAccountId())) {
        index = i;
      }
    }
    if (index < 0)
    {
      this.accounts.add(account);
      // only two conversations are shown, the rest is summed up in the tips text
      if (this.accounts.size() > 2)
      {
        this.divider2.setVisibility(View.VISIBLE);
        this.tipsView.setVisibility(View.VISIBLE);
        this.tipsView.setText(getString(R.string.lazada_lock_screen_more_than_limited_accounts_tips, Integer.valueOf(this.accounts.size() - 2)));
        return;
      }
      // At this point accounts holds one or two entries, so slot is 0 or 1.
      int slot = this.accounts.size() - 1;
      if (this.conversationViews[slot] == null) {
        this.conversationViews[slot] = new ConversationViewHolder(findViewById(slot == 0 ? R.id.ly_conversation_1 : R.id.ly_conversation_2));
      }
      ConversationViewHolder.bind(this.conversationViews[slot], model, nonReadNumber);
      if (slot > 0) {
        this.divider1.setVisibility(View.VISIBLE);
      }
      // With at most two accounts nothing is hidden, so the overflow line stays off.
      this.divider2.setVisibility(View.GONE);
      this.tipsView.setVisibility(View.GONE);
      return;
    }
    // Accounts past the second are only counted in the tips text and have no view to refresh.
    if (index < this.conversationViews.length)
    {
      ConversationViewHolder.bind(this.conversationViews[index], model, nonReadNumber);
    }
  }
  
  /**
   * Returns silently when message data is not initialized for the current identifier, when
   * receiverId is empty (as before any render set an account), or when receiverAccountType is -1.
   * Otherwise one message is sent, and its progress reaches listener as events.
   */
  public final void sendMessage(String receiverId, int receiverAccountType, int chatAccountType, String text, EventListener listener)
  {
    String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
    if (!MessageInitializer.checkMessageDataInit(identifier)) {
      return;
    }
    if (TextUtils.isEmpty(receiverId)) {
      return;
    }
    if (receiverAccountType == -1) {
      return;
    }
    DefaultChatInfo chatInfo = new DefaultChatInfo(receiverAccountType, receiverId, chatAccountType, identifier);
    MessageDataProvider provider = new MessageDataProvider(identifier, chatInfo, 0);
    provider.setEventListener(listener);
    List<MessageDO> messages = new ArrayList<>();
    messages.add(buildMessage(identifier, receiverId, receiverAccountType, text));
    provider.send(messages, 0);
  }
  
  /**
   * The clone leaves the caller's model untouched while doData and body are dropped from what is
   * serialized into the extra. FLAG_ACTIVITY_NEW_TASK is required because the launch comes from
   * the application context rather than an activity, and FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps
   * the popup out of the recent-apps list.
   */
  public static void start(MessageModel model, int nonReadNumber)
  {
    Intent intent = new Intent(AppContext2.getContext(), LockScreenNotificationActivity.class);
    MessageModel copy = MessageModel.clone(model);
    copy.setDoData(null);
    copy.setBody(null);
    intent.putExtra("message", copy);
    intent.putExtra("nonReadNumber", nonReadNumber);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    AppContext2.getContext().startActivity(intent);
  }
  
  @Override
  public String getPageName()
  {
    // Page name used for every analytics event sent from this screen.
    return "Page_lockscreen";
  }
  
  @Override
  public String getUTPageName()
  {
    return getPageName();
  }
  
  @Override
  public String getUTSpm()
  {
    return MessageConstants.basePackage + ".lockscreen";
  }
  
  @Override
  public void onClick(View view)
  {
    // Only the close icon is wired to this listener.
    if (view.getId() == R.id.iv_close)
    {
      AnalyticsTracker.sendEvent(getPageName(), "lockscreen_close_click");
      finish();
    }
  }
  
  @Override
  public void onCreate(@Nullable Bundle bundle)
  {
    super.onCreate(bundle);
    int sdkInt = Build.VERSION.SDK_INT;
    // From API 27 the show-when-locked and turn-screen-on window flags are replaced by activity
    // methods; both branches keep the screen on while the popup is open.
    if (sdkInt >= 27)
    {
      setShowWhenLocked(true);
      setTurnScreenOn(true);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    else
    {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }
    try
    {
      String permission;
      // Reading the wallpaper needs READ_MEDIA_IMAGES from API 33 and READ_EXTERNAL_STORAGE before
      // that. Without the permission, or if anything throws, the window background is transparent.
      if (sdkInt >= 33) {
        permission = "android.permission.READ_MEDIA_IMAGES";
      } else {
        permission = "android.permission.READ_EXTERNAL_STORAGE";
      }
      if (PermissionRequest2.hasPermission(this, permission))
      {
        Drawable wallpaper = WallpaperManager.getInstance(this).getDrawable();
        getWindow().setBackgroundDrawable(wallpaper);
      }
      else
      {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
    }
    catch (Exception e)
    {
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    setStatusBarTranslucent();
    // A full-screen RelativeLayout hosts the inflated card, centred with 4dp margins, so touches
    // outside the card land on the root.
    RelativeLayout rootLayout = new RelativeLayout(this);
    rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    View contentView = LayoutInflater.from(this).inflate(R.layout.activity_lock_screen_notification, rootLayout, false);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    int margin = DisplayUtils.dpToPxInt(4);
    layoutParams.setMargins(margin, margin, margin, margin);
    rootLayout.addView(contentView, layoutParams);
    setContentView(rootLayout);
    // A double tap opens the message tab, asks the system to dismiss the keyguard where API 26
    // allows it, and closes the popup.
    this.gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
    {
      @Override
      public boolean onDoubleTap(MotionEvent event)
      {
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(LockScreenNotificationActivity.this, LockScreenNotificationActivity.MESSAGE_TAB_URL);
        AnalyticsTracker.sendEvent(LockScreenNotificationActivity.this.getPageName(), "lockscreen_go_to_message");
        if (Build.VERSION.SDK_INT >= 26) {
          KeyguardUtils.dismissKeyguard(LockScreenNotificationActivity.this);
        }
        LockScreenNotificationActivity.this.finish();
        return true;
      }
    });
    // Any local broadcast with ACTION_CLOSE_LOCK_SCREEN closes the popup; the receiver is
    // unregistered in onDestroy.
    this.closeReceiver = new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context, Intent intent)
      {
        LockScreenNotificationActivity.this.finish();
      }
    };
    LocalBroadcastManager.getInstance(this).registerReceiver(this.closeReceiver, new IntentFilter(UserPresentBroadcastReceiver.ACTION_CLOSE_LOCK_SCREEN));
    // These views must be found before refreshHeader and handleIntent, which write to them.
    this.appNameView = ((TextView)findViewById(R.id.tv_app_name));
    this.appIconView = ((MessageUrlImageView)findViewById(R.id.iv_app_icon));
    this.shopNameView = ((TextView)findViewById(R.id.tv_shop_name));
    this.divider1 = findViewById(R.id.divider_line_1);
    this.divider2 = findViewById(R.id.divider_line_2);
    this.tipsView = ((TextView)findViewById(R.id.tv_tips));
    findViewById(R.id.iv_close).setOnClickListener(this);
    // Touches on the root feed the gesture detector, which is already assigned at this point.
    rootLayout.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View view, MotionEvent event)
      {
        return LockScreenNotificationActivity.this.gestureDetector.onTouchEvent(event);
      }
    });
    refreshHeader();
    // The launching intent's message is shown last, after the header is filled.
    handleIntent(getIntent());
  }
  
  /**
   * When the screen is off, the current popup finishes and a new one is started with the same
   * message and count, which start clones again. When the screen is on, the message is added to
   * the popup that is already open.
   */
  @Override
  public void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    if (this.powerManager == null) {
      this.powerManager = ((PowerManager)getSystemService(Context.POWER_SERVICE));
    }
    if (!this.powerManager.isScreenOn())
    {
      try
      {
        finish();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      start((MessageModel)intent.getSerializableExtra("message"), intent.getIntExtra("nonReadNumber", 0));
    }
    else
    {
      handleIntent(intent);
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(this.closeReceiver);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // Cleared as soon as the popup leaves the foreground, so the provider then relies on the
    // screen and keyguard state alone.
    displaying = false;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    displaying = true;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Touches that reach the activity also go to the detector; the result is false before the
    // detector exists.
    return (this.gestureDetector != null) && (this.gestureDetector.onTouchEvent(event));
  }
  
  /**
   * From API 21 the status bar is drawn transparent, with content laid out beneath it and the
   * light status bar flag set. On API 19 and 20 the translucent status flag is added to the window
   * attributes.
   */
  @Override
  public void setStatusBarTranslucent()
  {
    Window window = getWindow();
    if (Build.VERSION.SDK_INT >= 21)
    {
      View decorView = window.getDecorView();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      return;
    }
    if (Build.VERSION.SDK_INT >= 19)
    {
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
  }
  
  /**
   * Backs the short message list of one conversation slot.
   */
  public static class MessageContentAdapter
    extends RecyclerView.Adapter<MessageContentAdapter.MessageContentViewHolder>
  {
    @NonNull
    public final List<String> messages = new ArrayList<>();
    public final int maxSize;
    
    public MessageContentAdapter(int maxSize)
    {
      this.maxSize = maxSize;
    }
    
    // keeps only the latest maxSize messages
    public void addMessage(String message)
    {
      // Example with maxSize 2: adding a, b and c leaves b and c, as the oldest entry is removed
      // from the front.
      this.messages.add(message);
      if (this.messages.size() > this.maxSize) {
        this.messages.remove(0);
      }
      // A full refresh covers the shift of every position after a removal.
      notifyDataSetChanged();
    }
    
    @Override
    public void onBindViewHolder(@NonNull MessageContentViewHolder holder, int position)
    {
      holder.contentView.setText(this.messages.get(position));
    }
    
    @Override
    @NonNull
    public MessageContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
      return new MessageContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_lock_screen_notification_message_content, parent, false));
    }
    
    @Override
    public int getItemCount()
    {
      return this.messages.size();
    }
    
    public static class MessageContentViewHolder
      extends RecyclerView.ViewHolder
    {
      public TextView contentView;
      
      public MessageContentViewHolder(@NonNull View view)
      {
        super(view);
        this.contentView = ((TextView)view.findViewById(R.id.tv_message_content));
      }
    }
  }
  
  /**
   * One conversation slot. render fills it from a message and records the reply target, and the
   * send button and text watcher drive replies. As an EventListener it receives the send results,
   * and as an inner class it uses the enclosing activity to send, show toasts and log events.
   */
  public class ConversationViewHolder
    implements View.OnClickListener, TextWatcher, EventListener
  {
    public String accountId;
    public int accountType;
    public int chatAccountType;
    /**
     * Message codes already handled by onEvent; this list grows for the life of the slot.
     */
    public List<String> sentCodes = new ArrayList<>();
    public View root;
    public MessageUrlImageView avatarView;
    public TextView nameView;
    public TextView unreadView;
    public TextView timeView;
    public RecyclerView messageList;
    public MessageContentAdapter adapter;
    public EditText replyInput;
    public View sendButton;
    
    public ConversationViewHolder(View root)
    {
      this.root = root;
      this.avatarView = ((MessageUrlImageView)root.findViewById(R.id.iv_avatar));
      this.nameView = ((TextView)root.findViewById(R.id.tv_name));
      this.unreadView = ((TextView)root.findViewById(R.id.tv_unreply_count));
      this.timeView = ((TextView)root.findViewById(R.id.tv_waited_time));
      this.messageList = ((RecyclerView)root.findViewById(R.id.rv_message_content));
      // Each slot lists at most the two latest lines.
      this.adapter = new LockScreenNotificationActivity.MessageContentAdapter(2);
      this.messageList.setAdapter(this.adapter);
      this.replyInput = ((EditText)root.findViewById(R.id.et_reply));
      this.sendButton = root.findViewById(R.id.iv_send);
      this.sendButton.setOnClickListener(this);
      this.replyInput.addTextChangedListener(this);
    }
    
    public static void bind(ConversationViewHolder holder, MessageModel model, int nonReadNumber)
    {
      holder.render(model, nonReadNumber);
    }
    
    @Override
    public void afterTextChanged(Editable editable)
    {
      // The send button appears only while the trimmed input is not empty.
      if (editable.toString().trim().length() > 0)
      {
        this.sendButton.setVisibility(View.VISIBLE);
        return;
      }
      this.sendButton.setVisibility(View.GONE);
    }
    
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
    
    @Override
    public void onClick(View view)
    {
      if (view.getId() == R.id.iv_send)
      {
        AnalyticsTracker.sendEvent(LockScreenNotificationActivity.this.getPageName(), "lockscreen_send_click");
        // Sends the untrimmed input text to the account last rendered in this slot, with this
        // holder as the listener.
        LockScreenNotificationActivity.this.sendMessage(this.accountId, this.accountType, this.chatAccountType, this.replyInput.getText().toString(), this);
      }
    }
    
    @Override
    public void onEvent(Event<?> event)
    {
      // Only send-update events are handled, and only the first message of their content list.
      if ((TextUtils.equals(EventType.MessageChangedTypeUpdate.name(), event.type)) && (TextUtils.equals(event.name, "update_send_message_event_name")))
      {
        final MessageDO message = (MessageDO)((List)event.content).get(0);
        // each sent message is handled only once
        if (this.sentCodes.contains(message.messageCode.getId())) {
          return;
        }
        // The code is recorded before the status is checked, so only the first update event for a
        // message is acted on.
        this.sentCodes.add(message.messageCode.getId());
        int messageStatus = message.messageStatus;
        // Status 2 counts as a failure and 0 as a success; other statuses change nothing. View
        // changes are posted to the main thread rather than made in the callback.
        if (messageStatus == 2)
        {
          MainThreadPoster.post(new Runnable()
          {
            @Override
            public void run()
            {
              ToastUtils2.showShortPostToastText(LockScreenNotificationActivity.this, LockScreenNotificationActivity.this.getString(R.string.lazada_im_message_bizexception));
            }
          });
          AnalyticsTracker.sendEvent(LockScreenNotificationActivity.this.getPageName(), "lockscreen_send_fail");
        }
        else if (messageStatus == 0)
        {
          MainThreadPoster.post(new Runnable()
          {
            @Override
            public void run()
            {
              // On success the reply joins the slot's list, the input is cleared and the unread
              // badge is hidden.
              LockScreenNotificationActivity.ConversationViewHolder.this.adapter.addMessage(message.summary);
              LockScreenNotificationActivity.ConversationViewHolder.this.replyInput.setText(null);
              LockScreenNotificationActivity.ConversationViewHolder.this.unreadView.setVisibility(View.GONE);
              LockScreenNotificationActivity.ConversationViewHolder.this.unreadView.setText(null);
            }
          });
          // The conversation is then marked read for the current identifier.
          List<Code> conversationCodes = new ArrayList<>();
          conversationCodes.add(message.conversationCode);
          LockScreenNotificationActivity.this.sessionRepository.batchPutRangeReadOffset(AccountProvider.getCurrentIdentifier(), "read", conversationCodes, null);
          AnalyticsTracker.sendEvent(LockScreenNotificationActivity.this.getPageName(), "lockscreen_send_success");
        }
      }
    }
    
    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    
    public final void render(MessageModel model, int nonReadNumber)
    {
      // A null model hides the slot.
      if (model == null)
      {
        this.root.setVisibility(View.GONE);
        return;
      }
      Account account = model.getAccount();
      String headUrl;
      if (account != null)
      {
        String data;
        // Account data is JSON holding nickName and headUrl. Without data, the name view keeps its
        // previous text and the default avatar is used.
        if ((account.getData() != null) && (!TextUtils.isEmpty(data = account.getData())))
        {
          JSONObject object = JSON.parseObject(data);
          this.nameView.setText(object.getString("nickName"));
          headUrl = object.getString("headUrl");
        }
        else
        {
          headUrl = null;
        }
        this.accountId = account.getAccountId();
        this.accountType = account.getAccountType();
        // Account type 4 chats as 104, and any other type as 103.
        this.chatAccountType = account.getAccountType() == 4 ? 104 : 103;
      }
      else
      {
        headUrl = null;
      }
      // default avatar drawable
      this.avatarView.setPlaceHoldImageResId(2131231360);
      this.avatarView.setErrorImageResId(2131231360);
      // A missing head URL shows the default avatar directly instead of loading an image.
      if (!TextUtils.isEmpty(headUrl)) {
        this.avatarView.setImageUrl(headUrl);
      } else {
        this.avatarView.setImageResource(2131231360);
      }
      // The summary becomes the newest line, pushing out the oldest once two are shown.
      this.adapter.addMessage(model.getSummary());
      long sendTime = model.getSendTime();
      this.timeView.setText(DateFormatCache.getLocaleFormat("HH:mm").format(new Date(sendTime)));
      if (nonReadNumber > 0)
      {
        // The badge is capped, so 150 unread shows as 99.
        int shownNumber = nonReadNumber > 99 ? 99 : nonReadNumber;
        this.unreadView.setVisibility(View.VISIBLE);
        this.unreadView.setText(String.valueOf(shownNumber));
      }
      else
      {
        this.unreadView.setVisibility(View.GONE);
        this.unreadView.setText(null);
      }
      this.root.setVisibility(View.VISIBLE);
    }
  }
}
