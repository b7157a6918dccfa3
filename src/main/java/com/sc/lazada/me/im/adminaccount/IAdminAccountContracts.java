/*
 * Contract between the admin account screen's view and presenter. The presenter loads pages and
 * saves the chosen user, and it reports back through the view's two callbacks.
 */
package com.sc.lazada.me.im.adminaccount;

public interface IAdminAccountContracts {

    interface IView {
        void showAdminAccount(AdminAccountPage adminAccountPage, boolean isPage);

        void saveAdminAccount(boolean success);
    }

    interface IPresenter {
        boolean HasNext();

        void loadAdminAccount();

        void loadAdminAccountPage();

        void saveAdminAccount(long selectUserId);
    }
}
