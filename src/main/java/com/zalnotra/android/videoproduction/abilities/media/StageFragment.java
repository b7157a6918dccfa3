/*
 * Hosts a render Stage on a graphics Device whose CommandQueue serializes the stage work. onStart
 * builds the device, the queue and a MessageQueue bound to the queue's native handle, then
 * enqueues stage creation followed by the renderer choice. onStop enqueues release and then closes
 * the device. The SurfaceHolder callbacks create an Output for the surface and attach it on the
 * queue, and present pushes frames to it. doSeek, doRender, setCanvasSize and setScene use stage
 * directly, so they need the queued initialization to have run. postSeek wraps doSeek in a queue
 * task. Subclasses hook in through doInitialize, onReady and onRendered.
 */
package com.zalnotra.android.videoproduction.abilities.media;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.stage.SceneElement;
import com.taobao.taopai.stage.Stage;

import lib.graphics.render.device.CommandQueue;
import lib.graphics.render.device.Device;
import lib.graphics.render.device.DeviceBuilder;
import lib.graphics.render.device.Output;

public class StageFragment extends Fragment implements SurfaceHolder.Callback, Stage.Callback {

	private static final String TAG = "Stage";

	private Device device;
	private MessageQueue messageQueue;
	private CommandQueue commandQueue;
	private Stage stage;
	private SceneElement scene;
	private Output output;

	private boolean useLegacyRenderer = false;

	/**
	 * Before the first onStart there is no queue, and the task is dropped silently.
	 */
	public final void enqueueTask(Runnable task) {
		CommandQueue queue = commandQueue;
		if (null == queue) {
			return;
		}
		queue.enqueue(task);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

		device = new DeviceBuilder()
				.setDriver(DeviceBuilder.defaultDriver())
				.build();

		commandQueue = device.createCommandQueue(0);
		// Built from the queue's native handle, so the stage's messages are tied to this same
		// command queue.
		messageQueue = new MessageQueue(commandQueue.getNativeHandle());

		// initialize stage
		commandQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				onInitialize();
			}
		});

		// Enqueued after the init task, so by queue order stage is already set when this runs.
		applyRendererType();
	}

	@Override
	public void onStop() {
		// Release is queued before device.close() below, so it is ordered ahead of the shutdown.
		commandQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				doRelease();
			}
		});
		device.close();
		super.onStop();
	}

	private void applyRendererType() {
		CommandQueue queue = commandQueue;
		if (null != queue) {
			queue.enqueue(new Runnable() {
				@Override
				public void run() {
					Stage stage = StageFragment.this.stage;
					if (null != stage) {
						// The value passed is 1 in every case. Changing useLegacyRenderer only
						// enqueues this task again.
						stage.setRenderer(1);
					}
				}
			});
		}
	}

	private void onInitialize() {
		Context context = getContext();
		// getContext() is used without a check, so the fragment must still be attached when this
		// queued task runs.
		stage = new Stage(messageQueue, context.getAssets());
		stage.setCallback(this);
		doInitialize();
	}

	public void doInitialize() {
	}

	public final void doSeek(float ts) {
		stage.setTime(ts);
	}

	public final void doRender() {
		// Renders with -1, then hands the same stage to the onRendered hook.
		stage.render(-1);
		onRendered(stage);
	}

	@Override
	public void onReady(Stage stage) {
	}

	@Override
	public void onRendered(Stage stage) {
	}

	public final void doRelease() {
		stage.release();
		if (null != scene) {
			scene.release();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			output = device.createOutput(holder.getSurface());
		} catch (Exception error) {
			// Any failure to create the output becomes an AssertionError and is not recovered.
			throw new AssertionError(error);
		}
		commandQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				// The output field is assigned on the caller's thread but attached on the queue.
				commandQueue.setOutput(output);
			}
		});
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (null != output) {
			// Closed directly rather than through the queue, then cleared so present() becomes a
			// no-op.
			output.close();
			output = null;
		}
	}

	public void present() {
		if (null != output) {
			commandQueue.present(output);
		}
	}

	public final void postSeek(final float ts) {
		commandQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				doSeek(ts);
			}
		});
	}

	public void setUseLegacyRenderer(boolean value) {
		// An unchanged value returns early, so no duplicate renderer task is enqueued.
		if (useLegacyRenderer == value) {
			return;
		}
		useLegacyRenderer = value;
		applyRendererType();
	}

	public void setCanvasSize(int width, int height) {
		stage.setSize(width, height);
	}

	public void setScene(SceneElement scene) {
		// The scene is kept so that doRelease can release it together with the stage. Time
		// restarts at 0.
		this.scene = scene;
		stage.setScene(scene);
		stage.setTime(0.0F);
	}
}
