package product.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sc.lazada.addproduct.bean.ProductDraftInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductDraftCacheTest {

    @Before
    public void setUp() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void draftsAreKeptPerUserUnderTheirTransactionId() {
        ProductDraftInfo draft = new ProductDraftInfo();
        draft.id = "tx1";
        ProductDraftCache.saveDraft("42", draft);
        assertTrue(draft.modifyTime > 0);
        assertEquals("tx1", ProductDraftCache.getDraft("42", "tx1").id);
        assertNull(ProductDraftCache.getDraft("43", "tx1"));
        assertEquals(Collections.singleton("tx1"), ProductDraftCache.getDraftKeys("42"));

        ProductDraftCache.removeDraft("42", "tx1");
        assertNull(ProductDraftCache.getDraft("42", "tx1"));
    }

    @Test
    public void draftsWithoutKeyOrUserAreDropped() {
        ProductDraftInfo draft = new ProductDraftInfo();
        ProductDraftCache.saveDraft("44", draft);
        assertEquals(0, draft.modifyTime);
        assertTrue(ProductDraftCache.getDraftKeys("44").isEmpty());
        assertNull(ProductDraftCache.getDraftKeys(""));
    }

    @Test
    public void aUserWhoseDraftFolderCannotBeMadeHasNoDrafts() throws Exception {
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "product_draft_45").createNewFile());
        assertNull(ProductDraftCache.getDraft("45", "tx1"));
        assertTrue(ProductDraftCache.getDraftKeys("45").isEmpty());
    }
}
