/*
 * Registers DBContentProvider under DbConstants.AUTHORITY and uses a DBProvider on that authority
 * for the whole test. It inserts three Notice rows, queries them newest first with a limit,
 * updates one and fetches it back, then deletes by category and counts what remains. Each
 * DBProvider call reports through a callback, so the test completes a CompletableFuture from it.
 * It waits at most five seconds for each value before checking it.
 */
package com.global.seller.center.middleware.storage.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sc.lazada.notice.domain.Notice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBProviderTest {

    /**
     * Every notice belongs to user 7, so a query by user and category effectively filters on
     * category alone.
     */
    private static Notice notice(long id, String category, long created, String title) {
        Notice n = new Notice();
        n.setNoticeId(id);
        n.setUserId(7);
        n.setCategoryCode(category);
        n.setGmtCreate(created);
        n.setTitle(title);
        return n;
    }

    @Test
    public void entitiesAreSavedQueriedNewestFirstUpdatedAndDeletedThroughTheProvider() throws Exception {
        Robolectric.setupContentProvider(DBContentProvider.class, DbConstants.AUTHORITY);
        DBProvider provider = new DBProvider(RuntimeEnvironment.getApplication(), DbConstants.AUTHORITY);

        CompletableFuture<Integer> inserted = new CompletableFuture<>();
        // Two order notices, created at 100 and 200, and one promo notice created at 300.
        provider.insertList(Arrays.asList(notice(1, "order", 100, "old"), notice(2, "order", 200, "new"),
                notice(3, "promo", 300, "other")), inserted::complete);
        assertEquals(3, (int) inserted.get(5, TimeUnit.SECONDS));

        CompletableFuture<List<Notice>> newest = new CompletableFuture<>();
        // Ordering by gmt_create descending with a limit of 1 keeps only the newest order notice,
        // id 2 at 200; the promo at 300 is filtered out by category.
        provider.queryListWithLimit(Notice.class, "user_id=? and category_code=?", new String[]{"7", "order"},
                " gmt_create desc ", 1, newest::complete);
        List<Notice> list = newest.get(5, TimeUnit.SECONDS);
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getNoticeId());
        assertEquals("new", list.get(0).getTitle());

        CompletableFuture<Integer> updated = new CompletableFuture<>();
        // The where clause is given inline with null args, so exactly one row, notice 1, gets the
        // title read.
        provider.updateEntity(Notice.class, notice(1, "order", 100, "read"), " notice_id=1 ", null, updated::complete);
        assertEquals(1, (int) updated.get(5, TimeUnit.SECONDS));
        CompletableFuture<Notice> one = new CompletableFuture<>();
        provider.queryObject(Notice.class, "notice_id=?", new String[]{"1"}, one::complete);
        assertEquals("read", one.get(5, TimeUnit.SECONDS).getTitle());

        CompletableFuture<Integer> deleted = new CompletableFuture<>();
        provider.deleteByWhere(Notice.class, "category_code=?", new String[]{"order"}, deleted::complete);
        // Both order notices are removed, leaving only the promo notice for the unfiltered query
        // below.
        assertEquals(2, (int) deleted.get(5, TimeUnit.SECONDS));
        CompletableFuture<List<Notice>> rest = new CompletableFuture<>();
        provider.queryList(Notice.class, null, null, null, rest::complete);
        assertEquals(1, rest.get(5, TimeUnit.SECONDS).size());
    }
}
