/*
 * Drives the live engine singleton by feeding it room details and incoming messages directly, and
 * records what its message and status listeners hear. Listeners append to lists that the
 * assertions compare, and the main looper is idled where the engine's work is posted there. After
 * each test the message provider is released, so the next test does not start with the previous
 * room's channel.
 */
package com.taobao.taolive.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.taolive.sdk.model.common.LiveDetail;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBLiveVideoEngineTest {

    private final TBLiveVideoEngine engine = TBLiveVideoEngine.getInstance();

    @After
    public void release() {
        engine.releaseMessageProvider();
    }

    @Test
    public void anOnlineRoomEntersItsChatRoomAndGivesUpAfterThreeRetries() {
        List<Integer> messages = new ArrayList<>();
        List<Integer> statuses = new ArrayList<>();
        // Only types 1005 and 100000 pass this filter; the test expects a single 100000 message
        // and nothing else.
        engine.addMessageListener((id, object) -> messages.add(id), new MessageTypeFilter(1005, 100000));
        engine.addStatusListener((status, object) -> statuses.add(status));

        LiveDetail detail = new LiveDetail();
        detail.uuid = "room-1";
        detail.roomStatus = "Online";
        // The room is marked Online so the engine goes on to its chat room. Loading the detail is
        // expected to copy the uuid into mRoomInfo.roomId and report status 1 once.
        engine.onGetVideoInfoSuccess(detail);
        // The message channel answers no subscription here: the provider retries three times, then
        // reports the failure once.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("room-1", engine.getDataModel().mRoomInfo.roomId);
        assertEquals(Arrays.asList(1), statuses);
        assertEquals(Arrays.asList(100000), messages);
    }

    @Test
    public void aDetailWithoutRoomStatusIsStillReportedAsLoaded() {
        List<Integer> statuses = new ArrayList<>();
        engine.addStatusListener((status, object) -> statuses.add(status));

        LiveDetail detail = new LiveDetail();
        detail.uuid = "room-2";
        // No roomStatus is set here, and the load is still expected to be reported with status 1.
        engine.onGetVideoInfoSuccess(detail);

        assertEquals("room-2", engine.getDataModel().mRoomInfo.roomId);
        assertEquals(Arrays.asList(1), statuses);
    }

    @Test
    public void countsStopUpdatingOnceTheLiveHasEnded() {
        List<Integer> statuses = new ArrayList<>();
        engine.addStatusListener((status, object) -> statuses.add(status));
        VideoInfo info = new VideoInfo();
        engine.getDataModel().mVideoInfo = info;

        // Type 1002 carries a praise count that is written into the current VideoInfo.
        engine.onMessageReceived(1002, 7L);
        assertEquals(7L, info.praiseCount);

        // After type 1004, the engine is expected to report STATUS_ENDED last and to leave later
        // 1002 counts unapplied, so praiseCount stays 7.
        engine.onMessageReceived(1004, null);
        engine.onMessageReceived(1002, 9L);
        assertEquals(7L, info.praiseCount);
        assertEquals(TBLiveVideoEngine.STATUS_ENDED, (int) statuses.get(statuses.size() - 1));

        // Type 1006 is expected to let counts update again, so 9 is applied.
        engine.onMessageReceived(1006, null);
        engine.onMessageReceived(1002, 9L);
        assertEquals(9L, info.praiseCount);
    }
}
