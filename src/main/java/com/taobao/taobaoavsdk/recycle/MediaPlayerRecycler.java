/*
 * Holds the shared state for one player identified by a key: the current and cached
 * AbstractMediaPlayer, counters, the last playback position and the listeners that can rebuild or
 * release that player. The class has no logic of its own, so callers read and update these public
 * fields directly.
 */
package com.taobao.taobaoavsdk.recycle;

import java.util.LinkedList;
import java.util.List;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class MediaPlayerRecycler {
	public interface OnRecycleListener{
		AbstractMediaPlayer initPlayer();
		void release(boolean cache);
		int getDestoryState();
		boolean isPlaying();
		int getCurrentPosition();
	}
	
	public List<OnRecycleListener> listeners;
	public final String key;
	public AbstractMediaPlayer currentPlayer;
    public int refCount;
    public boolean recycled;
    public int pendingCount;
    public int recycleCount;
    
    public float lastPosition=-1;
    public boolean autoRelease = true;
    public AbstractMediaPlayer cachedPlayer;
    
    private MediaPlayerRecycler() {
		key=null;
	}
	
	public MediaPlayerRecycler(String key) {
		this.key=key;
	}
	
	/**
	 * Only this constructor creates the listener list, so after the other constructors listeners
	 * stays null until a caller assigns it.
	 */
	public MediaPlayerRecycler(String key,OnRecycleListener listener) {
		listeners = new LinkedList<MediaPlayerRecycler.OnRecycleListener>();
		listeners.add(listener);
		this.key=key;
	}
}
