/*
 * Shows the chat partner's profile and per-chat settings: a star color tag, a transfer entry, a
 * translation switch and a block switch. The caller passes a JSON string through newInstance;
 * onCreate stores it and onViewCreated parses it into intentData. onViewCreated then builds the
 * rows, creates the presenter and asks it for the remote profile. The presenter answers through
 * refreshView and onUserBlack, which update the shared profileInfo and the block switch.
 * currentTag holds the selected color tag. It is seeded from the session data and replaced
 * whenever the stars dialog reports a selection.
 */
package com.zalnotra.msg.ui.chatsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.bases.CommonIntentData;
import com.zalnotra.msg.ui.chatsetting.bean.ProfileInfo;
import com.zalnotra.msg.ui.chatsetting.colortags.SelectStarsDialog;
import com.zalnotra.msg.ui.view.common.SingleLineItem;
import com.zalnotra.msg.ui.view.common.WarningDialog;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.platform.util.SessionTagsUtil;

import im.message.kit.core.R;
import im.message.kit.core.chatsetting.ChatSettingPresenterImpl;
import module.message.ui.kit.chatsetting.colortag.ColorTagRepository;
import module.message.ui.kit.util.ImageResHelper;

import java.util.List;

/**
 * 聊天中的配置页面
 */
public class ChatSettingFragment extends Fragment implements View.OnClickListener,
    IChatSetting.IChatSettingView {

    private MessageUrlImageView memberIcon, userIcon, countryIcon;
    private TextView userNameView, memberContent, countryContent;

    /**
     * Null when no repository tag matches the session. It is set again from the stars dialog's
     * result.
     */
    private ColorTagInfo currentTag;

    private SingleLineItem starItem, dispatchItem, translateItem, blackItem;
    private TextView translationTipView;

    private OnFragmentInitListener initListener;

    private IChatSetting.IChatSettingPresenter presenter;

    private ProfileInfo profileInfo;
    private CommonIntentData intentData;
    /**
     * Raw JSON kept from the arguments. It is parsed only in onViewCreated, and may stay null if
     * the argument is missing.
     */
    private String intentString;

    private SelectStarsDialog starsDialog;

    /**
     * The key "intentStr" must match the one onCreate reads back.
     */
    public static ChatSettingFragment newInstance(String intentStr) {
        ChatSettingFragment item = new ChatSettingFragment();
        Bundle data = new Bundle();
        data.putString("intentStr", intentStr);
        item.setArguments(data);
        return item;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("intentStr")) {
                intentString = getArguments().getString("intentStr");
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(
        LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(
            R.layout.fragment_chatting_setting, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        parseIntentData();
        initItems();
        bindClickListeners();
        profileInfo = new ProfileInfo();
        if (intentData != null) {
            profileInfo.setUserId(intentData.getAccountId());
        }
        presenter.setView(this);
        presenter.remoteGetProfileInfo(profileInfo);
        if (initListener != null) {
            initListener.onInitSuccess();
        }
    }

    private void initItems() {
        // The presenter is created here rather than in onCreate, so every use of it depends on
        // initItems having run.
        presenter = new ChatSettingPresenterImpl();

        starItem.setLeftTextValue(getString(R.string.global_im_chatting_setting_star));
        starItem.setRightTextValue(getString(R.string.global_im_chatting_setting_none));
        starItem.setRightTextViewVisible(View.VISIBLE);
        starItem.setRightIconVisible(View.GONE);
        starItem.setRightArrowVisible(View.VISIBLE);

        dispatchItem.setLeftTextValue(getString(R.string.global_im_chatting_setting_transfer));
        dispatchItem.setRightArrowVisible(View.VISIBLE);
        dispatchItem.setRightTextViewVisible(View.GONE);

        translateItem.setLeftTextValue(getString(R.string.global_im_chatting_setting_translate));
        translateItem.setRightSwitchBtnVisible(View.VISIBLE);
        translateItem.setRightContainerVisible(View.GONE);

        if (intentData != null) {
            // The star row keeps its "none" text unless a repository tag matches these session
            // tags. In that case the text is swapped for the tag's icon.
            String sessionTags = SessionTagsUtil.geConversationTagColorBySessionData(intentData.getSessionData());
            currentTag = matchColorTag(sessionTags);
            if (currentTag != null) {
                starItem.setRightTextViewVisible(View.GONE);
                starItem.setRightIconVisible(View.VISIBLE);
                starItem.setRightIconBackground(currentTag.getTagIconId());
            }
        }
    }

    private void initView(View view) {
        userIcon = view.findViewById(R.id.chat_setting_user_icon);
        userIcon.setPlaceHoldImageResId(ImageResHelper.getPlaceholderResId(1));
        // The URL is cleared so only the placeholder shows until refreshView supplies the real
        // icon.
        userIcon.setImageUrl(null);
        userNameView = view.findViewById(R.id.chat_setting_user_name);
        memberIcon = view.findViewById(R.id.chat_setting_member_icon);
        memberContent = view.findViewById(R.id.chat_setting_member_content);
        countryIcon = view.findViewById(R.id.chat_setting_country_icon);
        countryContent = view.findViewById(R.id.chat_setting_country_content);

        starItem = view.findViewById(R.id.chat_setting_star);
        dispatchItem = view.findViewById(R.id.chat_setting_dispatch);
        translateItem = view.findViewById(R.id.chat_setting_translate);

        blackItem = view.findViewById(R.id.chat_setting_black);
        blackItem.setLeftTextValue(getString(R.string.global_im_chatting_setting_add_black));
        blackItem.setRightContainerVisible(View.GONE);
        blackItem.setRightSwitchBtnVisible(View.VISIBLE);
        // The switch starts unchecked. refreshView and onUserBlack set its real state.
        blackItem.setCheck(false);

        translationTipView = (TextView) view.findViewById(R.id.chat_setting_translation_tip);

    }

    private void parseIntentData() {
        // Missing or empty strings, and JSON that parses to null, all leave intentData null. Every
        // later use checks for null.
        if (!TextUtils.isEmpty(intentString)) {
            JSONObject obj = JSON.parseObject(intentString);
            if (obj != null) {
                intentData = JSON.toJavaObject(obj, CommonIntentData.class);
            }
        }
    }

    private void bindClickListeners() {
        starItem.setOnClickListener(this);
        blackItem.setOnClickListener(this);
    }


    private void setTextOrHide(TextView view, String content) {
        if (TextUtils.isEmpty(content)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(content);
        }
    }

    /**
     * 判断是否有关联的颜色标签
     */
    private ColorTagInfo matchColorTag(String sessionTag) {
        // Returns the first tag in repository order whose id occurs anywhere inside sessionTag as
        // a substring. For example, with repository ids "t1" and "t2", a sessionTag of "x,t2"
        // returns the "t2" tag. Because the match is by indexOf rather than by exact token, an id
        // that is a prefix of another id can also match.
        if (TextUtils.isEmpty(sessionTag)) {
            return null;
        }
        List<ColorTagInfo> infoList = ColorTagRepository.getColorTags();
        if (infoList == null || infoList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < infoList.size(); i++) {
            if (sessionTag.indexOf(infoList.get(i).getTagId()) >= 0) {
                return infoList.get(i);
            }
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        // Resource ids are ints. They are widened to long here, so the equality checks below still
        // compare the same values.
        long id = v.getId();


        if (id == R.id.chat_setting_star) {
            // The dialog is created once and reused. It is rebound on every click so it sees the
            // latest profileInfo and currentTag.
            if (starsDialog == null) {
                starsDialog = new SelectStarsDialog(getActivity());
            }
            starsDialog.bindData(profileInfo, intentData, currentTag);
            starsDialog.setSelectListener(new SelectStarsDialog.OnSelectDialogListener() {
                @Override
                public void onSuccess(ColorTagInfo currentTag) {
                    // A null result clears currentTag but leaves the star row as it was. The id
                    // "star-empty" brings back the "none" text instead of an icon.
                    ChatSettingFragment.this.currentTag = currentTag;
                    if (ChatSettingFragment.this.currentTag != null) {
                        if (TextUtils.equals(ChatSettingFragment.this.currentTag.getTagId(), "star-empty")) {
                            starItem.setRightTextViewVisible(View.VISIBLE);
                            starItem.setRightIconVisible(View.GONE);
                            starItem.setRightTextValue(getString(R.string.global_im_chatting_setting_none));
                        } else {
                            starItem.setRightTextViewVisible(View.GONE);
                            starItem.setRightIconVisible(View.VISIBLE);
                            starItem.setRightIconBackground(ChatSettingFragment.this.currentTag.getTagIconId());
                        }

                    }
                }

                @Override
                public void onError() {
                }
            });
            starsDialog.show();

        } else if (id == R.id.chat_setting_black) {
            // An already-checked switch means the user is blocked, so unblocking is sent right
            // away without asking. The switch itself only changes when the presenter calls
            // onUserBlack.
            if (blackItem.isCheck()) {
                if (intentData != null) {
                    presenter.remoteSetUserBlackOff(intentData.getAccountId(),
                        intentData.getAccountType());
                }
            } else {
                // 弹出组件，再次提示是否确认拉黑
                final WarningDialog dialog = new WarningDialog(getActivity());
                dialog.setTitleText(getActivity().getResources().getString(R.string.global_im_chat_setting_make_black_list));
                dialog.setContentText(getActivity().getResources().getString(R.string.global_im_chat_setting_make_black_tips));

                dialog.show();

                dialog.setBtnClickedListener(new WarningDialog.DialogBtnClickedListener() {
                    @Override
                    public void onSendBtnClicked() {
                        // 加入黑名单
                        if (intentData != null) {
                            // Blocking is requested only after the user confirms in the warning
                            // dialog. Cancelling does nothing.
                            presenter.remoteSetUserBlackOn(intentData.getAccountId(),
                                intentData.getAccountType());
                        }
                    }

                    @Override
                    public void onNotSendBtnClicked() {

                    }
                });

            }
        }
    }

    public void setInitListener(OnFragmentInitListener initListener) {
        this.initListener = initListener;
    }

    public interface OnFragmentInitListener {
        void onInitSuccess();
    }

    @Override
    public void refreshView(ProfileInfo profileInfo) {
        // A null answer is ignored, so the views keep their current content.
        if (profileInfo == null) {
            return;
        }
        this.profileInfo = profileInfo;
        if (intentData != null) {
            // The user id from the intent is put back on the new object. This keeps the id that
            // the stars dialog and later requests use the same as the one sent in onViewCreated.
            this.profileInfo.setUserId(intentData.getAccountId());
        }
        userIcon.setPlaceHoldImageResId(ImageResHelper.getPlaceholderResId(1));
        userIcon.setImageUrl(profileInfo.getProfileIcon());
        memberIcon.setImageUrl(profileInfo.getProfileMemberIcon());
        // A flag resource is applied only when positive. With zero or less, the country icon keeps
        // its previous background.
        if (profileInfo.getProfileFlag() > 0)
            countryIcon.setBackgroundResource(profileInfo.getProfileFlag());

        blackItem.setCheck(profileInfo.isBlocked());

        // Each text view is hidden when its value is empty, rather than shown blank.
        setTextOrHide(userNameView, profileInfo.getProfileName());
        setTextOrHide(countryContent, profileInfo.getProfileCountry());
        setTextOrHide(memberContent, profileInfo.getProfileMemberContent());
    }

    @Override
    public void onUserBlack(boolean setOn) {
        blackItem.setCheck(setOn);
    }

    public SingleLineItem getDispatchItem() {
        return dispatchItem;
    }

    public SingleLineItem getTranslateItem() {
        return translateItem;
    }

    public TextView getTranslationTipView() {
        return translationTipView;
    }
    
    /**
     * Only the field is replaced. The layout and the settings made in initItems are not applied to
     * the new item.
     */
    public void setTranslateItem(SingleLineItem mItemTranslate) {
        this.translateItem = mItemTranslate;
    }
}
