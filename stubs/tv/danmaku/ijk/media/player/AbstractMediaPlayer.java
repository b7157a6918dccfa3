// Stand-in for the ijk player's interfaces (tv.danmaku.ijk, not served by any registry reachable here): the base of the players.
package tv.danmaku.ijk.media.player;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
}
