/*
 * Router provider for the wallet entry on the settings screen. One call builds its SettingsMenu
 * from a Context, a View, a resource id and a position, and the other refreshes the entry's data.
 */
package com.global.seller.center.foundation.router.service.wallet;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;

public interface IWalletService extends IProvider {

    /**
     * 获取钱包的settings菜单
     *
     * @param context
     * @param goToWalletDetailListener
     * @param resId
     * @param position
     * @return
     */
    SettingsMenu getWalletSettingsMenu(Context context, View goToWalletDetailListener, int resId, int position);

    //刷新钱包Entry数据
    void refreshWalletEntryData();
}
