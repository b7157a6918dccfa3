/*
 * Registers fragment class names with the Router under string keys, covering the tutorial, order
 * search, IM settings, message category, wallet, login and password-reset screens. Classes are
 * given as fully qualified name strings, so renaming or moving a fragment is not caught at compile
 * time.
 */
package app.startup;

import router.Router;

public class TutorialFragmentRegistrar {
    static public void registerFragments() {
        Router router = Router.getInstance();
        // Keys are matched as written, including spellings such as "im_categoty", so callers must
        // use the same strings.
        router.registerFragment("tutorial","com.sc.lazada.app.activity.tutorial.TutorialFragment");
        router.registerFragment("order_search_page", "com.sc.lazada.order.search.OrderSearchFragment");
        router.registerFragment("setting_im_q", "com.sc.lazada.me.im.QuickReplyFragment");
        router.registerFragment("setting_im_a", "com.sc.lazada.me.im.AutoReplyFragment");
        router.registerFragment("setting_im_work", "com.sc.lazada.me.im.worktime.WorktimeFragment");
        router.registerFragment("setting_im_admin", "com.sc.lazada.me.im.adminaccount.AdminAccountFragment");
        router.registerFragment("im_categoty","com.sc.lazada.notice.categorylist.CategoryListFragment");
        router.registerFragment("wallet_inactive","com.sc.lazada.wallet.entry.WalletInActiveFragment");
        router.registerFragment("wallet_finance","com.global.seller.center.business.wallet.entry.WalletFinanceFragment");
        router.registerFragment("ssu_reset_pwd_choose_verify", "com.global.seller.center.foundation.login.business.SsuVerifyChooseWayFragment");
        router.registerFragment("ssu_login_signupflow_verify", "com.global.seller.center.foundation.login.business.SsuVertifyCodeFragment");
        router.registerFragment("ssu_reset_password", "com.global.seller.center.foundation.login.business.SsuResetPwdInputFragment");
        router.registerFragment("ssu_login_signupflow_set_pwd", "com.global.seller.center.foundation.login.business.SsuSetPasswordFragment");
        router.registerFragment("login_page", "com.global.seller.center.foundation.login.LoginFragment");
        router.registerFragment("login_forget", "com.global.seller.center.foundation.login.LoginForgetFragment");
    }
}
