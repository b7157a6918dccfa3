/*
 * Controls a session's media playback: it is given a project, a display surface, an auto-play
 * switch and an error callback, and is attached, detached, paused, resumed and closed.
 */
package base.common.media.engine.pipeline;

import android.view.SurfaceHolder;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaPlayer2;

/**
 * A session's media player.
 */
public interface Player {
    void setAutoPlay(boolean autoPlay);

    void setProject(Project project);

    void setOnErrorCallback(MediaPlayer2.OnErrorCallback callback);

    void setDisplay(SurfaceHolder holder);

    void attach();

    void detach();

    void pause();

    void resume();

    void close();
}
