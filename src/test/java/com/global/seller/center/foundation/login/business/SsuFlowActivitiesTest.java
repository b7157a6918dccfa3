package com.global.seller.center.foundation.login.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.global.seller.center.foundation.login.databinding.LayoutSsuResetPwdFlowBinding;
import com.global.seller.center.foundation.login.model.ApplyResetPwdItem;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.TutorialFragmentRegistrar;
import config.AppConfigImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsuFlowActivitiesTest {

    /**
     * The verify step opens its flow screen through the data-binding mapper with the choose-way step (the
     * router's "ssu_reset_pwd_choose_verify") in its frame; quit with that one step open closes the screen.
     */
    @Test
    public void verifyFlowShowsTheChooseWayStepAndQuitClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
        TutorialFragmentRegistrar.registerFragments();
        ApplyResetPwdItem item = new ApplyResetPwdItem();
        item.type = "RESET_PASSWORD";
        item.token = "t1";
        Intent intent = new Intent(app, SsuVerifyFlowActivity.class).putExtra("verify_data", item);

        SsuVerifyFlowActivity activity = Robolectric.buildActivity(SsuVerifyFlowActivity.class, intent).setup().get();

        View root = activity.findViewById(R.id.ssu_reset_pwd_flow_root);
        assertTrue(DataBindingUtil.getBinding(root) instanceof LayoutSsuResetPwdFlowBinding);
        Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.ssu_reset_pwd_flow_frame);
        assertTrue(step instanceof SsuVerifyChooseWayFragment);
        activity.findViewById(R.id.ssu_reset_pwd_flow_quit).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The sign-in-or-up page opens from its link; a number that is not all digits gets the invalid-number toast. */
    @Test
    public void judgePageRefusesANumberThatIsNotDigits() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/ssu_judge_login_or_logup"))
                .setClass(app, SsuJudgeSignInOrUpActivity.class);

        SsuJudgeSignInOrUpActivity activity = Robolectric.buildActivity(SsuJudgeSignInOrUpActivity.class, link).setup().get();

        ((EditText) activity.findViewById(R.id.et_input_content)).setText("12ab");
        activity.findViewById(R.id.login_judge_next_bt).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast);
        assertEquals(activity.getString(R.string.ssu_invalid_phone_number), toast.getText().toString());
    }

    /** The sign-up link opens its flow with the code step (the router's "ssu_login_signupflow_verify") for the number. */
    @Test
    public void signupFlowOpensTheCodeStepForTheNumber() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
        TutorialFragmentRegistrar.registerFragments();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/ssu_signup_flow"))
                .setClass(app, SsuSignupFlowActivity.class).putExtra("input_phone", "81234567");

        SsuSignupFlowActivity activity = Robolectric.buildActivity(SsuSignupFlowActivity.class, link).setup().get();

        Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.ssu_signup_flow_frame);
        assertTrue(step instanceof SsuVertifyCodeFragment);
        TextView account = step.getView().findViewById(R.id.ssu_vertify_code_phone);
        assertTrue(account.getText().toString().endsWith(" 81234567"));
    }

    /** The reset-password link opens its flow with the account step (the router's "ssu_reset_password"). */
    @Test
    public void resetPasswordLinkOpensTheAccountStep() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
        TutorialFragmentRegistrar.registerFragments();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/ssu_reset_pwd"))
                .setClass(app, SsuResetPwdFlowActivity.class).putExtra("inputAccount", "seller@example.test");

        SsuResetPwdFlowActivity activity = Robolectric.buildActivity(SsuResetPwdFlowActivity.class, link).setup().get();

        Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.ssu_reset_pwd_flow_frame);
        assertTrue(step instanceof SsuResetPwdInputFragment);
    }
}
