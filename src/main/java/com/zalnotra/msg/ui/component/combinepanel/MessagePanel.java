/*
 * Hosts the chat input bar and the panels that open beneath it: emoji, extra tools, bottom quick
 * replies, and optionally keyword-matched seller quick replies, a quick-reply strip and a
 * translation panel. Child panels send their events into dispatch. There interceptDispatch first
 * records a tracked click, builds the emoji or tools adapter the first time that panel opens, and
 * switches which bottom panel is visible. The event then goes to the dispatch parent, or failing
 * that to the event listener. Tracked events need setuTtracer to have been called first, and
 * panel/keyboard switching happens only once enableKeyBoardResize has built the detector.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.zalnotra.msg.ui.component.bottomquickreply.BottomQuickReplyPanel;
import com.zalnotra.msg.ui.component.inputpanel.InputPanel;
import com.zalnotra.msg.ui.component.inputpanel.InputViewInterface;
import com.zalnotra.msg.ui.component.quickreplypanel.QuickReplyPanel;
import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.zalnotra.msg.ui.component.translationpanel.TranslationPanel;
import com.zalnotra.msg.ui.component.translationpanel.TranslationViewInterface;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyDataManager;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.zalnotra.msg.ui.quickandautoreply.sellerquickreplypanel.SellerQuickReplyPanel;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.msg.ui.util.AccountCredentialUtil;
import com.zalnotra.msg.ui.util.LanguageUtil;
import com.shop.sellercenter.R;
import com.taobao.message.kit.OpenKVStore;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.panel.ExpressionPanel;
import com.taobao.message.opensdk.component.panel.ExtendPanel;
import com.taobao.message.opensdk.component.panel.KeyBoardPanelSwitch;
import com.taobao.message.opensdk.component.panel.MessageInputStateEnum;
import com.taobao.message.opensdk.component.panel.OnExpressionPanelActionListener;
import com.taobao.message.opensdk.component.panel.adapter.ExpressionPageAdapter;
import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.PageHandler;

import app.environment.AppEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One vertical LinearLayout owns all bottom panels, so showing one of them can hide its siblings.
 */
public class MessagePanel extends LinearLayout implements MessagePanelInterface{
    private Context mContext;
    private InputPanel inputLayout;
    private ExpressionPanel mExpLayout;
    /**
     * Emoji tabs given through setExpressionData. When they are empty at first open, they are
     * replaced by the tabs from ExpressionManager.
     */
    private List<ExpressionTab> mExpressionTabList;
    /**
     * Null until the emoji panel first opens. refreshExpressPanel and resetExpressPanel do nothing
     * while it is null.
     */
    private ExpressionPageAdapter mExpressionPageAdapter;
    private ExtendPanel mExtendToolsLayout;
    private List<ExtendVO> mExtendVOList;
    /**
     * Holds at most one header view added through addFloatHeadView. It is shown only while it has
     * children.
     */
    private ViewGroup mFloatContainerView;
    /**
     * Area the keyboard switcher resizes; handed to KeyBoardPanelSwitch in enableKeyBoardResize.
     */
    private ViewGroup mExpandContentLayout;
    private ExtendPageAdapter mExtendPageAdapter;
    /**
     * When set, dispatch forwards every event here and mEventListener is not called.
     */
    private IEventDispatch mDispatchParent;
    /**
     * Receives dispatched events when no parent is set, and also receives emoji, emoji-package and
     * extend-tool clicks directly.
     */
    public EventListener mEventListener;
    private PanelStatusListener mPanelStatusListener;
    /**
     * Stays null until enableKeyBoardResize runs. Every use is null-checked, so before that call
     * the panels toggle visibility without the keyboard being shown or hidden.
     */
    private KeyBoardPanelSwitch resizeDetector;
    private UTtracer uTtracer;
    /**
     * Gets only the two quick-reply events forwarded in interceptDispatch, on top of the normal
     * dispatch path.
     */
    private EventListener mOuterEventListener;

    private QuickReplyPanel quickReplyPanel;
    private String sessionId;
    private String accountId;

    private TranslationPanel translationPanel;
    /**
     * Read once at construction. It gates both lazy inflation of the translation panel and its
     * visibility.
     */
    private boolean showTranslationPanel = false;

    private SellerQuickReplyPanel mSellerQuickReplyPanel;

    private BottomQuickReplyPanel mButtomquickReplyPanel;
    private boolean onlyLocal = true;

