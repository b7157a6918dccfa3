/*
 * One page of candidate admin accounts, with a flag for whether loading finished and one for
 * whether an admin is already set. Each user carries a checked flag for selection. There is no
 * logic: every field is read and written through its accessor.
 */
package com.sc.lazada.me.im.adminaccount;

import java.util.List;

/**
 * One page of the shop's sub-accounts that may be chosen as the chat admin account.
 */
public class AdminAccountPage {
    private boolean loaded;
    private boolean adminSet;
    private int totalCount;
    private List<AdminAccountUser> users;

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isAdminSet() {
        return adminSet;
    }

    public void setAdminSet(boolean adminSet) {
        this.adminSet = adminSet;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<AdminAccountUser> getUsers() {
        return users;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getUsers.
     */
    public void setUsers(List<AdminAccountUser> users) {
        this.users = users;
    }

    public static class AdminAccountUser {
        /**
         * Kept as a long, the same type that saveAdminAccount in the presenter contract takes as
         * the chosen user.
         */
        private long userId;
        private String name;
        private String email;
        /**
         * False by default; nothing here keeps only one user checked at a time.
         */
        private boolean checked;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
