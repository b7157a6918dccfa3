/*
 * Tests the log processing path. A record run through LogProcessRunnable is gzipped, then
 * encrypted with the global key, then passed to the handler registered for its protocol byte.
 * DefaultLogProcessor drops a record whose sampling rate is 0. It stops a bypass record whose
 * limit is 0 and sends it once the limit is gone. The tests write into shared singletons
 * (handlers, sampling rates, limits and the sent list), so tearDown empties each of them.
 */
package app.log.efs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.log.config.ConfigManager2;
import app.log.crypto.AesCipher;
import app.log.global.GlobalConfig2;
import app.log.settings.LogSettings;
import app.logsettings.LogProtocolConfig;
import app.logsettings.LogRecord;
import com.efs.sdk.base.a.e.b_2;
import com.efs.sdk.base.a.e.d_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class LogProcessRunnableTest {
    private static final String KEY = "0123456789abcdef";

    @After
    public void tearDown() {
        LogSettings.Holder.getInstance().handlers.clear();
        ConfigManager2.getInstance().snapshot.samplingRates.clear();
        b_2.b().limits.clear();
        d_2.a().b.sent.clear();
    }

    @Test
    public void recordIsGzippedThenEncryptedAndHandedToTheWriterOfItsProtocol() throws Exception {
        // The processor encrypts with this global key, and the same constant decrypts the result
        // below.
        GlobalConfig2.getInstance().encryptKey = KEY;
        List<LogRecord> written = new CopyOnWriteArrayList<>();
        // Handlers are keyed by protocol byte. Byte 2 matches the LogProtocolConfig below, so the
        // record lands in this list.
        LogSettings.Holder.getInstance().handlers.put((byte) 2, written::add);
        byte[] plain = "a log line".getBytes(StandardCharsets.UTF_8);
        LogRecord record = new LogRecord(new LogProtocolConfig("perf", (byte) 2), plain);

        new LogProcessRunnable(LogProcessorHolder.InstanceHolder.getInstance(), record).run();

        assertEquals(1, written.size());
        assertTrue(record.isGzipped());
        assertTrue(record.isEncrypted());
        // Undoing in reverse order, decrypt first and then gunzip, shows that compression ran
        // before encryption.
        assertArrayEquals(plain, gunzip(AesCipher.decrypt(written.get(0).body, KEY)));
    }

    @Test
    public void sampledOutRecordsStopAndBypassRecordsOverTheLimitAreMarked() {
        List<LogRecord> written = new CopyOnWriteArrayList<>();
        LogSettings.Holder.getInstance().handlers.put((byte) 2, written::add);
        // A rate of 0 samples the "dropped" type out. Nothing is written, and encoding stays null.
        ConfigManager2.getInstance().snapshot.samplingRates.put("dropped", 0d);
        LogRecord dropped = new LogRecord(new LogProtocolConfig("dropped", (byte) 2), new byte[] {1});
        new DefaultLogProcessor().process(dropped);
        assertTrue(written.isEmpty());
        assertNull(dropped.encoding);

        // A limit of 0 for "now", with bypass and checkLimit set, makes the processor record
        // flow_limit as the reason and neither write nor send the record.
        b_2.b().limits.put("now", 0);
        LogRecord bypass = new LogRecord(new LogProtocolConfig("now", (byte) 2), new byte[] {1});
        bypass.control.bypass = true;
        bypass.control.checkLimit = true;
        new DefaultLogProcessor().process(bypass);
        assertTrue(written.isEmpty());
        assertEquals("flow_limit", bypass.control.result.reason);
        assertTrue(d_2.a().b.sent.isEmpty());

        // With the limit entry removed, the same record goes out and is the first item in the sent
        // list.
        b_2.b().limits.clear();
        new DefaultLogProcessor().process(bypass);
        assertSame(bypass, d_2.a().b.sent.get(0));
    }

    /**
     * Reads the gzip stream in 256-byte chunks until read reports the end of the stream,
     * collecting the decompressed bytes.
     */
    private static byte[] gunzip(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buf = new byte[256];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }
}
