// The taopai media engine's video player (an outside engine no registry serves): the audio player's stand-in with
// the surface it would draw on; it draws nothing.
package media.engine.pipeline.player;

import android.view.Surface;

import media.engine.pipeline.player.audio.AudioPlayer;

public class VideoPlayer extends AudioPlayer {
    private Surface surface;

    public void setSurface(Surface surface) {
        this.surface = surface;
    }
}
