/*
 * Draws scrolling comment items over a video and feeds them in by playback time. Items are first
 * sorted into time buckets of pickItemInterval ms (timelineRows). Each onDraw draws and prunes the
 * items already running in each screen row. At most once per interval, it then takes the bucket
 * for the adapter's current time, or a bucket forced by addItemAtHead, and places its items into
 * free rows. setup must run before drawing, since it builds the row map and row positions. Each
 * frame reposts its own invalidation, so drawing repeats until the state becomes STATE_STOPPED.
 */
package com.taobao.taobaoavsdk.widget.extra.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class DanmakuView extends View{
	public static final String TAG = "DanmakuView";

	private static Random random = new Random();

	private int maxRow = 1; // max allow rows to show danmakus
	private final List<List<IDanmakuItem>> timelineRows; // items bucketed by show time
	private int pickItemInterval = 100; // pick danmakus to show every
										// pickItemInterval ms
	private int maxRunningPerRow = 1; // one row may run only one danmaku
										// at same time

	private IDWDanmakuTimelineAdapter timeline;
	private float startYOffset = 0f;
	private float endYOffset = 0.9f;

	private static final int STATE_HIDDEN = 1;
	private static final int STATE_SHOWING = 2;
	private static final int STATE_PAUSED = 3;
	private static final int STATE_STOPPED = 4;
	/**
	 * Only STATE_STOPPED skips drawing; every other state still draws and passes each item whether
	 * the state is STATE_SHOWING.
	 */
	private volatile int state = STATE_PAUSED;

	private Context context;
	
	private HashMap<Integer, ArrayList<IDanmakuItem>> runningItems;
	private int[] rowYPositions;
	private boolean showDebug = false;
	private LinkedList<Long> frameTimes;
	private LinkedList<Float> debugLines;
	private Paint paint;

	private long lastPickTime = 0;
	/**
	 * Bucket index that the next pick uses instead of the current playback time; -1 means none.
	 */
	private int pendingRow = -1;
	private static final float defaultStartOffset = 0.95f;

	/**
	 * The bucket count is the ceiling of totalTime / pickItemInterval. For example, 1050 ms at 100
	 * ms gives 10 full buckets plus one for the 50 ms remainder, 11 in all.
	 */
	public DanmakuView(Context context, IDWDanmakuTimelineAdapter timeline) {
		super(context);
		this.context = context;
		this.timeline = timeline;
		int totalTime = timeline.getTotalTime();
		timelineRows = new ArrayList<List<IDanmakuItem>>(totalTime
				/ pickItemInterval);
		for (int i = 0; i < totalTime / pickItemInterval; i++) {
			List<IDanmakuItem> row = new ArrayList<IDanmakuItem>();
			timelineRows.add(row);
		}
		if (totalTime % pickItemInterval > 0) {
			List<IDanmakuItem> row = new ArrayList<IDanmakuItem>();
			timelineRows.add(row);
		}
	}

	/**
	 * Must run before the first draw, because onDraw and findVacantRow read the runningItems and
	 * rowYPositions built here.
	 */
	private synchronized void initPaint() {
		if (showDebug) {
			paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.YELLOW);
			paint.setTextSize(20);
			frameTimes = new LinkedList<Long>();
			debugLines = new LinkedList<Float>();
		}
		initRunningRows();
		initRowPositions();
	}

	private void checkYOffsets(float start, float end) {
		if (start >= end) {
			throw new IllegalArgumentException(
					"start_Y_offset must < end_Y_offset");
		}
		if (start < 0 || start >= 1 || end < 0 || end > 1) {
			throw new IllegalArgumentException(
					"start_Y_offset and end_Y_offset must between 0 and 1)");
		}
	}

	private void clearItems() {
		if(null!=runningItems) {
            synchronized (runningItems) {
                for (int i = 0; i < runningItems.size(); i++) {
                    ArrayList<IDanmakuItem> row = runningItems.get(i);
                    if (row != null) {
                        row.clear();
                    }
                }
            }
        }
	}
	
	private void resetRows(){
		if(runningItems!=null && !runningItems.isEmpty()){
			runningItems.clear();
		}
	}

	/**
	 * An empty row wins first. Otherwise rows are scanned from a random start, such as 2,0,1 for
	 * maxRow 3 and offset 2. A row is chosen if it has room and its last item reports no collision
	 * with the new one. The method returns -1 if no row fits or any lookup fails.
	 */
	private int findVacantRow(IDanmakuItem item) {
		try {
			for (int i = 0; i < maxRow; i++) {
				if (runningItems.get(i).size() == 0) {
					return i;
				}
			}
			int offset = random.nextInt(maxRow);
			for (int i = 0; i < maxRow; i++) {
				ArrayList<IDanmakuItem> rowItem = runningItems.get((i + offset)
						% maxRow);
				if (rowItem.size() < maxRunningPerRow) {
					boolean willHit = item.willHit(rowItem.get(rowItem.size() - 1));
					if (!willHit) {
						return (i + offset) % maxRow;
					}
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "findVacant,Exception:" + e.toString());
		}
		return -1;
	}

	/**
	 * Keeps timestamps of up to the last 100 frames and divides their count by the time they span;
	 * the first call spans 0 s and returns 0.
	 */
	private double computeFps() {
		long now = System.nanoTime();
		frameTimes.addLast(Long.valueOf(now));
		double spanSeconds = (now - frameTimes.getFirst()) / 1000000000.0;
		if (frameTimes.size() > 100) {
			frameTimes.removeFirst();
		}
		double fps = 0;
		if (spanSeconds > 0) {
			fps = frameTimes.size() / spanSeconds;
		}
		return fps;
	}

	private void initRunningRows() {
		runningItems = new HashMap<Integer, ArrayList<IDanmakuItem>>(maxRow);
		for (int i = 0; i < maxRow; i++) {
			ArrayList<IDanmakuItem> list = new ArrayList<IDanmakuItem>(
					maxRunningPerRow);
			runningItems.put(i, list);
		}
	}

	/**
	 * Each row gets an equal share of the band between the two offsets, and its y sits a quarter
	 * of the way down its share. With a height of 1000, offsets 0 and 0.9 and 3 rows, each share
	 * is 300, so y is 75, 375 and 675. In debug mode, the band edges are added to debugLines on
	 * every call.
	 */
	private void initRowPositions() {
		rowYPositions = new int[maxRow];
		float height = getHeight()*(endYOffset - startYOffset)/maxRow;
		float start = getHeight()*startYOffset;
		for(int i=0;i<maxRow;i++){
			rowYPositions[i] = (int) (start + height*(i+1) - 3*height/4);
		}
		if (this.showDebug) {
			debugLines.add(start);
			for(int i=0;i<maxRow;i++){
				debugLines.add(start + (i+1)*height);
			}
		}
	}

	/**
	 * The item goes into bucket showTime / pickItemInterval; items past the last bucket are
	 * dropped.
	 */
	public void addItem(IDanmakuItem item) {
		synchronized (timelineRows) {
			int key = (int) item.showTime() / pickItemInterval;
			if (key < timelineRows.size()) {
				timelineRows.get(key).add(item);
			}
		}
	}

	public void addItems(final List<IDanmakuItem> items, boolean new_thread) {
		int key;
		if (items == null || items.size() == 0) {
			return;
		}
		// The background thread fills buckets under the same lock as onDraw's copy, then uses
		// postInvalidate, which can be called off the UI thread, to request a redraw.
		if (new_thread) {
			new Thread() {
				@Override
				public void run() {
					synchronized (timelineRows) {
						int count = items.size();
						int maxKey = timelineRows.size();
						for (int i = 0; i < count; i++) {
							IDanmakuItem item = items.get(i);
							int key = (int) item.showTime() / pickItemInterval;
							if (key < maxKey) {
								timelineRows.get(key).add(item);
							}
						}
					}
					postInvalidate();
				}
			}.start();

		} else {
			synchronized (timelineRows) {
				int count = items.size();
				for (int i = 0; i < count; i++) {
					IDanmakuItem item = items.get(i);
					key = (int) item.showTime() / pickItemInterval;
					if (key < timelineRows.size()) {
						timelineRows.get(key).add(item);
					}
				}
			}
		}
	}
	
	/**
	 * The item goes to the front of its bucket, and that bucket is marked so that the next pick
	 * uses it whatever the playback time.
	 */
	public void addItemAtHead(IDanmakuItem item) {
		synchronized (timelineRows) {
			int key = (int) item.showTime() / pickItemInterval;
			if (key < timelineRows.size() && key >= 0) {
				timelineRows.get(key).add(0, item);
				pendingRow = key;
			}
		}
	}

	public void clearTimeline() {
		synchronized (timelineRows) {
			for (List<IDanmakuItem> row : timelineRows) {
				row.clear();
			}
		}
	}

	/**
	 * STATE_STOPPED makes onDraw return before it reposts itself, which ends the redraw loop until
	 * show or resume invalidates again.
	 */
	public void hide() {
        state = STATE_STOPPED;
        invalidate(getLeft(), getTop(), getRight(), getBottom());
	}

	public void setup() {
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		initPaint();
	}

	@Override
	public void onDraw(Canvas canvas) {
        if(state == STATE_STOPPED){
            return;
        }
		super.onDraw(canvas);
		try {

			canvas.drawColor(Color.TRANSPARENT);
			// Items that report isOut leave their row and are told they are no longer drawing; the
			// others are drawn in place.
			for (int row = 0; row < runningItems.size(); row++) {
				Iterator<IDanmakuItem> it = runningItems.get(row).iterator();
				while(it.hasNext()){
					IDanmakuItem item = it.next();
					if (item.isOut()) {
						it.remove();
						item.addDrawingList(false);
					} else {
						item.doDraw(canvas,state == STATE_SHOWING);
					}
				}
			}

			// New items are picked at most once per pickItemInterval ms, however often frames are
			// drawn.
			if (System.currentTimeMillis() - lastPickTime > pickItemInterval) {
				lastPickTime = System.currentTimeMillis();
				List<IDanmakuItem> currentRow = null;
				if(pendingRow >=0){
					currentRow = timelineRows.get(pendingRow);
					pendingRow = -1;
				}else{
					// The current time is read only when the adapter's video status is true;
					// otherwise nothing new is picked this time.
					if(timeline.getVideoStatus()){
						long currentTime = timeline.getCurrentTime();
						int curentKey = (int) currentTime / pickItemInterval;
						currentRow = timelineRows.get(curentKey);	
					}
					
				}
				synchronized (timelineRows) {
					// Copied under the lock that addItems fills the buckets under.
					currentRow = currentRow == null ? null : new ArrayList<IDanmakuItem>(currentRow);
				}
				if (currentRow != null && currentRow.size() > 0) {
					int count = currentRow.size();
					for (int j = 0; j < count; j++) {
						IDanmakuItem item = currentRow.get(j);
						// Items already drawing are skipped, and new ones start two pixels inside
						// the right edge at their row's y.
						if (!item.drawing()) {
							int row = findVacantRow(item);
							if (row >= 0) {
								if (!runningItems.get(row).contains(item)) {
									item.setStartPosition(canvas.getWidth() - 2,
											rowYPositions[row]);
									item.doDraw(canvas, state == STATE_SHOWING);
                                    runningItems.get(row).add(item);
                                    item.addDrawingList(true);
								}
							}
						}
					}
				}
			}
			if(showDebug){
				canvas.drawText("FPS:" + (int) computeFps(), 5, 20, paint);
				for (float y : debugLines) {
					canvas.drawLine(0, y, this.getWidth(), y, paint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reposting after every frame keeps the animation running; API 16 and up use the variant
		// timed to the display's animation frames.
		if (Build.VERSION.SDK_INT >= 16) {
		    postInvalidateOnAnimation(getLeft(), getTop(),getRight(), getBottom());
        }else {
            postInvalidate(getLeft(), getTop(),getRight(), getBottom());
        }
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		initRowPositions();
	}
	
	public void seekTo(int progress ) {
	}

	public boolean isShowing() {
		return STATE_SHOWING == state;
	}

	public void show() {
		state = STATE_SHOWING;
        invalidate(getLeft(), getTop(),getRight(), getBottom());
	}

	/**
	 * This empties the row map, and new rows are built only by initRunningRows, which setup
	 * reaches through initPaint.
	 */
	public void setMaxRow(int maxRow){
		this.maxRow = maxRow;
		this.resetRows();
	}
	
	public void setMaxRunningPerRow(int maxRunningPerRow){
		this.maxRunningPerRow = maxRunningPerRow;
	}
	
	/**
	 * The buckets were sized with the interval in force at construction; a new value only changes
	 * how later adds and picks compute bucket keys.
	 */
	public void setPickItemInterval(int pickItemInterval){
		this.pickItemInterval = pickItemInterval;
	}
	
	public void setShowDebug(boolean showDebug){
		this.showDebug = showDebug;
	}

	/**
	 * The new offsets take effect when row positions are next computed, in setup or on a size
	 * change.
	 */
	public void setStartYOffset(float startY, float endY) {
		checkYOffsets(startY, endY);
		this.resetRows();
		this.startYOffset = startY;
		this.endYOffset = endY;
	}
	
	/**
	 * STATE_HIDDEN keeps the redraw loop running, but items are drawn with the showing flag false.
	 */
	public void pause() {
		state = STATE_HIDDEN;
		invalidate(getLeft(), getTop(),getRight(), getBottom());		
	}

	public void resume() {
		state = STATE_SHOWING;
		invalidate(getLeft(), getTop(),getRight(), getBottom());
	}

}
