/*
 * Opens QAReportActivity through its report deep link after the app context is set up. The reasons
 * it lists come from a QnaConfigData saved in AccountContext's shared instance before the activity
 * is built, so two saved reasons give a list adapter with two rows. A link without a question_id
 * leaves the activity finishing once setup ends.
 */
package com.zalnotra.msg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.zalnotra.msg.ui.dto.QaReportItemDto;
import com.zalnotra.msg.ui.dto.QnaConfigData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.context.AppContext2;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import lib.message.feature.app.service.AccountContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QAReportActivityTest {

    @Before
    public void setUp() {
        // Gives the activity an application, a context and a login interface to read from
        // AppContext2 before it is created.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    /**
     * Type and name hold the same string; only the number of reasons is checked.
     */
    private static QaReportItemDto reason(String type) {
        QaReportItemDto item = new QaReportItemDto();
        item.type = type;
        item.name = type;
        return item;
    }

    /**
     * Limits the link to this app's package. A null questionId leaves the extra out entirely
     * instead of storing a null value.
     */
    private static Intent reportLink(String questionId) {
        // The Q&A item's report button opens shopseller://com.shop.sellercenter/qna/report.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/qna/report"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (questionId != null) {
            intent.putExtra("question_id", questionId);
        }
        return intent;
    }

    @Test
    public void theReportLinkListsTheReasonsOfTheCachedConfig() {
        QnaConfigData config = new QnaConfigData();
        config.setReportAbuseReasons(Arrays.asList(reason("ABUSE_SPAM"), reason("ABUSE_OTHER")));
        // Saved before the activity is created, so the screen can fill its list from the cached
        // config when it starts.
        AccountContext.getInstance().saveQnaConfig(config);

        Intent link = reportLink("q-1");
        // Checks that the manifest maps the report link to this activity.
        assertEquals(QAReportActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        QAReportActivity activity = Robolectric.buildActivity(QAReportActivity.class, link).setup().get();
        RecyclerView list = activity.findViewById(R.id.qa_report_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // With a question id present, the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLinkWithoutQuestionClosesTheScreen() {
        // reportLink(null) leaves question_id out, so the screen has no question to report on.
        QAReportActivity activity = Robolectric.buildActivity(QAReportActivity.class, reportLink(null)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
