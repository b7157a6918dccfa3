package com.zalnotra.msg.ui.chatsetting;

import com.zalnotra.msg.ui.chatsetting.bean.ProfileInfo;

/**
 * The chat settings screen and the presenter that loads the buyer's profile and puts the buyer on or
 * off the black list.
 */
public interface IChatSetting {

    interface IChatSettingView {
        void refreshView(ProfileInfo profileInfo);

        void onUserBlack(boolean setOn);
    }

    interface IChatSettingPresenter {
        void setView(IChatSettingView view);

        void remoteGetProfileInfo(ProfileInfo profileInfo);

        void remoteSetUserBlackOn(String accountId, String accountType);

        void remoteSetUserBlackOff(String accountId, String accountType);
    }
}
