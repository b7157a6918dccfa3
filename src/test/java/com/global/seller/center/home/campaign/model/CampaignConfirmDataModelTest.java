/*
 * Checks that CampaignConfirmDataModel.updateBudget still sends a second budget change made right
 * after the first, and that both callbacks get their answer. setUp seeds the app-wide context as
 * the app's start would. The update api's reply is written into a temporary folder named by
 * gateway.responses.dir, and tearDown clears that property again.
 */
package com.global.seller.center.home.campaign.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CampaignConfirmDataModelTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        // As the application does at start; it does not run here.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void aBudgetChangedRightAfterTheLastOneIsStillSent() throws Exception {
        // The reply file is named by the model's API_UPDATE_BUDGET constant, so it follows that
        // constant's value.
        Files.write(new File(gateway.getRoot(), CampaignConfirmDataModel.API_UPDATE_BUDGET + ".json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        List<String> answers = new ArrayList<>();
        CampaignConfirmDataModel model = new CampaignConfirmDataModel();

        // The seller saves 100, then at once corrects it to 150.
        model.updateBudget("100", "5001", (success, message) -> answers.add("100 " + success));
        model.updateBudget("150", "5001", (success, message) -> answers.add("150 " + success));
        // Both calls are made before the looper idles once, and both answers must have arrived by
        // then.
        shadowOf(Looper.getMainLooper()).idle();

        // Two answers, with the second reporting success for 150, so the later change was not
        // dropped as a repeat of the first.
        assertEquals(2, answers.size());
        assertEquals("150 true", answers.get(1));
    }
}
