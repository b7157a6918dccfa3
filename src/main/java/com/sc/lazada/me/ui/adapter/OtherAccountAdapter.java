/*
 * Renders saved seller accounts as rows, plus one trailing add-account row represented by a null
 * list entry. Each account row shows avatar, shop name, country flag and a selected marker for the
 * signed-in user, and a delete icon only while editMode is set. Taps on a row go through the
 * listener to the host screen for switching and adding. Deletion is handled here: another account
 * is removed through the login service, while the signed-in account goes through a logout dialog
 * that either switches to a remaining account or logs out entirely.
 */
package com.sc.lazada.me.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityUtils;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.globalui.base.DialogImp;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.context.AppContext2;

import java.util.Iterator;
import java.util.List;

import tracking.AnalyticsTracker;

import login.country.CountryManager;

import app.account.dialog.LogoutDialogs;

import service.ServiceLocator;

public class OtherAccountAdapter extends RecyclerView.Adapter<OtherAccountAdapter.ItemViewHolder> {

    public Context context;
    /**
     * Shared with the host, which removes entries from it directly; it may end with the null
     * placeholder.
     */
    public List<AccountInfo> accountInfos;
    public OnRecyclerViewItemClickListener<AccountInfo> listener;
    /**
     * Read at bind time to show or hide each row's delete icon; change it through setEditMode so
     * the rows are rebound.
     */
    public boolean editMode;

    public OtherAccountAdapter(Context context, List<AccountInfo> accountInfos) {
        this.context = context;
        this.accountInfos = accountInfos;
    }

    public final AccountInfo getAccountInfo(int position){
        return accountInfos.get(position);
    }

    /**
     * Returns the first non-null entry whose user ID differs from userId, which skips the
     * placeholder. With entries A (signed in), B and the placeholder, and userId A, it returns B;
     * if A is the only account it returns null.
     */
    public final AccountInfo findOtherAccount(@NonNull String userId) {
        if (accountInfos != null && !accountInfos.isEmpty()) {
            Iterator<AccountInfo> iterator = accountInfos.iterator();
            while (iterator.hasNext()) {
                AccountInfo accountInfo = iterator.next();
                if (accountInfo != null && !TextUtils.equals(accountInfo.getUserId(), userId)) {
                    return accountInfo;
                }
            }
        }
        return null;
    }

    /**
     * An empty or null signed-in ID never counts as current, so an empty userId cannot match it.
     */
    public final boolean isCurrentAccount(String userId) {
        String currentUserId = AppContext2.getLoginInterface().getUserId();
        return !TextUtils.isEmpty(currentUserId) && TextUtils.equals(currentUserId, userId);
    }

    /**
     * Includes the placeholder row.
     */
    @Override public int getItemCount() {
        return accountInfos.size();
    }

    /**
     * All activities are finished before the login service logout runs; if no service is found,
     * the logout call is skipped.
     */
    public final void logout() {
        ActivityUtils.finishAllActivities();
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        if (null != loginService) {
            loginService.logout(null);
        }
    }

    /**
     * The current account is removed from the service before switching to the other one; nothing
     * happens without a service or a target account.
     */
    public final void removeAccountAndSwitch(Context context, String currentUserId, AccountInfo otherAccount) {
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        if (null != loginService && otherAccount != null) {
            loginService.removeAccountInfo(currentUserId);
            loginService.switchAccount(otherAccount.getUserId(), null, null);
        }
    }

    /**
     * Picks the fallback account from this adapter's list; if no other account exists, the user is
     * fully logged out instead.
     */
    public final void removeCurrentAccount() {
        String userId = AppContext2.getLoginInterface().getUserId();
        AccountInfo otherAccount = findOtherAccount(userId);
        if (otherAccount != null) {
            removeAccountAndSwitch(context, userId, otherAccount);
        } else {
            logout();
        }
    }

