/*
 * Hosts two-step account registration in one container. The first screen is added only when the
 * activity starts fresh. showPasswordFragment replaces it with the password screen and slide
 * animations, and records the change on the back stack, so goBack or the back key returns to the
 * first screen.
 */
package com.global.seller.center.foundation.login.register;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import app.seller.base.core.foundation.login.R;
import com.global.seller.center.middleware.track.TrackUtil;

public class AccountRegisterActivity extends AbsBaseActivity {

    private AccountRegisterFragment registerFragment;
    private AccountRegisterPasswordFragment passwordFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window rather than resizing the layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.account_register_activity_layout);
        setStatusBarTranslucent();
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy. In that case registerFragment stays null.
        if (savedInstanceState == null) {
            registerFragment = new AccountRegisterFragment();
            // The first screen receives the launching intent's extras as its arguments.
            registerFragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, registerFragment);
            transaction.commit();
        }
        TrackUtil.onPageCreated(this);
    }

    public void goBack() {
        // Pops the password screen if it is on the back stack; with an empty stack nothing
        // happens.
        getSupportFragmentManager().popBackStack();
    }

    public void showPasswordFragment(RegisterInfo info) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each call creates a new password fragment, and the RegisterInfo is passed through its
        // constructor.
        passwordFragment = new AccountRegisterPasswordFragment(info);
        // The first pair animates the forward change, and the second pair is used when the change
        // is popped.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(R.id.fragment_container, passwordFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