    /**
     * Only the value 101 changes behaviour, in setSessionType.
     */
    private int mSessionType = 103;

    public MessagePanel(Context context) {
        this(context, null);
    }

    public MessagePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * A layoutId of zero or less falls back to the default layout. The shorter constructors pass
     * 0, so they always get the default.
     */
    public MessagePanel(Context context, AttributeSet attrs, int defStyleAttr, @LayoutRes int layoutId) {
        super(context, attrs, defStyleAttr);
        if(layoutId <=0)
            layoutId = R.layout.msg_opensdk_message_panel;
        // Read before initView so the flag is ready for any translation panel inflated later.
        showTranslationPanel = AppEnvironment.getInstance().isTranslationEnabled();
        initView(context, layoutId);
    }

    private void initView(Context context, @LayoutRes int layoutId){
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(layoutId,this,true);

        inputLayout = findViewById(R.id.input_panel);

        // The input panel sends its events into this panel's dispatch, which is what drives
        // interceptDispatch.
        inputLayout.setDispatchParent(this);
        mFloatContainerView = findViewById(R.id.input_float_container);

        mExpandContentLayout = findViewById(R.id.msgcenter_panel_content_layout);

        //表情面板
        mExpLayout = findViewById(R.id.msgcenter_panel_express_layout);

        //更多面板
        mExtendToolsLayout = findViewById(R.id.msgcenter_panel_menu_layout);

        //底部快捷回复面板
        mButtomquickReplyPanel = findViewById(R.id.msgcenter_panel_quick_reply_layout);

        //快捷回复面板，底部含关键字智能匹配回复面板
        initSellerQuickReplyPanel();

        // The quick-reply strip is looked up only when this config is on. Otherwise it stays null
        // and every setter that forwards to it skips silently.
        if (AccountCredentialUtil.isConfigEnabled("config_param_key_quick_reply_open")) {
            quickReplyPanel = findViewById(R.id.quickreply_panel_new);
            quickReplyPanel.setDispatchParent(this);
            quickReplyPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addFloatHeadView(View headView) {
        // Clears the container before adding, so only the newest header view is kept.
        if(mFloatContainerView != null) {
            mFloatContainerView.removeAllViews();
            mFloatContainerView.addView(headView);
            mFloatContainerView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void removeFloatHeadViews() {
        if(mFloatContainerView != null) {
            mFloatContainerView.removeAllViews();
            mFloatContainerView.setVisibility(GONE);
        }
    }

    @Override
    public void removeFloatHeadView(View headView) {
        if(mFloatContainerView != null){
            mFloatContainerView.removeView(headView);

            // The container is hidden only once its last child is gone. Removing one of several
            // leaves it visible.
            if (mFloatContainerView.getChildCount() == 0) {
                mFloatContainerView.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean dispatch(Event<?> event) {
        // Overwrites whatever source the child panel set, so receivers see every event as coming
        // from this panel.
        event.source = "MessagePanel";
        // Local reactions always run first, and their return value is ignored.
        interceptDispatch(event);
        // A parent takes precedence. With a parent set, the result is the parent's, and
        // mEventListener is skipped.
        if(mDispatchParent != null){
            return mDispatchParent.dispatch(event);
        }

        if(mEventListener != null){
            mEventListener.onEvent(event);
            return true;
        }else {
            return false;
        }
    }

    public boolean interceptDispatch(Event<?> event){
        // For this event event.object is unboxed as a Boolean: true opens the emoji panel, false
        // closes it.
        if("express_panel_changed".equals(event.name)){

            Map utMap = uTtracer.getOutParam();
            if(utMap == null) {
                utMap = new HashMap();
            }
            utMap.put("spm", uTtracer.getSpmABValue() + ".bottom.emoji");
            uTtracer.commitClickEvent(uTtracer.getUTPageName(), "Emoji_Click_Event", utMap);

            // The adapter and both listeners are built only on the first open. Later data changes
            // must go through setExpressionData plus refreshExpressPanel.
            if(mExpressionPageAdapter == null){
                if(mExpressionTabList==null || mExpressionTabList.isEmpty()) {
                    mExpressionTabList = ExpressionManager.getInstance().getExpressionTabs();
                }
                mExpressionPageAdapter = new ExpressionPageAdapter(getContext(), mExpressionTabList);
                mExpLayout.setAdapter(mExpressionPageAdapter);
                mExpLayout.setOnExpressionItemClick(new ExpressionPageAdapter.OnExpressionItemClickListener() {
                    @Override
                    public void onExpressionItemClick(ExpressionInfo expressionInfo, int posion, boolean replaceChatText) {
                        if(mEventListener != null){
                            // With replaceChatText the key is written straight into the text
                            // field. Otherwise the click is passed on as an event.
                            if(replaceChatText){
                                if (inputLayout==null || inputLayout.getChatText()==null)
                                    return;
                                //获取EditText光标所在位置
                                int index = inputLayout.getChatText().getSelectionStart();
                                String keystr = expressionInfo.getKey();
                                Editable edit = inputLayout.getChatText().getEditableText();//获取EditText的文字
                                // A cursor outside the text, or at its end, appends the key. For
                                // example, with "hi" and the cursor at 2 the key is appended; with
                                // the cursor at 1 the result is "h" + key + "i".
                                if (index < 0 || index >= edit.length()) {
                                    edit.append(keystr);
                                } else {
                                    edit.insert(index, keystr);//光标所在位置插入文字
                                }
                            }else{
                                // The clicked position travels in arg0 next to the expression
                                // info.
                                Event event = new Event<>("click_expression",expressionInfo);
                                event.arg0 = posion;
                                mEventListener.onEvent(event);
                            }

                        }
                    }
                });

                // Package-control actions and the delete button are only turned into events. The
                // text change itself is left to mEventListener.
                mExpLayout.setOnExpressionPanelActionListener(new OnExpressionPanelActionListener() {
                    @Override
                    public void OnExpressionPanelAction(int action) {
                        if(mEventListener != null){
                            Event<Integer> e = new Event<>("click_expression_package_ctrl", action);
                            mEventListener.onEvent(e);
                        }
                    }

                    @Override
                    public void OnExpressionPanelDeleteAction() {
                        if(mEventListener != null){
                            Event<Integer> e = new Event<>("request_delete_text", null);
                            mEventListener.onEvent(e);
                        }
                    }
                });
            }
            // Opening the emoji panel hides the tools and quick-reply panels and asks the switcher
            // to show the panel area. Closing hides all three and brings back the soft keyboard.
            if((Boolean) event.object){
                mExpLayout.setVisibility(VISIBLE);
                mExtendToolsLayout.setVisibility(GONE);
                mButtomquickReplyPanel.setVisibility(GONE);
                if(resizeDetector!= null)
                    resizeDetector.show();
            }else{
                hideChatExpressionView();
                hideChatMoreView();
                hideChatQuickReplyView();
                if(resizeDetector!= null)
                    resizeDetector.showSoftInput();
            }

        }else if("extend_panel".equals(event.name)){

            Map utMap = uTtracer.getOutParam();
            if(utMap == null) {
                utMap = new HashMap();
            }
            utMap.put("spm", uTtracer.getSpmABValue() + ".bottom.plus");
            uTtracer.commitClickEvent(uTtracer.getUTPageName(), "Plus_Click_Event", utMap);

            // Built once from whatever mExtendVOList holds at first open. If setExtendData has not
            // been called yet, the adapter gets null until refreshToolsPanel supplies data.
            if(mExtendPageAdapter == null){
                mExtendPageAdapter = new ExtendPageAdapter(getContext(), mExtendVOList,
                        new ExtendPageAdapter.OnExtendToolselectedListener() {
                    @Override
                    public void onExtendToolsSelected(int pos, ExtendVO extend) {
                        if(mEventListener != null){
                            Event<ExtendVO> event = new Event<>("click_extend_tool", extend);
                            event.arg0 = pos;
                            mEventListener.onEvent(event);

                            HashMap<String, String> ext = new HashMap<>();
                            // The tracked index is the tool's position, converted to a string.
                            ext.put("idx", pos+"");
                            uTtracer.commitClickEvent(uTtracer.getUTPageName(), getResources().getString(R.string.ut_ctrl_name_click_conversationdetail_extendtool_item), ext);
                        }
                    }
                });
                ((ExtendPageAdapter)mExtendPageAdapter).setAdapter(new ExtendIconViewAdapter(mContext));
                // The icon view adapter is attached before the page adapter is given to the tools
                // panel.
                mExtendToolsLayout.setAdapter(mExtendPageAdapter);
            }
            // Same show/hide pattern as the emoji branch, but for the tools panel.
            if((Boolean) event.object) {
                mExpLayout.setVisibility(GONE);
                mExtendToolsLayout.setVisibility(VISIBLE);
                mButtomquickReplyPanel.setVisibility(GONE);
                if(resizeDetector!= null)
                    resizeDetector.show();
            } else {
                hideChatExpressionView();
                hideChatMoreView();
                hideChatQuickReplyView();
                if(resizeDetector!= null)
                    resizeDetector.showSoftInput();
            }
        }else if("click_keyboard_send".equals(event.name)){
            Map utMap = uTtracer.getOutParam();
            if(utMap == null) {
                utMap = new HashMap();
            }
            utMap.put("spm", uTtracer.getSpmABValue() + ".bottom.send");
            uTtracer.commitClickEvent(uTtracer.getUTPageName(), "singlechat_send_click", utMap);
        }else if("event_quick_reply_btn_default".equals(event.name)) {
            // The outer listener sees the event before the click is tracked.
            if(mOuterEventListener != null){
                mOuterEventListener.onEvent(event);
            }
            Map utMap = uTtracer.getOutParam();
            if(utMap == null) {
                utMap = new HashMap();
            }
            // actionCode is added only when arg0 is a QuickReplyInfo. Other payloads are tracked
            // without it.
            if(event.arg0 instanceof QuickReplyInfo)
                utMap.put("actionCode", ((QuickReplyInfo) event.arg0).getActionCode());
            uTtracer.commitClickEvent(uTtracer.getUTPageName(), "singlechat_keywords_click", utMap);
        }else if("event_quick_reply_resp_data".equals(event.name)){
            if(mOuterEventListener != null){
                mOuterEventListener.onEvent(event);
            }
        }else if("click_quick_reply_icon".equals(event.name)){
            // event.object is unboxed as a Boolean. True opens the bottom quick-reply panel, and
            // false closes every bottom panel.
            if((Boolean) event.object){
                mExpLayout.setVisibility(GONE);
                mExtendToolsLayout.setVisibility(GONE);
                mButtomquickReplyPanel.setVisibility(VISIBLE);
                // The list is first set to null, then filled when fetchReplies calls back. The
                // item listener is re-created on every open.
                mButtomquickReplyPanel.setQuickReplyList(null);
                mButtomquickReplyPanel.setOnClickListener(new BottomQuickReplyPanel.OnClickItemListener() {
                    @Override
                    public void onItemClicked(String content) {

                        // Empty items are ignored. Otherwise the item is appended to the current
                        // text, for example "Hello" plus " thanks" gives "Hello thanks", and the
                        // cursor moves to 12, the end.
                        if (!TextUtils.isEmpty(content)) {
                            String text = inputLayout.getInputText().toString();

                            if (TextUtils.isEmpty(text)) {
                                text = content;
                            } else {
                                text = text + content;
                            }

                            inputLayout.setInputText(text);

                            // Any exception from moving the cursor is swallowed, so the click
                            // still shows the keyboard and is tracked.
                            try {
                                inputLayout.getChatText().setSelection(text.length());
                            } catch (Exception e) {

                            }

                            // Casts mContext to Activity, so this path needs the panel to be built
                            // with an Activity context.
                            getInputPanel().showSoftInputFromWindow((Activity) mContext);

                            Map map = new HashMap<String, String>();
                            map.put("quickReplyText", text);
                            uTtracer.commitClickEvent(uTtracer.getUTPageName(), "QuickReplyList_Click_Event", map);
                        }
                    }
                });

                // Each reply's value becomes one list item. A null or empty result yields an empty
                // list.
                QuickReplyDataManager.getInstance().fetchReplies(new QuickReplyDataManager.OnCallBackListner() {
                    @Override
                    public void onDataBack(List<SellerQuickReplyInfo> list) {
                        List<String> contentList = new ArrayList<>();
                        if (list != null && !list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                contentList.add(list.get(i).value);
                            }
                        }

                        mButtomquickReplyPanel.setQuickReplyList(contentList);


                    }
                },true);
                if(resizeDetector!= null)
                    resizeDetector.show();
            }else{
                hideChatExpressionView();
                hideChatMoreView();
                hideChatQuickReplyView();
                if(resizeDetector!= null)
                    resizeDetector.showSoftInput();
            }

            // Tracked on both open and close, with no extra parameters.
            Map utMap = null;
            uTtracer.commitClickEvent(uTtracer.getUTPageName(), "QuickReply_Click_Event", utMap);
        }
        // The return value never signals that an event was consumed. It is always false.
        return false;
    }

    /**
     * True when the tools or emoji icon is in its clicked state. The quick-reply panel is not
     * counted.
     */
    public boolean isBottomViewShow() {
        return !inputLayout.isUnClickedMoreIcon() ||
                !inputLayout.isUnClickedExpIcon();
    }

    /**
     * Hides only when the input panel reports its quick-reply icon as clicked, so the panel's
     * visibility follows the icon state.
     */
    private void hideChatQuickReplyView() {
        if(!inputLayout.isUnclickQuickReplyIcon()){
            mButtomquickReplyPanel.setVisibility(GONE);
        }
    }

    /**
     * Acts only when the input panel's emoji icon is in its clicked state, and skips setVisibility
     * if the panel is already gone.
     */
    private void hideChatExpressionView(){
        if(!inputLayout.isUnClickedExpIcon()){
            if(mExpLayout.getVisibility() != GONE){
                mExpLayout.setVisibility(GONE);
            }
        }
    }

    private void hideChatMoreView(){
        if(!inputLayout.isUnClickedMoreIcon()){
            if(mExtendToolsLayout.getVisibility() !=  GONE){
                mExtendToolsLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setDispatchParent(IEventDispatch dispatchParent){
        mDispatchParent = dispatchParent;
    }

    @Override
    public IEventDispatch getDispatchParent(){
        return mDispatchParent;
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public void setPanelStatusListener(PanelStatusListener panelStatusListener) {
        mPanelStatusListener = panelStatusListener;
    }

    /**
     * Closes one named panel: first the input panel's icon state, then the matching view.
     * VIEW_SOFTINPUT hides everything through the switcher, while VIEW_VOICE asks the switcher to
     * show the soft input.
     */
    @Override
    public void hideBottomView(final MessageInputStateEnum stateEnum){
        if(stateEnum == MessageInputStateEnum.VIEW_EXPRESSION){
            inputLayout.hideChatExpressionView();
            hideChatExpressionView();
        }else if(stateEnum == MessageInputStateEnum.VIEW_MORE){
            inputLayout.hideChatMoreView();
            hideChatMoreView();
        }else if(stateEnum == MessageInputStateEnum.VIEW_SOFTINPUT){
            if(resizeDetector != null){
                resizeDetector.hideAll();
            }
        }
        else if(stateEnum == MessageInputStateEnum.VIEW_VOICE){
            if(resizeDetector != null){
                resizeDetector.showSoftInput();
            }
        }
    }

    /**
     * Notifies the status listener with FALSE before any branch runs, whatever state is passed.
     * Each branch closes the panels other than the one named, and VIEW_MORE leaves the quick-reply
     * panel as it is.
     */
    @Override
    public void hideBottomViewExcept(MessageInputStateEnum stateEnum){
        if(mPanelStatusListener != null){
            mPanelStatusListener.onStatusChanged(Boolean.FALSE);
        }
        if(stateEnum == MessageInputStateEnum.VIEW_EXPRESSION){
            if(resizeDetector != null){
                resizeDetector.hideAll();
            }
            inputLayout.hideChatMoreView();
            hideChatMoreView();
            inputLayout.hideChatQuickReplyView();
            hideChatQuickReplyView();
        }else if(stateEnum == MessageInputStateEnum.VIEW_MORE){
            if(resizeDetector != null){
                resizeDetector.hideAll();
            }
            inputLayout.hideChatExpressionView();
            hideChatExpressionView();
        }else if(stateEnum == MessageInputStateEnum.VIEW_SOFTINPUT){
            inputLayout.hideChatExpressionView();
            hideChatExpressionView();
            inputLayout.hideChatMoreView();
            hideChatMoreView();
            if(resizeDetector != null){
                resizeDetector.showSoftInput();
            }
        }else if(stateEnum == MessageInputStateEnum.VIEW_NONE){
            if(resizeDetector != null){
                resizeDetector.hideAll();
            }
            inputLayout.hideChatExpressionView();
            hideChatExpressionView();
            inputLayout.hideChatMoreView();
            hideChatMoreView();
            inputLayout.hideChatQuickReplyView();
            hideChatQuickReplyView();
        }
    }

    @Override
    public InputViewInterface getInputPanel() {
        return inputLayout;
    }

    public InputPanel getInputLayout() {
        return inputLayout;
    }

    @Override
    public TranslationViewInterface getTranslationPanel(){
        return translationPanel;
    }

    @Override
    public void setExpressionData(List<ExpressionTab> data){
        mExpressionTabList = data;
    }

    @Override
    public void setExtendData(List<ExtendVO> data){
        mExtendVOList = data;
    }

    @Override
    public void refreshExpressPanel(){
        // Before the emoji panel has been opened there is nothing to refresh, and the stored list
        // is used at first open instead.
        if(mExpressionPageAdapter == null){
            return;
        }
        mExpressionPageAdapter.setData(mExpressionTabList);
        mExpLayout.refresh();
    }

    @Override
    public void resetExpressPanel(){
        if(mExpressionPageAdapter == null){
            return;
        }
        mExpLayout.reset();
    }

    @Override
    public void refreshToolsPanel(){
        // Does nothing until the tools panel has been opened once.
        if(mExtendPageAdapter == null){
            return;
        }
        // An empty or missing tool list is counted in monitoring but is still passed to the
        // adapter.
        if(mExtendVOList == null || mExtendVOList.isEmpty()){
            ImMonitorTrackUtil.commitMonitorCount("im_abnormalchain_plugin_empty","");
        }
        mExtendPageAdapter.setData(mExtendVOList);
        mExtendToolsLayout.refresh();
    }

    public void enableCustomExpress(boolean enable){
        mExpLayout.enableCustom(enable);
    }

    /**
     * A missing emoji panel makes this call a no-op.
     */
    public void enableExpressBar(boolean enable){
        if(mExpLayout == null){
            return;
        }
        mExpLayout.enableBar(enable);
    }

    /**
     * Builds the switcher that ties the chat text field, the given focus view and the resize area
     * together. Calling it again replaces the earlier switcher.
     */
    public void enableKeyBoardResize(Activity activity, View focusWith){
        resizeDetector = KeyBoardPanelSwitch.with(activity)
                .focusOn(inputLayout.getChatText())
                .focusWith(focusWith)
                .resizeOn(mExpandContentLayout)
                .build();
    }

    public void setSessionType(int sessionType){
        this.mSessionType = sessionType;

        // Session type 101 hides the quick-reply strip. Other values are only stored.
        if(mSessionType == 101){
            if(quickReplyPanel != null) {
                quickReplyPanel.setVisibility(View.GONE);
            }
        }
    }

    public void setAccountIdAndSessionId(String accountId, String sessionId) {
        this.accountId = accountId;
        this.sessionId = sessionId;

        // The input panel always gets the account; the translation panel and strip get it only
        // when they exist.
        inputLayout.setAccountId(accountId);

        // The translation panel is inflated lazily, and only when the app-wide flag is on and the
        // session has its translation icon enabled.
        if(showTranslationPanel && LanguageUtil.isTranslationIconOpen(sessionId)){
            if(translationPanel==null)
                inflateTranslationPanel();
            translationPanel.setAccountIdAndSessionId(accountId,sessionId);
        }

        if(null != quickReplyPanel) {
            quickReplyPanel.setAccountId(accountId);
        }
    }

    public void enable(boolean state, boolean softInputEnabled){
        inputLayout.enable(state,softInputEnabled);
    }

    public void setInputText(CharSequence cs){
        inputLayout.setInputText(cs);
    }

    public void clearInputText() {
        inputLayout.clearInputText();
    }

    public void deleteInputChar(){
        inputLayout.deleteInputChar();
    }

    public CharSequence getInputText(){
        return inputLayout.getInputText();
    }

    public Editable getInputEditableText(){
        return inputLayout.getInputEditableText();
    }

    public void setInputSelection(int start, int stop){
        inputLayout.setInputSelection(start,stop);
    }

    public int getInputSelectionStart(){
        return inputLayout.getInputSelectionStart();
    }

    public int getInputSelectionEnd(){
        return inputLayout.getInputSelectionEnd();
    }

    @Override
    public void callKeyBoard() {
        // Any failure while focusing or showing the keyboard is caught, and it is logged only in
        // debug builds.
        try {
            if (inputLayout.getChatText() == null) {
                return;
            }
            inputLayout.getChatText().requestFocus();
            // The input method manager is asked for the keyboard only while a root view is
            // available.
            if (null != getRootView()) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputLayout.getChatText(), 0);
            }
        }catch (Exception e){
            if(Env.isDebug())
                MessageLog.e("MessagePanel", e.getMessage());
        }
    }

    /**
     * Must be set before any tracked event reaches interceptDispatch, which calls it without a
     * null check.
     */
    public void setuTtracer(UTtracer uTtracer) {
        this.uTtracer = uTtracer;
    }

    public void setOuterEventListener(EventListener listener){
        this.mOuterEventListener = listener;
    }

    /**
     * This and the next setters forward to the quick-reply strip. They have no effect when its
     * config was off at construction.
     */
    public void setPageHandler(PageHandler pageHandler) {
        if(null != quickReplyPanel) {
            quickReplyPanel.setPageHandler(pageHandler);
        }
    }

    public void setFromCode(String fromCode) {
        if(null != quickReplyPanel) {
            quickReplyPanel.setFromCode(fromCode);
        }
    }

    public void setIdentifier(String identifier) {
        if(null != quickReplyPanel) {
            quickReplyPanel.setIdentifier(identifier);
        }
    }

    public void setQuickReplyAccountId(String accountId) {
        if(null != quickReplyPanel) {
            quickReplyPanel.setAccountId(accountId);
        }
    }

    /**
     * Same as the two-argument form, but also sets translucency on the switcher.
     */
    public void enableKeyBoardResize(Activity activity, View focusWith, boolean needTranslucent) {
        resizeDetector = KeyBoardPanelSwitch
                .with(activity)
                .focusOn(inputLayout.getChatText())
                .focusWith(focusWith)
                .resizeOn(mExpandContentLayout)
                .setTranslucent(needTranslucent)
                .build();
    }

    /**
     * Reads the input panel's icon state rather than the emoji view's visibility.
     */
    public boolean isExpressShow() {
        return !inputLayout.isUnClickedExpIcon();
    }

    public boolean isToolsPanelShow() {
        return !inputLayout.isUnClickedMoreIcon();
    }

    @Override
    public void inflateTranslationPanel(){
        // The stub exists only until its first inflate, when it leaves the hierarchy. On later
        // calls it is null and inflation is skipped.
        ViewStub viewStub = (ViewStub) findViewById(R.id.translation_panel_root);
        if(viewStub!=null){
            viewStub.inflate();
        }
        translationPanel = (TranslationPanel)findViewById(R.id.translation_panel);
        translationPanel.setDispatchParent(this);
        // The panel is attached to this dispatcher, and its visibility follows the app-wide
        // translation flag.
        translationPanel.setVisibility(showTranslationPanel ?View.VISIBLE:View.GONE);
        translationPanel.setAccountIdAndSessionId(accountId,sessionId);
    }

    public void initSellerQuickReplyPanel(){
        // Two gates must pass: the config flag, and a stored value that is not "0". If either
        // fails, the panel field stays null.
        if(!AccountCredentialUtil.isConfigEnabled("config_param_key_keywords_matching")){
            mSellerQuickReplyPanel = null;
            return;
        }
        String srcKV = OpenKVStore.getStringKV("quick_reply_key_match");
        if (TextUtils.equals(srcKV, "0")) {
            mSellerQuickReplyPanel = null;
            return;
        }
        ViewStub viewStub = (ViewStub) findViewById(R.id.seller_quickreply_panel_root);
        if (viewStub!=null) {
            // Inflating the stub makes the real panel findable by its own id on the next line.
            viewStub.inflate();
        }
        mSellerQuickReplyPanel = (SellerQuickReplyPanel)findViewById(R.id.seller_quickreply_panel);
        // Starts hidden, so nothing shows until a match makes it visible.
        mSellerQuickReplyPanel.setVisibility(View.GONE);

        mSellerQuickReplyPanel.setItemClickListener(new SellerQuickReplyPanel.ItemClickListener() {
            @Override
            public void onItemClicked(String content) {
                // Unlike the bottom quick-reply panel, a click here replaces the whole input text,
                // then moves the cursor to its end.
                setInputText(content);
                inputLayout.getChatText().setSelection(content.length());
            }
        });
    }

    @Override
    public SellerQuickReplyPanel getSellerQuickReplyPanel(){
        return mSellerQuickReplyPanel;
    }

    @Override
    public boolean isShowTranslationView(){
        return showTranslationPanel;
    }

    // 设置自己的按钮图片
    public void setCustomClickIconDrawable(int  drawableId){
        // Passes the drawable resource id straight to the input panel.
        this.inputLayout.setCustomClickIconDrawable(drawableId);
    }
}
