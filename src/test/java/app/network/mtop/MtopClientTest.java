/*
 * Checks that the client answers requests from files in the folder named by the
 * gateway.responses.dir property and delivers results on the main looper. A file named after the
 * API and version gives onSuccess with the file's data. With no such file, onSystemError is called
 * with the ANDROID_SYS_NO_NETWORK code. The listener writes the callback kind and response into
 * one-element arrays, and the tests read them after idling the looper.
 */
package app.network.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MtopClientTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One-element arrays let the anonymous listener write results from inside its callbacks. JUnit
     * builds a new test instance per test, so both start out null.
     */
    private final MtopResponse[] answer = new MtopResponse[1];
    private final String[] outcome = new String[1];

    private final IRemoteBaseListener listener = new IRemoteBaseListener() {
        @Override
        public void onSuccess(int type, MtopResponse response, BaseOutDo outDo, Object context) {
            outcome[0] = "success";
            answer[0] = response;
        }

        @Override
        public void onError(int type, MtopResponse response, Object context) {
            outcome[0] = "error";
            answer[0] = response;
        }

        @Override
        public void onSystemError(int type, MtopResponse response, Object context) {
            outcome[0] = "systemError";
            answer[0] = response;
        }
    };

    @After
    public void clearFolder() {
        // The property is process-wide; clearing it keeps later tests from reading this test's
        // folder.
        System.clearProperty("gateway.responses.dir");
    }

    private static MtopRequest request(String api) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        // The version forms the answer file's name together with the API name:
        // "mtop.seller.profile.get" + "_" + "1.0" + ".json".
        request.setVersion("1.0");
        request.setData("{}");
        return request;
    }

    @Test
    public void sendDeliversTheGatewayAnswerFromTheFolder() throws Exception {
        Files.write(new File(folder.getRoot(), "mtop.seller.profile.get_1.0.json").toPath(),
                "{\"api\":\"mtop.seller.profile.get\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"shopName\":\"Corner Shop\"}}"
                        .getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());

        MtopClient.getInstance().send(request("mtop.seller.profile.get"), MethodEnum.POST, null, listener);
        // Nothing has been delivered yet, because the callback is posted to the main looper rather
        // than run inline.
        assertNull(outcome[0]);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("success", outcome[0]);
        // The file's "data" object is what getDataJsonObject exposes.
        assertEquals("Corner Shop", answer[0].getDataJsonObject().getString("shopName"));
    }

    @Test
    public void sendWithoutAnAnswerFailsAsNoNetwork() {
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());

        // The folder is empty, so this GET finds no answer for the API.
        MtopClient.getInstance().sendOriginalJson(request("mtop.seller.profile.get"), MethodEnum.GET, null, listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("systemError", outcome[0]);
        assertEquals("ANDROID_SYS_NO_NETWORK", answer[0].getRetCode());
    }
}
