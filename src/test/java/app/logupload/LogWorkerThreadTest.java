/*
 * Follows one behaviour record through the upload pipeline. LogWorkerThread lays it out into the
 * behavior sink's buffer as a line starting "D-VM," and ending "$$". FileLogWriter persists that
 * line encrypted, with a key file beside it. HttpLogUploader, using the manager's encryptClient,
 * decrypts the stored text back to the same line.
 */
package app.logupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.calralin.CalraLinManager;
import app.device.FileUtils2;
import app.log.upload.HttpLogUploader;
import calralin.BehaviorRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogWorkerThreadTest {

    /** A behaviour record is laid out, stored encrypted, and read back in clear for upload. */
    @Test
    public void recordIsLaidOutStoredEncryptedAndDecryptedForUpload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CalraLinManager manager = new CalraLinManager(context);
        // Let the start-up flush finish, so it does not move the file under test.
        manager.executor.shutdown();
        // awaitTermination returns false on timeout, so the test fails if the flush is still
        // running after five seconds.
        assertTrue(manager.executor.awaitTermination(5, TimeUnit.SECONDS));

        BehaviorRecord record = new BehaviorRecord();
        record.setLabel("open_page");
        // The comma inside the value must come out as a space, since commas separate the line's
        // fields, as the check ",page=home 1," shows.
        record.setProperties(Collections.singletonMap("page", "home,1"));
        new LogWorkerThread(manager, manager.logQueue).handleRecord(record);

        FileLogWriter writer = (FileLogWriter) manager.getSinks().get("behavior");
        String line = writer.buffer.toString();
        assertTrue(line, line.startsWith("D-VM,"));
        assertTrue(line, line.endsWith("$$"));
        assertTrue(line, line.contains(",open_page,") && line.contains(",page=home 1,"));

        assertTrue(writer.persistLog(line, true));
        String stored = FileUtils2.readFileContent(writer.getLogFile());
        // The stored text begins with "1_" and no longer holds the label in clear.
        assertTrue(stored.startsWith("1_"));
        assertFalse(stored.contains("open_page"));
        assertTrue(writer.getKeyFile().exists());
        // Decrypting with the manager's encryptClient must give back exactly the laid-out line.
        assertEquals(line, new HttpLogUploader(context, manager.encryptClient).decryptContent(stored));
    }
}
