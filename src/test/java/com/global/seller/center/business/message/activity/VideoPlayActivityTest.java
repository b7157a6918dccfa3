/*
 * Robolectric tests for VideoCardPresenter.playVideo, hosted in a plain FragmentActivity. setUp
 * fills the AppContext2 statics and the mtop config, then builds that activity. video() builds a
 * message whose only difference between the two cases is the canPlay flag. When canPlay is true,
 * the presenter must start an intent that resolves to VideoPlayActivity, and that activity must
 * stay open with a fragment in its container. When canPlay is false, no activity is started.
 */
package com.global.seller.center.business.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;
import com.zalnotra.msg.ui.component.messageflow.message.video.VideoContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.message.VideoCardPresenter;
import app.startup.AppDelegate;

/** A video message's card opens the player with the video; a video that can't play opens nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayActivityTest {

    /**
     * The presenter starts activities from this host, and its Robolectric shadow records each
     * started intent.
     */
    private FragmentActivity chat;

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Every test video uses the same id and local path, so canPlay is the only thing that changes
     * the outcome.
     */
    private static MessageVO<VideoContent> video(boolean canPlay) {
        VideoContent content = new VideoContent();
        content.videoId = "v-1";
        content.localVideoPath = "/data/local/tmp/clip.mp4";
        content.canPlay = canPlay;
        MessageVO<VideoContent> vo = new MessageVO<>();
        vo.content = content;
        return vo;
    }

    @Test
    public void theVideoCardOpensThePlayer() {
        new VideoCardPresenter(chat).playVideo(video(true));
        // getNextStartedActivity removes and returns the earliest recorded intent, or null if none
        // was started.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        // A non-null resolveActivity result shows the manifest declares VideoPlayActivity for this
        // intent.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // If VideoPlayActivity rejected the intent's extras it would finish right away, so
        // isFinishing() must be false.
        assertFalse(player.isFinishing());
        assertNotNull(player.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void aVideoThatCannotPlayOpensNothing() {
        new VideoCardPresenter(chat).playVideo(video(false));
        // Here the presenter must record no started intent at all.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
