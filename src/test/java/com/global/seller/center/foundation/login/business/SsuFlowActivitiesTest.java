/*
 * Drives the verify, sign-up and reset-password flow activities under Robolectric: each is built
 * from an intent shaped like the one its link or caller sends, and the test then checks which step
 * fragment sits in the flow's frame. setUp fills the static holders before any activity is built:
 * the application, a LoginInterfaceImpl, and one AppConfigImpl as both app and Mtop config. Tests
 * that reach steps by name call TutorialFragmentRegistrar.registerFragments first, which registers
 * the step fragments the flows look up by route name. The quit button either finishes the flow or
 * pops back a step, depending on how many steps are open.
 */
package com.global.seller.center.foundation.login.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.global.seller.center.foundation.login.databinding.LayoutSsuResetPwdFlowBinding;
import com.global.seller.center.foundation.login.model.ApplyResetPwdItem;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.TutorialFragmentRegistrar;
import config.AppConfigImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsuFlowActivitiesTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // One instance serves as both the app config and the Mtop config, so both holders read the
        // same settings.
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
    }

    /**
     * The verify step opens its flow screen through the data-binding mapper with the choose-way step (the
     * router's "ssu_reset_pwd_choose_verify") in its frame; quit with that one step open closes the screen.
     */
    @Test
    public void verifyFlowShowsTheChooseWayStepAndQuitClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The first step is already in the frame right after setup(), so registration has to
        // happen before the activity is built.
        TutorialFragmentRegistrar.registerFragments();
        ApplyResetPwdItem item = new ApplyResetPwdItem();
        // The item travels as the "verify_data" extra; with type RESET_PASSWORD and token t1 the
        // flow is expected to open on the choose-way step.
        item.type = "RESET_PASSWORD";
        item.token = "t1";
        Intent intent = new Intent(app, SsuVerifyFlowActivity.class).putExtra("verify_data", item);

        SsuVerifyFlowActivity activity = Robolectric.buildActivity(SsuVerifyFlowActivity.class, intent).setup().get();

        View root = activity.findViewById(R.id.ssu_reset_pwd_flow_root);
        // getBinding returns a binding only for a root inflated through data binding, so this
        // shows the layout came through the mapper and not a plain inflate.
        assertTrue(DataBindingUtil.getBinding(root) instanceof LayoutSsuResetPwdFlowBinding);
        Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.ssu_reset_pwd_flow_frame);
        assertTrue(step instanceof SsuVerifyChooseWayFragment);
        // With a single step open there is nothing to pop back to, so quit is expected to finish
        // the activity itself.
        activity.findViewById(R.id.ssu_reset_pwd_flow_quit).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Quit from the password step (reached from the choose-way step through the code step for a phone number) shows the code step again
     * and makes it current, so going on to the password step once more hides it.
     */
    @Test
    public void quitFromThePasswordStepMakesTheCodeStepCurrent() {
        Application app = RuntimeEnvironment.getApplication();
        // As the application sets it at start; the popped step's onDestroy hands itself to it.
        AppContext2.setLeakCanaryInterface(refObj -> { });
        TutorialFragmentRegistrar.registerFragments();
        ApplyResetPwdItem item = new ApplyResetPwdItem();
        item.type = "RESET_PASSWORD";
        item.token = "t1";
        Intent intent = new Intent(app, SsuVerifyFlowActivity.class).putExtra("verify_data", item);
        SsuVerifyFlowActivity activity = Robolectric.buildActivity(SsuVerifyFlowActivity.class, intent).setup().get();
        HashMap<String, Object> account = new HashMap<>();
        // A phone number as the account, with the same token t1 the verify item carried.
        account.put("verify_account", "81234567");
        account.put("verify_token", "t1");
        activity.gotoFragment("ssu_login_signupflow_verify", account, true);
        // The step change is posted to the main looper; idling runs the pending transaction so the
        // lookup by tag finds the new step.
        shadowOf(Looper.getMainLooper()).idle();
        // The step is tagged with its route name; it is kept so the same instance can be compared
        // by identity after quit.
        Fragment codeStep = activity.getSupportFragmentManager().findFragmentByTag("ssu_login_signupflow_verify");
        HashMap<String, Object> params = new HashMap<>();
        params.put("set_password_type", "reset_pwd");
        params.put("param_token", "t2");
        activity.gotoFragment("ssu_login_signupflow_set_pwd", params, true);
        shadowOf(Looper.getMainLooper()).idle();

        // With the password step on top of the code step, quit is expected to pop back instead of
        // finishing.
        activity.findViewById(R.id.ssu_reset_pwd_flow_quit).performClick();
        // mCurrentFragment is the flow's record of the current step; assertSame requires it to be
        // the very code-step object found earlier.
        assertSame(codeStep, activity.mCurrentFragment);
        // Going forward hides the step recorded as current, so the code step being hidden
        // afterwards shows quit updated that record.
        activity.gotoFragment("ssu_login_signupflow_set_pwd", params, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(codeStep.isHidden());
        // Cleared so the no-op interface does not stay in the static holder for later tests.
        AppContext2.setLeakCanaryInterface(null);
    }

    /** The sign-in-or-up page opens from its link; a number that is not all digits gets the invalid-number toast. */
    @Test
    public void judgePageRefusesANumberThatIsNotDigits() {
        Application app = RuntimeEnvironment.getApplication();
        // The data URI carries the route, and setClass makes the intent explicit so Robolectric
        // builds that activity directly.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/ssu_judge_login_or_logup"))
                .setClass(app, SsuJudgeSignInOrUpActivity.class);

        SsuJudgeSignInOrUpActivity activity = Robolectric.buildActivity(SsuJudgeSignInOrUpActivity.class, link).setup().get();

        ((EditText) activity.findViewById(R.id.et_input_content)).setText("12ab");
        activity.findViewById(R.id.login_judge_next_bt).performClick();
        // The toast uses a custom view, so its text is read from the txt_toast child inside that
        // view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast);
        assertEquals(activity.getString(R.string.ssu_invalid_phone_number), toast.getText().toString());
    }

    /** The sign-up link opens its flow with the code step (the router's "ssu_login_signupflow_verify") for the number. */
    @Test
    public void signupFlowOpensTheCodeStepForTheNumber() {
        Application app = RuntimeEnvironment.getApplication();
        TutorialFragmentRegistrar.registerFragments();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/ssu_signup_flow"))
                .setClass(app, SsuSignupFlowActivity.class).putExtra("input_phone", "81234567");

        SsuSignupFlowActivity activity = Robolectric.buildActivity(SsuSignupFlowActivity.class, link).setup().get();

        Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.ssu_signup_flow_frame);
        assertTrue(step instanceof SsuVertifyCodeFragment);
        TextView account = step.getView().findViewById(R.id.ssu_vertify_code_phone);
        // The number is expected at the end after a space, so endsWith checks it without fixing
        // whatever prefix comes before.
        assertTrue(account.getText().toString().endsWith(" 81234567"));
    }

    /** The reset-password link opens its flow with the account step (the router's "ssu_reset_password"). */
    @Test
    public void resetPasswordLinkOpensTheAccountStep() {
        Application app = RuntimeEnvironment.getApplication();
        TutorialFragmentRegistrar.registerFragments();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/ssu_reset_pwd"))
                .setClass(app, SsuResetPwdFlowActivity.class).putExtra("inputAccount", "seller@example.test");

        SsuResetPwdFlowActivity activity = Robolectric.buildActivity(SsuResetPwdFlowActivity.class, link).setup().get();

        Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.ssu_reset_pwd_flow_frame);
        assertTrue(step instanceof SsuResetPwdInputFragment);
    }
}
