/*
 * Starts a local HTTP server, uploads a small file with an unrecognised extension through the
 * upload client, and checks that the server replies 200.
 */
package app.upload2;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadClientTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A file whose extension the MIME table doesn't know is still sent. */
    @Test
    public void fileOfAnUnknownTypeIsUploaded() throws Exception {
        // Port 0 on the loopback address lets the system pick a free port. That port is read back
        // from getAddress when the URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The body is read in full before replying, so the client can finish sending. A length
            // of -1 answers with no body.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        File file = folder.newFile("scan.xyz1");
        Files.write(file.toPath(), new byte[]{1, 2, 3});

        // try-with-resources closes the response and its connection.
        try (Response response = UploadClient.getInstance().uploadFile(
                "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                        + server.getAddress().getPort() + "/upload", file, null, null)) {
            assertEquals(200, response.code());
        }
    }
}
