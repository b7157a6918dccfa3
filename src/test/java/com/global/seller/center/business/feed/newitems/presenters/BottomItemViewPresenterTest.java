/*
 * Feeds answers straight into the presenter's listener instead of making requests, then reads the
 * stub view and the presenter's attachInfo cursor. The three calls run in order on one presenter,
 * so each checks what the one before left behind.
 */
package com.global.seller.center.business.feed.newitems.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.global.seller.center.business.feed.newitems.beans.ItemBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The new-arrival list's answers: a page with rows moves the cursor on and reaches the view; an error shows the error page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomItemViewPresenterTest {

    /**
     * Keeps the last rows and load-more flag given to the view, and whether the error page was
     * shown. loadMore is a Boolean, so it stays null until the view is called.
     */
    private static class View implements BottomItemView.IBottomItemView {
        List<ItemBean> rows;
        Boolean loadMore;
        boolean error;

        @Override
        public void refreshRecylerView(List<ItemBean> itemBeanList, boolean isLoadMore) {
            rows = itemBeanList;
            loadMore = isLoadMore;
        }

        @Override
        public void showErrorPage() {
            error = true;
        }
    }

    @Test
    public void aPageMovesTheCursorAndAnErrorKeepsIt() throws Exception {
        BottomItemViewPresenter presenter = new BottomItemViewPresenter(RuntimeEnvironment.getApplication());
        View view = new View();
        presenter.setBottomItemView(view);

        // One model row and attachInfo page2: the cursor moves to page2, and the rows arrive with
        // load-more false.
        presenter.listener.onResponseSuccess("SUCCESS", "", new JSONObject(
                "{\"model\":[{\"itemId\":\"11\",\"title\":\"Lamp\",\"feedStatus\":\"1\"}],\"attachInfo\":\"page2\"}"));
        assertEquals("page2", presenter.attachInfo);
        assertEquals(1, view.rows.size());
        assertEquals("Lamp", view.rows.get(0).getTitle());
        assertEquals("1", view.rows.get(0).getFeedStatus());
        assertFalse(view.loadMore);

        // Cleared so the next step can show that the view was not called.
        view.rows = null;
        // An answer with no model leaves the cursor at page2 even though it names page3, and the
        // view receives nothing.
        presenter.listener.onResponseSuccess("SUCCESS", "", new JSONObject("{\"attachInfo\":\"page3\"}"));
        assertEquals("page2", presenter.attachInfo);
        assertNull(view.rows);

        // The error answer also leaves the cursor where the earlier page set it.
        presenter.listener.onResponseError("FAIL_SYS", "busy", new JSONObject());
        assertTrue(view.error);
        assertEquals("page2", presenter.attachInfo);
    }
}
