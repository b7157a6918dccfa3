/*
 * Opens QADetailActivity with the app context set to the test application and a login interface.
 * It feeds detail data in directly through obtainDetail instead of a network call. openDetail
 * first checks that the detail deep link resolves to this activity, then builds it with a
 * conversation id and a status filter. The tests cover the item name and bookmark visibility for
 * each status, the dropping of questions answered on the reply screen from the next loaded detail,
 * and a save result that arrives before any detail has loaded.
 */
package com.zalnotra.msg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.zalnotra.msg.ui.dto.QnaDetailResponse;
import com.zalnotra.msg.ui.dto.QuestionItemData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.context.AppContext2;

/** A Q&A row's link opens the question's detail; a reported filter offers no bookmark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QADetailActivityTest {

    @Before
    public void setUp() {
        // Set before each test, so the activity finds an application, a context and a login
        // interface in AppContext2 when it is built.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    @After
    public void tearDown() {
        // ConfigManager's shared instance outlives the test, so its login adapter is reset
        // afterwards.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    private static QADetailActivity openDetail(String status) {
        // The Q&A list's row opens shopseller://com.shop.sellercenter/qna/detail with these extras.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/qna/detail"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("conversation_id", "c-1")
                .putExtra("status", status);
        // Resolving through the package manager checks that the manifest routes this link to the
        // activity, not only that the class can be built.
        assertEquals(QADetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        QADetailActivity activity = Robolectric.buildActivity(QADetailActivity.class, link).setup().get();
        QnaDetailResponse detail = new QnaDetailResponse();
        detail.itemName = "Rice cooker";
        detail.customerName = "Ana";
        // A non-null but empty question list, so the detail has no questions to show.
        detail.questions = new ArrayList<>();
        activity.obtainDetail(true, detail, null);
        return activity;
    }

    @Test
    public void theDetailShowsTheItemAndABookmarkUnlessTheFilterIsReported() {
        QADetailActivity unreplied = openDetail("UNREPLIED");
        assertFalse(unreplied.isFinishing());
        assertEquals("Rice cooker", ((TextView) unreplied.findViewById(R.id.qa_detail_message_item_product_name)).getText().toString());
        assertEquals(View.VISIBLE, unreplied.findViewById(R.id.qa_detail_message_item_save_action).getVisibility());

        // IS_REPORTED hides the bookmark with GONE, which removes it from layout instead of
        // leaving a blank gap.
        QADetailActivity reported = openDetail("IS_REPORTED");
        assertEquals(View.GONE, reported.findViewById(R.id.qa_detail_message_item_save_action).getVisibility());
    }

    @Test
    public void everyRepliedQuestionIsDroppedFromTheRefetch() {
        QADetailActivity activity = openDetail("UNREPLIED");
        QnaDetailResponse detail = new QnaDetailResponse();
        detail.questions = new ArrayList<>();
        for (String id : new String[] {"q1", "q2", "q3"}) {
            QuestionItemData question = new QuestionItemData();
            question.questionId = id;
            detail.questions.add(question);
        }
        // Replies for q1 and q2 are recorded, with result code 153, before the detail arrives.
        // These ids are the ones the later obtainDetail removes.
        activity.onActivityResult(QADetailActivity.REQUEST_QA_REPLY, 153, new Intent().putExtra("question_id", "q1"));
        activity.onActivityResult(QADetailActivity.REQUEST_QA_REPLY, 153, new Intent().putExtra("question_id", "q2"));
        // obtainDetail changes the list it is given in place, which is why the assert reads
        // detail.questions afterwards. Of q1, q2 and q3, only q3 remains.
        activity.obtainDetail(true, detail, null);
        assertEquals(1, detail.questions.size());
        assertEquals("q3", detail.questions.get(0).questionId);
    }

    @Test
    public void aSaveAnsweredBeforeTheDetailLoadsMarksTheItemSaved() {
        // The intent carries no status and no detail is ever loaded, so the save result arrives at
        // a screen with only its initial views.
        QADetailActivity activity = Robolectric.buildActivity(QADetailActivity.class,
                new Intent().putExtra("conversation_id", "c-1")).setup().get();
        activity.doSaveAction(true, true, null);
        // The save button ends selected even though no item detail was ever shown.
        assertTrue(activity.findViewById(R.id.qa_detail_message_item_save_action).isSelected());
    }
}
