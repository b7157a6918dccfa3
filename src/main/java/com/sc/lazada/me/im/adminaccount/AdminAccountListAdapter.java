/*
 * Binds admin account users to list rows with a name, an email and a check box. The check box
 * follows each user's checked flag and is hidden while singleChoice is true. The fragment uses
 * deselectOthers to keep a single item checked.
 */
package com.sc.lazada.me.im.adminaccount;

import android.content.Context;

import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.shop.sellercenter.R;

import java.util.List;

/**
 * 选择管理员的账号表格adapter
 */
public class AdminAccountListAdapter extends BaseRecyclerAdapter<AdminAccountPage.AdminAccountUser> {

    /**
     * True hides the check boxes; the fragment sets it from the page's admin-set flag.
     */
    public boolean singleChoice;

    public AdminAccountListAdapter(Context context, List<AdminAccountPage.AdminAccountUser> dataList, boolean singleChoice) {
        super(context, R.layout.setting_im_adminaccount_item, dataList);
        this.singleChoice = singleChoice;
    }


    /**
     * 将其他选项全部选为未选择状态，仅仅保留一个选时的操作
     * @param user
     */
    public void deselectOthers(AdminAccountPage.AdminAccountUser user) {
        if (getItemCount() > 0) {
            for (AdminAccountPage.AdminAccountUser tmpUser : getData()) {
                // Compares by reference, so only the exact object passed in keeps its flag, even
                // if another entry has the same id.
                if (user != tmpUser) {
                    tmpUser.setChecked(false);
                }
            }
        }
    }


    @Override
    public void convertView(RecyclerViewHolder holder, AdminAccountPage.AdminAccountUser user) {
        holder.setVisible(R.id.adminaccount_item_check_box, !singleChoice);
        holder.setChecked2(R.id.adminaccount_item_check_box, user.isChecked());
        holder.setTextString(R.id.adminaccount_item_title, user.getName());
        holder.setTextString(R.id.adminaccount_item_subtitle, user.getEmail());
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

}
