/*
 * Shows the list of accounts that can be chosen as IM admin, lets the user check one and, after a
 * confirm dialog, submits it through the presenter. The presenter loads pages and calls back
 * showAdminAccount, telling it whether the result is a first load or refresh (isPage false) or an
 * appended page (isPage true). A refresh clears the selection, while a page keeps it. The chosen
 * id lives in selectedUserId, where 0 means nothing is chosen. After a successful save the list is
 * reloaded, which again clears the choice.
 */
package com.sc.lazada.me.im.adminaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.mvp.MVPBaseFragment;
import com.shop.sellercenter.R;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

/**
 * 要展示的管理员账号列表fragment
 */
public class AdminAccountFragment extends MVPBaseFragment<AdminAccountPresenter> implements IAdminAccountContracts.IView {

    public TextView warnView;                  //警示信息view
    public TextView submitView;                //提交按钮view
    public RecyclerView listView;              //数据表格view
    public CoPullToRefreshView pullToRefreshView;//下拉刷新view
    public AdminAccountListAdapter adapter;    //数据的adapter
    /**
     * Only a value greater than 0 is submitted; item clicks set it to the clicked user's id or
     * back to 0 when that user is unchecked.
     */
    public long selectedUserId = 0;            //选中的账号


    @Override
    public AdminAccountPresenter createPresenter() {
        return new AdminAccountPresenter();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initViews has already built the adapter and pull view that
        // showAdminAccount writes into.
        mPresenter.loadAdminAccount();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View adminView = inflater.inflate(R.layout.setting_im_adminaccount, container, false);
        initViews(adminView);
        return adminView;
    }


    /**
     * 初始化页面view
     * @param adminView
     */
    private void initViews( View adminView) {
        warnView = adminView.findViewById(R.id.adminaccount_warn);
        submitView = adminView.findViewById(R.id.adminaccount_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
        pullToRefreshView = adminView.findViewById(R.id.adminaccount_pull);
        listView = adminView.findViewById(R.id.adminaccount_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data and single choice on, so check boxes stay hidden until a
        // loaded page says no admin is set yet.
        adapter = new AdminAccountListAdapter(getContext(), null, true);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, Object item, int position) {
                // Clicking toggles the item, so a second click on the checked user unchecks it,
                // sets selectedUserId to 0 and disables submit.
                AdminAccountPage.AdminAccountUser clickUser = (AdminAccountPage.AdminAccountUser)item;
                boolean checked = !clickUser.isChecked();
                clickUser.setChecked(checked);
                // Clears every other user's flag so at most one item is checked at a time; the
                // redraw below refreshes all rows.
                adapter.deselectOthers(clickUser);
                if (checked) {
                    selectedUserId = clickUser.getUserId();
                } else {
                    selectedUserId = 0;
                }
                submitView.setEnabled(checked);
                adapter.notifyDataSetChanged();
            }
        });
        // Pull down restarts from page 1 and replaces the list; pull up asks for the next page and
        // appends it.
        pullToRefreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                mPresenter.loadAdminAccount();
            }
            @Override
            public void onPullUp() {
                mPresenter.loadAdminAccountPage();
            }
        });
    }


    /**
     * 点击提交选择的管理员
     */
    public void onSubmitClick() {
        // With no user checked (id 0), the click does nothing and no dialog appears.
        if (selectedUserId > 0) {
            showSaveConfirmDialog();
        }
    }


    /**
     * 提交管理员之前，展示确认dialog
     */
    public final void showSaveConfirmDialog() {
        DialogImp.DialogImpListener dialogImpListener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                // Reads selectedUserId when confirm is pressed, not when the dialog was built.
                mPresenter.saveAdminAccount(selectedUserId);
                dialogImp.dismiss();
            }
        };
        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setTitle(getString(R.string.laz_im_setting_adminaccount_tip_title));
        builder.setContent(getString(R.string.laz_im_setting_adminaccount_tip_content));
        builder.setCancelButton(getContext().getResources().getString(R.string.laz_me_cancel), dialogImpListener);
        builder.setConfirmButton(getContext().getResources().getString(R.string.laz_profile_submit), dialogImpListener);
        builder.create(getContext()).show();
    }


    /**
     * 展示管理员账号列表
     * @param adminAccountPage
     */
    @Override
    public void showAdminAccount(AdminAccountPage adminAccountPage, boolean isPage) {
        // A refresh can bring back different users, so the old choice is dropped and submit
        // disabled; paging keeps the current choice.
        if (!isPage) {
            selectedUserId = 0;
            submitView.setEnabled(false);
        }
        if (adminAccountPage != null) {
            // Once an admin is set, the warning and submit button are hidden and single choice
            // hides the check boxes, leaving a read-only list.
            warnView.setVisibility(adminAccountPage.isAdminSet() ? View.GONE : View.VISIBLE);
            submitView.setVisibility(adminAccountPage.isAdminSet() ? View.GONE : View.VISIBLE);
            adapter.setSingleChoice(adminAccountPage.isAdminSet());
            adapter.setData(adminAccountPage.getUsers());
        } else if (!isPage){
            warnView.setVisibility(View.GONE);
            submitView.setVisibility(View.GONE);
            adapter.setData(null);
        }
        // The footer for pull-up stays enabled only while the last page came back full, and
        // refreshComplete ends either spinner.
        pullToRefreshView.setEnableFooter(mPresenter.HasNext());
        pullToRefreshView.refreshComplete();
    }


    /**
     * 保存选择的管理员账号
     * @param success 是否成功
     */
    @Override
    public void saveAdminAccount(boolean success) {
        if (success) { //提交管理员账号成功
            ToastUtils2.showShortPostToastText(getContext(), getResources().getString(R.string.laz_im_setting_adminaccount_tip_success));
            // Reloading goes through the refresh path, so the selection is reset and the new admin
            // state decides what is visible.
            mPresenter.loadAdminAccount();
        } else { //提交管理员账号失败
            ToastUtils2.showLongToastText(getContext(), getString(R.string.laz_im_setting_savefailed));
        }
    }

}
