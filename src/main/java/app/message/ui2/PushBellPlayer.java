/*
 * Plays a notification bell sound. getInstance returns one shared player, built when
 * SingletonHolder is first used. Building it loads the bell into a one-stream SoundPool on the
 * notification stream.
 */
package app.message.ui2;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;

import app.context.AppContext2;

import com.shop.sellercenter.R;

public class PushBellPlayer {

    public final SoundPool soundPool;
    public final int soundId;

    public PushBellPlayer() {
        final Application application = AppContext2.getApplication();
        soundPool = new SoundPool( 1, AudioManager.STREAM_NOTIFICATION, 0);
        // SoundPool loads asynchronously, so a playBell call made before loading finishes may be
        // silent.
        soundId = soundPool.load(application, R.raw.im_push_bell, 1);
    }

    public static PushBellPlayer getInstance() {
        return SingletonHolder.getInstance();
    }

    public void playBell() {
        // Plays at full left and right volume, with priority 0, no loop and normal rate.
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }

    public static class SingletonHolder {

        public static final PushBellPlayer instance = new PushBellPlayer();

        public static PushBellPlayer getInstance() {
            return instance;
        }
    }
}