    /**
     * Only the confirm button acts; cancelling leaves everything as it was.
     */
    public final void confirmLogout() {
        LogoutDialogs.showLogoutDialog(context, new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                removeCurrentAccount();
            }

            @Override
            public void onCancel(DialogImp dialog) {
            }
        });
    }

    /**
     * Rows are filled in two cases: the null placeholder becomes the add-account row, and an entry
     * with a non-null Account becomes an account row with its own delete handler.
     */
    @Override public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        AccountInfo accountInfo = getAccountInfo(position);
        final Account account;
        if (accountInfo == null) {
            ItemViewHolder.getSubTitleLayout(holder).setVisibility(View.GONE);
            ItemViewHolder.getSelectView(holder).setVisibility(View.GONE);
            ItemViewHolder.getTitleView(holder).setText(context.getResources().getString(R.string.laz_me_add_user));
            ItemViewHolder.getDeleteView(holder).setVisibility(View.GONE);
            ItemViewHolder.getAvatarView(holder).setImageDrawable(ContextCompat.getDrawable(this.context,
                R.drawable.ic_laz_me_add));
        } else if ((account = accountInfo.getAccount()) != null) {
            ItemViewHolder.getAvatarView(holder).setImageUrl(account.avatarUrl);
            ItemViewHolder.getTitleView(holder).setText(account.shopName);
            ItemViewHolder.getSubTitleLayout(holder).setVisibility(View.VISIBLE);
            ItemViewHolder.getSelectView(holder).setVisibility(View.VISIBLE);
            // The delete icon is visible only in edit mode, though its click handler is attached
            // either way.
            ItemViewHolder.getDeleteView(holder).setVisibility(editMode ? View.VISIBLE : View.GONE);
            String countryName = accountInfo.getCountryName();
            // The flag resource is looked up from the country name, which is the same text shown
            // as the subtitle.
            int roundFlagId = CountryManager.getInstance().getRoundFlagId(countryName);
            ItemViewHolder.getSubTitleView(holder).setText(countryName);
            ItemViewHolder.getCountryView(holder).setImageResource(roundFlagId);

            // The selected marker compares the signed-in user ID with this row's ID.
            boolean isSelect = TextUtils.equals(AppContext2.getLoginInterface().getUserId(), accountInfo.getUserId());
            ItemViewHolder.getSelectView(holder).setBackground(
                ContextCompat.getDrawable(this.context, isSelect ? R.drawable.ic_laz_me_selected
                    : R.drawable.ic_laz_me_un_selected));

            //删除按钮点击事件
            ItemViewHolder.getDeleteView(holder).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    //删除账号
                    AnalyticsTracker.sendEvent("Page_manage_account", "delete_account");
                    // Another account is removed from the service first, and the listener is told
                    // only when that returns true, so the host list changes only after a
                    // successful removal. Deleting the signed-in account goes through the logout
                    // confirmation instead.
                    String userId = accountInfo.getUserId();
                    if (!isCurrentAccount(userId)) {
                        boolean isOk = ServiceLocator.getInstance().getService(ILoginService.class).removeAccountInfo(userId);
                        if (isOk) {
                            listener.deleteAccount(userId);
                        }
                    } else {
                        confirmLogout();
                    }
                }
            });
        }

        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The placeholder row starts adding, a row for a different user switches to it,
                // and tapping the signed-in account's row does nothing; without a listener no tap
                // acts.
                String currentUserId = AppContext2.getLoginInterface().getUserId();
                if (listener != null) {
                    if (accountInfo == null) {
                        listener.addAccount();
                    } else if (!TextUtils.equals(currentUserId, accountInfo.getUserId())) {
                        //切换账号
                        listener.switchAccount(v, accountInfo);
                    }
                }
            }
        });
    }

    @NonNull @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_other_account, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Looks up each row's views once when the row is inflated; the static getters below return
     * them for binding.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TUrlImageView avatar;
        public TextView title;
        public LinearLayout subTitleLayout;
        public ImageView country;
        public TextView subTitle;
        public View select;
        public ImageView delete;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = ((TUrlImageView) itemView.findViewById(R.id.item_other_account_avatar));
            title = itemView.findViewById(R.id.item_other_account_title);
            subTitleLayout = itemView.findViewById(R.id.item_other_account_sub_title_layout);
            country = itemView.findViewById(R.id.item_other_account_country);
            subTitle = itemView.findViewById(R.id.item_other_account_sub_title);
            select = itemView.findViewById(R.id.item_other_account_select);
            delete = itemView.findViewById(R.id.item_other_account_delete);
        }

        public static LinearLayout getSubTitleLayout(ItemViewHolder holder) {
            return holder.subTitleLayout;
        }

        public static View getSelectView(ItemViewHolder holder) {
            return holder.select;
        }

        public static TextView getTitleView(ItemViewHolder holder) {
            return holder.title;
        }

        public static ImageView getDeleteView(ItemViewHolder holder) {
            return holder.delete;
        }

        public static TUrlImageView getAvatarView(ItemViewHolder holder) {
            return holder.avatar;
        }

        public static TextView getSubTitleView(ItemViewHolder holder) {
            return holder.subTitle;
        }

        public static ImageView getCountryView(ItemViewHolder holder) {
            return holder.country;
        }
    }

    /**
     * The host implements these callbacks; deleteAccount receives the user ID only after the
     * service removal has succeeded.
     */
    public interface OnRecyclerViewItemClickListener<T> {

        void switchAccount(View view, AccountInfo accountInfo);

        void deleteAccount(String userInfo);

        void addAccount();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<AccountInfo> listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row so delete icons appear or disappear immediately.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
