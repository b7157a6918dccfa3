/*
 * Ties exposure zones to a RecyclerView's window attachment. start records zone keys in
 * activeKeys; the first call only registers an AttachListener, while later calls also run the
 * zones at once. On attach the listener runs every active key, and on detach it stops the zones.
 * stop drops keys after the parent's stop and unregisters the listener once no key is left. The
 * Builder creates a RecyclerViewZone for the view and returns this engine from b.
 */
package exposure;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.videoc.expose.core.IExposureCenter;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureEngine;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureZone;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureZoneRunner;
import com.taobao.android.dinamicx.videoc.expose.core.a_2;
import com.taobao.android.dinamicx.videoc.expose.impl.RecyclerViewZone;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import exposecenter.DefaultExposureCenter;
import exposedata.ExposeDataHolder;

/**
 * 在 RecyclerView 挂载到窗口时运行曝光区域，解绑时停止曝光区域
 */
public class RecyclerViewExposure<ExposeKey, ExposeData> extends a_2<ExposeKey, ExposeData> {

    /**
     * 标识符集合，用于在RecyclerView绑定到窗口时启动ZONE
     */
    public final Set<String> activeKeys = new HashSet<>();

    /**
     * 监听挂载状态的 RecyclerView
     */
    public final RecyclerView recyclerView;

    /**
     * Null until the first start call; after that the same instance is kept and re-registered,
     * never replaced.
     */
    public AttachListener attachListener;

    public RecyclerViewExposure(RecyclerView recyclerView,
                                IExposureZoneRunner<ExposeKey, ExposeData> runner) {
        super(runner);
        this.recyclerView = recyclerView;
    }

    @Override
    public void start() {
        start(null);
    }

    @Override
    public void stop() {
        stop(null);
    }

    /**
     * 开始曝光，首次调用时注册挂载状态监听
     * @param key 标识符，为 null 时表示所有区域
     */
    @Override
    public void start(@Nullable String key) {
        if (null == key) {
            // With no key, every zone returned by a.zones() is marked active, so a later attach
            // runs them all.
            Collection<IExposureZone<ExposeKey, ExposeData>> zones = a.zones();
            for (IExposureZone<ExposeKey, ExposeData> zone : zones) {
                activeKeys.add(zone.key());
            }
        } else {
            activeKeys.add(key);
        }
        // On the first call nothing runs yet; zones run only when onViewAttachedToWindow fires for
        // this listener.
        if (null == attachListener) {
            attachListener = new AttachListener();
            recyclerView.addOnAttachStateChangeListener(attachListener);
        } else {
            // After the listener exists, start runs the zones at once, for all keys or just the
            // one given, and registers the listener again in case stop removed it.
            recyclerView.removeOnAttachStateChangeListener(attachListener);
            // Removing before adding keeps the listener registered at most once, whether or not
            // stop had already removed it, so attach callbacks do not run twice.
            recyclerView.addOnAttachStateChangeListener(attachListener);
            if (null == key) {
                a.runZone();
            } else {
                a.runZone(key);
            }
        }
    }

    @Override
    public void stop(@Nullable String key) {
        // The parent's stop runs first with the same key; only afterwards are keys dropped from
        // activeKeys.
        super.stop(key);
        if (null == key) {
            activeKeys.clear();
        } else {
            activeKeys.remove(key);
        }
        // The listener stays while any key remains. Example: keys {A, B}, stop("A") leaves {B} and
        // keeps the listener; stop("B") empties the set and removes it.
        if (null != attachListener && activeKeys.isEmpty()) {
            recyclerView.removeOnAttachStateChangeListener(attachListener);
        }
    }

    /**
     * RecyclerView挂载状态监听
     */
    public class AttachListener implements View.OnAttachStateChangeListener {

        @Override
        public void onViewAttachedToWindow(View v) {
            // RecyclerView绑定到窗口时，根据activeKeys启动ZONE
            for (String key : activeKeys) {
                // Keys run one at a time from activeKeys; an empty set runs nothing.
                a.runZone(key);
            }
        }

        /**
         * Detaching stops zones without touching activeKeys, so the same keys run again on the
         * next attach.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            // RecyclerView解绑窗口时，停止ZONE
            a.stopZone();
        }
    }

    /**
     * Builds the engine for a single RecyclerView; the zone passed to the parent is created from
     * that view and carries the expose callback.
     */
    public static class Builder<ExposeKey, ExposeData>
            extends a_2.a_3<ExposeKey, ExposeData, ExposeDataHolder.Item<ExposeData>> {

        public final RecyclerView recyclerView;

        /**
         * 以 RecyclerView 作为曝光监听对象的引擎
         *
         * @param recyclerView        曝光检测的载体
         * @param exposeCallback      曝光回调函数
         */
        public Builder(@NonNull RecyclerView recyclerView,
                       @NonNull RecyclerViewZone.OnRecyclerViewExposeCallback<ExposeKey, ExposeData> exposeCallback) {
            // This shorter form supplies a new DefaultExposureCenter for each builder.
            this(recyclerView, exposeCallback, new DefaultExposureCenter());
        }

        /**
         * @param recyclerView   曝光检测的载体
         * @param exposeCallback 曝光回调函数
         * @param exposureCenter 曝光中心，可为 null
         */
        public Builder(@NonNull RecyclerView recyclerView,
                       @NonNull RecyclerViewZone.OnRecyclerViewExposeCallback<ExposeKey, ExposeData> exposeCallback,
                       @Nullable IExposureCenter<ExposeKey, ExposeData, ExposeDataHolder.Item<ExposeData>> exposureCenter) {
            super(new RecyclerViewZone.a_2(recyclerView).c(exposeCallback), exposureCenter);
            this.recyclerView = recyclerView;
        }


        @NonNull
        @Override
        public IExposureEngine<ExposeKey, ExposeData> b(
                @NonNull IExposureZoneRunner<ExposeKey, ExposeData> zoneRunner,
                @NonNull Collection<IExposureZone<ExposeKey, ExposeData>> zones) {
            // Each call returns a new engine bound to this builder's RecyclerView and the given
            // runner.
            return new RecyclerViewExposure<ExposeKey, ExposeData>(recyclerView, zoneRunner);
        }
    }

}
