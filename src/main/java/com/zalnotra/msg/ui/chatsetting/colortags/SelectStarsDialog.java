/*
 * Shows a dialog where the user picks a star or color tag for a chat session and sends the change
 * to the server. setupView inflates the layout, finds the views and calls setupList, which fills
 * the list from ColorTagRepository and wires the row taps and the complete button. bindData then
 * fills the profile header and checks the tag the session already has, so it relies on the views,
 * list and adapter that setupView creates. A tapped row becomes selectedTag; on complete,
 * sendColorTagRequest posts the new and old tag codes, dismisses the dialog and reports the
 * outcome through OnSelectDialogListener.
 */
package com.zalnotra.msg.ui.chatsetting.colortags;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.bases.CommonIntentData;
import com.zalnotra.msg.ui.chatsetting.bean.ProfileInfo;
import com.zalnotra.msg.ui.chatsetting.colortags.mtopreq.ColorTagForBuyerRequest;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;

import module.message.ui.kit.AppResources;
import module.message.ui.kit.dialog.BaseDialog;
import module.message.ui.kit.chatsetting.colortag.ColorTagRepository;
import module.message.ui.kit.util.ImageResHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectStarsDialog extends BaseDialog {
    private ProfileInfo profileInfo;
    private MessageUrlImageView userIcon;
    private TextView nameView;
    private MessageUrlImageView memberIcon;
    private MessageUrlImageView flagIcon;
    private SelectStarsAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The tag the session had when the dialog opened; its id is sent as the code to delete.
     */
    private ColorTagInfo oldTag;
    private List<ColorTagInfo> starTags;
    /**
     * Stays null until a row is tapped, in which case the complete button only closes the dialog.
     */
    private ColorTagInfo selectedTag;
    private String sessionId;
    private TextView completeButton;

    private OnSelectDialogListener selectListener;
    private CommonIntentData intentData;
    public SelectStarsDialog(@NonNull Context context) {
        super(context);
    }

    public SelectStarsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public SelectStarsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The adapter receives the same list object that is filled afterwards, so the repository tags
     * show up without a separate notify before the first layout.
     */
    private void setupList() {
        starTags = new ArrayList<>();
        adapter = new SelectStarsAdapter(starTags, getContext());
        adapter.setItemClickListener(new SelectStarsAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(ColorTagInfo color) {
                selectedTag = color;
                updateCheckState(color);
            }
        });
        recyclerView.setAdapter(adapter);
        starTags.addAll(ColorTagRepository.getColorTags());
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTag == null) {
                    if (SelectStarsDialog.this.isShowing()) {
                        SelectStarsDialog.this.dismiss();
                    }
                    return;
                }
                // With no previous tag the delete code is null and only the add code is sent.
                String oldTagId = (null == oldTag) ? null : oldTag.getTagId();
                sendColorTagRequest(intentData.getSessionId(), selectedTag.getTagId(), oldTagId);
            }
        });
    }

    /**
     * uid carries the session id. Choosing the "star-empty" entry sends a null add code, so e.g.
     * add "star-empty" with old tag "red" becomes add null, delete "red", which removes the tag.
     */
    private void sendColorTagRequest(String uid, String addStarTag, String delStarTag) {
        try {

            // the default empty star is sent without a tag code
            if (addStarTag.equals("star-empty")) {
                addStarTag = null;
            }

            ColorTagForBuyerRequest tagForBuyerRequest = new ColorTagForBuyerRequest();
            tagForBuyerRequest.setAccessKey(Env.getMtopAccessKey());
            tagForBuyerRequest.setAccessToken(Env.getMtopAccessToken());
            // The API name comes from remote config under chatting_setting_colortag_api_key and
            // falls back to the built-in name when that value is null or empty.
            String apiKey = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_setting_colortag_api_key");
            tagForBuyerRequest.setAPI_NAME(TextUtils.isEmpty(apiKey) ? "mtop.im.ae.receiver.app.seller.sessionview.colortag" : apiKey);
            tagForBuyerRequest.setAddTagCode(addStarTag);
            tagForBuyerRequest.setSessionId(uid);
            tagForBuyerRequest.setDelTagCode(delStarTag);

            // The callback closes the dialog before looking at the result, so the user sees it
            // close whether the call succeeds or fails.
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(tagForBuyerRequest.toRequestMap(), new IResultListener() {
                @Override
                public void onResult(int resultCode, Map<String, Object> resultInfo) {
                    if (SelectStarsDialog.this.isShowing()) {
                        SelectStarsDialog.this.dismiss();
                    }
                    // Success needs code 200 and a non-null resultInfo; a 200 with null info calls
                    // neither onSuccess nor onError.
                    if (200 == resultCode) {
                        if (resultInfo != null) {
                            if (selectListener != null) {
                                selectListener.onSuccess(selectedTag);
                            }
                        }
                    } else {
                        if (selectListener != null) {
                            selectListener.onError();
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Checks every entry whose tag id equals the tapped one and unchecks the rest, then redraws
     * all rows; a null tag or an empty list changes nothing.
     */
    private void updateCheckState(ColorTagInfo tagInfo) {
        if (tagInfo == null) {
            return;
        }
        if (starTags == null || starTags.isEmpty()) {
            return;
        }
        for (int i = 0; i < starTags.size(); i++) {
            if (TextUtils.equals(starTags.get(i).getTagId(), tagInfo.getTagId())) {
                starTags.get(i).setCheck(true);
            } else {
                starTags.get(i).setCheck(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setupView() {
        setContentView(AppResources.LayoutRes2.chatting_dialog_select_color_tags);
        recyclerView = (RecyclerView) findViewById(AppResources.IdRes2.dialog_recyclerview);
        // Rows are stacked vertically in a non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        completeButton = (TextView) findViewById(AppResources.IdRes2.dialog_complete_btn);
        userIcon = (MessageUrlImageView) findViewById(AppResources.IdRes2.dialog_user_icon);
        nameView = (TextView) findViewById(AppResources.IdRes2.dialog_user_name);
        memberIcon = (MessageUrlImageView) findViewById(AppResources.IdRes2.dialog_user_img1);
        flagIcon = (MessageUrlImageView) findViewById(AppResources.IdRes2.dialog_user_img2);
        // Runs last because setupList sets listeners on recyclerView and completeButton, which
        // must already be found.
        setupList();
    }

    /**
     * Stores the context used later by the complete button (intentData supplies the session id)
     * and refreshes the header and check marks.
     */
    public void bindData(ProfileInfo profileInfo, CommonIntentData intentData, ColorTagInfo oldTag) {
        this.profileInfo = profileInfo;
        this.intentData = intentData;
        this.oldTag = oldTag;
        if (profileInfo != null) {
            try {
                nameView.setText(profileInfo.getProfileName());
                userIcon.setPlaceHoldImageResId(ImageResHelper.getPlaceholderResId(1));
                userIcon.setImageUrl(this.profileInfo.getProfileIcon());
                // A flag resource id above zero is drawn as the flag background; zero or less
                // hides the flag view.
                if (this.profileInfo.getProfileFlag() > 0) {
                    flagIcon.setVisibility(View.VISIBLE);
                    flagIcon.setBackgroundResource(this.profileInfo.getProfileFlag());
                } else {
                    flagIcon.setVisibility(View.GONE);
                }
                // The member badge is shown only when its image URL is non-empty.
                if (!TextUtils.isEmpty(this.profileInfo.getProfileMemberIcon())) {
                    memberIcon.setVisibility(View.VISIBLE);
                    memberIcon.setImageUrl(this.profileInfo.getProfileMemberIcon());
                } else {
                    memberIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

        }

        // Matching here uses ColorTagInfo.equals rather than tag ids; with a null oldTag the
        // checks keep the state the repository entries came with.
        if (oldTag != null) {
            for (int i = 0; i < starTags.size(); i++) {
                if (starTags.get(i).equals(oldTag)) {
                    starTags.get(i).setCheck(true);
                } else {
                    starTags.get(i).setCheck(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSelectListener(OnSelectDialogListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * onSuccess receives the tag picked in the dialog, including the "star-empty" entry even
     * though no add code was sent for it.
     */
    public interface OnSelectDialogListener {
        void onSuccess(ColorTagInfo selectedTag);

        void onError();
    }
}
